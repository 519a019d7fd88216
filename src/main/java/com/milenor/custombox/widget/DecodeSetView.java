/*
 * A three-option picker for the decode_type preference, built from the decode_set_layout; indexes
 * 0, 1 and 2 stand for the small, normal and large buttons and their rows. On creation the stored
 * value decides which button shows the checked image. A click checks its button and writes the
 * index back at once. Focus changes track the same index and outline the matching row only while a
 * button has focus.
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

public  class DecodeSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;

    /**
     * Index into buttons and rows, and -1 until a stored value, a click or a focus change sets it;
     * click and focus handlers both write it.
     */
    private int selectedIndex = -1;
    /**
     * Both lists are filled in the same order, so index i gives the button and the row of the same
     * option.
     */
    private List<ImageButton> buttons = new ArrayList<>();
    private List<RelativeLayout> rows = new ArrayList<>();

    public DecodeSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecodeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.decode_set_layout, this);
        // Binding has to come before the lists are filled, or they would hold null fields.
        ButterKnife.bind(this);
        //三类容器
        buttons.add(mSmall);
        buttons.add(mNormal);
        buttons.add(mLarge);
        //三类view
        rows.add(one);
        rows.add(two);
        rows.add(three);

        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);



        //初始化
        int current = PrefsUtil.getInt("decode_type", 0);
        ImageButton currentButton = null;
        // A stored 0, 1 or 2 picks a button; any other value returns early, so the buttons keep
        // the images the layout gives them and selectedIndex stays -1.
        if (current == 0) {
            currentButton = mSmall;
        } else if (current == 1) {
            currentButton = mNormal;
        } else if (current == 2) {
            currentButton = mLarge;
        } else {
            return;
        }
        //chooes a button to be selected
        setChecked(currentButton);
    }



    /**
     * Shows cb_bg_f on the button at selectedIndex and cb_bg_n on the rest; with -1 or 3, no
     * button is checked.
     */
    private void updateButtonImages (){
        LogUtil.logInfo("check id :"+selectedIndex);
        for (int i = 0; i < buttons.size(); i++) {
            if(i==selectedIndex){
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
            }
            else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }
    /**
     * Outlines only the row at selectedIndex, and only when focused is true; for example, focus on
     * mNormal gives index 1, so only row two gets about_box_shape and a focus loss clears all
     * rows.
     */
    private void setBackgrounds(boolean focused){

        for (int i=0; i<rows.size(); i++) {
            if(i==selectedIndex&&focused){
                rows.get(i).setBackgroundResource(R.drawable.about_box_shape);
            }else {
                ViewCompat.setBackground(rows.get(i), null);
            }
        }
    }

    /**
     * Finds the button by reference: the match gets the checked image and becomes selectedIndex,
     * and a target not in the list unchecks every button and leaves the index as it was.
     */
    private void setChecked(ImageView target) {
        for (int i=0; i<buttons.size(); i++) {
            if (buttons.get(i) == target) {
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
                selectedIndex = i;
            } else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * Checks the clicked option and saves its index right away, so the choice is kept without a
     * separate confirm step.
     */
    @Override
    public void onClick(View view) {
        if (view == mSmall) {
            selectedIndex = 0;
            updateButtonImages();
        } else if (view == mNormal) {
            selectedIndex = 1;
            updateButtonImages();
        } else if (view == mLarge) {
            selectedIndex = 2;
            updateButtonImages();
        }
        LogUtil.logInfo("current positon :"+selectedIndex);
        PrefsUtil.putInt("decode_type", selectedIndex);
    }

    /**
     * Also runs on focus loss, setting the index for the button that lost focus and passing false,
     * which clears every row.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtil.logInfo("FontSetView onFocusChange " + hasFocus);
        if (view == mSmall) {
            selectedIndex = 0;
        } else if (view == mNormal) {
            selectedIndex = 1;
        } else if (view == mLarge) {
            selectedIndex = 2;
        } else {
            selectedIndex = 3;
        }
        setBackgrounds(hasFocus);
    }

    private DecodeSetListener listener;
    public void setOnitemClick(DecodeSetListener listener){
        this.listener=listener;
    }

    public interface DecodeSetListener{

    }
}
