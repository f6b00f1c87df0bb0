/*
 * Binds a BikeWakeupLockeBeforeRentalDialog to its view tree. btnNextWakeup is stored and routed
 * to nextTonextScreenOfRide, and llWakeupLockLayout and chkTermsCondition are stored without
 * listeners. All three lookups are required, so construction throws if any id is absent or has
 * another type. unbind clears the three fields, detaches the button listener, and throws on a
 * second call.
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

public final class BikeWakeupLockeBeforeRentalDialog_ViewBinding implements Unbinder {
    private BikeWakeupLockeBeforeRentalDialog target;

    private View btnNextWakeupView;

    public BikeWakeupLockeBeforeRentalDialog_ViewBinding(BikeWakeupLockeBeforeRentalDialog target,
            View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnNextWakeup, "method 'nextTonextScreenOfRide'");
        target.btnNextWakeup = Utils.castView(view, R.id.btnNextWakeup, "field 'btnNextWakeup'", AppCompatButton.class);
        btnNextWakeupView = view;
        // The target parameter is not declared final here, but the anonymous listener can still
        // capture it because it is never reassigned and so is effectively final.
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
        BikeWakeupLockeBeforeRentalDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNextWakeup = null;
        target.llWakeupLockLayout = null;
        target.chkTermsCondition = null;

        btnNextWakeupView.setOnClickListener(null);
        btnNextWakeupView = null;
    }
}
