/*
 * Binds FavoriteActivity's annotated fields and click methods to views in a source view. It looks
 * up the content, title and tab views by id, and gives the title and back icon debouncing click
 * listeners that call onTitleClick and onBackIconClick.
 */
package com.milenor.custombox;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class FavoriteActivity_ViewBinding implements Unbinder{
  private FavoriteActivity target;
  private View titleView;
  private View backView;


/**
 * Each findRequired call throws if its id is missing from source, so the layout needs all four
 * ids. The title view is found once and used both as the titleTV field and as a click target.
 */
public FavoriteActivity_ViewBinding(final FavoriteActivity target,View source) {

  this.target = target;
  target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
  View view;
  view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleTV' and method 'onTitleClick'");
  target.titleTV = Utils.castView(view, R.id.title_layout, "field 'titleTV'", TextView.class);
  this.titleView = view;
  view.setOnClickListener(new  DebouncingOnClickListener() {
    @Override
    public void doClick(View p1) {
      target.onTitleClick();
    }
  });
  target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClick'");
  backView = view;
  view.setOnClickListener(new  DebouncingOnClickListener() {
    @Override
    public void doClick(View p1) {
      target.onBackIconClick();
    }
  });
}

  public void unbind() {}

}
