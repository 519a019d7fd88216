// Stand-in for ExoPlayer 2.9's AspectRatioFrameLayout (stubs/, not the real library): a plain
// FrameLayout with the resize modes.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only FIT and FILL exist here; the library also has FIXED_WIDTH, FIXED_HEIGHT and ZOOM.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FILL = 3;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
