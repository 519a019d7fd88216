/*
 * Fills LiveCacheView's rvMenu (GridView gv_title) and gvItem (ListView gv_item) fields from a
 * view tree, and nulls them on unbind.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class LiveCacheView_ViewBinding implements Unbinder {
  private LiveCacheView target;

  public LiveCacheView_ViewBinding(LiveCacheView target, View source) {
    this.target = target;

    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.gv_title, "field 'rvMenu'", GridView.class);
    // Either lookup throws IllegalStateException naming the field if its id is absent from the
    // source tree.
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", ListView.class);
  }

  @Override
  public void unbind() {
    LiveCacheView target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.gvItem = null;
  }
}
