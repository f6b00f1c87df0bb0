/*
 * Binds a DialogManuallyEndRental with two required text views, tvEndRental and tvCancel. Each is
 * stored in the dialog and routed to onEndRentalProcessClick and onCancelClick respectively.
 * unbind clears both fields, detaches both listeners, and throws if it is called again.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogManuallyEndRental_ViewBinding implements Unbinder {
    private DialogManuallyEndRental target;

    private View tvEndRentalView;
    private View tvCancelView;

    public DialogManuallyEndRental_ViewBinding(DialogManuallyEndRental target, View source) {
        this.target = target;

        View view;
        // Resolved as a plain View first and then cast to TextView, so the same object serves both
        // as the listener host and as the dialog's field.
        view = Utils.findRequiredView(source, R.id.tvEndRental, "method 'onEndRentalProcessClick'");
        target.tvEndRental = Utils.castView(view, R.id.tvEndRental, "field 'tvEndRental'", TextView.class);
        tvEndRentalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndRentalProcessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogManuallyEndRental target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEndRental = null;
        target.tvCancel = null;

        // Detached through the binding's own reference, because target.tvEndRental was nulled just
        // above.
        tvEndRentalView.setOnClickListener(null);
        tvEndRentalView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
