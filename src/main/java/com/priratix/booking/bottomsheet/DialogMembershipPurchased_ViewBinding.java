/*
 * Lets a DialogMembershipPurchased react to its submit button and nothing else. Construction
 * throws if btnSubmit is absent from the view tree.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds only btnSubmit, routed to onSubmitClick. The dialog gets no view fields from this
 * binding.
 */
public final class DialogMembershipPurchased_ViewBinding implements Unbinder {
    private DialogMembershipPurchased target;

    private View btnSubmitView;

    public DialogMembershipPurchased_ViewBinding(DialogMembershipPurchased target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitClick'");
        // The only reference to the button, since the dialog has no field for it; unbind relies on
        // it to remove the listener.
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogMembershipPurchased target = this.target;
        // A second unbind throws here instead of calling setOnClickListener on the already-null
        // btnSubmitView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
