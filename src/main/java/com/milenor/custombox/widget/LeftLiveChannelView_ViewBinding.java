/*
 * Fills the pkgView, searchET and searchLayout fields of LeftLiveChannelView from a view tree, and
 * clears them on unbind; ButterKnife.bind(this) in that view finds this class by its name.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class LeftLiveChannelView_ViewBinding implements Unbinder {
  private LeftLiveChannelView target;

  public LeftLiveChannelView_ViewBinding(LeftLiveChannelView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent, so
    // the layout must contain all three views.
    target.pkgView = Utils.findRequiredViewAsType(source, R.id.pkg_view, "field 'pkgView'", PackageView.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchET'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    LeftLiveChannelView target = this.target;
    // A second unbind throws, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pkgView = null;
    target.searchET = null;
    target.searchLayout = null;
  }
}
