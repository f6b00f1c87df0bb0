/*
 * The concrete binding for a shared toolbar layout. Four views are located by id through
 * mapBindings and handed to CommonToolbarBinding in that base's parameter order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.priratix.R;

public class IncludeCommonToolbarBinding extends CommonToolbarBinding {

    /**
     * The ids use slots 1 to 4, and the array size 5 passed to mapBindings has to exceed the
     * highest slot.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvCenterTitle, 4);
    }

    public IncludeCommonToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private IncludeCommonToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base, not the slots. tvBack (slot 2) comes before btnBack (slot
        // 1), and tvCenterTitle (slot 4) comes before tvTitle (slot 3).
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
