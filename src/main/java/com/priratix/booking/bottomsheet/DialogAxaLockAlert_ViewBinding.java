/*
 * Binds a DialogAxaLockAlert. tvEndRental and tvAxaLock are stored and each routed to its own
 * handler, chkDontShowAgain is stored with no listener, and imgClosePlayStore only routes to
 * onCloseClick. Each lookup is required, so a missing id or a wrong type stops construction with
 * an exception. unbind nulls the three fields, then removes all three listeners, and refuses a
 * second call.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogAxaLockAlert_ViewBinding implements Unbinder {
    private DialogAxaLockAlert target;

    /**
     * Listener-holding views are kept here because imgClosePlayStore has no dialog field and
     * unbind still has to reach it.
     */
    private View tvEndRentalView;
    private View tvAxaLockView;
    private View imgClosePlayStoreView;

    public DialogAxaLockAlert_ViewBinding(DialogAxaLockAlert target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvEndRental, "method 'onEndRentalProcessClick'");
        target.tvEndRental = Utils.castView(view, R.id.tvEndRental, "field 'tvEndRental'", TextView.class);
        tvEndRentalView = view;
        // Debounced, so two taps in quick succession reach onEndRentalProcessClick once rather
        // than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndRentalProcessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAxaLock, "method 'onAxaLockProcessClick'");
        target.tvAxaLock = Utils.castView(view, R.id.tvAxaLock, "field 'tvAxaLock'", TextView.class);
        tvAxaLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAxaLockProcessClick();
            }
        });
        // Stored with no listener from this binding, between the two clickable lookups.
        target.chkDontShowAgain = Utils.findRequiredViewAsType(source, R.id.chkDontShowAgain, "field 'chkDontShowAgain'", MaterialCheckBox.class);
        view = Utils.findRequiredView(source, R.id.imgClosePlayStore, "method 'onCloseClick'");
        imgClosePlayStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogAxaLockAlert target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEndRental = null;
        target.tvAxaLock = null;
        target.chkDontShowAgain = null;

        tvEndRentalView.setOnClickListener(null);
        tvEndRentalView = null;
        tvAxaLockView.setOnClickListener(null);
        tvAxaLockView = null;
        imgClosePlayStoreView.setOnClickListener(null);
        imgClosePlayStoreView = null;
    }
}
