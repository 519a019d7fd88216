/*
 * A CardView that inflates the home pager item layout, binds its icon, label and background
 * container, and sets a bundled font on the label. The setters take resource IDs, resolve them
 * through the Context, and apply them to those child views.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class CardItemView extends CardView {
    @BindView(R.id.card_icon)
    ImageView cardIcon;
    @BindView(R.id.card_nick)
    TextView cardNick;
    @BindView(R.id.item_layout)
    FlexLayout itemLayout;

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_pager_item, this);
        ButterKnife.bind(this);
        // The font is loaded from assets on each construction; createFromAsset throws if the file
        // is absent.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/GILLSANS____.TTF");
        cardNick.setTypeface(tf);

    }

    /**
     * Overloads View.setBackground with a resource ID and paints the inner layout rather than the
     * card.
     */
    public void setBackground(int bgId) {
        itemLayout.setBackgroundResource(bgId);
    }

    public void setCardIcon(int iconResId) {
        cardIcon.setImageResource(iconResId);
    }

    public void setCardNick(int textResId) {
        cardNick.setText(getContext().getString(textResId));
    }

    public void setTvShadow(int colorResId) {
        // Shadow radius 8, offset 1 right and 2 down. Context.getColor needs API level 23 or
        // higher.
        cardNick.setShadowLayer(8, 1, 2, getContext().getColor(colorResId));
    }

    public void setNickColor(int colorResId) {
        cardNick.setTextColor(getContext().getColor(colorResId));
    }

    /**
     * The size is read as scaled pixels, so it follows the user's font scale.
     */
    public void setTextSizes(int sp) {
        cardNick.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
