/*
 * Connects a Covid19InstructionActivity to its inflated layout. The constructor resolves four
 * required views from source into the activity's fields and sends clicks on txtBack to
 * onBackClickPress, and unbind reverses both steps. The layout must already exist when the binding
 * is built, because each lookup throws if its id is missing or the view has another type. unbind
 * may run only once per binding.
 */
package com.priratix.authentication.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class Covid19InstructionActivity_ViewBinding implements Unbinder {
    private Covid19InstructionActivity target;

    /**
     * Held apart from target.txtBack so that unbind can still reach the view to detach its
     * listener after the activity's fields are cleared.
     */
    private View txtBackView;

    public Covid19InstructionActivity_ViewBinding(final Covid19InstructionActivity target,
            View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.txtBack, "method 'onBackClickPress'");
        target.txtBack = Utils.castView(view, R.id.txtBack, "field 'txtBack'", TextView.class);
        txtBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClickPress();
            }
        });
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'tvCenterTitle'", TextView.class);
        target.prlBar = Utils.findRequiredViewAsType(source, R.id.prlBar, "field 'prlBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        Covid19InstructionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtBack = null;
        target.tvCenterTitle = null;
        target.prlBar = null;
        target.webView = null;

        txtBackView.setOnClickListener(null);
        txtBackView = null;
    }
}
