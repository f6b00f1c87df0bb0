/*
 * Binds the asset scanner layout and routes its two buttons to an AssetScannerViewModel. The
 * public constructor maps 11 view slots from the root. The private constructor hands ten of them
 * to the superclass and keeps slot 0 as its own root layout. Clicks go through onClick by listener
 * id. mDirtyFlags records pending work, which executeBindings takes and clears before attaching
 * the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.BindingClickListener;
import app.scanner.AssetScannerViewModel;
import com.priratix.R;

public class ScanAssetBinding extends AssetScannerBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // There are no included layouts, so mapBindings uses only the id map and the layout's own
        // tags.
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Views found by id take slots 3 to 10. For example, bindings[9] below is edtAssetID and
        // bindings[10] is tvTorch.
        VIEW_ID_MAP.put(R.id.rlMainView, 3);
        VIEW_ID_MAP.put(R.id.rlInfo, 4);
        VIEW_ID_MAP.put(R.id.iconInfo, 5);
        VIEW_ID_MAP.put(R.id.content_frame, 6);
        VIEW_ID_MAP.put(R.id.tvTitleOR, 7);
        VIEW_ID_MAP.put(R.id.tvTitleDec, 8);
        VIEW_ID_MAP.put(R.id.edtAssetID, 9);
        VIEW_ID_MAP.put(R.id.tvTorch, 10);
    }

    // views
    private final FrameLayout rootLayout;

    // listeners
    private final android.view.View.OnClickListener listener2;
    private final android.view.View.OnClickListener listener1;

    /**
     * Starts with every bit set, so bit 0x2 is already on for the first pass and the listeners get
     * attached.
     */
    private long mDirtyFlags = -1L;

    public ScanAssetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_ID_MAP));
    }

    /**
     * Stores the view model and marks bit 0x1. onClick reads the field on each click, so the new
     * model is used without reattaching listeners.
     */
    @Override
    public void setModel(@Nullable AssetScannerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Source 1 is buttonPrimary and calls onSubmitCodeClick. Source 2 is buttonSecondary and calls
        // onTypeCodeClick. Other ids do nothing.
        switch(sourceId) {
            case 2: {
                AssetScannerViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onTypeCodeClick();
                }
                break;
            }
            case 1: {
                AssetScannerViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onSubmitCodeClick();
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset together under the lock, so bits set by a concurrent
        // setModel are not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // click listeners are attached only on a full invalidation
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonSecondary.setOnClickListener(listener2);
            this.buttonPrimary.setOnClickListener(listener1);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2, the bit executeBindings tests before attaching
            // listeners.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * localFieldCount is 0. Slot 0 is not passed up; it is kept in rootLayout below.
     */
    private ScanAssetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.EditText) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
        );
        // Slots 1 and 2 are absent from the id map, so these views were located by tag. Their tags
        // are cleared once they are mapped.
        this.buttonSecondary.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buttonPrimary.setTag(null);
        setRootTag(root);
        // listeners
        listener2 = new BindingClickListener(this, 2);
        listener1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

}
