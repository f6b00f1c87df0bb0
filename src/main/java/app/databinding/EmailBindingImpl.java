/*
 * Binds an email layout to a SecondaryContactPresenter. The constructor maps the inflated views,
 * builds one click listener and calls invalidateAll. The binding pass that follows attaches that
 * listener to the verify button. Each click is then forwarded through onClick to whatever
 * presenter is set at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.login.SecondaryContactPresenter;
import callback.BindingClickListener;

import com.priratix.BR;
import com.priratix.R;

public class EmailBindingImpl extends AbstractEmailBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sIncludes;
    /**
     * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings clears
     * it.
     */
    private long dirtyFlags = -1;
    private final CoordinatorLayout rootLayout;
    private final View.OnClickListener onClickListener;

    static {
        includedLayouts = null;
        sIncludes = new SparseIntArray();
        // Only the email input is located through this id map, into slot 2; mapBindings fills slot
        // 0 with the root and slot 1 with the button, hence the 3 slots requested below.
        sIncludes.put(R.id.edtEmail, 2);
    }

    public EmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, sIncludes));
    }

    @Override
    public void setViewModel(SecondaryContactPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is never tested by executeBindings; a new presenter takes effect because
            // onClick reads the field on each click.
            dirtyFlags |= 1L;
        }
        // property id of the viewModel variable
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {

        SecondaryContactPresenter viewModel = this.viewModel;
        // With no presenter set yet, a click does nothing.
        boolean callbackArg_0 = viewModel != null;
        if (callbackArg_0) {
            viewModel.onVerifyClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change made during the pass sets new
            // bits for a later pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // flag 0x2 is set by invalidateAll: attach the click listener
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnVerify.setOnClickListener(this.onClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SecondaryContactPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private EmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (AppCompatButton) bindings[1]
                , (EditText) bindings[2]
        );
        this.btnVerify.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // The listener is built before invalidateAll so the pass it requests has a listener to
        // attach; onClick ignores the source id 1, as there is only one clickable view.
        this.onClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }
}
