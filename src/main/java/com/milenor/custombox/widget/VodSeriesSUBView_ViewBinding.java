/*
 * Binds thirteen fields of VodSeriesSUBView to views found by id in a source view tree, including
 * two GridViews, a ScrollView and several text and image views. It also sends head_layout clicks
 * to onHeadLayoutClick through a debounced listener. unbind nulls every field and removes that
 * listener, and a second call throws IllegalStateException.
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

public class VodSeriesSUBView_ViewBinding implements Unbinder {
  private VodSeriesSUBView target;

  /**
   * The head_layout view has no field in the target. It is kept only so unbind can detach its
   * click listener.
   */
  private View headLayoutView;

  public VodSeriesSUBView_ViewBinding(VodSeriesSUBView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    target.lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'lead'", TextView.class);
    target.releaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'releaseDate'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvDesc'", TextView.class);
    target.sTV = Utils.findRequiredViewAsType(source, R.id.info_scroll, "field 'sTV'", ScrollView.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.film_bg_im, "field 'backDrop'", ImageView.class);
    target.seriesLoge = Utils.findRequiredViewAsType(source, R.id.series_logo, "field 'seriesLoge'", ImageView.class);
    // The favorite_button id is stored in the field favoriteTv and must be an ImageView, or
    // findRequiredViewAsType throws.
    target.favoriteTv = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteTv'", ImageView.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.lock_button, "field 'lockButton'", ImageView.class);
    // The rv_menu id must be a GridView, since it is cast to GridView for the rvMenu field.
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", GridView.class);
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'onHeadLayoutClick'");
    headLayoutView = view;
    // Debounced, so rapid repeat clicks on the head layout call onHeadLayoutClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodSeriesSUBView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check above.
    this.target = null;

    target.tvTitle = null;
    target.tvDirector = null;
    target.lead = null;
    target.releaseDate = null;
    target.tv_rating = null;
    target.tvDesc = null;
    target.sTV = null;
    target.backDrop = null;
    target.seriesLoge = null;
    target.favoriteTv = null;
    target.lockButton = null;
    target.rvMenu = null;
    target.gvItem = null;

    // The listener refers to the target, so it is removed before the view reference is dropped.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
  }
}
