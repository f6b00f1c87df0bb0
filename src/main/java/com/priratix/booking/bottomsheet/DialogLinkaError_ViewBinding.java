/*
 * Connects a DialogLinkaError to its view tree and tears that connection down in unbind, which may
 * run once. After unbind, the dialog's tvErrorMessage is null and neither clickable view calls
 * back into the dialog. All three lookups are required, so an absent id or a view of another type
 * throws during construction.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds this error dialog. tvErrorMessage holds text, imgClosePlayStore goes to onCloseClick, and
 * btnSubmit goes to onSubmitClick.
 */
public final class DialogLinkaError_ViewBinding implements Unbinder {
    private DialogLinkaError target;

    /**
     * Only the clickable views are kept, since neither is stored in the dialog and unbind still
     * needs them to drop their listeners.
     */
    private View imgClosePlayStoreView;
    private View btnSubmitView;

    public DialogLinkaError_ViewBinding(DialogLinkaError target, View source) {
        this.target = target;

        target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgClosePlayStore, "method 'onCloseClick'");
        imgClosePlayStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitClick'");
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
        DialogLinkaError target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvErrorMessage = null;

        imgClosePlayStoreView.setOnClickListener(null);
        imgClosePlayStoreView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
