/*
 * Finds six views in the source view and stores them on the target. A debounced click on btnGotit
 * calls gotoFeedbackScreen. Each lookup stands alone, so their order does not matter, but any
 * missing id fails the constructor. unbind nulls all six fields and removes the listener; it can
 * run only once.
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
 * Binds the ride receipt: five text fields and btnGotit, routed to gotoFeedbackScreen.
 */
public final class DialogRideReceipt_ViewBinding implements Unbinder {
    private DialogRideReceipt target;

    private View btnGotitView;

    public DialogRideReceipt_ViewBinding(DialogRideReceipt target, View source) {
        this.target = target;

        View view;
        target.tvRideTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvRideTotalAmount, "field 'tvRideTotalAmount'", TextView.class);
        target.tvRideTotalCalories = Utils.findRequiredViewAsType(source, R.id.tvRideTotalCalories, "field 'tvRideTotalCalories'", TextView.class);
        target.tvRideTotalTime = Utils.findRequiredViewAsType(source, R.id.tvRideTotalTime, "field 'tvRideTotalTime'", TextView.class);
        target.tvRideDetails = Utils.findRequiredViewAsType(source, R.id.tvRideDetails, "field 'tvRideDetails'", TextView.class);
        // Kept as a plain View for the listener; the cast copy goes into the target's field.
        view = Utils.findRequiredView(source, R.id.btnGotit, "method 'gotoFeedbackScreen'");
        target.btnGotit = Utils.castView(view, R.id.btnGotit, "field 'btnGotit'", AppCompatButton.class);
        btnGotitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoFeedbackScreen();
            }
        });
        // Found after the button; this order changes nothing, since each lookup reads the source
        // view independently.
        target.tvRideTotalDistance = Utils.findRequiredViewAsType(source, R.id.tvRideTotalDistance, "field 'tvRideTotalDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogRideReceipt target = this.target;
        // target is nulled on the first unbind, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRideTotalAmount = null;
        target.tvRideTotalCalories = null;
        target.tvRideTotalTime = null;
        target.tvRideDetails = null;
        target.btnGotit = null;
        target.tvRideTotalDistance = null;

        // The listener captured the target, so removing it releases the dialog.
        btnGotitView.setOnClickListener(null);
        btnGotitView = null;
    }
}
