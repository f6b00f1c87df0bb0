/*
 * Binds the home map layout: it maps the inflated view tree into the superclass's view fields,
 * wires seven buttons to a ServicePresenter and forwards rebinding to the included bottom sheet
 * binding. The public constructor builds a slot array with mapBindings, and the private
 * constructor casts those slots into the superclass. All seven buttons share one onClick callback,
 * which uses the listener's id to pick a presenter method. mDirtyFlags is the shared state.
 * setModel and invalidateAll set bits under a lock, and executeBindings takes and clears them in
 * one step before attaching listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.BindingClickListener;
import app.network.ServicePresenter;
import com.priratix.R;
import com.priratix.custome.infowindow.MapWrapperLayout;

public class MapHomeBinding extends FragmentHomeBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // The layout has 26 slots. The root in slot 0 holds one included layout,
        // inflator_bottom_sheet_home_ride, whose binding lands at index 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(26);
        INCLUDES.setIncludes(0, new String[] {
                "inflator_bottom_sheet_home_ride"
        }, new int[] {
                8
        }, new int[] {
                R.layout.inflator_bottom_sheet_home_ride
        });
        // Views found by id take slots 9 to 25, and the private constructor reads the same
        // numbers. For example, bindings[25] is imgClose and bindings[13] is imgFilter.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.relFragBookNow, 9);
        VIEW_ID_MAP.put(R.id.relTopbar, 10);
        VIEW_ID_MAP.put(R.id.llDropZone, 11);
        VIEW_ID_MAP.put(R.id.llNearestGeofence, 12);
        VIEW_ID_MAP.put(R.id.imgFilter, 13);
        VIEW_ID_MAP.put(R.id.mapWrapperLayout, 14);
        VIEW_ID_MAP.put(R.id.rlBottomBookBar, 15);
        VIEW_ID_MAP.put(R.id.llInst, 16);
        VIEW_ID_MAP.put(R.id.tvInstructions, 17);
        VIEW_ID_MAP.put(R.id.rlFinishTripSlider, 18);
        VIEW_ID_MAP.put(R.id.tvLockAlert, 19);
        VIEW_ID_MAP.put(R.id.tvAssetInfo, 20);
        VIEW_ID_MAP.put(R.id.tvLockInfo, 21);
        VIEW_ID_MAP.put(R.id.slide3, 22);
        VIEW_ID_MAP.put(R.id.tvEnd, 23);
        VIEW_ID_MAP.put(R.id.slide_child_3, 24);
        VIEW_ID_MAP.put(R.id.imgClose, 25);
    }

    // listeners
    private final android.view.View.OnClickListener listener6;
    private final android.view.View.OnClickListener listener4;
    private final android.view.View.OnClickListener listener1;
    private final android.view.View.OnClickListener listener7;
    private final android.view.View.OnClickListener listener5;
    private final android.view.View.OnClickListener listener3;
    private final android.view.View.OnClickListener listener2;

    /**
     * Starts at -1L, with every bit set, so the first pass sees bit 0x4 and attaches the
     * listeners.
     */
    private long mDirtyFlags = -1L;

    public MapHomeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and returns the 26-slot array that the private constructor
        // casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_ID_MAP));
    }

    /**
     * Stores the presenter, marks bit 0x2 and requests a rebind. onClick reads this.presenter at
     * click time, so a new presenter takes effect on the next click without any listener being
     * reattached.
     */
    @Override
    public void setModel(@Nullable ServicePresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Each id matches the number given to a BindingClickListener in the constructor. For example,
     * listener7 is set on buttonPrimary, so a click there arrives as id 7 and calls notifyPrimary.
     * The presenter is copied to a local once, so the null check and the call see the same object.
     * A click with no presenter, or with an unknown id, does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyHideDialog();
                }
                break;
            }
            case 2: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyRefresh();
                }
                break;
            }
            case 3: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyNoData();
                }
                break;
            }
            case 4: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyDialog();
                }
                break;
            }
            case 5: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyDone();
                }
                break;
            }
            case 6: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyRetry();
                }
                break;
            }
            case 7: {
                ServicePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.notifyPrimary();
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. Bits that setModel sets during
        // this pass therefore wait for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // click listeners are attached only on a full invalidation
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonPrimary.setOnClickListener(listener7);
            this.buttonDone.setOnClickListener(listener5);
            this.buttonRefresh.setOnClickListener(listener2);
            this.buttonNoData.setOnClickListener(listener3);
            this.buttonDialog.setOnClickListener(listener4);
            this.buttonRetry.setOnClickListener(listener6);
            this.buttonHideDialog.setOnClickListener(listener1);
        }

        // Runs the included bottom sheet's pending bindings in the same pass, after this binding's
        // own work.
        executeBindingsOn(bottomSheetBinding);
    }
    /**
     * Reports pending work if this binding has any bit set or the bottom sheet still has pending
     * bindings of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomSheetBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 instead of OR-ing it in, so a full invalidation replaces any partial bits
            // with the one bit that attaches all the listeners.
            mDirtyFlags = 4;
        }
        // Invalidates the bottom sheet as well, so a full rebind refreshes both layouts.
        bottomSheetBinding.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldCount is 1. Each argument is a slot of the mapped array cast to the type the
     * superclass expects. A slot whose view has a different type throws ClassCastException here.
     */
    private MapHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[7]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.ImageView) bindings[25]
                , (TextView) bindings[5]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (TextView) bindings[4]
                , (app.databinding.InflatorBottomSheetHomeRideBinding) bindings[8]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[12]
                , (MapWrapperLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[18]
                , (com.priratix.libsfiles.slidetounlock.SlideLayout) bindings[22]
                , (android.widget.FrameLayout) bindings[24]
                , (TextView) bindings[20]
                , (TextView) bindings[6]
                , (TextView) bindings[23]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[21]
                , (TextView) bindings[1]
        );
        // Clears the tags these views carried from the layout. setRootTag then stores this binding
        // on the root.
        this.buttonPrimary.setTag(null);
        this.coordinatorRoot.setTag(null);
        this.buttonDone.setTag(null);
        this.buttonRefresh.setTag(null);
        this.buttonNoData.setTag(null);
        this.buttonDialog.setTag(null);
        // Registers the bottom sheet binding as a child of this one.
        this.setContainedBinding(this.bottomSheetBinding);
        this.buttonRetry.setTag(null);
        this.buttonHideDialog.setTag(null);
        setRootTag(root);
        // listeners
        listener6 = new BindingClickListener(this, 6);
        listener4 = new BindingClickListener(this, 4);
        listener1 = new BindingClickListener(this, 1);
        listener7 = new BindingClickListener(this, 7);
        listener5 = new BindingClickListener(this, 5);
        listener3 = new BindingClickListener(this, 3);
        listener2 = new BindingClickListener(this, 2);
        // Sets bit 0x4 and requests the first pass, which attaches the listeners built just above.
        invalidateAll();
    }

}
