/*
 * A frame that inflates the divide_line_ho layout into itself when constructed; both constructors
 * take attributes, so it is meant to be inflated from layout XML.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ontv.mtreamdev.R;

public class DivideLineVertical extends FrameLayout{


    public DivideLineVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line_ho, this);
    }
}
