/*
 * Assigns ServerSettingsActivity's seven view fields from the source view when constructed and
 * sets them back to null in unbind. The binding holds its target only between those two points,
 * and a second unbind throws IllegalStateException.
 */
package com.milenor.custombox;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

/**
 * Binds the slot group, its five buttons and the login container of ServerSettingsActivity by id.
 */
public class ServerSettingsActivity_ViewBinding implements Unbinder {

  private ServerSettingsActivity target;

  /**
   * Lookups run in field order; the first id missing from the layout, or bound to a view of
   * another class, throws there, so fields after it stay unassigned while earlier ones keep their
   * views.
   */
  public ServerSettingsActivity_ViewBinding(ServerSettingsActivity target, View source) {
    this.target = target;

    target.selectGroup = Utils.findRequiredViewAsType(source, R.id.select_group, "field 'selectGroup'", RadioGroup.class);
    target.server1 = Utils.findRequiredViewAsType(source, R.id.server1, "field 'server1'", RadioButton.class);
    target.server2 = Utils.findRequiredViewAsType(source, R.id.server2, "field 'server2'", RadioButton.class);
    target.server3 = Utils.findRequiredViewAsType(source, R.id.server3, "field 'server3'", RadioButton.class);
    target.server4 = Utils.findRequiredViewAsType(source, R.id.server4, "field 'server4'", RadioButton.class);
    target.server5 = Utils.findRequiredViewAsType(source, R.id.server5, "field 'server5'", RadioButton.class);
    target.contentLogin = Utils.findRequiredViewAsType(source, R.id.content_login, "field 'contentLogin'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ServerSettingsActivity target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped before the fields are cleared so the binding no longer holds the activity and a
    // repeat call fails above.
    this.target = null;

    target.selectGroup = null;
    target.server1 = null;
    target.server2 = null;
    target.server3 = null;
    target.server4 = null;
    target.server5 = null;
    target.contentLogin = null;
  }
}
