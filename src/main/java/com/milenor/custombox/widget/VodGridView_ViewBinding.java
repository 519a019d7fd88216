/*
 * Wires the grid, refresh layout, loading panel, download image, error hint text and error hint
 * button of a VodGridView to views found by id in a source view tree, and later clears them. The
 * constructor looks up each view and casts it to its expected type before storing it in the
 * target's field. unbind sets every field back to null and works only once per binding object.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VodGridView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws IllegalStateException
   * instead of clearing the fields twice.
   */
  private VodGridView target;

  public VodGridView_ViewBinding(VodGridView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted text only names the field in that error message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_SeriesList, "field 'gv'", GridView.class);
    target.sRfl_vodList = Utils.findRequiredViewAsType(source, R.id.sRfl_vodList, "field 'sRfl_vodList'", SmartRefreshLayout.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layout_loading'", LinearLayout.class);
    target.iv_downLoad = Utils.findRequiredViewAsType(source, R.id.iv_downLoad, "field 'iv_downLoad'", ImageView.class);
    target.tv_loadingErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_loadingErrorHint, "field 'tv_loadingErrorHint'", TextView.class);
    target.btn_loadingErrorHint = Utils.findRequiredViewAsType(source, R.id.btn_loadingErrorHint, "field 'btn_loadingErrorHint'", Button.class);
  }

  @Override
  public void unbind() {
    VodGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.sRfl_vodList = null;
    target.layout_loading = null;
    target.iv_downLoad = null;
    target.tv_loadingErrorHint = null;
    target.btn_loadingErrorHint = null;
  }
}
