/*
 * The concrete binding for a settings layout built on SettingBaseBinding. Two views are found by
 * id and passed up, and the BR.viewModel variable is stored as a NotificationPresenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.login.NotificationPresenter;
import com.priratix.BR;
import com.priratix.R;

public class FragmentSettingBinding extends SettingBaseBinding {

    /**
     * The two ids map to slots 1 and 2; the size 3 passed to mapBindings must stay above the
     * highest slot.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlSlide2, 1);
        sViewsWithIds.put(R.id.ivIcon3, 2);
    }

    public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the ImageView before the RelativeLayout, so slot 2 is passed ahead of
        // slot 1.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
        );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NotificationPresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * This stores the presenter without requesting a rebind.
     */
    @Override
    public void setViewModel(@Nullable NotificationPresenter viewModel) {
        this.viewModel = viewModel;
    }
}
