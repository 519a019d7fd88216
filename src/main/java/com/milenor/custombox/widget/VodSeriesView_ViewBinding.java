/*
 * Connects VodSeriesView's fields to the views of its inflated layout by id and sends head layout
 * clicks to onHeadClick through a debouncing listener. unbind reverses this by clearing each field
 * and the click listener, and it may run only once.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class VodSeriesView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private VodSeriesView target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View headView;

  public VodSeriesView_ViewBinding(final VodSeriesView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
    // appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    target.lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'lead'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
    target.releaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'releaseDate'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvDesc'", TextView.class);
    target.sTV = Utils.findRequiredViewAsType(source, R.id.info_scroll, "field 'sTV'", ScrollView.class);
    target.seriesLoge = Utils.findRequiredViewAsType(source, R.id.series_logo, "field 'seriesLoge'", ImageView.class);
    target.favoriteTv = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteTv'", ImageView.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.lock_button, "field 'lockButton'", ImageView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", GridView.class);
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", GridView.class);
    View view = Utils.findRequiredView(source, R.id.head_layout, "method 'onHeadClick'");
    headView = view;
    // The debouncing listener filters out rapid repeated clicks before calling onHeadClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodSeriesView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDirector = null;
    target.lead = null;
    target.tv_rating = null;
    target.releaseDate = null;
    target.tvDesc = null;
    target.sTV = null;
    target.seriesLoge = null;
    target.favoriteTv = null;
    target.lockButton = null;
    target.rvMenu = null;
    target.gvItem = null;

    // Detaching the listener stops the head view from holding a reference to the target.
    headView.setOnClickListener(null);
    headView = null;
  }
}
