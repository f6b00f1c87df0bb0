/*
 * The concrete binding for the membership-plan layout. A static id table tells mapBindings which
 * slot of an array each view lands in, the private constructor casts those slots into the base
 * fields, and setVariable routes the BR.buyMemViewModel id to a setter that only stores the
 * presenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.CommonResponsePresenter;
import com.priratix.BR;
import com.priratix.R;

public class FragmentBuyMembershipBindingImpl extends FragmentBuyMembershipBinding {

    /**
     * This maps each view id to its slot in the bindings array. Slots 1 to 9 are used, and slot 0
     * is not assigned by this table.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.ivSearch, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.swipeRefresh, 4);
        sViewsWithIds.put(R.id.layoutHub, 5);
        sViewsWithIds.put(R.id.rcvBradeTo, 6);
        sViewsWithIds.put(R.id.layoutPlan, 7);
        sViewsWithIds.put(R.id.rcvSearchPlan, 8);
        sViewsWithIds.put(R.id.layoutNoData, 9);
    }

    public FragmentBuyMembershipBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 10 must stay larger than the highest slot in sViewsWithIds (9), so adding
        // a view means raising it too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentBuyMembershipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // layoutHub is slot 5 and layoutNoData is slot 9, yet they are the third and fourth
        // arguments.
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[7]
                , (ProgressBar) bindings[3]
                , (RecyclerView) bindings[6]
                , (RecyclerView) bindings[8]
                , (SwipeRefreshLayout) bindings[4]
        );
        // This clears the layout tag on the root before setRootTag stores this binding there,
        // which lets the root view be mapped back to its binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * It returns true only for BR.buyMemViewModel; any other id returns false. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.buyMemViewModel == variableId) {
            setBuyMemViewModel((CommonResponsePresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * This only assigns the field; no change notification or rebind is requested here.
     */
    @Override
    public void setBuyMemViewModel(@Nullable CommonResponsePresenter buyMemViewModel) {
        this.buyMemViewModel = buyMemViewModel;
    }
}
