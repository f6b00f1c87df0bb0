/*
 * Connects PaymentInformationActivity's annotated fields to views in its layout and attaches click
 * listeners that call its handler methods. The constructor looks up each view by id, casts it to
 * the field's type and keeps the clickable ones so unbind can detach their listeners. unbind
 * clears every field and listener and can run only once.
 */
package com.priratix.profile.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.R;

/**
 * This class contain UI related code for PaymentInformationActivity
 */
public class PaymentInformationActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind finds it null and throws.
     */
    private PaymentInformationActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View txtBackView;
    private View btnStartRideView;
    private View tvAddCardView;
    private View tvAddCardIfNotAddView;
    private View tvSkipView;

    public PaymentInformationActivity_ViewBinding(PaymentInformationActivity target, View source) {
        this.target = target;

        // A required lookup fails, naming the quoted field, when the id is missing from the
        // layout, so the layout and these fields must change together.
        target.rcvCardList = Utils.findRequiredViewAsType(source, R.id.rcvCardList, "field 'rcvCardList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.txtBack, "field 'txtBack' and method 'onBackClick'");
        target.txtBack = Utils.castView(view, R.id.txtBack, "field 'txtBack'", TextView.class);
        txtBackView = view;
        // Debounced listeners ignore a repeat click that arrives before the main thread runs
        // again, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStartRide, "field 'btnStartRide' and method 'btnRideStart'");
        target.btnStartRide = Utils.castView(view, R.id.btnStartRide, "field 'btnStartRide'", AppCompatButton.class);
        btnStartRideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRideStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddCard, "field 'tvAddCard' and method 'addNewCreditCard'");
        target.tvAddCard = Utils.castView(view, R.id.tvAddCard, "field 'tvAddCard'", TextView.class);
        tvAddCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewCreditCard();
            }
        });
        // These two views have no click handler, so only their fields are set.
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'tvCenterTitle'", TextView.class);
        target.rlPaymentNotAdd = Utils.findRequiredViewAsType(source, R.id.rlPaymentNotAdd, "field 'rlPaymentNotAdd'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvAddCardIfNotAdd, "field 'tvAddCardIfNotAdd' and method 'addNewCreditCardIfNotAdd'");
        target.tvAddCardIfNotAdd = Utils.castView(view, R.id.tvAddCardIfNotAdd, "field 'tvAddCardIfNotAdd'", AppCompatButton.class);
        tvAddCardIfNotAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewCreditCardIfNotAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSkipPayment, "field 'tvSkip' and method 'onSkipPayment'");
        target.tvSkip = Utils.castView(view, R.id.tvSkipPayment, "field 'tvSkip'", TextView.class);
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipPayment();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and nulled first, so a second call throws instead of clearing twice.
        PaymentInformationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvCardList = null;
        target.txtBack = null;
        target.btnStartRide = null;
        target.tvAddCard = null;
        target.tvCenterTitle = null;
        target.rlPaymentNotAdd = null;
        target.tvAddCardIfNotAdd = null;
        target.tvSkip = null;

        // Removing each listener drops the anonymous listener's reference back to the activity.
        txtBackView.setOnClickListener(null);
        txtBackView = null;
        btnStartRideView.setOnClickListener(null);
        btnStartRideView = null;
        tvAddCardView.setOnClickListener(null);
        tvAddCardView = null;
        tvAddCardIfNotAddView.setOnClickListener(null);
        tvAddCardIfNotAddView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
