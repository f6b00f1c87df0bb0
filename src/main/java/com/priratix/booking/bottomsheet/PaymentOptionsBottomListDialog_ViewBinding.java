/*
 * Binds the payment sheet's views for ButterKnife: the constructor finds each view by id in the
 * given source, casts it into the dialog's matching field, and wires three clicks to dialog
 * methods. The three clickable views are also kept here. unbind later clears the fields and
 * removes those click listeners, and can run only once.
 */
package com.priratix.booking.bottomsheet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentOptionsBottomListDialog_ViewBinding implements Unbinder {
  private PaymentOptionsBottomListDialog target;

  /**
   * These view references exist so unbind can remove the click listeners it installed.
   */
  private View viewChooseOther;

  private View viewNext;

  private View viewPromoBar;

  public PaymentOptionsBottomListDialog_ViewBinding(final PaymentOptionsBottomListDialog target,
      View source) {
    this.target = target;

    View view;
    // Each click is forwarded to the dialog method named in the description string, through
    // DebouncingOnClickListener.doClick.
    view = Utils.findRequiredView(source, R.id.llChooseOther, "field 'llChooseOther' and method 'chooseAnotherCard'");
    // castView fails with the description string if the view is not a LinearLayout, so a layout
    // change to another type surfaces here.
    target.llChooseOther = Utils.castView(view, R.id.llChooseOther, "field 'llChooseOther'", LinearLayout.class);
    viewChooseOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAnotherCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'nextToStartRide'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", AppCompatButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextToStartRide();
      }
    });
    // Views without click handlers are looked up and cast in one step; each must exist in the
    // layout or binding fails with its field name.
    target.rcvCardList = Utils.findRequiredViewAsType(source, R.id.rcvCreditCardList, "field 'rcvCardList'", RecyclerView.class);
    target.tvRideLeft = Utils.findRequiredViewAsType(source, R.id.tvRideLeft, "field 'tvRideLeft'", TextView.class);
    target.llRideLeftBar = Utils.findRequiredViewAsType(source, R.id.llRideLeftBar, "field 'llRideLeftBar'", LinearLayout.class);
    target.llSelectPaymentOption = Utils.findRequiredViewAsType(source, R.id.llSelectPaymentOption, "field 'llSelectPaymentOption'", LinearLayout.class);
    target.chkTakeFreeRidePromo = Utils.findRequiredViewAsType(source, R.id.chkTakeFreeRidePromo, "field 'chkTakeFreeRidePromo'", MaterialCheckBox.class);
    target.chkTakeFreeRide = Utils.findRequiredViewAsType(source, R.id.chkTakeFreeRide, "field 'chkTakeFreeRide'", MaterialCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llPromoBar, "field 'llPromoBar' and method 'onPromoCodeClick'");
    target.llPromoBar = Utils.castView(view, R.id.llPromoBar, "field 'llPromoBar'", LinearLayout.class);
    viewPromoBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromoCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentOptionsBottomListDialog target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChooseOther = null;
    target.btnNext = null;
    target.rcvCardList = null;
    target.tvRideLeft = null;
    target.llRideLeftBar = null;
    target.llSelectPaymentOption = null;
    target.chkTakeFreeRidePromo = null;
    target.chkTakeFreeRide = null;
    target.llPromoBar = null;

    // Removing the listeners drops their references to the dialog, whose methods they call.
    viewChooseOther.setOnClickListener(null);
    viewChooseOther = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPromoBar.setOnClickListener(null);
    viewPromoBar = null;
  }
}
