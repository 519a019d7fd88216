/*
 * Connects LoginView's eleven annotated fields to the child views of a given root, and disconnects
 * them again. The constructor looks up each view by id and requires it to exist with the stated
 * type. unbind nulls every one of those fields, and a second call on the same instance throws
 * IllegalStateException.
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

public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  public LoginView_ViewBinding(LoginView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another type. LoginView's initView runs this
    // binding before bindClicks, so the buttons are non-null when their click listeners are set.
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.btReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btReset'", Button.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btLogin'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    // Both layout containers are bound as FlexLayout, so the login layout must declare them with
    // that type or binding fails.
    target.beforLayout = Utils.findRequiredViewAsType(source, R.id.befor_login_layout, "field 'beforLayout'", FlexLayout.class);
    target.afterLayout = Utils.findRequiredViewAsType(source, R.id.after_layout, "field 'afterLayout'", FlexLayout.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", TextView.class);
    target.expireMsg = Utils.findRequiredViewAsType(source, R.id.expire_msg, "field 'expireMsg'", TextView.class);
    target.welcomeMsg = Utils.findRequiredViewAsType(source, R.id.welcome_msg, "field 'welcomeMsg'", TextView.class);
    target.watchTV = Utils.findRequiredViewAsType(source, R.id.btn_watch_tv, "field 'watchTV'", Button.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btLogout'", Button.class);
  }

  @Override
  public void unbind() {
    LoginView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind fail at the check above instead of
    // nulling the fields twice.
    this.target = null;

    // After this the view's fields are null, so any later call into LoginView that touches them,
    // such as showProgress or a key event, would throw NullPointerException.
    target.editCode = null;
    target.btReset = null;
    target.btLogin = null;
    target.progressBar = null;
    target.beforLayout = null;
    target.afterLayout = null;
    target.loginCode = null;
    target.expireMsg = null;
    target.welcomeMsg = null;
    target.watchTV = null;
    target.btLogout = null;
  }
}
