/*
 * Fills VodActivity's six view fields from the source view when constructed and clears them in
 * unbind. The activity must not use those fields after unbind, and a second unbind throws.
 */
package com.milenor.custombox;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.widget.VodGridView;
import com.ontv.mtreamdev.R;

/**
 * Binds the six views of VodActivity by id.
 */
public class VodActivity_ViewBinding implements Unbinder {

  private VodActivity target;

  /**
   * The type check means the views under vod_list_view and search_layout must be a VodGridView and
   * a FlexLayout (or subclasses), not merely any view.
   */
  public VodActivity_ViewBinding(VodActivity target, View source) {
    this.target = target;

    target.vodDate = Utils.findRequiredViewAsType(source, R.id.vod_date, "field 'vodDate'", TextView.class);
    target.vodMenu = Utils.findRequiredViewAsType(source, R.id.vod_menu, "field 'vodMenu'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_vod, "field 'searchEt'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
    target.vodGridView = Utils.findRequiredViewAsType(source, R.id.vod_list_view, "field 'vodGridView'", VodGridView.class);
    target.vodList = Utils.findRequiredViewAsType(source, R.id.vod_expandable_list_view, "field 'vodList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    VodActivity target = this.target;
    // A null target marks a binding already unbound.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so later calls fail at the check above.
    this.target = null;

    target.vodDate = null;
    target.vodMenu = null;
    target.searchEt = null;
    target.searchLayout = null;
    target.vodGridView = null;
    target.vodList = null;
  }
}
