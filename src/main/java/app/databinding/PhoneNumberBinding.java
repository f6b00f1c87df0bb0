/*
 * The concrete binding for a phone-entry layout with a country code picker, an input field and a
 * verify button. A click on the button is forwarded to MobileLoginPresenter.onVerifyClick when a
 * presenter is set. Like LoginBinding, it tracks a single dirty flag that invalidateAll sets to 1
 * and executeBindings clears to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import app.login.MobileLoginPresenter;
import callback.BindingClickListener;
import com.priratix.BR;
import com.priratix.R;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class PhoneNumberBinding extends PhoneInputBinding implements BindingClickListener.ClickCallback {

    /**
     * ccp and phoneInput take slots 2 and 3. Slot 1, the verify button, is filled from its layout
     * tag, and the array size 4 covers slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ccp, 2);
        sViewsWithIds.put(R.id.phoneInput, 3);
    }

    /**
     * This is non-zero from the start, so a pass counts as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public PhoneNumberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PhoneNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatButton) bindings[1]
                , (CountryCodePicker) bindings[2]
                , (EditText) bindings[3]
        );
        root.setTag(null);
        // The button's layout tag is cleared before its listener is attached.
        this.btnVerify.setTag(null);
        setRootTag(root);
        // Id 1 is the only listener id, and onClick does not check it.
        this.btnVerify.setOnClickListener(new BindingClickListener(this, 1));
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MobileLoginPresenter viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Every click reaches onVerifyClick regardless of its id. With a null presenter the click is
     * dropped, and the view argument is unused.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        MobileLoginPresenter viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onVerifyClick();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MobileLoginPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
