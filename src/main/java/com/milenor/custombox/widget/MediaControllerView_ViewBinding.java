/*
 * Binds MediaControllerView's six views by id after inflation: the constructor finds each view in
 * source and stores it in the target's package-private field, and unbind releases them.
 * Utils.findRequiredViewAsType fails when a view is missing or of another type, so the layout must
 * contain all six ids.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class MediaControllerView_ViewBinding implements Unbinder {
  private MediaControllerView target;

  public MediaControllerView_ViewBinding(MediaControllerView target, View source) {
    this.target = target;

    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call return early.
    MediaControllerView target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.ivNext = null;
    target.tvCurrent = null;
    target.sb = null;
    target.tvTotal = null;
    target.ivPrevious = null;
    target.ivPlay = null;
  }
}
