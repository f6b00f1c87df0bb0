/*
 * The concrete binding for a login layout that turns four tagged RelativeLayouts into click
 * targets. Each row gets a listener carrying an id, and onClick forwards that id to the matching
 * SocialLoginPresenter method, or drops the click when no presenter is set. The binding keeps its
 * own dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it without
 * writing to any view, and hasPendingBindings reports whether a pass is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import app.login.SocialLoginPresenter;
import callback.BindingClickListener;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.BR;
import com.priratix.R;

public class LoginBinding extends SelectableItemBinding implements BindingClickListener.ClickCallback {

    /**
     * The id-mapped views take slots 5 to 17. Slots 0 to 4 are absent from this table and are
     * filled from tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerLayout, 5);
        sViewsWithIds.put(R.id.imageStart, 6);
        sViewsWithIds.put(R.id.cardTop, 7);
        sViewsWithIds.put(R.id.cardBottom, 8);
        sViewsWithIds.put(R.id.rowFive, 9);
        sViewsWithIds.put(R.id.rowSix, 10);
        sViewsWithIds.put(R.id.checkBox, 11);
        sViewsWithIds.put(R.id.textOne, 12);
        sViewsWithIds.put(R.id.textTwo, 13);
        sViewsWithIds.put(R.id.textThree, 14);
        sViewsWithIds.put(R.id.textFour, 15);
        sViewsWithIds.put(R.id.textFive, 16);
        sViewsWithIds.put(R.id.imageEnd, 17);
    }

    /**
     * This starts non-zero, so hasPendingBindings reports true until the first executeBindings
     * runs.
     */
    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[7]
                , (CardView) bindings[8]
                , (MaterialCheckBox) bindings[11]
                , (CoordinatorLayout) bindings[0]
                , (ImageView) bindings[6]
                , (ImageView) bindings[17]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
        );
        // This clears the layout tags on coordinatorRoot and the four clickable rows once the
        // bindings array is built. setRootTag then stores this binding on the root.
        this.coordinatorRoot.setTag(null);
        this.rlAuth0Login.setTag(null);
        this.rlAuth0Logout.setTag(null);
        this.rlLoginViewGoogle.setTag(null);
        this.rlOtherOptions.setTag(null);
        setRootTag(root);
        // Ids 1 to 4 here match the case labels in onClick, so renumbering one side alone sends
        // clicks to the wrong presenter method.
        this.rlAuth0Login.setOnClickListener(new BindingClickListener(this, 1));
        this.rlAuth0Logout.setOnClickListener(new BindingClickListener(this, 2));
        this.rlLoginViewGoogle.setOnClickListener(new BindingClickListener(this, 3));
        this.rlOtherOptions.setOnClickListener(new BindingClickListener(this, 4));
        invalidateAll();
    }

    /**
     * This only stores the presenter and requests no rebind. onClick reads the field when a click
     * arrives, so a new presenter applies from the next click.
     */
    @Override
    public void setViewModel(@Nullable SocialLoginPresenter viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The field is copied into a local so that one click uses one presenter throughout. With no
     * presenter the click is dropped, and an id outside 1 to 4 matches no case and does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        SocialLoginPresenter viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onAuth0LoginClick();
                break;
            case 2:
                viewModel.onAuth0LogoutClick();
                break;
            case 3:
                viewModel.onGoogleLoginClick();
                break;
            case 4:
                viewModel.onOtherOptionsClick();
                break;
        }
    }

    /**
     * Only BR.viewModel is accepted, and it is cast to SocialLoginPresenter; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SocialLoginPresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * No observable fields are tracked (localFieldCount is 0), so every change report is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply, so this only resets the flag to 0. It uses the same lock
     * as hasPendingBindings and invalidateAll.
     */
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

    /**
     * The flag is set inside the lock, but requestRebind is called after leaving it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
