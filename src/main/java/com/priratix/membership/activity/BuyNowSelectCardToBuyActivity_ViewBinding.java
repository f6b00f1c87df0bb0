/*
 * Connects the plan-buying card screen's layout to BuyNowSelectCardToBuyActivity. The constructor
 * writes eight views into the activity's fields and gives four of them debounced click listeners,
 * each calling one activity method. All lookups are required, so a layout missing any id fails
 * here. unbind nulls the eight fields and removes the four listeners, and it may run only once.
 */
package com.priratix.membership.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the card screen for buying a plan: the card list, the add-card views, the buy button
 * and the back text.
 */
public final class BuyNowSelectCardToBuyActivity_ViewBinding implements Unbinder {
    private BuyNowSelectCardToBuyActivity target;

    /**
     * One View per click listener, held apart from the activity's fields because unbind nulls
     * those first and still needs these to detach the listeners.
     */
    private View tvAddCardView;
    private View tvAddCardIfNotAddView;
    private View btnStartRideView;
    private View txtBackView;

    public BuyNowSelectCardToBuyActivity_ViewBinding(BuyNowSelectCardToBuyActivity target, View source) {
        this.target = target;

        View view;
        target.tvNoCards = Utils.findRequiredViewAsType(source, R.id.tvNoCards, "field 'tvNoCards'", TextView.class);
        target.rcvCardList = Utils.findRequiredViewAsType(source, R.id.rcvCardList, "field 'rcvCardList'", RecyclerView.class);
        // The view is found once under the method's description and then cast for the field, so
        // the field and the listener share the same TextView.
        view = Utils.findRequiredView(source, R.id.tvAddCard, "method 'addNewCreditCard'");
        target.tvAddCard = Utils.castView(view, R.id.tvAddCard, "field 'tvAddCard'", TextView.class);
        tvAddCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewCreditCard();
            }
        });
        target.rlPaymentNotAdd = Utils.findRequiredViewAsType(source, R.id.rlPaymentNotAdd, "field 'rlPaymentNotAdd'", RelativeLayout.class);
        // Declared as AppCompatButton here, unlike tvAddCard; castView fails if the layout's view
        // is of another type.
        view = Utils.findRequiredView(source, R.id.tvAddCardIfNotAdd, "method 'addNewCreditCardIfNotAdd'");
        target.tvAddCardIfNotAdd = Utils.castView(view, R.id.tvAddCardIfNotAdd, "field 'tvAddCardIfNotAdd'", AppCompatButton.class);
        tvAddCardIfNotAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewCreditCardIfNotAdd();
            }
        });
        // The field btnStartRide and the method btnRideStart are separate names on the activity,
        // and both must exist there for this to compile.
        view = Utils.findRequiredView(source, R.id.btnStartRide, "method 'btnRideStart'");
        target.btnStartRide = Utils.castView(view, R.id.btnStartRide, "field 'btnStartRide'", AppCompatButton.class);
        btnStartRideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRideStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBack, "method 'onBackClick'");
        target.txtBack = Utils.castView(view, R.id.txtBack, "field 'txtBack'", TextView.class);
        txtBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        // llCards is bound after the click views; the order of lookups only decides which missing
        // id is reported first.
        target.llCards = Utils.findRequiredViewAsType(source, R.id.llCards, "field 'llCards'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BuyNowSelectCardToBuyActivity target = this.target;
        // Runs at most once; the target reference is dropped before anything else, so a repeat
        // call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoCards = null;
        target.rcvCardList = null;
        target.tvAddCard = null;
        target.rlPaymentNotAdd = null;
        target.tvAddCardIfNotAdd = null;
        target.btnStartRide = null;
        target.txtBack = null;
        target.llCards = null;

        tvAddCardView.setOnClickListener(null);
        tvAddCardView = null;
        tvAddCardIfNotAddView.setOnClickListener(null);
        tvAddCardIfNotAddView = null;
        btnStartRideView.setOnClickListener(null);
        btnStartRideView = null;
        txtBackView.setOnClickListener(null);
        txtBackView = null;
    }
}
