/*
 * Attaches a DialogAdvertisement to its view tree. Five display views go into the dialog's fields:
 * a square logo, a banner and a rectangular logo typed as PhotoView, a title and a description.
 * Three separate views all send clicks to onCloseDialog. None of those three clickable views is
 * stored in the dialog, so this binding keeps its own references to them for unbind. Every lookup
 * is required and throws if its id is missing.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogAdvertisement_ViewBinding implements Unbinder {
    private DialogAdvertisement target;

    private View imgCloseDialogView;
    private View rlTopClickView;
    private View rlBottomClickView;

    public DialogAdvertisement_ViewBinding(DialogAdvertisement target, View source) {
        this.target = target;

        target.imgLogoSquare = Utils.findRequiredViewAsType(source, R.id.imgLogoSquare, "field 'imgLogoSquare'", ImageView.class);
        // Looked up as PhotoView. The lookup throws if the layout puts a view of a different class
        // under this id.
        target.imgAdBanner = Utils.findRequiredViewAsType(source, R.id.imgAdBanner, "field 'imgAdBanner'", PhotoView.class);
        target.imgLogoRectangle = Utils.findRequiredViewAsType(source, R.id.imgLogoRectangle, "field 'imgLogoRectangle'", PhotoView.class);
        target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
        target.tvAdDescriptions = Utils.findRequiredViewAsType(source, R.id.tvAdDescriptions, "field 'tvAdDescriptions'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgCloseDialog, "method 'onCloseDialog'");
        imgCloseDialogView = view;
        // Three listeners share one action: taps on the close icon, the top area and the bottom
        // area all end in onCloseDialog, each debounced independently of the dialog's own code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTopClick, "method 'onCloseDialog'");
        rlTopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBootomClick, "method 'onCloseDialog'");
        rlBottomClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DialogAdvertisement target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLogoSquare = null;
        target.imgAdBanner = null;
        target.imgLogoRectangle = null;
        target.tvAdTitle = null;
        target.tvAdDescriptions = null;

        // All three listeners are removed here. The display fields above need no such step because
        // this binding gave them no listener.
        imgCloseDialogView.setOnClickListener(null);
        imgCloseDialogView = null;
        rlTopClickView.setOnClickListener(null);
        rlTopClickView = null;
        rlBottomClickView.setOnClickListener(null);
        rlBottomClickView = null;
    }
}
