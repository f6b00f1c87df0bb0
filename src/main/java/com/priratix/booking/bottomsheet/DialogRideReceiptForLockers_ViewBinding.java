/*
 * Finds four views in the source view and stores them on the target. A debounced click on btnGotit
 * calls gotoFeedbackScreen. A missing id fails the whole construction, and unbind clears every
 * field and the listener, once only.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the locker receipt: three text fields and btnGotit, routed to gotoFeedbackScreen.
 */
public final class DialogRideReceiptForLockers_ViewBinding implements Unbinder {
    private DialogRideReceiptForLockers target;

    private View btnGotitView;

    public DialogRideReceiptForLockers_ViewBinding(DialogRideReceiptForLockers target, View source) {
        this.target = target;

        View view;
        target.tvRideTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvRideTotalAmount, "field 'tvRideTotalAmount'", TextView.class);
        target.tvRideTotalTime = Utils.findRequiredViewAsType(source, R.id.tvRideTotalTime, "field 'tvRideTotalTime'", TextView.class);
        target.tvRideDetails = Utils.findRequiredViewAsType(source, R.id.tvRideDetails, "field 'tvRideDetails'", TextView.class);
        // The lookup is kept as a View, so the listener can be attached and removed without the
        // cast.
        view = Utils.findRequiredView(source, R.id.btnGotit, "method 'gotoFeedbackScreen'");
        target.btnGotit = Utils.castView(view, R.id.btnGotit, "field 'btnGotit'", AppCompatButton.class);
        btnGotitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoFeedbackScreen();
            }
        });
    }

    @Override
    public void unbind() {
        DialogRideReceiptForLockers target = this.target;
        // Guards a second unbind, which would throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRideTotalAmount = null;
        target.tvRideTotalTime = null;
        target.tvRideDetails = null;
        target.btnGotit = null;

        // Removing the listener drops its reference to the target dialog.
        btnGotitView.setOnClickListener(null);
        btnGotitView = null;
    }
}
