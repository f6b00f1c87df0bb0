/*
 * Finds the dialog's views in the source view, stores two of them on the target and attaches three
 * click listeners. unbind clears the fields and listeners and makes the binding unusable.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the rating dialog. tvImprovement leads to issue reporting, closeFeedback and
 * submitFeedback close it, and chkTermsCondition is a plain field.
 */
public final class DialogRateOnPlayStore_ViewBinding implements Unbinder {
    private DialogRateOnPlayStore target;

    private View tvImprovementView;
    private View closeFeedbackView;
    private View submitFeedbackView;

    public DialogRateOnPlayStore_ViewBinding(DialogRateOnPlayStore target, View source) {
        this.target = target;

        View view;
        // The description names the member that needs this view. ButterKnife includes it in the
        // error it raises when the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.tvImprovement, "method 'onRedirectToReportIssue'");
        target.tvImprovement = Utils.castView(view, R.id.tvImprovement, "field 'tvImprovement'", TextView.class);
        tvImprovementView = view;
        // DebouncingOnClickListener drops further clicks until its posted reset runs on the main
        // thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRedirectToReportIssue();
            }
        });
        // Only stored; no listener is attached to it.
        target.chkTermsCondition = Utils.findRequiredViewAsType(source, R.id.chkTermsCondition, "field 'chkTermsCondition'", MaterialCheckBox.class);
        view = Utils.findRequiredView(source, R.id.closeFeedback, "method 'closeFeedback'");
        closeFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.submitFeedback, "method 'submitFeedback'");
        submitFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitFeedback();
            }
        });
    }

    @Override
    public void unbind() {
        DialogRateOnPlayStore target = this.target;
        // A second call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvImprovement = null;
        target.chkTermsCondition = null;

        // Each anonymous listener holds the target. Removing the listeners lets the dialog be
        // released even while its views live on.
        tvImprovementView.setOnClickListener(null);
        tvImprovementView = null;
        closeFeedbackView.setOnClickListener(null);
        closeFeedbackView = null;
        submitFeedbackView.setOnClickListener(null);
        submitFeedbackView = null;
    }
}
