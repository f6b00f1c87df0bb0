/*
 * Binds the home activity's drawer layout to a HomeViewModel. The constructor maps 57 views into
 * slots, hands them to ActivityHomeBinding, resets tags on fifteen views, creates fourteen click
 * listeners numbered 1 to 14, and calls invalidateAll. The binding pass that follows attaches each
 * listener to its view. A click comes back into onClick with its number, and the switch there
 * turns it into one view-model call. Dirty flags, guarded by the instance lock, decide whether
 * that pass is still owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.priratix.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.skyfishjy.library.RippleBackground;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

import home.HomeViewModel;
import callback.BindingClickListener;

/**
 * Implements the click callback so every listener created below reports to this one onClick with
 * its own number.
 */
public class ProfileBindingImpl extends ActivityHomeBinding implements BindingClickListener.ClickCallback {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps layout ids to binding slots 15 to 56; slots 0 to 14 are not listed here and are filled
     * by mapBindings from the layout itself, slot 0 being the one passed up as the
     * DuoDrawerLayout.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Begins at -1, every bit set, so a binding is pending from construction until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;
    /**
     * One listener per clickable view, each built with the number the switch in onClick expects;
     * the field name gives that number, not the order of declaration.
     */
    private final View.OnClickListener clickListener12;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener13;
    private final View.OnClickListener clickListener9;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener10;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener14;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener11;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener3;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvMileValue, 15);
        viewIdMap.put(R.id.tvRideValue, 16);
        viewIdMap.put(R.id.tvCalroiesValue, 17);
        viewIdMap.put(R.id.tvProfileImage, 18);
        viewIdMap.put(R.id.tvUSername, 19);
        viewIdMap.put(R.id.tvIconNext, 20);
        viewIdMap.put(R.id.tvTabIconHome, 21);
        viewIdMap.put(R.id.tvTabTitleHome, 22);
        viewIdMap.put(R.id.tvTabIconRides, 23);
        viewIdMap.put(R.id.tvTabTitleRides, 24);
        viewIdMap.put(R.id.tvTabIconMemberships, 25);
        viewIdMap.put(R.id.tvTabTitleMemberships, 26);
        viewIdMap.put(R.id.tvTabIconSettings, 27);
        viewIdMap.put(R.id.tvTabTitleSettings, 28);
        viewIdMap.put(R.id.tvTabIconRateUs, 29);
        viewIdMap.put(R.id.tvTabTitleRateUs, 30);
        viewIdMap.put(R.id.tvTabIconHelp, 31);
        viewIdMap.put(R.id.tvTabTitleHelp, 32);
        viewIdMap.put(R.id.llTabLogout, 33);
        viewIdMap.put(R.id.tvTabIconLogout, 34);
        viewIdMap.put(R.id.tvTabTitleLogout, 35);
        viewIdMap.put(R.id.rlCovidUpdate, 36);
        viewIdMap.put(R.id.toolbarProfile, 37);
        viewIdMap.put(R.id.rlTopBar, 38);
        viewIdMap.put(R.id.tvCenterTitle1, 39);
        viewIdMap.put(R.id.tvEditProfile, 40);
        viewIdMap.put(R.id.tvSkip, 41);
        viewIdMap.put(R.id.llProfileInfo, 42);
        viewIdMap.put(R.id.trVouchersImage, 43);
        viewIdMap.put(R.id.tvOwnerName, 44);
        viewIdMap.put(R.id.tvOwnerUsername, 45);
        viewIdMap.put(R.id.tvOwnerEmail, 46);
        viewIdMap.put(R.id.tvOwnerBirthDate, 47);
        viewIdMap.put(R.id.toolbar, 48);
        viewIdMap.put(R.id.rlMemberShipSearch, 49);
        viewIdMap.put(R.id.imageCloseSearch, 50);
        viewIdMap.put(R.id.imgCenterLogo, 51);
        viewIdMap.put(R.id.tvCenterTitle, 52);
        viewIdMap.put(R.id.rippleAnimation, 53);
        viewIdMap.put(R.id.tvGiftText, 54);
        viewIdMap.put(R.id.tvReferralCount, 55);
        viewIdMap.put(R.id.fragment_container, 56);
    }

    /**
     * Public entry that creates the binding from an inflated root view; it delegates to the
     * private constructor with the mapped slot array.
     */
    public ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 57 slots cover the root, views 1 to 14 and the id-mapped views 15 to 56.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 57, includedLayouts, viewIdMap));
    }

    @Override
    public void setViewModel(HomeViewModel viewModel) {
        // Bit 0x1 is not read by executeBindings, so setting a view model attaches nothing new;
        // clicks reach it because each case of onClick reads this.viewModel when the click
        // happens.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // property id of the viewModel variable
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Numbers come from the constructor's BindingClickListener calls. For example, a tap on
        // tabHelp carries 12 and one on tabSettings carries 10, and both end in
        // onSettingsOrHelpClick. An id outside 1 to 14 matches no case and is ignored.
        switch (sourceId) {
            case 1: {
                // Each case reads the field once into a local and calls nothing when no view model
                // is set yet.
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onEditProfileClick();
                }
                break;
            }
            case 2: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onRateUsClick();
                }
                break;
            }
            case 3: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onSearchCloseClick();
                }
                break;
            }
            case 4: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onReferralsClick();
                }
                break;
            }
            // Case 5 calls onCoverUpdateClick; its listener is the one attached to coverUpdate.
            case 5: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onCoverUpdateClick();
                }
                break;
            }
            case 6: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onVouchersClick();
                }
                break;
            }
            case 7: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onLogoutClick();
                }
                break;
            }
            case 8: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onCovidClick();
                }
                break;
            }
            case 9: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onHomeClick();
                }
                break;
            }
            case 10: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onSettingsOrHelpClick();
                }
                break;
            }
            case 11: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onShareClick();
                }
                break;
            }
            // Same call as case 10; only the source view differs.
            case 12: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onSettingsOrHelpClick();
                }
                break;
            }
            case 13: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onRidesClick();
                }
                break;
            }
            // Case 14 is the highest number created in the constructor.
            case 14: {
                HomeViewModel viewModel = this.viewModel;
                boolean callbackArg_0 = viewModel != null;
                if (callbackArg_0) {
                    viewModel.onMembershipsClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step so a change during the pass is kept
        // for the next pass instead of being wiped after it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // flag 0x2 is set by invalidateAll: attach the click listeners
        if ((dirtyFlags & 0x2L) != 0) {
            // Pairs each view with a listener, and so with an onClick case: tabRides 13, tabHome
            // 9, tabHelp 12, tabSettings 10, tabLogout 7, tabRateUs 2, tabReferrals 4, tabVouchers
            // 6, searchClose 3, coverUpdate 5, tabShare 11, tabMemberships 14, editProfile 1,
            // tabCovid 8.
            this.tabRides.setOnClickListener(this.clickListener13);
            this.tabHome.setOnClickListener(this.clickListener9);
            this.tabHelp.setOnClickListener(this.clickListener12);
            this.tabSettings.setOnClickListener(this.clickListener10);
            this.tabLogout.setOnClickListener(this.clickListener7);
            this.tabRateUs.setOnClickListener(this.clickListener2);
            this.tabReferrals.setOnClickListener(this.clickListener4);
            this.tabVouchers.setOnClickListener(this.clickListener6);
            this.searchClose.setOnClickListener(this.clickListener3);
            this.coverUpdate.setOnClickListener(this.clickListener5);
            this.tabShare.setOnClickListener(this.clickListener11);
            this.tabMemberships.setOnClickListener(this.clickListener14);
            this.editProfile.setOnClickListener(this.clickListener1);
            this.tabCovid.setOnClickListener(this.clickListener8);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that executeBindings and invalidateAll use, so a check never
        // sees a half-finished reset.
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending 0x1, a bit that executeBindings never
            // reads anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Only reachable from the public constructor, which passes the array that mapBindings filled.
     */
    private ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Argument order and casts must follow the ActivityHomeBinding constructor's parameter order,
        // or a wrong slot or type throws ClassCastException here. The 0 means no observable fields
        // are tracked.
        super(bindingComponent, view, 0
                , (AutoCompleteTextView) bindings[13]
                , (DuoDrawerLayout) bindings[0]
                , (FrameLayout) bindings[56]
                , (ImageView) bindings[50]
                , (ImageView) bindings[51]
                , (ImageView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[42]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (RippleBackground) bindings[53]
                , (RelativeLayout) bindings[36]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[49]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[38]
                , (Toolbar) bindings[48]
                , (RelativeLayout) bindings[37]
                , (CircleImageView) bindings[43]
                , (TextView) bindings[17]
                , (TextView) bindings[52]
                , (TextView) bindings[39]
                , (TextView) bindings[8]
                , (TextView) bindings[40]
                , (TextView) bindings[54]
                , (TextView) bindings[20]
                , (TextView) bindings[15]
                , (TextView) bindings[47]
                , (TextView) bindings[46]
                , (TextView) bindings[44]
                , (TextView) bindings[45]
                , (CircleImageView) bindings[18]
                , (TextView) bindings[55]
                , (TextView) bindings[16]
                , (TextView) bindings[41]
                , (TextView) bindings[31]
                , (TextView) bindings[21]
                , (TextView) bindings[34]
                , (TextView) bindings[25]
                , (TextView) bindings[29]
                , (TextView) bindings[23]
                , (TextView) bindings[27]
                , (TextView) bindings[32]
                , (TextView) bindings[22]
                , (TextView) bindings[35]
                , (TextView) bindings[26]
                , (TextView) bindings[30]
                , (TextView) bindings[24]
                , (TextView) bindings[28]
                , (TextView) bindings[19]
        );
        // Tags on these fifteen views are reset to null once the slots are filled;
        // profileInfoLayout gets no listener but is reset as well.
        this.tabRides.setTag(null);
        this.profileInfoLayout.setTag(null);
        this.tabHome.setTag(null);
        this.tabHelp.setTag(null);
        this.tabSettings.setTag(null);
        this.tabLogout.setTag(null);
        this.tabRateUs.setTag(null);
        this.tabReferrals.setTag(null);
        this.tabVouchers.setTag(null);
        this.searchClose.setTag(null);
        this.coverUpdate.setTag(null);
        this.tabShare.setTag(null);
        this.tabMemberships.setTag(null);
        this.editProfile.setTag(null);
        this.tabCovid.setTag(null);
        setRootTag(view);
        // Each number here must match the case in onClick that the view should trigger, e.g.
        // clickListener12 with 12 reaches onSettingsOrHelpClick; the fields are final, so each is
        // assigned once, here.
        this.clickListener12 = new BindingClickListener(this, 12);
        this.clickListener8 = new BindingClickListener(this, 8);
        this.clickListener4 = new BindingClickListener(this, 4);
        this.clickListener1 = new BindingClickListener(this, 1);
        this.clickListener13 = new BindingClickListener(this, 13);
        this.clickListener9 = new BindingClickListener(this, 9);
        this.clickListener2 = new BindingClickListener(this, 2);
        this.clickListener10 = new BindingClickListener(this, 10);
        this.clickListener6 = new BindingClickListener(this, 6);
        this.clickListener14 = new BindingClickListener(this, 14);
        this.clickListener5 = new BindingClickListener(this, 5);
        this.clickListener11 = new BindingClickListener(this, 11);
        this.clickListener7 = new BindingClickListener(this, 7);
        this.clickListener3 = new BindingClickListener(this, 3);
        // Called last so all listeners exist before the requested pass attaches them; it sets only
        // flag 0x2, replacing the initial -1.
        invalidateAll();
    }
}
