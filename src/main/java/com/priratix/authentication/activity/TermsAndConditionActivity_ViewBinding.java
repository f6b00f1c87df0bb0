/*
 * Connects a TermsAndConditionActivity to its inflated layout. txtBack, tvAgreeTermsCondition,
 * prlBar and webView are resolved as required views into the activity's fields, and txtBack clicks
 * go to onBackClickPress. Any absent id or mismatched view type throws during construction. unbind
 * clears the fields and removes the listener, and it may run only once.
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

public final class TermsAndConditionActivity_ViewBinding implements Unbinder {
    private TermsAndConditionActivity target;

    private View txtBackView;

    public TermsAndConditionActivity_ViewBinding(final TermsAndConditionActivity target,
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
        // This binding attaches no listener to this view; it only stores it in the activity.
        target.tvAgreeTermsCondition = Utils.findRequiredViewAsType(source, R.id.tvAgreeTermsCondition, "field 'tvAgreeTermsCondition'", TextView.class);
        target.prlBar = Utils.findRequiredViewAsType(source, R.id.prlBar, "field 'prlBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        TermsAndConditionActivity target = this.target;
        // A second unbind finds target already null and throws here instead of dereferencing the
        // already-null txtBackView below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtBack = null;
        target.tvAgreeTermsCondition = null;
        target.prlBar = null;
        target.webView = null;

        txtBackView.setOnClickListener(null);
        txtBackView = null;
    }
}
