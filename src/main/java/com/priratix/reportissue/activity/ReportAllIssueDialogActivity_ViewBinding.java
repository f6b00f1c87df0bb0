/*
 * Binds views from a layout to the fields of a ReportAllIssueDialogActivity and wires its close
 * button, then undoes this on unbind. The constructor finds each view in the given source by
 * resource id and assigns it to the matching activity field. The close image gets a click listener
 * that calls the activity's closeDialog. unbind must follow construction and may run once: it
 * clears the target first, so a second call throws, then nulls every bound field and detaches the
 * listener.
 */
package com.priratix.reportissue.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.priratix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ReportAllIssueDialogActivity_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private ReportAllIssueDialogActivity target;

  private View imgCloseDialogView;

  public ReportAllIssueDialogActivity_ViewBinding(final ReportAllIssueDialogActivity activity, View source)
  {
    this.target = activity;

    // findRequiredViewAsType fails at once if the id is absent from source or the view is not of
    // the stated class; the quoted text names the field in that error.
    activity.btnSubmitIssue = Utils.findRequiredViewAsType(source, R.id.btnSubmitIssue, "field 'btnSubmitIssue'", AppCompatButton.class);
    activity.relativetop = Utils.findRequiredViewAsType(source, R.id.relativetop, "field 'relativetop'", RelativeLayout.class);
    activity.relativetop2 = Utils.findRequiredViewAsType(source, R.id.relativetop2, "field 'relativetop2'", RelativeLayout.class);
    activity.relativetop3 = Utils.findRequiredViewAsType(source, R.id.relativetop3, "field 'relativetop3'", RelativeLayout.class);
    activity.spinnerOrderId = Utils.findRequiredViewAsType(source, R.id.spinnerOrderId, "field 'spinnerOrderId'", Spinner.class);
    activity.llWhichBooking = Utils.findRequiredViewAsType(source, R.id.llWhichBooking, "field 'llWhichBooking'", LinearLayout.class);
    activity.nstScroll = Utils.findRequiredViewAsType(source, R.id.nstScroll, "field 'nstScroll'", NestedScrollView.class);
    // Held here rather than in the activity so that unbind can remove the listener later.
    imgCloseDialogView = Utils.findRequiredView(source, R.id.imgCloseDialog, "method 'closeDialog'");
    // The debouncing listener filters repeated quick taps, so a burst of taps calls closeDialog
    // once.
    imgCloseDialogView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        activity.closeDialog();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind()
  {
    ReportAllIssueDialogActivity activity = target;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    activity.btnSubmitIssue = null;
    activity.relativetop = null;
    activity.relativetop2 = null;
    activity.relativetop3 = null;
    activity.spinnerOrderId = null;
    activity.llWhichBooking = null;
    activity.nstScroll = null;

    imgCloseDialogView.setOnClickListener(null);
    imgCloseDialogView = null;
  }
}
