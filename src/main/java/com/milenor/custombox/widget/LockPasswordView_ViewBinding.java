/*
 * Connects LockPasswordView's six annotated fields to the child views of a given root, and
 * disconnects them again. The constructor looks up each view by id and requires it to exist with
 * the stated type. unbind nulls the same fields, and it may run only once per instance.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class LockPasswordView_ViewBinding implements Unbinder {
  private LockPasswordView target;

  public LockPasswordView_ViewBinding(LockPasswordView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type. This happens inside the
    // view's constructor, because initView binds right after inflating.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnChangePwd = Utils.findRequiredViewAsType(source, R.id.btn_change_pwd, "field 'btnChangePwd'", Button.class);
    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", Button.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.resetBt = Utils.findRequiredViewAsType(source, R.id.reset_pwd,"field 'resetBt'", Button.class);
  }

  @Override
  public void unbind() {
    LockPasswordView target = this.target;
    // A second unbind throws because the target reference was already nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etPwd = null;
    target.btnChangePwd = null;
    target.btnEnter = null;
    target.ivArrow = null;
    target.resetBt = null;
  }
}
