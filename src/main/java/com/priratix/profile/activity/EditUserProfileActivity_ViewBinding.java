/*
 * Connects the views of EditUserProfileActivity's layout to that activity's fields and routes
 * clicks on twelve views to its handler methods. The constructor looks up every id in the source
 * view in a fixed order. Each clickable view is found once, cast into the matching target field
 * where one exists, remembered in a private field, and given a debouncing click listener that
 * calls the handler. unbind reverses this. It nulls all target fields, then clears each remembered
 * view's listener and reference, and refuses to run twice.
 */
package com.priratix.profile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.R;
import de.hdodenhof.circleimageview.CircleImageView;

public final class EditUserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-cleared marker.
   */
  private EditUserProfileActivity target;

  /**
   * Each private view field below holds one clickable view solely so unbind can detach its
   * listener. These fields do not depend on the target's fields, which unbind nulls first.
   */
  private View edtEmailView;

  private View edtMobileNumberView;

  private View btnSaveChangesView;

  private View edtDobView;

  private View trVouchersImageView;

  private View rlOtherView;

  private View rlMaleView;

  private View rlFemaleView;

  private View tvLogoutView;

  private View btnDeActivateAccountView;

  private View btnDeleteAccountView;

  private View tvBackView;

  /**
   * Every id looked up here must exist in source, or ButterKnife's required lookups fail and the
   * binding is never created; the final parameter lets the listeners reach the target.
   */
  public EditUserProfileActivity_ViewBinding(final EditUserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    // The email field doubles as a button: tapping it calls resendVerifiedEmailLink, and the same
    // view instance is stored in edtEmail.
    view = Utils.findRequiredView(source, R.id.edtEmail, "method 'resendVerifiedEmailLink'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    edtEmailView = view;
    // The debouncing listener suppresses a repeated click that arrives before the previous one has
    // been handled, so a fast double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendVerifiedEmailLink();
      }
    });
    target.tvEmailTitle = Utils.findRequiredViewAsType(source, R.id.tvEmailTitle, "field 'tvEmailTitle'", TextView.class);
    // Same find-cast-store-listen sequence as the email field; taps on the mobile number field go
    // to onPhoneClick.
    view = Utils.findRequiredView(source, R.id.edtMobileNumber, "method 'onPhoneClick'");
    target.edtMobileNumber = Utils.castView(view, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    edtMobileNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
    target.tvUsernameTitle = Utils.findRequiredViewAsType(source, R.id.tvUsernameTitle, "field 'tvUsernameTitle'", TextView.class);
    // The save button is both a field (AppCompatButton) and the trigger for saveAllProfileChange.
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "method 'saveAllProfileChange'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", AppCompatButton.class);
    btnSaveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAllProfileChange();
      }
    });
    // Tapping the date-of-birth field calls setDOB rather than doing nothing beyond focusing the
    // text.
    view = Utils.findRequiredView(source, R.id.edtDob, "method 'setDOB'");
    target.edtDob = Utils.castView(view, R.id.edtDob, "field 'edtDob'", EditText.class);
    edtDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDOB();
      }
    });
    // The circular profile image is typed as CircleImageView; a mismatch with the layout makes
    // castView fail.
    view = Utils.findRequiredView(source, R.id.trVouchersImage, "method 'changeProfileImage'");
    target.trVouchersImage = Utils.castView(view, R.id.trVouchersImage, "field 'trVouchersImage'", CircleImageView.class);
    trVouchersImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeProfileImage();
      }
    });
    // The three gender labels are bound as plain fields with no listeners; clicks are taken by the
    // surrounding rlMale, rlFemale and rlOther layouts bound below.
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlOther, "method 'selectGenderOther'");
    target.rlOther = Utils.castView(view, R.id.rlOther, "field 'rlOther'", RelativeLayout.class);
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGenderOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMale, "method 'selectGenderMale'");
    target.rlMale = Utils.castView(view, R.id.rlMale, "field 'rlMale'", RelativeLayout.class);
    rlMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGenderMale();
      }
    });
    // Handler name selectGenderFeMale is used exactly as declared on the target.
    view = Utils.findRequiredView(source, R.id.rlFemale, "method 'selectGenderFeMale'");
    target.rlFemale = Utils.castView(view, R.id.rlFemale, "field 'rlFemale'", RelativeLayout.class);
    rlFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGenderFeMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "method 'showLogoutDialog'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLogoutDialog();
      }
    });
    // Primary email and mobile labels are display-only fields; no click handling is attached to
    // them.
    target.tvPrimaryEmail = Utils.findRequiredViewAsType(source, R.id.tvPrimaryEmail, "field 'tvPrimaryEmail'", TextView.class);
    target.tvPrimaryMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvPrimaryMobileNumber, "field 'tvPrimaryMobileNumber'", TextView.class);
    // Deactivate and delete are separate buttons with separate handlers, each stored for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.btnDeActivateAccount, "method 'onDeactivateUserAccount'");
    target.btnDeActivateAccount = Utils.castView(view, R.id.btnDeActivateAccount, "field 'btnDeActivateAccount'", AppCompatButton.class);
    btnDeActivateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeactivateUserAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteAccount, "method 'onDeleteUserAccount'");
    target.btnDeleteAccount = Utils.castView(view, R.id.btnDeleteAccount, "field 'btnDeleteAccount'", AppCompatButton.class);
    btnDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteUserAccount();
      }
    });
    // tvBack gets a listener but no target field. Only tvBackView holds it, so unbind clears its
    // listener without nulling anything on the target.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onBackScreen'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackScreen();
      }
    });
  }

  @Override
  public void unbind() {
    EditUserProfileActivity target = this.target;
    // Reading the target into a local first lets the method null this.target immediately, so a
    // reentrant or repeated call throws instead of proceeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity keeps no view
    // references after unbinding.
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.tvEmailTitle = null;
    target.edtMobileNumber = null;
    target.edtUserName = null;
    target.tvUsernameTitle = null;
    target.btnSaveChanges = null;
    target.edtDob = null;
    target.trVouchersImage = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.tvOther = null;
    target.rlOther = null;
    target.rlMale = null;
    target.rlFemale = null;
    target.tvLogout = null;
    target.tvPrimaryEmail = null;
    target.tvPrimaryMobileNumber = null;
    target.btnDeActivateAccount = null;
    target.btnDeleteAccount = null;

    // Each listener is removed before its view reference is dropped; otherwise the anonymous
    // listeners would still point at the activity through their captured target.
    edtEmailView.setOnClickListener(null);
    edtEmailView = null;
    edtMobileNumberView.setOnClickListener(null);
    edtMobileNumberView = null;
    btnSaveChangesView.setOnClickListener(null);
    btnSaveChangesView = null;
    edtDobView.setOnClickListener(null);
    edtDobView = null;
    trVouchersImageView.setOnClickListener(null);
    trVouchersImageView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
    rlMaleView.setOnClickListener(null);
    rlMaleView = null;
    rlFemaleView.setOnClickListener(null);
    rlFemaleView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    btnDeActivateAccountView.setOnClickListener(null);
    btnDeActivateAccountView = null;
    btnDeleteAccountView.setOnClickListener(null);
    btnDeleteAccountView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
