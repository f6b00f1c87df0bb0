/*
 * The concrete profile binding. mapBindings collects eight views by id into a nine-slot array, and
 * the private constructor casts them into ProfileBaseBinding's fields before tagging the root with
 * this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.priratix.R;

public class ProfileBinding extends ProfileBaseBinding {

    /**
     * The ids use slots 1 to 8; the size 9 passed to mapBindings must stay one above the highest
     * slot.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrBar, 1);
        sViewsWithIds.put(R.id.rcvProfileInfo, 2);
        sViewsWithIds.put(R.id.llMyMembership, 3);
        sViewsWithIds.put(R.id.llSavedCards, 4);
        sViewsWithIds.put(R.id.llP2, 5);
        sViewsWithIds.put(R.id.llChangePassword, 6);
        sViewsWithIds.put(R.id.llClosedKoloni, 7);
        sViewsWithIds.put(R.id.llLogout, 8);
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor. llChangePassword is slot 6 but comes first, and
        // llMyMembership is slot 3 but comes fourth.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[2]
                , (NestedScrollView) bindings[1]
        );
        // This replaces the layout tag on the root with this binding so the binding can be found
        // from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
