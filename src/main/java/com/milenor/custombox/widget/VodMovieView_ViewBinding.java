/*
 * Binds the twelve @BindView fields of VodMovieView to views found by id in a source view tree. It
 * also attaches debounced click listeners on the title and back icon that call titleClick and
 * backClick. unbind nulls those fields, removes both listeners and can run only once. The play,
 * favorite and lock click handlers are not set here; VodMovieView.init adds them after bind
 * returns.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class VodMovieView_ViewBinding implements Unbinder {
  private VodMovieView target;

  /**
   * The title view, kept so unbind can remove its click listener after the field has been cleared.
   */
  private View titleView;

  private View backIconView;

  public VodMovieView_ViewBinding(VodMovieView target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    View view;
    // tv_title serves both as a field and as the titleClick trigger. It is looked up once without
    // a type and then cast, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'titleClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a double press calls
    // titleClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClick();
      }
    });
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'tvDirector'", TextView.class);
    target.tvLead = Utils.findRequiredViewAsType(source, R.id.lead_vod, "field 'tvLead'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'tvIntroduction'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.filmBg = Utils.findRequiredViewAsType(source, R.id.film_back_bg, "field 'filmBg'", FlexLayout.class);
    target.filmImg = Utils.findRequiredViewAsType(source, R.id.film_bg_im, "field 'filmImg'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteButton'", ImageView.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.lock_button, "field 'lockButton'", ImageView.class);
    // back_icon has no field in VodMovieView, only the backClick method, so the view is kept here
    // alone for unbind.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'backClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodMovieView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching the cleared
    // fields.
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDirector = null;
    target.tvLead = null;
    target.tv_rating = null;
    target.tvIntroduction = null;
    target.tvDate = null;
    target.filmBg = null;
    target.filmImg = null;
    target.playButton = null;
    target.favoriteButton = null;
    target.lockButton = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the target.
    titleView.setOnClickListener(null);
    titleView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
