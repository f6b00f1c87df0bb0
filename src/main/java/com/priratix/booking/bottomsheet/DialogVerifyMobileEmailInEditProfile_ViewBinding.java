/*
 * Connects the edit-profile verify dialog's layout to the dialog. The error text is written into
 * its tvErrorMessage field, while the close image and the submit button are found only to receive
 * debounced click listeners that call the dialog's close and submit handlers. unbind clears that
 * one field and both listeners, once; a second call throws.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the verify dialog. imgClosePlayStore goes to onCloseClick and btnSubmit goes to
 * onSubmitClick.
 */
public final class DialogVerifyMobileEmailInEditProfile_ViewBinding implements Unbinder {
    private DialogVerifyMobileEmailInEditProfile target;

    /**
     * Neither clickable view is stored on the dialog, so these fields hold the only references
     * unbind uses to remove their listeners.
     */
    private View imgClosePlayStoreView;
    private View btnSubmitView;

    public DialogVerifyMobileEmailInEditProfile_ViewBinding(DialogVerifyMobileEmailInEditProfile target, View source) {
        this.target = target;

        View view;
        target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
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
        DialogVerifyMobileEmailInEditProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // tvErrorMessage is the one dialog field this binding sets, so it is the only one cleared.
        target.tvErrorMessage = null;

        imgClosePlayStoreView.setOnClickListener(null);
        imgClosePlayStoreView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
