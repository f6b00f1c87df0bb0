package com.priratix.reportissue.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priratix.R;

/**
 * Dialog-style screen for reporting an issue; the close image finishes it.
 */
public class ReportAllIssueDialogActivity extends AppCompatActivity {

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
    }

    @OnClick(R.id.imgCloseDialog)
    public void closeDialog() {
        finish();
    }
}
