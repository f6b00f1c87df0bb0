/*
 * Binds a DialogMultiAssetOnSameLocation. The asset RecyclerView is stored, and the previous, next
 * and close views are stored and routed to onPrevioisToList, onNextToList and onCloseDialog. All
 * lookups are required, and a missing id or mismatched type ends construction with an exception
 * before any later view is bound. unbind clears the four fields, removes the three listeners, and
 * may run only once.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DialogMultiAssetOnSameLocation_ViewBinding implements Unbinder {
    private DialogMultiAssetOnSameLocation target;

    private View tvPreviousView;
    private View tvNextView;
    private View imgCloseDialogView;

    public DialogMultiAssetOnSameLocation_ViewBinding(DialogMultiAssetOnSameLocation target,
            View source) {
        this.target = target;

        View view;
        target.rcvAssetList = Utils.findRequiredViewAsType(source, R.id.rcvAssetList, "field 'rcvAssetList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvPrevious, "method 'onPrevioisToList'");
        target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
        tvPreviousView = view;
        // Debounced, so a burst of taps on previous gives one onPrevioisToList call until the main
        // thread re-enables clicks, rather than one call per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevioisToList();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext, "method 'onNextToList'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextToList();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCloseDialog, "method 'onCloseDialog'");
        // Cast to ImageView, unlike the two TextView arrows; the cast throws if the layout uses
        // another type for this id.
        target.imgCloseDialog = Utils.castView(view, R.id.imgCloseDialog, "field 'imgCloseDialog'", ImageView.class);
        imgCloseDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DialogMultiAssetOnSameLocation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvAssetList = null;
        target.tvPrevious = null;
        target.tvNext = null;
        target.imgCloseDialog = null;

        // Uses the binding's own references, because the matching dialog fields were nulled just
        // above.
        tvPreviousView.setOnClickListener(null);
        tvPreviousView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        imgCloseDialogView.setOnClickListener(null);
        imgCloseDialogView = null;
    }
}
