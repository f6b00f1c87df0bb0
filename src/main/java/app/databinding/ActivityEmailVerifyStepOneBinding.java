/*
 * Binds a layout with four clickable views and an email text to a nullable LoginPresenter. The
 * public constructor lets mapBindings fill a six-slot array, and the private one casts the slots
 * into view fields, clears their tags and gives each clickable view a numbered
 * BindingClickListener. Clicks come back through onClick, which picks the presenter method by that
 * number.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import app.login.LoginPresenter;
import callback.BindingClickListener;
import com.priratix.BR;
import com.priratix.R;

public class ActivityEmailVerifyStepOneBinding extends StaticBinding implements BindingClickListener.ClickCallback {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only tvEmail is found by id, into slot 5; slots 1 to 4 are the views whose tags are
        // reset in the constructor.
        sViewsWithIds.put(R.id.tvEmail, 5);
    }

    public final AppCompatButton btnContinue;
    public final AppCompatButton btnOpenMail;
    public final ImageView ivBack;
    public final TextView tvEmail;
    public final TextView tvResend;
    @Nullable
    protected LoginPresenter viewModel;

    public ActivityEmailVerifyStepOneBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 is not read here, and indexes 1 to 5 become the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityEmailVerifyStepOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnContinue = (AppCompatButton) bindings[3];
        this.btnOpenMail = (AppCompatButton) bindings[2];
        this.ivBack = (ImageView) bindings[1];
        this.tvEmail = (TextView) bindings[5];
        this.tvResend = (TextView) bindings[4];
        root.setTag(null);
        this.ivBack.setTag(null);
        this.btnOpenMail.setTag(null);
        this.btnContinue.setTag(null);
        this.tvResend.setTag(null);
        setRootTag(root);
        // Each listener's number is the sourceId onClick switches on: 1 back, 2 open mail, 3
        // continue, 4 resend.
        this.ivBack.setOnClickListener(new BindingClickListener(this, 1));
        this.btnOpenMail.setOnClickListener(new BindingClickListener(this, 2));
        this.btnContinue.setOnClickListener(new BindingClickListener(this, 3));
        this.tvResend.setOnClickListener(new BindingClickListener(this, 4));
        invalidateAll();
    }

    @Nullable
    public LoginPresenter getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable LoginPresenter viewModel) {
        // Only stores the reference; nothing here requests a rebind, and while it is null every
        // click is a no-op.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.viewModel; a non-null value of another type throws
        // ClassCastException on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((LoginPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The field is read once, so the null check and the call see the same presenter.
        LoginPresenter viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // A sourceId with no matching case does nothing.
        switch (sourceId) {
            case 1:
                viewModel.onBackClick();
                break;
            case 2:
                viewModel.onOpenMailClick();
                break;
            case 3:
                viewModel.onContinueClick();
                break;
            case 4:
                viewModel.onSendEmailClick();
                break;
        }
    }
}
