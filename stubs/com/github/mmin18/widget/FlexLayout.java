// Small replacement for mmin18's FlexLayout (stubs/, not the real library): a layout that places its
// children as a FrameLayout does (by size, gravity and margins); the real one's layout expressions
// are not supported.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlexLayout extends FrameLayout {

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
