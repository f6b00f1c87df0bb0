/*
 * Binds a DialogConfirmDeactivateAccount. tvMessage is stored without a listener, while tvAccept
 * and tvCancel are stored and routed to onAcceptDeactivation and onCancelDeactivation. Both
 * buttons are held both by the dialog and by this binding, so unbind clears the dialog fields
 * first and then uses its own references to remove the listeners. Each view is required.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogConfirmDeactivateAccount_ViewBinding implements Unbinder {
    private DialogConfirmDeactivateAccount target;

    private View tvAcceptView;
    private View tvCancelView;

    public DialogConfirmDeactivateAccount_ViewBinding(DialogConfirmDeactivateAccount target,
            View source) {
        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        View view;
        // The debounced listener keeps a quick double tap from running onAcceptDeactivation twice
        // in a row.
        view = Utils.findRequiredView(source, R.id.tvAccept, "method 'onAcceptDeactivation'");
        target.tvAccept = Utils.castView(view, R.id.tvAccept, "field 'tvAccept'", TextView.class);
        tvAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptDeactivation();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelDeactivation'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelDeactivation();
            }
        });
    }

    @Override
    public void unbind() {
        DialogConfirmDeactivateAccount target = this.target;
        // Guards against a repeated unbind, which would otherwise call setOnClickListener on the
        // already-null tvAcceptView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvAccept = null;
        target.tvCancel = null;

        tvAcceptView.setOnClickListener(null);
        tvAcceptView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
