/*
 * Binds a DialogOCSLockPin2. edtOcsPin is stored, and btnSubmit and btnCancel are stored and
 * routed to onSubmitOCSPIN and onCloseOCSPinDialog. All three are required views. unbind clears
 * the three fields, removes both listeners, and throws on a repeat call.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogOCSLockPin2_ViewBinding implements Unbinder {
    private DialogOCSLockPin2 target;

    private View btnSubmitView;
    private View btnCancelView;

    public DialogOCSLockPin2_ViewBinding(DialogOCSLockPin2 target, View source) {
        this.target = target;

        // Resolved before the buttons, so if the EditText is missing the exception comes before
        // any listener is attached.
        target.edtOcsPin = Utils.findRequiredViewAsType(source, R.id.edtOcsPin, "field 'edtOcsPin'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitOCSPIN'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
        btnSubmitView = view;
        // Debounced, so a quick double tap on submit does not call onSubmitOCSPIN twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitOCSPIN();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCloseOCSPinDialog'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseOCSPinDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DialogOCSLockPin2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtOcsPin = null;
        target.btnSubmit = null;
        target.btnCancel = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
