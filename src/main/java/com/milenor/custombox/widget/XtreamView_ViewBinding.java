/*
 * Fills and clears XtreamView's bound fields by id. The constructor looks up each view in the
 * source tree, checking that it exists and has the stated type, and unbind sets them all back to
 * null so the view tree can be released. The target reference is dropped on unbind, so a second
 * unbind throws.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class XtreamView_ViewBinding implements Unbinder {
  private XtreamView target;

  public XtreamView_ViewBinding(XtreamView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name is what that error message reports.
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", EditText.class);
    target.editUser = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'editUser'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btLogin'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.beforLayout = Utils.findRequiredViewAsType(source, R.id.befor_login_layout, "field 'beforLayout'", FlexLayout.class);
    target.afterLayout = Utils.findRequiredViewAsType(source, R.id.after_layout, "field 'afterLayout'", FlexLayout.class);
    target.expireMsg = Utils.findRequiredViewAsType(source, R.id.expire_msg, "field 'expireMsg'", TextView.class);
    target.userMsg = Utils.findRequiredViewAsType(source, R.id.user_msg, "field 'userMsg'", TextView.class);
    target.urlMsg = Utils.findRequiredViewAsType(source, R.id.url_msg, "field 'urlMsg'", TextView.class);
    target.watchTV = Utils.findRequiredViewAsType(source, R.id.btn_watch_tv, "field 'watchTV'", Button.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btLogout'", Button.class);
  }

  @Override
  public void unbind() {
    XtreamView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding holds nothing even if a later
    // line fails.
    this.target = null;

    // From here on, any XtreamView method that touches these fields throws NullPointerException.
    target.editUrl = null;
    target.editUser = null;
    target.editPwd = null;
    target.btLogin = null;
    target.progressBar = null;
    target.beforLayout = null;
    target.afterLayout = null;
    target.expireMsg = null;
    target.userMsg = null;
    target.urlMsg = null;
    target.watchTV = null;
    target.btLogout = null;
  }
}
