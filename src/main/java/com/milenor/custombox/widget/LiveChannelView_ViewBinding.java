/*
 * Fills LiveChannelView's leftLiveChannelView (a LeftLiveChannelView with id left_channel_view)
 * and liveChannelView (a LinearLayout with id live_layout) from the given view tree, and clears
 * both on unbind.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class LiveChannelView_ViewBinding implements Unbinder {
  private LiveChannelView target;

  public LiveChannelView_ViewBinding(LiveChannelView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // from the source tree.
    target.leftLiveChannelView = Utils.findRequiredViewAsType(source, R.id.left_channel_view, "field 'leftLiveChannelView'", LeftLiveChannelView.class);
    target.liveChannelView = Utils.findRequiredViewAsType(source, R.id.live_layout, "field 'liveChannelView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveChannelView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLiveChannelView = null;
    target.liveChannelView = null;
  }
}
