/*
 * Maps Android layout resource ids and view tag strings to the binding classes that wrap inflated
 * views. The static layoutIds table turns a resource id into a dense index from 1 to 34.
 * getDataBinder switches on that index and checks the view's tag against the expected
 * "layout/<name>_0" string before it builds a binding. getLayoutId does the reverse, turning such
 * a tag back into a resource id through InnerLayoutIdLookup, and convertBrIdToString turns numeric
 * ids into names through InnerBrLookup. All tables are static and filled once in static
 * initializers, and nothing writes to them after that.
 */
package com.priratix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityPlanListBindingImpl;
import app.databinding.FragmentFaqHelpBinding;
import app.databinding.ActivityAssetScanAndStartRentalBinding;
import app.databinding.TripReceiptBinding;
import app.databinding.MapHomeBinding;
import app.databinding.LoginBinding;
import app.databinding.PhoneNumberBinding;
import app.databinding.RideLeftBinding;
import app.databinding.ForgotPasswordBinding;
import app.databinding.ProfileBinding;
import app.databinding.PaymentCardsBinding;
import app.databinding.AppVersionBinding;
import app.databinding.FragmentSettingBinding;
import app.databinding.ActivityCameraxBinding;
import app.databinding.ActivityTermsAndConditionsBinding;
import app.databinding.FragmentUserRentalBindingImpl;
import app.databinding.ActivityCaptureHubImageBinding;
import app.databinding.ActivityVerifyEmailStepTwoBinding;
import app.databinding.IncludeCommonToolbarBinding;
import app.databinding.ActivityCaptureLockImageBinding;
import app.databinding.ActivityVerifyPhoneNumberBinding;
import app.databinding.InflatorBottomSheetHomeRideBinding;
import app.databinding.ActivityCovidInstructionsBinding;
import app.databinding.ActivityVerifyPhoneNumberOneBinding;
import app.databinding.ActivityEditProfileBinding;
import app.databinding.ActivityEmailVerifyStepOneBinding;
import app.databinding.DemoActivityBinding;
import app.databinding.DialogReferAndRedeemBinding;
import app.databinding.ActivityGeofenceBinding;
import app.databinding.ProfileBindingImpl;
import app.databinding.FragmentBuyMembershipBindingImpl;
import app.databinding.EmailBindingImpl;
import app.databinding.MembershipListBindingImpl;
import app.databinding.ScanAssetBinding;

