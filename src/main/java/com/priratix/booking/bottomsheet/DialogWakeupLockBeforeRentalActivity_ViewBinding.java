/*
 * Connects the wake-up sheet's layout to DialogWakeupLockBeforeRentalActivity. The next button,
 * the wake-up layout and the terms checkbox go into its fields, and the button also gets a
 * debounced listener that calls nextTonextScreenOfRide. Every lookup is required, so a missing id
 * fails in the constructor. unbind clears the three fields and the listener, and throws if it runs
 * twice.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the wake-up sheet shown from the scanner. btnNextWakeup goes to nextTonextScreenOfRide.
 */
public final class DialogWakeupLockBeforeRentalActivity_ViewBinding implements Unbinder {
    private DialogWakeupLockBeforeRentalActivity target;

    private View btnNextWakeupView;

    public DialogWakeupLockBeforeRentalActivity_ViewBinding(DialogWakeupLockBeforeRentalActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the click method and the field: the same view is cast to
        // AppCompatButton for btnNextWakeup and kept in btnNextWakeupView for unbind.
        view = Utils.findRequiredView(source, R.id.btnNextWakeup, "method 'nextTonextScreenOfRide'");
        target.btnNextWakeup = Utils.castView(view, R.id.btnNextWakeup, "field 'btnNextWakeup'", AppCompatButton.class);
        btnNextWakeupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextTonextScreenOfRide();
            }
        });
        target.llWakeupLockLayout = Utils.findRequiredViewAsType(source, R.id.llWakeupLockLayout, "field 'llWakeupLockLayout'", LinearLayout.class);
        target.chkTermsCondition = Utils.findRequiredViewAsType(source, R.id.chkTermsCondition, "field 'chkTermsCondition'", MaterialCheckBox.class);
    }

    @Override
    public void unbind() {
        DialogWakeupLockBeforeRentalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNextWakeup = null;
        target.llWakeupLockLayout = null;
        target.chkTermsCondition = null;

        // btnNextWakeupView still points at the button after target.btnNextWakeup is nulled, which
        // is what lets this step detach its listener.
        btnNextWakeupView.setOnClickListener(null);
        btnNextWakeupView = null;
    }
}
