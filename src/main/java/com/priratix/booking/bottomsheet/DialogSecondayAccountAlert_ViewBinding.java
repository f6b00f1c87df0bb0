/*
 * Connects the Yes/No alert's views and clicks to its dialog, and undoes that again. The
 * constructor finds each view in the inflated layout, writes the text views into the dialog's
 * fields and sets debounced click listeners that call back into the dialog. unbind is meant to run
 * once, after the constructor: it clears the dialog's fields, then detaches the listeners through
 * the views kept here.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the Yes/No alert. tvYes goes to onDoneUpdate and tvNo goes to onCloseClick.
 */
public final class DialogSecondayAccountAlert_ViewBinding implements Unbinder {
    private DialogSecondayAccountAlert target;

    /**
     * Kept here and not read back from the dialog, because unbind nulls those fields before it
     * detaches the listeners.
     */
    private View tvYesView;
    private View tvNoView;

    public DialogSecondayAccountAlert_ViewBinding(DialogSecondayAccountAlert target, View source) {
        this.target = target;

        View view;
        target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvYes, "method 'onDoneUpdate'");
        target.tvYes = Utils.castView(view, R.id.tvYes, "field 'tvYes'", TextView.class);
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNo, "method 'onCloseClick'");
        target.tvNo = Utils.castView(view, R.id.tvNo, "field 'tvNo'", TextView.class);
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogSecondayAccountAlert target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvErrorMessage = null;
        target.tvYes = null;
        target.tvNo = null;

        tvYesView.setOnClickListener(null);
        tvYesView = null;
        tvNoView.setOnClickListener(null);
        tvNoView = null;
    }
}
