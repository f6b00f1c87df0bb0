/*
 * Binds the back row and four text views of AffilatedGeofenceActivity to its fields, and routes
 * back-row clicks to onBackEvent through a debouncing listener. The constructor fills the target's
 * fields from the given source view. unbind later nulls those fields and detaches the listener; it
 * can run only once per binding.
 */
package com.priratix.profile.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.R;

public final class AffilatedGeofenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private AffilatedGeofenceActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's field has already been nulled.
   */
  private View llBackView;

  public AffilatedGeofenceActivity_ViewBinding(final AffilatedGeofenceActivity target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the listener and the llBack field; the description string is
    // used in ButterKnife's error if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.llBack, "method 'onBackEvent'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackEvent();
      }
    });
    target.tvPartnerName = Utils.findRequiredViewAsType(source, R.id.tvPartnerName, "field 'tvPartnerName'", TextView.class);
    target.tvAffilatedHourlyRate = Utils.findRequiredViewAsType(source, R.id.tvAffilatedHourlyRate, "field 'tvAffilatedHourlyRate'", TextView.class);
    target.tvExpirationDate = Utils.findRequiredViewAsType(source, R.id.tvExpirationDate, "field 'tvExpirationDate'", TextView.class);
    target.tvAffilatedLocationName = Utils.findRequiredViewAsType(source, R.id.tvAffilatedLocationName, "field 'tvAffilatedLocationName'", TextView.class);
  }

  @Override
  public void unbind() {
    AffilatedGeofenceActivity target = this.target;
    // Guards against double unbinding, since the fields below would otherwise be nulled a second
    // time and the listener view is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvPartnerName = null;
    target.tvAffilatedHourlyRate = null;
    target.tvExpirationDate = null;
    target.tvAffilatedLocationName = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
