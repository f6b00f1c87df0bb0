/*
 * An abstract holder for a screen's views, including a map wrapper, a slide layout and a nested
 * bottom-sheet binding, plus a ServicePresenter variable. It extends ViewDataBinding directly and
 * implements setVariable itself, routing BR.model to the abstract setModel that a subclass
 * supplies. onFieldChange always returns false, so no observed field change marks this binding
 * dirty from this class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.network.ServicePresenter;
import com.priratix.BR;
import com.priratix.custome.infowindow.MapWrapperLayout;
import com.priratix.libsfiles.slidetounlock.SlideLayout;

public abstract class FragmentHomeBinding extends ViewDataBinding {

    public final TextView buttonPrimary;
    public final CoordinatorLayout coordinatorRoot;
    public final ImageView imgClose;
    public final TextView buttonDone;
    public final ImageView imgFilter;
    public final ImageView buttonRefresh;
    public final ImageView buttonNoData;
    public final TextView buttonDialog;
    /**
     * This is the binding of an included layout rather than a plain view, so that layout's root
     * and views are reached through this object.
     */
    public final InflatorBottomSheetHomeRideBinding bottomSheetBinding;
    public final LinearLayout llDropZone;
    public final LinearLayout llInst;
    public final LinearLayout llNearestGeofence;
    public final MapWrapperLayout mapWrapperLayout;
    public final RelativeLayout relFragBookNow;
    public final RelativeLayout relTopbar;
    public final RelativeLayout rlBottomBookBar;
    public final RelativeLayout rlFinishTripSlider;
    public final SlideLayout slide3;
    public final FrameLayout slideChild3;
    public final TextView tvAssetInfo;
    public final TextView buttonRetry;
    public final TextView tvEnd;
    public final TextView tvInstructions;
    public final TextView tvLockAlert;
    public final TextView tvLockInfo;
    public final TextView buttonHideDialog;
    /**
     * This is null until a subclass's setModel stores a presenter; code that reads it must allow
     * for null.
     */
    @Nullable
    protected ServicePresenter presenter;

    /**
     * Every view is passed by position and assigned to the field of the same name. Many parameters
     * share the TextView, ImageView or RelativeLayout type, so a reordered call still compiles but
     * binds the wrong views. localFieldCount goes to ViewDataBinding, which sizes its table of
     * observed local fields from it.
     */
    protected FragmentHomeBinding(Object bindingComponent, View root, int localFieldCount
            , TextView buttonPrimary
            , CoordinatorLayout coordinatorRoot
            , ImageView imgClose
            , TextView buttonDone
            , ImageView imgFilter
            , ImageView buttonRefresh
            , ImageView buttonNoData
            , TextView buttonDialog
            , InflatorBottomSheetHomeRideBinding bottomSheetBinding
            , LinearLayout llDropZone
            , LinearLayout llInst
            , LinearLayout llNearestGeofence
            , MapWrapperLayout mapWrapperLayout
            , RelativeLayout relFragBookNow
            , RelativeLayout relTopbar
            , RelativeLayout rlBottomBookBar
            , RelativeLayout rlFinishTripSlider
            , SlideLayout slide3
            , FrameLayout slideChild3
            , TextView tvAssetInfo
            , TextView buttonRetry
            , TextView tvEnd
            , TextView tvInstructions
            , TextView tvLockAlert
            , TextView tvLockInfo
            , TextView buttonHideDialog
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.coordinatorRoot = coordinatorRoot;
        this.imgClose = imgClose;
        this.buttonDone = buttonDone;
        this.imgFilter = imgFilter;
        this.buttonRefresh = buttonRefresh;
        this.buttonNoData = buttonNoData;
        this.buttonDialog = buttonDialog;
        this.bottomSheetBinding = bottomSheetBinding;
        this.llDropZone = llDropZone;
        this.llInst = llInst;
        this.llNearestGeofence = llNearestGeofence;
        this.mapWrapperLayout = mapWrapperLayout;
        this.relFragBookNow = relFragBookNow;
        this.relTopbar = relTopbar;
        this.rlBottomBookBar = rlBottomBookBar;
        this.rlFinishTripSlider = rlFinishTripSlider;
        this.slide3 = slide3;
        this.slideChild3 = slideChild3;
        this.tvAssetInfo = tvAssetInfo;
        this.buttonRetry = buttonRetry;
        this.tvEnd = tvEnd;
        this.tvInstructions = tvInstructions;
        this.tvLockAlert = tvLockAlert;
        this.tvLockInfo = tvLockInfo;
        this.buttonHideDialog = buttonHideDialog;
    }

    /**
     * This is declared here but implemented by a subclass, which decides whether storing the
     * presenter also triggers a rebind.
     */
    public abstract void setModel(@Nullable ServicePresenter presenter);

    /**
     * It handles only BR.model. The value is cast to ServicePresenter (a wrong type throws
     * ClassCastException), handed to setModel, and true is returned. Every other id returns false,
     * so the caller knows the variable was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((ServicePresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * This always returns false, so observable field updates never schedule a rebind through this
     * class.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
