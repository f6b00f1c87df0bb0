/*
 * Finds btnSubmit and tvFAQInfo, stores both on the target and sends a debounced click on
 * btnSubmit to onConfirmPenaltyClick. unbind reverses all of this once.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the penalty dialog: btnSubmit confirms the penalty, tvFAQInfo carries the challenge link.
 */
public final class DialogRentalEndPenaltyView_ViewBinding implements Unbinder {
    private DialogRentalEndPenaltyView target;

    private View btnSubmitView;

    public DialogRentalEndPenaltyView_ViewBinding(DialogRentalEndPenaltyView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onConfirmPenaltyClick'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmPenaltyClick();
            }
        });
        // No listener is set on tvFAQInfo here, so unbind only nulls the field.
        target.tvFAQInfo = Utils.findRequiredViewAsType(source, R.id.tvFAQInfo, "field 'tvFAQInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogRentalEndPenaltyView target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubmit = null;
        target.tvFAQInfo = null;

        // The removed listener was the only one holding the target.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
