// Stand-in for ExoPlayer 2.9's SimpleExoPlayerView (stubs/, not the real library): the older name of
// PlayerView.
package com.google.android.exoplayer2.ui;

import android.content.Context;

public final class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }
}
