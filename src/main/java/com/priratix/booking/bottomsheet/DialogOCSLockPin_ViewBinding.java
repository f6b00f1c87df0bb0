/*
 * Resolves edtOcsPin from the source view as a required EditText and keeps it only in a local
 * variable. unbind has nothing to release.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.Utils;

public final class DialogOCSLockPin_ViewBinding implements Unbinder {
    public DialogOCSLockPin_ViewBinding(DialogOCSLockPin target, View source) {
        EditText edtOcsPin = Utils.findRequiredViewAsType(source, R.id.edtOcsPin, "field 'edtOcsPin'", EditText.class);
        // Binding never completes; construction always fails after the lookup.
        throw null;
    }

    @Override
    public void unbind() {
    }
}
