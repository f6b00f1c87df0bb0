/*
 * Wires a BookingCardListActivity to its layout in one pass. Four views get debounced click
 * listeners that call back into the activity, and the rest are assigned to its fields. Views
 * fetched with findOptionalViewAsType are null when the layout lacks them, so the activity must
 * allow for those fields being null, while a missing required view stops construction with an
 * exception. unbind clears every field, detaches all four listeners, and throws if it is called a
 * second time.
 */
package com.priratix.booking.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookingCardListActivity_ViewBinding implements Unbinder {
    private BookingCardListActivity target;

    /**
     * One reference per clickable view, kept so that unbind can remove listeners even from a view
     * the activity never stores, such as tvAddCardIfNotAdd.
     */
    private View btnStartRideView;
    private View txtBackView;
    private View tvAddCardView;
    private View tvAddCardIfNotAddView;

    public BookingCardListActivity_ViewBinding(final BookingCardListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnStartRide, "field 'btnStartRide' and method 'btnRideStart'");
        target.btnStartRide = Utils.castView(view, R.id.btnStartRide, "field 'btnStartRide'", AppCompatButton.class);
        btnStartRideView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // released on the main thread, so a rapid double tap does not call btnRideStart twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRideStart();
            }
        });
        // Optional lookup: it returns null instead of throwing when rcvCardList is absent, and the
        // same holds for tvNoCards and llCards on the next lines.
        target.rcvCardList = Utils.findOptionalViewAsType(source, R.id.rcvCardList, "field 'rcvCardList'", RecyclerView.class);
        target.tvNoCards = Utils.findOptionalViewAsType(source, R.id.tvNoCards, "field 'tvNoCards'", TextView.class);
        target.llCards = Utils.findOptionalViewAsType(source, R.id.llCards, "field 'llCards'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtBack, "field 'txtBack' and method 'onBackClick'");
        target.txtBack = Utils.castView(view, R.id.txtBack, "field 'txtBack'", TextView.class);
        txtBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddCard, "field 'tvAddCard' and method 'addNewCreditCard'");
        target.tvAddCard = Utils.castView(view, R.id.tvAddCard, "field 'tvAddCard'", TextView.class);
        tvAddCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewCreditCard();
            }
        });
        // A second block of optional views; any of these four activity fields may be left null by
        // this binding.
        target.rlPaymentNotAdd = Utils.findOptionalViewAsType(source, R.id.rlPaymentNotAdd, "field 'rlPaymentNotAdd'", RelativeLayout.class);
        target.chkTakeFreeRide = Utils.findOptionalViewAsType(source, R.id.chkTakeFreeRide, "field 'chkTakeFreeRide'", MaterialCheckBox.class);
        target.tvRideLeft = Utils.findOptionalViewAsType(source, R.id.tvRideLeft, "field 'tvRideLeft'", TextView.class);
        target.llRideLeftBar = Utils.findOptionalViewAsType(source, R.id.llRideLeftBar, "field 'llRideLeftBar'", LinearLayout.class);
        // Second entry point to addNewCreditCard. Only the listener is attached and no activity
        // field is set, so this view is reachable only through tvAddCardIfNotAddView.
        view = Utils.findRequiredView(source, R.id.tvAddCardIfNotAdd, "method 'addNewCreditCard'");
        tvAddCardIfNotAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewCreditCard();
            }
        });
    }

    @Override
    public void unbind() {
        BookingCardListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnStartRide = null;
        target.rcvCardList = null;
        target.tvNoCards = null;
        target.llCards = null;
        target.txtBack = null;
        target.tvAddCard = null;
        target.rlPaymentNotAdd = null;
        target.chkTakeFreeRide = null;
        target.tvRideLeft = null;
        target.llRideLeftBar = null;

        // Listeners are removed through the binding's own references after the fields are cleared,
        // so none of these views keeps calling into the released activity.
        btnStartRideView.setOnClickListener(null);
        btnStartRideView = null;
        txtBackView.setOnClickListener(null);
        txtBackView = null;
        tvAddCardView.setOnClickListener(null);
        tvAddCardView = null;
        tvAddCardIfNotAddView.setOnClickListener(null);
        tvAddCardIfNotAddView = null;
    }
}
