/*
 * Builds the plan list binding from an inflated root, with the common toolbar as a child binding.
 * mapBindings fills a five-slot array from the include table and the id table, and the private
 * constructor casts those slots into the parent's fields. invalidateAll, hasPendingBindings and
 * executeBindings are overridden so that each also reaches topBar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratix.R;

public class ActivityPlanListBindingImpl extends ActivityPlanListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 includes include_common_toolbar, whose binding lands in slot 1 and becomes the
        // topBar argument.
        sIncludes.setIncludes(0, new String[] {"include_common_toolbar"}, new int[] {1},
                new int[] {R.layout.include_common_toolbar});
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 2, 3 and 4; tvNoRecord becomes the noRecordText field.
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.rcvPlanList, 3);
        sViewsWithIds.put(R.id.tvNoRecord, 4);
    }

    public ActivityPlanListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityPlanListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[4]
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[2]
                , (CommonToolbarBinding) bindings[1]
        );
        // Links topBar to this binding as its child before the first invalidateAll.
        setContainedBinding(this.topBar);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The constructor's invalidateAll call reaches this override, so it must come after the
        // super constructor has assigned topBar.
        topBar.invalidateAll();
        super.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return super.hasPendingBindings() || topBar.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        // This binding's own bindings run first, then the toolbar's.
        super.executeBindings();
        executeBindingsOn(topBar);
    }
}
