/*
 * Shows text in a ScrollView and, once text is set, pages down through it every three seconds,
 * looping back to the top. setText resets the scroll and starts the loop; the handler's message 0
 * calls autoScroll and then posts itself again. scrollY holds the current offset between steps and
 * scrollX the fixed horizontal offset.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ontv.mtreamdev.R;

public class ScrollTextView extends FrameLayout {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Both are read from the text view's position in initScroll, before any layout pass; setText
     * then resets scrollY and autoScroll advances it.
     */
    float scrollY;
    float scrollX;

    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Re-posts itself, so the loop runs until setText or a detach removes message 0.
            if (msg.what == 0) {
                autoScroll();
                scrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
            return false;
        }
    });

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroll();
    }

    private void initScroll() {
        LayoutInflater.from(getContext()).inflate(R.layout.scroll_tv_layout, this);
        ButterKnife.bind(this);
        scrollX = tvContent.getX();
        scrollY = tvContent.getY();
        tvContent.getHeight();
    }

    private void autoScroll() {
        // Skips the step for empty text, but the handler still reposts, so the loop idles rather
        // than stops.
        if (TextUtils.isEmpty(tvContent.getText())) {
            return;
        }

        // Steps half the ScrollView's height (integer division) until the offset passes the text
        // height, then returns to the top: with a 200-pixel view and 500-pixel text the offsets go
        // 100, 200, 300, 400, 500, 600, then 0.
        scrollY = scrollY > tvContent.getHeight() ? 0f : scrollY + mScrollView.getHeight() / 2;
        mScrollView.scrollTo((int) scrollX, (int) scrollY);

    }

    public void setText(String content) {
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            // start scroll
            scrollHandler.removeMessages(0);
            scrollY = 0f;
            mScrollView.scrollTo((int) scrollX, (int) scrollY);
            scrollHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            scrollHandler.removeMessages(0);
            tvContent.setText("");
        }
    }

    public void setTextColor(int color) {
        tvContent.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scroll loop ends with the window, so it no longer holds this view.
        super.onDetachedFromWindow();
        scrollHandler.removeMessages(0);
    }

}
