/*
 * Binds a trip receipt layout. Every slot except the root, including the toolbar binding from the
 * included layout, is handed to ReceiptBaseBinding, and only the root RelativeLayout is kept here.
 * Construction maps 53 slots from the root, casts them in the superclass's parameter order,
 * registers the toolbar as a child binding and runs a full invalidation. After that,
 * executeBindings only clears mDirtyFlags and forwards to the toolbar binding. setViewModel just
 * stores the presenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.StringResponsePresenter;
import com.priratix.R;

public class TripReceiptBinding extends ReceiptBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // The layout has 53 slots. Slot 0 is the root, slot 1 receives the include_common_toolbar
        // binding nested in it, and slots 2 to 52 come from the id map below.
        INCLUDES = new ViewDataBinding.IncludedLayouts(53);
        INCLUDES.setIncludes(0, new String[] {
                "include_common_toolbar"
        }, new int[] {
                1
        }, new int[] {
                R.layout.include_common_toolbar
        });
        // Each value is the array index the private constructor reads. For example,
        // llAffiliatedUsed is slot 30 and becomes the first LinearLayout argument after the
        // toolbar.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.imageMap, 2);
        VIEW_ID_MAP.put(R.id.llStatementBar, 3);
        VIEW_ID_MAP.put(R.id.tvObjectName, 4);
        VIEW_ID_MAP.put(R.id.tvOrderValue, 5);
        VIEW_ID_MAP.put(R.id.tvOrderTitle, 6);
        VIEW_ID_MAP.put(R.id.tvAssetID, 7);
        VIEW_ID_MAP.put(R.id.tvDateTitle, 8);
        VIEW_ID_MAP.put(R.id.tvDateValue, 9);
        VIEW_ID_MAP.put(R.id.tvStartTimeTitle, 10);
        VIEW_ID_MAP.put(R.id.tvStartTimeValue, 11);
        VIEW_ID_MAP.put(R.id.tvEndTimeTitle, 12);
        VIEW_ID_MAP.put(R.id.tvEndTimeValue, 13);
        VIEW_ID_MAP.put(R.id.tvTotalTimeTitle, 14);
        VIEW_ID_MAP.put(R.id.tvTotalTimeValue, 15);
        VIEW_ID_MAP.put(R.id.llPenaltyView, 16);
        VIEW_ID_MAP.put(R.id.tvTotalPaneltyAmountTitle, 17);
        VIEW_ID_MAP.put(R.id.tvTotalPaneltyAmountValue, 18);
        VIEW_ID_MAP.put(R.id.tvCaloriesTitle, 19);
        VIEW_ID_MAP.put(R.id.tvCaloriesValue, 20);
        VIEW_ID_MAP.put(R.id.llPromoCode, 21);
        VIEW_ID_MAP.put(R.id.tvPromocodeTitle, 22);
        VIEW_ID_MAP.put(R.id.tvPromoCodeValue, 23);
        VIEW_ID_MAP.put(R.id.llReferralUsed, 24);
        VIEW_ID_MAP.put(R.id.tvReferralUsedTitle, 25);
        VIEW_ID_MAP.put(R.id.tvReferralUsedValue, 26);
        VIEW_ID_MAP.put(R.id.llMembershipUsed, 27);
        VIEW_ID_MAP.put(R.id.tvMembershipTitle, 28);
        VIEW_ID_MAP.put(R.id.tvMembershipValue, 29);
        VIEW_ID_MAP.put(R.id.llAffiliatedUsed, 30);
        VIEW_ID_MAP.put(R.id.tvAffiliatedTitle, 31);
        VIEW_ID_MAP.put(R.id.tvAffiliatedValue, 32);
        VIEW_ID_MAP.put(R.id.llOutOfDropzoneUsed, 33);
        VIEW_ID_MAP.put(R.id.tvOutOfDropzoneTitle, 34);
        VIEW_ID_MAP.put(R.id.tvOutOfDropzoneValue, 35);
        VIEW_ID_MAP.put(R.id.llTimeInfo, 36);
        VIEW_ID_MAP.put(R.id.llFare, 37);
        VIEW_ID_MAP.put(R.id.tvTotalFare, 38);
        VIEW_ID_MAP.put(R.id.tvFareValue, 39);
        VIEW_ID_MAP.put(R.id.llTime, 40);
        VIEW_ID_MAP.put(R.id.tvTotalTime, 41);
        VIEW_ID_MAP.put(R.id.tvTimerValue, 42);
        VIEW_ID_MAP.put(R.id.tvTotalAmountValue, 43);
        VIEW_ID_MAP.put(R.id.tvTotalAmountTitle, 44);
        VIEW_ID_MAP.put(R.id.llTimeInfo2, 45);
        VIEW_ID_MAP.put(R.id.llCalories, 46);
        VIEW_ID_MAP.put(R.id.tvTotalCalories, 47);
        VIEW_ID_MAP.put(R.id.tvCaloriesValue1, 48);
        VIEW_ID_MAP.put(R.id.llDistance, 49);
        VIEW_ID_MAP.put(R.id.tvTotalDistance, 50);
        VIEW_ID_MAP.put(R.id.tvDistanceValue, 51);
        VIEW_ID_MAP.put(R.id.tvViewRceipt, 52);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public TripReceiptBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills the 53-slot array that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, INCLUDES, VIEW_ID_MAP));
    }

    /**
     * Only stores the model in the superclass field. No dirty bit is set and no rebind is
     * requested here.
     */
    @Override
    public void setViewModel(@Nullable StringResponsePresenter model) {
        this.model = model;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags without reading them, since nothing below depends on which bits were
        // set.
        synchronized (this) {
            mDirtyFlags = 0L;
        }

        // Runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(toolbar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 4 in place of whatever was there. The value only has to be non-zero for
            // hasPendingBindings, since executeBindings never tests a bit.
            mDirtyFlags = 4;
        }
        // Invalidates the toolbar as well, so a full rebind reaches the included layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    private TripReceiptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1. The arguments follow the superclass's parameter order, not slot
        // order, so bindings[31] and bindings[32] are tvAffiliatedTitle and tvAffiliatedValue. A
        // slot whose view has a different type throws ClassCastException here.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (app.databinding.CommonToolbarBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[46]
                , (android.widget.LinearLayout) bindings[49]
                , (android.widget.LinearLayout) bindings[37]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.LinearLayout) bindings[36]
                , (android.widget.LinearLayout) bindings[45]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[48]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[44]
                , (android.widget.TextView) bindings[43]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[50]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[52]
        );
        // Registers the toolbar as a child binding of this one.
        this.setContainedBinding(this.toolbar);
        // Slot 0 is not passed to the superclass, so the root RelativeLayout is kept here. Its tag
        // is cleared before setRootTag stores this binding on root.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 4 and invalidates the toolbar, so the first executeBindings pass also
        // runs the toolbar's bindings.
        invalidateAll();
    }

}
