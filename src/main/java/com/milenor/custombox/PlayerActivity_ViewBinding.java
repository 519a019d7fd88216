/*
 * Wires the four PlayerActivity view fields to their layout views by ID when constructed, and
 * clears them again on unbind.
 */
package com.milenor.custombox;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.custombox.widget.MediaControllerView;
import com.milenor.custombox.widget.VideoLoadingView;
import com.ontv.mtreamdev.R;

public class PlayerActivity_ViewBinding implements Unbinder {

  private PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
	this.target = target;

	// findRequiredViewAsType throws when the ID is missing or the view has another type, naming
	// the field in the message.
	target.videoView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'videoView'",
																					 FrameLayout.class);

	target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'",
																							 VideoLoadingView.class);


	target.mediaControllerView = Utils.findRequiredViewAsType(source,R.id.controller_view,"field 'mediaControllerView'",MediaControllerView.class);

	target.playName = Utils.findRequiredViewAsType(source,R.id.paly_name,"field 'playName'",TextView.class);
  }

  @Override
  public void unbind() {
	PlayerActivity target = this.target;
	// The target is cleared before the fields, so a second unbind throws instead of silently doing
	// nothing.
	if (target == null) {
	  throw new IllegalStateException("Bindings already cleared.");
	}
	this.target = null;

	target.videoView = null;
	target.loadingView = null;
	target.mediaControllerView = null;
    target.playName = null;
  }
}
