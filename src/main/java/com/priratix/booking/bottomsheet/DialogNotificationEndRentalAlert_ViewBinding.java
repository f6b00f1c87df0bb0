/*
 * Binds a DialogNotificationEndRentalAlert. tvContinue and tvEndRental are stored and routed to
 * onContinueRental and onEndRentalProcessClick, and tvMessage is stored with no listener. Every
 * lookup is required and throws on a missing id or wrong type. unbind nulls the three dialog
 * fields, then detaches both listeners, and throws if the binding was already cleared.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogNotificationEndRentalAlert_ViewBinding implements Unbinder {
    private DialogNotificationEndRentalAlert target;

    private View tvContinueView;
    private View tvEndRentalView;

    public DialogNotificationEndRentalAlert_ViewBinding(DialogNotificationEndRentalAlert target,
            View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvContinue, "method 'onContinueRental'");
        target.tvContinue = Utils.castView(view, R.id.tvContinue, "field 'tvContinue'", TextView.class);
        tvContinueView = view;
        // The debounce flag is shared by all DebouncingOnClickListener instances, so a tap here
        // also blocks a tap on tvEndRental until the main thread runs again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueRental();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvEndRental, "method 'onEndRentalProcessClick'");
        target.tvEndRental = Utils.castView(view, R.id.tvEndRental, "field 'tvEndRental'", TextView.class);
        tvEndRentalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndRentalProcessClick();
            }
        });
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogNotificationEndRentalAlert target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContinue = null;
        target.tvEndRental = null;
        target.tvMessage = null;

        tvContinueView.setOnClickListener(null);
        tvContinueView = null;
        tvEndRentalView.setOnClickListener(null);
        tvEndRentalView = null;
    }
}
