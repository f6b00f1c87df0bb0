/*
 * Connects the primary contact dialog's layout to the dialog. The message and both checkboxes are
 * written into its fields, while two more views only get click listeners that call the dialog's
 * close and done handlers. Every lookup is required, so an id missing from the layout fails here.
 * unbind reverses the constructor once and throws if it is called again.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the primary contact dialog: the message, two checkboxes, and the click-only views
 * tvCancel and tvDone.
 */
public final class DialogSelectPrimaryContact_ViewBinding implements Unbinder {
    private DialogSelectPrimaryContact target;

    /**
     * tvCancel and tvDone have no field in the dialog, so these are the only references unbind has
     * for detaching their listeners.
     */
    private View tvCancelView;
    private View tvDoneView;

    public DialogSelectPrimaryContact_ViewBinding(DialogSelectPrimaryContact target, View source) {
        this.target = target;

        View view;
        target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
        target.chkPrimaryEmailID = Utils.findRequiredViewAsType(source, R.id.chkPrimaryEmailID, "field 'chkPrimaryEmailID'", MaterialCheckBox.class);
        target.chkPrimaryMobileNo = Utils.findRequiredViewAsType(source, R.id.chkPrimaryMobileNo, "field 'chkPrimaryMobileNo'", MaterialCheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCloseClick'");
        tvCancelView = view;
        // Debounced, so a burst of quick taps runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDone, "method 'onDoneUpdate'");
        tvDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneUpdate();
            }
        });
    }

    @Override
    public void unbind() {
        DialogSelectPrimaryContact target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the three bound fields are cleared; the click-only views were never stored on the
        // dialog.
        target.tvErrorMessage = null;
        target.chkPrimaryEmailID = null;
        target.chkPrimaryMobileNo = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvDoneView.setOnClickListener(null);
        tvDoneView = null;
    }
}
