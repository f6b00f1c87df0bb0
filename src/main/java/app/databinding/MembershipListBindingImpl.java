/*
 * Binds the membership list layout with no variables and no click handling. The constructor maps
 * ten views into slots, passes nine of them up to MembershipListBinding, and requests one binding
 * pass whose only effect is clearing the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratix.R;

public class MembershipListBindingImpl extends MembershipListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Begins with every bit set, so a binding is reported as pending until the first pass.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 to 9 are found by id; slot 0 is the root, giving the 10 slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTopBar, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.tvCenterTitle, 3);
        sViewsWithIds.put(R.id.imgCenterLogo, 4);
        sViewsWithIds.put(R.id.tvSkip, 5);
        sViewsWithIds.put(R.id.rlMemberList, 6);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
        sViewsWithIds.put(R.id.rcvMyMembershipList, 8);
        sViewsWithIds.put(R.id.tvNoRecord, 9);
    }

    public MembershipListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so the pass only resets the flags that hasPendingBindings
            // checks.
            this.dirtyFlags = 0;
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
        // Returning false tells the caller that no variable id belongs to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MembershipListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot numbers follow the id map above, e.g. bindings[8] is rcvMyMembershipList for
        // membershipRecycler and bindings[5] is tvSkip for skipText; the casts throw if the
        // layout's view types differ.
        super(bindingComponent, view, 0
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[8]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[1]
                , (SwipeRefreshLayout) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
