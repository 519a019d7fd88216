/*
 * Connects the product renewal screen's views to RenewProductActivity's fields: the product grid,
 * the currency and expiry spinners, the card-entry widgets and the contact fields. It also routes
 * the next and previous buttons to onNextOkClick and onPreviosClick. Every lookup is by id in the
 * given root and is required, so a layout that lacks one of these ids, or holds a different view
 * type under it, throws during construction. unbind clears every field and both listeners in one
 * pass.
 */
package com.milenor.custombox;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alihafizji.library.CreditCardEditText;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.widget.RenewGridView;
import com.ontv.mtreamdev.R;

public class RenewProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind relies on this null to detect
   * a repeated call.
   */
  private RenewProductActivity target;

  /**
   * The next button is held both in target.confimButton and here, so its listener can still be
   * removed after that field is nulled.
   */
  private View nextOkView;

  /**
   * The previous control gets only a click listener and no target field, so this reference is the
   * only way to detach its listener.
   */
  private View previousView;

  public RenewProductActivity_ViewBinding(final RenewProductActivity target, View source) {
    this.target = target;

    View view;
    target.renewGridView = Utils.findRequiredViewAsType(source, R.id.renew_layout, "field 'renewGridView'", RenewGridView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.currency_spin, "field 'spinner'", AppCompatSpinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.expiry_month, "field 'spinnerMonth'", AppCompatSpinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.expiry_year, "field 'spinnerYear'", AppCompatSpinner.class);
    target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'productLayout'", LinearLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_info_new, "field 'creditLayout'", FlexLayout.class);
    target.creditCardEditText = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'creditCardEditText'", CreditCardEditText.class);
    target.csvEdit = Utils.findRequiredViewAsType(source, R.id.cvs_eidt, "field 'csvEdit'", EditText.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_add, "field 'emailAddress'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstName'", EditText.class);
    // A single lookup serves both the field and the click handler, and the description string
    // names both in any error message.
    view = Utils.findRequiredView(source, R.id.next_ok, "field 'confimButton' and method 'onNextOkClick'");
    target.confimButton = Utils.castView(view, R.id.next_ok, "field 'confimButton'", Button.class);
    nextOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onNextOkClick();
      }
    });
    target.fullname_add = Utils.findRequiredViewAsType(source, R.id.fullname_add, "field 'fullname_add'", EditText.class);
    target.lastname_add = Utils.findRequiredViewAsType(source, R.id.lastname_add, "field 'lastname_add'", EditText.class);
    target.address_add = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'address_add'", EditText.class);
    target.city_ed = Utils.findRequiredViewAsType(source, R.id.city_ed, "field 'city_ed'", EditText.class);
    target.state_add = Utils.findRequiredViewAsType(source, R.id.state_add, "field 'state_add'", EditText.class);
    target.coutry_add = Utils.findRequiredViewAsType(source, R.id.coutry_add, "field 'coutry_add'", EditText.class);
    target.phone_add = Utils.findRequiredViewAsType(source, R.id.phone_add, "field 'phone_add'", EditText.class);
    view = Utils.findRequiredView(source, R.id.previos_st, "method 'onPreviosClick'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onPreviosClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewProductActivity target = this.target;
    // target is copied to a local and the field is nulled first, so a second unbind throws instead
    // of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renewGridView = null;
    target.spinner = null;
    target.spinnerMonth = null;
    target.spinnerYear = null;
    target.productLayout = null;
    target.creditLayout = null;
    target.creditCardEditText = null;
    target.csvEdit = null;
    target.emailAddress = null;
    target.firstName = null;
    target.confimButton = null;
    target.fullname_add = null;
    target.lastname_add = null;
    target.address_add = null;
    target.city_ed = null;
    target.state_add = null;
    target.coutry_add = null;
    target.phone_add = null;

    // Removing the listeners stops the buttons from calling back into the activity once the
    // bindings are gone.
    nextOkView.setOnClickListener(null);
    nextOkView = null;
    previousView.setOnClickListener(null);
    previousView = null;
  }
}
