/*
 * Binds a DialogBookingError. tvErrorMessage is the only view stored in the dialog, and three
 * clickable views route to the close, try-again and cancel-rental handlers. The clickable views
 * are held only by this binding, which is why it keeps three View references that unbind later
 * uses to detach their listeners. Each lookup is required and throws when its id is missing.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogBookingError_ViewBinding implements Unbinder {
    private DialogBookingError target;

    private View imgClosePlayStoreView;
    private View tvTryAgainView;
    private View tvCancelRentalView;

    public DialogBookingError_ViewBinding(DialogBookingError target, View source) {
        this.target = target;

        // Assigned before the clickable views, so a missing message view fails construction before
        // any listener is attached.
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
        view = Utils.findRequiredView(source, R.id.tvTryAgain, "method 'onTryAgainClick'");
        tvTryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTryAgainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancelRental, "method 'onCancelRentalClick'");
        tvCancelRentalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelRentalClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogBookingError target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvErrorMessage = null;

        // Listeners are detached after the field is cleared. Nulling the references then lets the
        // binding drop its hold on the views.
        imgClosePlayStoreView.setOnClickListener(null);
        imgClosePlayStoreView = null;
        tvTryAgainView.setOnClickListener(null);
        tvTryAgainView = null;
        tvCancelRentalView.setOnClickListener(null);
        tvCancelRentalView = null;
    }
}