/**
 * Mapper for 34 layouts; each one appears in three places that must agree: layoutIds, a case in
 * getDataBinder, and an entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Resource id to case index (1 to 34); an id that is not in the table reads back as 0, which
   * getDataBinder treats as "not handled here".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(34);

  static {
    // Indexes run from 1 with no gaps and match the case labels in getDataBinder; 0 is left unused
    // because it is the SparseIntArray default for a missing key, so renumbering from 0 would make
    // the first layout indistinguishable from an unknown one.
    layoutIds.put(R.layout.activity_asset_scan_and_start_rental, 1);
    layoutIds.put(R.layout.activity_asset_scanner, 2);
    layoutIds.put(R.layout.activity_booking_cardlist, 3);
    layoutIds.put(R.layout.activity_buy_membership, 4);
    layoutIds.put(R.layout.activity_camerax, 5);
    layoutIds.put(R.layout.activity_capture_hub_image, 6);
    layoutIds.put(R.layout.activity_capture_lock_image, 7);
    layoutIds.put(R.layout.activity_covid_instructions, 8);
    layoutIds.put(R.layout.activity_edit_profile, 9);
    layoutIds.put(R.layout.activity_email_verify_step_one, 10);
    layoutIds.put(R.layout.activity_geofence, 11);
    layoutIds.put(R.layout.activity_home, 12);
    layoutIds.put(R.layout.activity_my_membership, 13);
    layoutIds.put(R.layout.activity_plan_list, 14);
    layoutIds.put(R.layout.activity_ride_receipt, 15);
    layoutIds.put(R.layout.activity_signin, 16);
    layoutIds.put(R.layout.activity_signup_email_number, 17);
    layoutIds.put(R.layout.activity_splash_screen, 18);
    layoutIds.put(R.layout.activity_terms_and_conditions, 19);
    layoutIds.put(R.layout.activity_verify_email_step_two, 20);
    layoutIds.put(R.layout.activity_verify_phone_number, 21);
    layoutIds.put(R.layout.activity_verify_phone_number_one, 22);
    layoutIds.put(R.layout.demo_activity, 23);
    layoutIds.put(R.layout.dialog_refere_n_reedem, 24);
    layoutIds.put(R.layout.fragment_buy_memership, 25);
    layoutIds.put(R.layout.fragment_email_signup, 26);
    layoutIds.put(R.layout.fragment_faq_help, 27);
    layoutIds.put(R.layout.fragment_home_tab, 28);
    layoutIds.put(R.layout.fragment_number_signup, 29);
    layoutIds.put(R.layout.fragment_profile, 30);
    layoutIds.put(R.layout.fragment_setting, 31);
    layoutIds.put(R.layout.fragment_user_rental, 32);
    layoutIds.put(R.layout.include_common_toolbar, 33);
    // The last index is 34, matching the initial capacity of 34 given to this array and to the tag
    // map.
    layoutIds.put(R.layout.inflator_bottom_sheet_home_ride, 34);
  }

  /**
   * Returns a one-element list holding the base adapters mapper from the data binding library, so
   * layouts that mapper knows can be resolved alongside the ones listed here; the list is built
   * fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view: resource id to case index, then a tag check, then
   * the constructor. Example: R.layout.activity_geofence gives index 11, the tag must equal
   * "layout/activity_geofence_0", and an ActivityGeofenceBinding is returned; with tag
   * "layout/activity_geofence_1" an IllegalArgumentException is thrown instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so any layout not registered above
    // gives 0 here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Layouts this mapper does not know skip all checks and fall through to the null return at the
    // end, leaving them to other mappers; the view's tag is not read for them.
    if(localizedLayoutId > 0) {
      // The tag is only read after the layout is known to be registered, so untagged views of
      // unregistered layouts do not throw.
      final Object tag = view.getTag();
      // A registered layout whose root view carries no tag fails with a RuntimeException rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the constant string first ("..." .equals(tag)), so a tag
      // of a non-String type simply fails the match and reaches the throw.
      switch(localizedLayoutId) {
        // Every case has the same shape: an exact tag match returns a new binding, and any other
        // tag throws IllegalArgumentException with the received tag in the message; no case falls
        // through to the next.
        case  1: {
          if ("layout/activity_asset_scan_and_start_rental_0".equals(tag)) {
            return new ActivityAssetScanAndStartRentalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_asset_scan_and_start_rental is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_asset_scanner_0".equals(tag)) {
            return new ScanAssetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_asset_scanner is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_booking_cardlist_0".equals(tag)) {
            return new RideLeftBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_booking_cardlist is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_buy_membership_0".equals(tag)) {
            return new PaymentCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_buy_membership is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_camerax_0".equals(tag)) {
            return new ActivityCameraxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camerax is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_capture_hub_image_0".equals(tag)) {
            return new ActivityCaptureHubImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture_hub_image is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_capture_lock_image_0".equals(tag)) {
            return new ActivityCaptureLockImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture_lock_image is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_covid_instructions_0".equals(tag)) {
            return new ActivityCovidInstructionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_covid_instructions is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new ActivityEditProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_email_verify_step_one_0".equals(tag)) {
            return new ActivityEmailVerifyStepOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_verify_step_one is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_geofence_0".equals(tag)) {
            return new ActivityGeofenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_geofence is invalid. Received: " + tag);
        }
        // activity_home is bound with ProfileBindingImpl; binding class names here do not always
        // follow the layout name, so go by this switch when tracing which class wraps a layout.
        case  12: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_my_membership_0".equals(tag)) {
            return new MembershipListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_membership is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_plan_list_0".equals(tag)) {
            return new ActivityPlanListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_plan_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_ride_receipt_0".equals(tag)) {
            return new TripReceiptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ride_receipt is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_signup_email_number_0".equals(tag)) {
            return new ForgotPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signup_email_number is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new AppVersionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_terms_and_conditions_0".equals(tag)) {
            return new ActivityTermsAndConditionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_and_conditions is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_verify_email_step_two_0".equals(tag)) {
            return new ActivityVerifyEmailStepTwoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_email_step_two is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_verify_phone_number_0".equals(tag)) {
            return new ActivityVerifyPhoneNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone_number is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_verify_phone_number_one_0".equals(tag)) {
            return new ActivityVerifyPhoneNumberOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone_number_one is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/demo_activity_0".equals(tag)) {
            return new DemoActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for demo_activity is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/dialog_refere_n_reedem_0".equals(tag)) {
            return new DialogReferAndRedeemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_refere_n_reedem is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_buy_memership_0".equals(tag)) {
            return new FragmentBuyMembershipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_memership is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_email_signup_0".equals(tag)) {
            return new EmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_signup is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_faq_help_0".equals(tag)) {
            return new FragmentFaqHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_faq_help is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new MapHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_number_signup_0".equals(tag)) {
            return new PhoneNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_signup is invalid. Received: " + tag);
        }
        // fragment_profile uses ProfileBinding, while activity_home at index 12 uses
        // ProfileBindingImpl; the two cases construct different classes.
        case  30: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_user_rental_0".equals(tag)) {
            return new FragmentUserRentalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_rental is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/include_common_toolbar_0".equals(tag)) {
            return new IncludeCommonToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_common_toolbar is invalid. Received: " + tag);
        }
        // Index 34, the last entry; a new layout needs index 35 here, in layoutIds and a tag entry
        // in InnerLayoutIdLookup.
        case  34: {
          if ("layout/inflator_bottom_sheet_home_ride_0".equals(tag)) {
            return new InflatorBottomSheetHomeRideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflator_bottom_sheet_home_ride is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids with no index; a registered layout always either returns a
    // binding or throws above.
    return null;
  }

  /**
   * Variant for layouts whose root is several views; it takes the tag from the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method; 0 means the layout is unknown to this mapper.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a registered layout, a missing tag on the first view still throws, even though no
      // binding is built afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No switch follows the tag check, so every input that does not throw ends here and gets null,
    // whether or not the layout is registered.
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/fragment_setting_0" to its resource id, here
   * R.layout.fragment_setting; an unknown or null tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first so a null tag returns 0 without touching the map; HashMap.get
    // would accept null, but the result is the same either way.
    if (tag == null) {
      return 0;
    }
    // Accessing sKeys is what first initializes InnerLayoutIdLookup, so the map is filled on the
    // first call to this method rather than when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives a null Integer, and the ternary avoids unboxing it, which would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric id into its name through InnerBrLookup; the only ids with names are 0, 1, 10
   * and 20, and SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No range check is made: negative or unlisted ids return null to the caller.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder for the id-to-name table; the table lives in its own nested class, so it is filled only
   * when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Keys are sparse (0, 1, 10, 20), which a SparseArray stores compactly; id 0 is named
      // "_all", and the other three names are the ones listed below.
      sKeys.put(0, "_all");
      sKeys.put(1, "buyMemViewModel");
      sKeys.put(10, "model");
      sKeys.put(20, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-resource-id table used only by getLayoutId; like InnerBrLookup, it is
   * filled on first access to sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the full tag strings, each the layout name wrapped as "layout/" + name + "_0",
     * exactly the strings getDataBinder compares against; the initial capacity is 34, one slot per
     * layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // The entries cover the same 34 layouts as layoutIds, in the same order; a tag added here
      // without a layoutIds entry and a switch case would resolve to an id that getDataBinder then
      // ignores by returning null.
      sKeys.put("layout/activity_asset_scan_and_start_rental_0", R.layout.activity_asset_scan_and_start_rental);
      sKeys.put("layout/activity_asset_scanner_0", R.layout.activity_asset_scanner);
      sKeys.put("layout/activity_booking_cardlist_0", R.layout.activity_booking_cardlist);
      sKeys.put("layout/activity_buy_membership_0", R.layout.activity_buy_membership);
      sKeys.put("layout/activity_camerax_0", R.layout.activity_camerax);
      sKeys.put("layout/activity_capture_hub_image_0", R.layout.activity_capture_hub_image);
      sKeys.put("layout/activity_capture_lock_image_0", R.layout.activity_capture_lock_image);
      sKeys.put("layout/activity_covid_instructions_0", R.layout.activity_covid_instructions);
      sKeys.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      sKeys.put("layout/activity_email_verify_step_one_0", R.layout.activity_email_verify_step_one);
      sKeys.put("layout/activity_geofence_0", R.layout.activity_geofence);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_my_membership_0", R.layout.activity_my_membership);
      sKeys.put("layout/activity_plan_list_0", R.layout.activity_plan_list);
      sKeys.put("layout/activity_ride_receipt_0", R.layout.activity_ride_receipt);
      sKeys.put("layout/activity_signin_0", R.layout.activity_signin);
      sKeys.put("layout/activity_signup_email_number_0", R.layout.activity_signup_email_number);
      sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
      sKeys.put("layout/activity_terms_and_conditions_0", R.layout.activity_terms_and_conditions);
      sKeys.put("layout/activity_verify_email_step_two_0", R.layout.activity_verify_email_step_two);
      sKeys.put("layout/activity_verify_phone_number_0", R.layout.activity_verify_phone_number);
      sKeys.put("layout/activity_verify_phone_number_one_0", R.layout.activity_verify_phone_number_one);
      sKeys.put("layout/demo_activity_0", R.layout.demo_activity);
      sKeys.put("layout/dialog_refere_n_reedem_0", R.layout.dialog_refere_n_reedem);
      sKeys.put("layout/fragment_buy_memership_0", R.layout.fragment_buy_memership);
      sKeys.put("layout/fragment_email_signup_0", R.layout.fragment_email_signup);
      sKeys.put("layout/fragment_faq_help_0", R.layout.fragment_faq_help);
      sKeys.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      sKeys.put("layout/fragment_number_signup_0", R.layout.fragment_number_signup);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/fragment_user_rental_0", R.layout.fragment_user_rental);
      sKeys.put("layout/include_common_toolbar_0", R.layout.include_common_toolbar);
      sKeys.put("layout/inflator_bottom_sheet_home_ride_0", R.layout.inflator_bottom_sheet_home_ride);
    }
  }
}
