/*
 * Lets the user pick one of four screen sizes with four image buttons, each inside its own
 * container layout, and keeps the choice in the "screen_type" preference. The constructor inflates
 * and binds the layout, then puts the buttons and containers into two lists whose positions 0 to 3
 * match the preference values. checkedIndex is the shared state: construction sets it from the
 * saved value, a click sets, redraws and saves it, and a focus change points it at the focused
 * button to draw the container outline.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.ontv.mtreamdev.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.extra_large_box)
    ImageButton mExtraLarge;

    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    @BindView(R.id.four)
    RelativeLayout four;

    /**
     * Stays -1 until a button is marked; a saved value outside 0 to 3 leaves it there, so no
     * button shows as checked and no container gets an outline.
     */
    private int checkedIndex = -1;

    private SizeSelectListener listener;
    /**
     * The add order in initViews fixes the mapping: index i is preference value i and pairs with
     * sizeContainers entry i.
     */
    private List<ImageButton> sizeButtons = new ArrayList<>();
    private List<RelativeLayout> sizeContainers = new ArrayList<>();

    public ScreenSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.screen_layout_layout, this);
        ButterKnife.bind(this);

        sizeButtons.add(mSmall);
        sizeButtons.add(mNormal);
        sizeButtons.add(mLarge);
        sizeButtons.add(mExtraLarge);

        sizeContainers.add(one);
        sizeContainers.add(two);
        sizeContainers.add(three);
        sizeContainers.add(four);


        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mExtraLarge.setOnClickListener(this);

        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        mExtraLarge.setOnFocusChangeListener(this);

        // getpref size
        int check = PrefsUtil.getInt("screen_type", 0);


        if (check == 0) {
            setChecked(mSmall);
        } else if (check == 1) {
            setChecked(mNormal);
        } else if (check == 2) {
            setChecked(mLarge);
        } else if (check == 3) {
            setChecked(mExtraLarge);
        }

    }


    private void updateButtonImages() {
        LogUtil.logInfo("check id :" + checkedIndex);
        for (int i = 0; i < sizeButtons.size(); i++) {
            if (i == checkedIndex) {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_f);
            } else {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * Outlines only the checked container and only while focused; on focus loss every container is
     * cleared.
     */
    private void setBackgrounds(boolean focus) {
        for (int i = 0; i < sizeContainers.size(); i++) {
            if (i == checkedIndex && focus) {
                sizeContainers.get(i).setBackgroundResource(R.drawable.about_box_shape);
            } else {
                ViewCompat.setBackground(sizeContainers.get(i), null);
            }
        }
    }

    /**
     * Finds the index by reference, so a view that is not one of the four buttons sets every image
     * to unchecked and leaves checkedIndex unchanged.
     */
    private void setChecked(final ImageView btn) {
        for (int i = 0; i < sizeButtons.size(); i++) {
            if (sizeButtons.get(i) == btn) {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_f);
                checkedIndex = i;
            } else {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Any view other than the first three maps to 3; only the four buttons are registered, so
        // that branch means mExtraLarge.
        checkedIndex = v == mSmall ? 0 : (v == mNormal ? 1 : (v == mLarge ? 2 : 3));
        updateButtonImages();

        // save pref size
        PrefsUtil.putInt("screen_type", checkedIndex);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.logInfo("FontSetView onFocusChange " + hasFocus);
        // Focus alone moves checkedIndex without changing images or the preference, so the outline
        // follows the focused button while the checked image stays on the saved one until a click.
        // Each call recomputes all outlines from scratch, so the last focus event decides which
        // container is drawn.
        checkedIndex = (v == mSmall ? 0 : (v == mNormal ? 1 : (v == mLarge ? 2 : 3)));
        setBackgrounds(hasFocus);
    }

    public void setOnitemClick(SizeSelectListener listener) {
        this.listener = listener;
    }

    public interface SizeSelectListener {

    }
}
