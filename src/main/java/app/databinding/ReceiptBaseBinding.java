/*
 * An abstract holder for a receipt screen's views: a map image, a nested toolbar binding,
 * LinearLayout sections, and TextViews holding titles and values for fare, distance, time,
 * calories, penalty, promo, referral and membership. It extends ViewDataBinding directly and
 * handles its one variable itself: setVariable routes BR.viewModel to the abstract setViewModel,
 * whose body is left to a subclass. onFieldChange always returns false, so no observable update
 * marks this binding dirty here. Nothing in this class writes text or visibility to any view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.login.StringResponsePresenter;
import com.priratix.BR;

public abstract class ReceiptBaseBinding extends ViewDataBinding {

    public final ImageView ivBookingMap;
    /**
     * This is a child binding for the included toolbar, so the toolbar's views are reached through
     * this object rather than as direct fields.
     */
    public final CommonToolbarBinding toolbar;
    /**
     * These are section containers. This class never changes their visibility, so any showing or
     * hiding is done elsewhere.
     */
    public final LinearLayout layoutAffiliate;
    public final LinearLayout llCalories;
    public final LinearLayout llDistance;
    public final LinearLayout llFare;
    public final LinearLayout layoutMembership;
    public final LinearLayout layoutOutOfDropzone;
    public final LinearLayout layoutPenalty;
    public final LinearLayout layoutPromo;
    public final LinearLayout layoutReferral;
    public final LinearLayout llStatementBar;
    public final LinearLayout llTime;
    public final LinearLayout llTimeInfo;
    public final LinearLayout llTimeInfo2;
    /**
     * The TextViews follow, mostly as title and value pairs such as tvStartTimeTitle and
     * tvStartTime. Their order here matches the constructor's parameter order.
     */
    public final TextView tvAffiliatedTitle;
    public final TextView tvAffiliatedValue;
    public final TextView tvObjectId;
    public final TextView tvCaloriesTitle;
    public final TextView tvCaloriesValue;
    public final TextView tvCaloriesValue1;
    public final TextView tvDateTitle;
    public final TextView tvEndDate;
    public final TextView tvDistanceValue;
    public final TextView tvEndTimeTitle;
    public final TextView tvEndTime;
    public final TextView tvFareValue;
    public final TextView tvMembershipTitle;
    public final TextView tvMembershipName;
    public final TextView tvObjectName;
    public final TextView tvOrderTitle;
    public final TextView tvOrderId;
    public final TextView tvOutOfDropzoneTitle;
    public final TextView tvOutOfDropzoneValue;
    public final TextView tvPromoPercentage;
    public final TextView tvPromocodeTitle;
    public final TextView tvReferralUsedTitle;
    public final TextView tvReferralUsed;
    public final TextView tvStartTimeTitle;
    public final TextView tvStartTime;
    public final TextView tvTimerValue;
    public final TextView tvTotalAmountTitle;
    public final TextView tvTotalAmount;
    public final TextView tvTotalCalories;
    public final TextView tvTotalDistance;
    public final TextView tvTotalFare;
    public final TextView tvTotalPaneltyAmountTitle;
    public final TextView tvPenaltyCharges;
    public final TextView tvTotalTime;
    public final TextView tvTotalTimeTitle;
    public final TextView tvTotalTimeValue;
    public final TextView tvDownloadReceipt;
    /**
     * The field is named model, though it is set through setViewModel and the BR.viewModel id. It
     * stays null until a subclass's setter assigns it, so readers must check for null.
     */
    @Nullable
    protected StringResponsePresenter model;

    /**
     * Takes 52 views by position and assigns each to the field of the same name. With dozens of
     * TextView parameters in a row, a swapped pair compiles silently and sends text to the wrong
     * view, so subclasses must pass arguments in exactly this order. localFieldCount is handed to
     * ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected ReceiptBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivBookingMap
            , CommonToolbarBinding toolbar
            , LinearLayout layoutAffiliate
            , LinearLayout llCalories
            , LinearLayout llDistance
            , LinearLayout llFare
            , LinearLayout layoutMembership
            , LinearLayout layoutOutOfDropzone
            , LinearLayout layoutPenalty
            , LinearLayout layoutPromo
            , LinearLayout layoutReferral
            , LinearLayout llStatementBar
            , LinearLayout llTime
            , LinearLayout llTimeInfo
            , LinearLayout llTimeInfo2
            , TextView tvAffiliatedTitle
            , TextView tvAffiliatedValue
            , TextView tvObjectId
            , TextView tvCaloriesTitle
            , TextView tvCaloriesValue
            , TextView tvCaloriesValue1
            , TextView tvDateTitle
            , TextView tvEndDate
            , TextView tvDistanceValue
            , TextView tvEndTimeTitle
            , TextView tvEndTime
            , TextView tvFareValue
            , TextView tvMembershipTitle
            , TextView tvMembershipName
            , TextView tvObjectName
            , TextView tvOrderTitle
            , TextView tvOrderId
            , TextView tvOutOfDropzoneTitle
            , TextView tvOutOfDropzoneValue
            , TextView tvPromoPercentage
            , TextView tvPromocodeTitle
            , TextView tvReferralUsedTitle
            , TextView tvReferralUsed
            , TextView tvStartTimeTitle
            , TextView tvStartTime
            , TextView tvTimerValue
            , TextView tvTotalAmountTitle
            , TextView tvTotalAmount
            , TextView tvTotalCalories
            , TextView tvTotalDistance
            , TextView tvTotalFare
            , TextView tvTotalPaneltyAmountTitle
            , TextView tvPenaltyCharges
            , TextView tvTotalTime
            , TextView tvTotalTimeTitle
            , TextView tvTotalTimeValue
            , TextView tvDownloadReceipt
    ) {
        super(bindingComponent, root, localFieldCount);
        // The assignments mirror the parameter list one to one. When adding a view, add the field,
        // the parameter and the assignment together, and update every subclass call.
        this.ivBookingMap = ivBookingMap;
        this.toolbar = toolbar;
        this.layoutAffiliate = layoutAffiliate;
        this.llCalories = llCalories;
        this.llDistance = llDistance;
        this.llFare = llFare;
        this.layoutMembership = layoutMembership;
        this.layoutOutOfDropzone = layoutOutOfDropzone;
        this.layoutPenalty = layoutPenalty;
        this.layoutPromo = layoutPromo;
        this.layoutReferral = layoutReferral;
        this.llStatementBar = llStatementBar;
        this.llTime = llTime;
        this.llTimeInfo = llTimeInfo;
        this.llTimeInfo2 = llTimeInfo2;
        this.tvAffiliatedTitle = tvAffiliatedTitle;
        this.tvAffiliatedValue = tvAffiliatedValue;
        this.tvObjectId = tvObjectId;
        this.tvCaloriesTitle = tvCaloriesTitle;
        this.tvCaloriesValue = tvCaloriesValue;
        this.tvCaloriesValue1 = tvCaloriesValue1;
        this.tvDateTitle = tvDateTitle;
        this.tvEndDate = tvEndDate;
        this.tvDistanceValue = tvDistanceValue;
        this.tvEndTimeTitle = tvEndTimeTitle;
        this.tvEndTime = tvEndTime;
        this.tvFareValue = tvFareValue;
        this.tvMembershipTitle = tvMembershipTitle;
        this.tvMembershipName = tvMembershipName;
        this.tvObjectName = tvObjectName;
        this.tvOrderTitle = tvOrderTitle;
        this.tvOrderId = tvOrderId;
        this.tvOutOfDropzoneTitle = tvOutOfDropzoneTitle;
        this.tvOutOfDropzoneValue = tvOutOfDropzoneValue;
        this.tvPromoPercentage = tvPromoPercentage;
        this.tvPromocodeTitle = tvPromocodeTitle;
        this.tvReferralUsedTitle = tvReferralUsedTitle;
        this.tvReferralUsed = tvReferralUsed;
        this.tvStartTimeTitle = tvStartTimeTitle;
        this.tvStartTime = tvStartTime;
        this.tvTimerValue = tvTimerValue;
        this.tvTotalAmountTitle = tvTotalAmountTitle;
        this.tvTotalAmount = tvTotalAmount;
        this.tvTotalCalories = tvTotalCalories;
        this.tvTotalDistance = tvTotalDistance;
        this.tvTotalFare = tvTotalFare;
        this.tvTotalPaneltyAmountTitle = tvTotalPaneltyAmountTitle;
        this.tvPenaltyCharges = tvPenaltyCharges;
        this.tvTotalTime = tvTotalTime;
        this.tvTotalTimeTitle = tvTotalTimeTitle;
        this.tvTotalTimeValue = tvTotalTimeValue;
        this.tvDownloadReceipt = tvDownloadReceipt;
    }

    /**
     * The parameter is named model; the implementation decides whether storing it also requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable StringResponsePresenter model);

    /**
     * It returns true only for BR.viewModel, after casting to StringResponsePresenter; a wrong
     * type throws ClassCastException. Any other id returns false, telling the caller the variable
     * is not handled here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((StringResponsePresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * This is always false because no local fields are observed, so observable changes never
     * schedule a rebind through this class.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
