/*
 * A frame that inflates the divide_line_ho layout into itself when constructed, with only the two
 * attribute-taking constructors that layout XML inflation uses.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ontv.mtreamdev.R;

public class DivideLineVerticalEpg extends FrameLayout{


    public DivideLineVerticalEpg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineVerticalEpg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line_ho, this);
    }
}
