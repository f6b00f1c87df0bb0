/*
 * Holds the views of a home screen layout as 57 public final fields plus a HomeViewModel variable,
 * and leaves storing the view model to a subclass. Unlike most bindings in this package it extends
 * ViewDataBinding directly rather than StaticBinding. A subclass constructor hands the views to
 * the protected constructor in declared order, and each is assigned to its field exactly once. The
 * view model arrives through setVariable, which forwards to the abstract setViewModel, and
 * onFieldChange always answers false, so no observed field change here triggers a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.priratix.BR;
import de.hdodenhof.circleimageview.CircleImageView;
import com.skyfishjy.library.RippleBackground;

import home.HomeViewModel;
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public abstract class ActivityHomeBinding extends ViewDataBinding {

    /**
     * Despite the tab prefix, this field is an AutoCompleteTextView, while tabShare and
     * tabVouchers are TextViews and the other tabs are LinearLayouts or RelativeLayouts.
     */
    public final AutoCompleteTextView tabReferrals;
    /**
     * The drawer container is a DuoDrawerLayout from the duonavigationdrawer library.
     */
    public final DuoDrawerLayout profileInfoLayout;
    public final FrameLayout fragmentContainer;
    public final ImageView imageCloseSearch;
    public final ImageView homeMapOverlay;
    public final ImageView searchClose;
    public final TextView tabShare;
    public final TextView tabVouchers;
    public final LinearLayout profilePageHeader;
    public final LinearLayout tabHelp;
    public final LinearLayout tabHome;
    public final LinearLayout llTabLogout;
    public final LinearLayout tabMemberships;
    public final LinearLayout tabRateUs;
    public final LinearLayout tabRides;
    public final LinearLayout tabSettings;
    /**
     * RippleBackground comes from the imported ripple library, not from the platform widgets.
     */
    public final RippleBackground referralHighlight;
    public final RelativeLayout covidBanner;
    public final RelativeLayout coverUpdate;
    public final RelativeLayout tabCovid;
    public final RelativeLayout toolbarOptionView;
    public final RelativeLayout editProfile;
    public final RelativeLayout toolbarMainLayout;
    public final Toolbar toolbar;
    public final RelativeLayout profileToolbarLayout;
    /**
     * profileImageView and drawerUserImage are both CircleImageView but are separate views, so
     * setting an image on one leaves the other unchanged.
     */
    public final CircleImageView profileImageView;
    public final TextView totalCaloriesText;
    public final TextView toolbarSubtitleView;
    public final TextView toolbarTitleText;
    public final TextView tabLogout;
    public final TextView tvEditProfile;
    public final TextView tvGiftText;
    public final TextView referralCodeInput;
    public final TextView totalMilesText;
    public final TextView profileExtraView;
    public final TextView profileEmailText;
    public final TextView profileNameText;
    public final TextView profileUsernameText;
    public final CircleImageView drawerUserImage;
    public final TextView badgeCountText;
    public final TextView totalRidesText;
    public final TextView underlinedLinkText;
    /**
     * The menu entries come as parallel Text and Label fields with the same seven prefixes: typed,
     * home, other, referral, rate, rental and settings.
     */
    public final TextView typedMenuText;
    public final TextView homeMenuText;
    public final TextView otherMenuText;
    public final TextView referralMenuText;
    public final TextView rateMenuText;
    public final TextView rentalMenuText;
    public final TextView settingsMenuText;
    public final TextView typedMenuLabel;
    public final TextView homeMenuLabel;
    public final TextView otherMenuLabel;
    public final TextView referralMenuLabel;
    public final TextView rateMenuLabel;
    public final TextView rentalMenuLabel;
    public final TextView settingsMenuLabel;
    public final TextView drawerUserNameText;
    /**
     * Not assigned anywhere in this class, so it stays null until a subclass's setViewModel stores
     * a value; there is no getter here.
     */
    protected HomeViewModel viewModel;

    /**
     * Parameters follow the field declaration order exactly; many neighbours share the TextView
     * type, so a swapped argument still compiles and binds the wrong view to a field.
     */
    protected ActivityHomeBinding(Object bindingComponent, View root, int localFieldCount
            , AutoCompleteTextView tabReferrals
            , DuoDrawerLayout profileInfoLayout
            , FrameLayout fragmentContainer
            , ImageView imageCloseSearch
            , ImageView homeMapOverlay
            , ImageView searchClose
            , TextView tabShare
            , TextView tabVouchers
            , LinearLayout profilePageHeader
            , LinearLayout tabHelp
            , LinearLayout tabHome
            , LinearLayout llTabLogout
            , LinearLayout tabMemberships
            , LinearLayout tabRateUs
            , LinearLayout tabRides
            , LinearLayout tabSettings
            , RippleBackground referralHighlight
            , RelativeLayout covidBanner
            , RelativeLayout coverUpdate
            , RelativeLayout tabCovid
            , RelativeLayout toolbarOptionView
            , RelativeLayout editProfile
            , RelativeLayout toolbarMainLayout
            , Toolbar toolbar
            , RelativeLayout profileToolbarLayout
            , CircleImageView profileImageView
            , TextView totalCaloriesText
            , TextView toolbarSubtitleView
            , TextView toolbarTitleText
            , TextView tabLogout
            , TextView tvEditProfile
            , TextView tvGiftText
            , TextView referralCodeInput
            , TextView totalMilesText
            , TextView profileExtraView
            , TextView profileEmailText
            , TextView profileNameText
            , TextView profileUsernameText
            , CircleImageView drawerUserImage
            , TextView badgeCountText
            , TextView totalRidesText
            , TextView underlinedLinkText
            , TextView typedMenuText
            , TextView homeMenuText
            , TextView otherMenuText
            , TextView referralMenuText
            , TextView rateMenuText
            , TextView rentalMenuText
            , TextView settingsMenuText
            , TextView typedMenuLabel
            , TextView homeMenuLabel
            , TextView otherMenuLabel
            , TextView referralMenuLabel
            , TextView rateMenuLabel
            , TextView rentalMenuLabel
            , TextView settingsMenuLabel
            , TextView drawerUserNameText
    ) {
        // localFieldCount is passed straight to ViewDataBinding; onFieldChange below receives
        // local field ids in that range.
        super(bindingComponent, root, localFieldCount);
        // Each argument is stored as given, with no null check.
        this.tabReferrals = tabReferrals;
        this.profileInfoLayout = profileInfoLayout;
        this.fragmentContainer = fragmentContainer;
        this.imageCloseSearch = imageCloseSearch;
        this.homeMapOverlay = homeMapOverlay;
        this.searchClose = searchClose;
        this.tabShare = tabShare;
        this.tabVouchers = tabVouchers;
        this.profilePageHeader = profilePageHeader;
        this.tabHelp = tabHelp;
        this.tabHome = tabHome;
        this.llTabLogout = llTabLogout;
        this.tabMemberships = tabMemberships;
        this.tabRateUs = tabRateUs;
        this.tabRides = tabRides;
        this.tabSettings = tabSettings;
        this.referralHighlight = referralHighlight;
        this.covidBanner = covidBanner;
        this.coverUpdate = coverUpdate;
        this.tabCovid = tabCovid;
        this.toolbarOptionView = toolbarOptionView;
        this.editProfile = editProfile;
        this.toolbarMainLayout = toolbarMainLayout;
        this.toolbar = toolbar;
        this.profileToolbarLayout = profileToolbarLayout;
        this.profileImageView = profileImageView;
        this.totalCaloriesText = totalCaloriesText;
        this.toolbarSubtitleView = toolbarSubtitleView;
        this.toolbarTitleText = toolbarTitleText;
        this.tabLogout = tabLogout;
        this.tvEditProfile = tvEditProfile;
        this.tvGiftText = tvGiftText;
        this.referralCodeInput = referralCodeInput;
        this.totalMilesText = totalMilesText;
        this.profileExtraView = profileExtraView;
        this.profileEmailText = profileEmailText;
        this.profileNameText = profileNameText;
        this.profileUsernameText = profileUsernameText;
        this.drawerUserImage = drawerUserImage;
        this.badgeCountText = badgeCountText;
        this.totalRidesText = totalRidesText;
        this.underlinedLinkText = underlinedLinkText;
        this.typedMenuText = typedMenuText;
        this.homeMenuText = homeMenuText;
        this.otherMenuText = otherMenuText;
        this.referralMenuText = referralMenuText;
        this.rateMenuText = rateMenuText;
        this.rentalMenuText = rentalMenuText;
        this.settingsMenuText = settingsMenuText;
        this.typedMenuLabel = typedMenuLabel;
        this.homeMenuLabel = homeMenuLabel;
        this.otherMenuLabel = otherMenuLabel;
        this.referralMenuLabel = referralMenuLabel;
        this.rateMenuLabel = rateMenuLabel;
        this.rentalMenuLabel = rentalMenuLabel;
        this.settingsMenuLabel = settingsMenuLabel;
        this.drawerUserNameText = drawerUserNameText;
    }

    /**
     * The subclass decides how the view model is stored and whether a rebind follows.
     */
    public abstract void setViewModel(HomeViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false, and a non-null value of the
        // wrong type throws ClassCastException on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no local field change is treated as needing a rebind.
        return false;
    }
}
