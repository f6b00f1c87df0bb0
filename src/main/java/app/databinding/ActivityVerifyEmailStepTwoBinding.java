/*
 * Binds an email verification step to a nullable LoginPresenter; the step has a verify button, a
 * resend row and an included common toolbar. mapBindings fills six slots from the include and id
 * tables. The private constructor casts those slots, registers the toolbar as a contained binding,
 * and gives the button and the resend row numbered BindingClickListeners that map to cases in
 * onClick. The invalidate, pending and execute overrides also cover the toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.LoginPresenter;
import callback.BindingClickListener;
import com.priratix.BR;
import com.priratix.R;

public class ActivityVerifyEmailStepTwoBinding extends StaticBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Slot 0 includes include_common_toolbar into slot 3; tvDescription and etVerificationCode
        // are found by id into slots 4 and 5.
        sIncludes.setIncludes(0, new String[] {"include_common_toolbar"}, new int[] {3},
                new int[] {R.layout.include_common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDescription, 4);
        sViewsWithIds.put(R.id.etVerificationCode, 5);
    }

    public final AppCompatButton btnVerify;
    public final EditText etVerificationCode;
    public final LinearLayout layoutResend;
    public final CommonToolbarBinding toolbar;
    public final TextView tvDescription;
    @Nullable
    protected LoginPresenter viewModel;

    public ActivityVerifyEmailStepTwoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityVerifyEmailStepTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // Slots 1 and 2 are the clickable views whose tags are reset below.
        this.btnVerify = (AppCompatButton) bindings[1];
        this.etVerificationCode = (EditText) bindings[5];
        this.layoutResend = (LinearLayout) bindings[2];
        this.toolbar = (CommonToolbarBinding) bindings[3];
        this.tvDescription = (TextView) bindings[4];
        setContainedBinding(this.toolbar);
        root.setTag(null);
        this.btnVerify.setTag(null);
        this.layoutResend.setTag(null);
        setRootTag(root);
        // Listener 1 is the verify button and listener 2 is the resend row.
        this.btnVerify.setOnClickListener(new BindingClickListener(this, 1));
        this.layoutResend.setOnClickListener(new BindingClickListener(this, 2));
        invalidateAll();
    }

    @Nullable
    public LoginPresenter getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable LoginPresenter viewModel) {
        // Only stores the presenter; nothing requests a rebind, and while it is null both clicks
        // are no-ops.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        LoginPresenter viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // Any source other than 1 counts as resend; the verify button, source 1, calls
        // onContinueClick.
        if (sourceId == 1) {
            viewModel.onContinueClick();
        } else {
            viewModel.onSendEmailClick();
        }
    }

    @Override
    public void invalidateAll() {
        // topBar-style forwarding: the toolbar is invalidated before this binding.
        toolbar.invalidateAll();
        super.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return super.hasPendingBindings() || toolbar.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        // This binding's own bindings run first, then the toolbar's.
        super.executeBindings();
        executeBindingsOn(toolbar);
    }
}
