/*
 * Connects PaymentResultView's annotated fields to views. The constructor looks each id up in
 * source and assigns the view to the target, and unbind clears the fields again.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class PaymentResultView_ViewBinding implements Unbinder {
  private PaymentResultView target;

  public PaymentResultView_ViewBinding(PaymentResultView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, naming the field in
    // its message.
    target.paymentState = Utils.findRequiredViewAsType(source, R.id.payment_state, "field 'paymentState'", TextView.class);
    target.paymentMsg = Utils.findRequiredViewAsType(source, R.id.payment_msg, "field 'paymentMsg'", TextView.class);
    target.resIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resIcon'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.payment_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentResultView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resIcon = null;
    target.progressBar = null;
    target.paymentMsg = null;
    target.paymentState = null;
  }
}
