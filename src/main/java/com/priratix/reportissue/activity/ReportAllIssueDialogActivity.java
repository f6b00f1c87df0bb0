/*
 * Lets the rider pick one of their bookings and report an issue about it. onCreate shows a loading
 * dialog and requests the first page of booking history. handleBookingListResponse appends each
 * page to bookings and asks for the next one until the last, then fills the spinner and switches
 * between the chooser and the empty layout. Every reply arrives through onAuthSuccess, routed by
 * its request tag, and failures only dismiss the loader and show the error.
 */
package com.priratix.reportissue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.priratix.R;
import com.priratix.authentication.login.view.activity.SignInActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiUrls;
import app.api.AuthListener;
import app.api.WebServiceClient;
import app.base.BaseLoadingActivity;
import app.lock.AppHelper;
import app.lock.SessionManager;
import booking.BookingListResponse;
import booking.RideBooking;
import model.ApiResponse;
import prefs.PrefsHelper;

/**
 * Dialog-style screen for reporting an issue with one of the rider's bookings: the spinner lists
 * them by order id, Submit sends the chosen one's report and closes with the server's message, and
 * the close image finishes it.
 */
public class ReportAllIssueDialogActivity extends BaseLoadingActivity implements AuthListener {

    /**
     * The two tags tell onAuthSuccess which request a reply belongs to.
     */
    private final String bookingListTag = "BOOKING_LIST_TAG";
    private final String reportIssueTag = "REPORT_ISSUE_TAG";
    /**
     * Every page of the booking history, in the order the spinner shows their order ids.
     */
    private final ArrayList<RideBooking> bookings = new ArrayList<>();

    @BindView(R.id.btnSubmitIssue)
    AppCompatButton btnSubmitIssue;
    @BindView(R.id.relativetop)
    RelativeLayout relativetop;
    @BindView(R.id.relativetop2)
    RelativeLayout relativetop2;
    @BindView(R.id.relativetop3)
    RelativeLayout relativetop3;
    @BindView(R.id.spinnerOrderId)
    Spinner spinnerOrderId;
    @BindView(R.id.llWhichBooking)
    LinearLayout llWhichBooking;
    @BindView(R.id.nstScroll)
    NestedScrollView nstScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_all_issue_dialog);
        ButterKnife.bind(this);
        // Submit is wired by hand here rather than by @OnClick, so it needs the bind call above to
        // have set btnSubmitIssue.
        btnSubmitIssue.setOnClickListener(v -> submitIssue());
        showLoadingDialog(this);
        loadBookings(1);
    }

    private void loadBookings(int pageNo) {
        HashMap<String, String> param = new HashMap<>();
        // The user id comes from stored preferences; an unsaved id is sent as an empty string.
        param.put("user_id", "" + PrefsHelper.getString("userId", ""));
        param.put("page_no", "" + pageNo);
        WebServiceClient.postRequest(this, ApiUrls.INSTANCE.getBookingHistoryUrl(), param, bookingListTag, this);
    }

    /**
     * With no booking to choose, only says so; nothing is sent.
     */
    private void submitIssue() {
        if (bookings.isEmpty()) {
            AppHelper.showShortFailureToast(this, getString(R.string.report_issue_no_booking));
            return;
        }
        showLoadingDialog(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", "" + PrefsHelper.getString("userId", ""));
        // The spinner's positions match the list's indexes, because its adapter was built from
        // bookings in the same order.
        param.put("order_id", bookings.get(spinnerOrderId.getSelectedItemPosition()).getOrderId());
        WebServiceClient.postRequest(this, ApiUrls.INSTANCE.getReportIssueUrl(), param, reportIssueTag, this);
    }

    private void handleBookingListResponse(String response) {
        BookingListResponse listResponse = new Gson().fromJson(response, BookingListResponse.class);
        // A result of 1 from the update check ends handling here, before the reply's own flags are
        // looked at.
        if (AppHelper.forceUpdateIfRequired(this, listResponse.getForceToUpdate()) == 1) {
            return;
        }
        // An inactive session or a failed flag stops the paging: the message is shown, and an
        // inactive session also signs out.
        if (!listResponse.isActive() || !listResponse.getFlag()) {
            showMessageOrLogout(listResponse.getMessage(), listResponse.isActive());
            return;
        }
        if (listResponse.getDetails() != null) {
            bookings.addAll(listResponse.getDetails());
        }
        // Worked example: with total pages 3, the replies for pages 1 and 2 each request the next
        // page and return, and only page 3's reply reaches the spinner setup; with 0 or 1 total
        // pages the first reply is the last.
        if (listResponse.getCurrentPage() < listResponse.getTotalPages()) {
            loadBookings(listResponse.getCurrentPage() + 1);
            return;
        }
        dismissLoadingDialog();
        ArrayList<String> orderIds = new ArrayList<>();
        for (RideBooking booking : bookings) {
            orderIds.add(booking.getOrderId());
        }
        spinnerOrderId.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, orderIds));
        // With no bookings the chooser and relativetop2 are hidden and relativetop3 is shown;
        // submitIssue also refuses then.
        llWhichBooking.setVisibility(bookings.isEmpty() ? View.GONE : View.VISIBLE);
        relativetop2.setVisibility(bookings.isEmpty() ? View.GONE : View.VISIBLE);
        relativetop3.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void handleReportResponse(String response) {
        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
        if (AppHelper.forceUpdateIfRequired(this, apiResponse.getForceToUpdate()) == 1) {
            return;
        }
        // The message is toasted on success and failure alike; the screen closes only when the
        // report succeeded.
        showMessageOrLogout(apiResponse.getMessage(), apiResponse.isActive());
        if (apiResponse.isSuccess()) {
            finish();
        }
    }

    /**
     * An ended session signs out, as on the other screens.
     */
    private void showMessageOrLogout(String message, boolean active) {
        dismissLoadingDialog();
        AppHelper.showShortFailureToast(this, message);
        if (!active) {
            new SessionManager(this).logout();
            // Clearing the task puts the sign-in screen on a fresh stack, so Back cannot return to
            // this screen.
            startActivity(new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    @Override
    public void onAuthSuccess(String response, String tag) {
        try {
            if (tag.equals(bookingListTag)) {
                handleBookingListResponse(response);
            } else if (tag.equals(reportIssueTag)) {
                handleReportResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAuthFailure(String error, String tag) {
        dismissLoadingDialog();
        AppHelper.showShortFailureToast(this, error);
    }

    @OnClick(R.id.imgCloseDialog)
    public void closeDialog() {
        finish();
    }
}
