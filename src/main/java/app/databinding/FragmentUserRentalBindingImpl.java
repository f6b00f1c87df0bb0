/*
 * The concrete binding for the rentals list layout. mapBindings fills a seven-slot array from the
 * id table, the private constructor casts the slots into the base fields, and setVariable accepts
 * only BR.viewModel, storing it as a PagedListPresenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pagedlist.PagedListPresenter;
import com.priratix.BR;
import com.priratix.R;

public class FragmentUserRentalBindingImpl extends FragmentUserRentalBinding {

    /**
     * The ids take slots 1 to 6; the size 7 given to mapBindings must stay larger than the top
     * slot.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skeletonRecycler, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
        sViewsWithIds.put(R.id.swipeRefresh, 3);
        sViewsWithIds.put(R.id.contentView, 4);
        sViewsWithIds.put(R.id.rentalsRecycler, 5);
        sViewsWithIds.put(R.id.emptyView, 6);
    }

    public FragmentUserRentalBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentUserRentalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the base constructor, not the slots. skeletonRecycler is slot 1
        // but the fifth argument, and rentalsRecycler is slot 5 but the fourth.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[6]
                , (ProgressBar) bindings[2]
                , (RecyclerView) bindings[5]
                , (RecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[3]
        );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any other id returns false, and a value that is not a PagedListPresenter throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((PagedListPresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * This only assigns the field. getViewModel sees the new value at once, but no rebind is
     * scheduled.
     */
    @Override
    public void setViewModel(@Nullable PagedListPresenter viewModel) {
        this.viewModel = viewModel;
    }
}
