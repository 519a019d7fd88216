package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ontv.mtreamdev.R;

/**
 * Lies over the player: a spinner while the stream loads, or a message when it cannot be played.
 */
public class VideoLoadingView extends FrameLayout {

    private View progress;
    private View error;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        // The style attribute defaults to 0, so inflation from XML and the three-argument path
        // share one setup.
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_loading_layout, this);
        progress = findViewById(R.id.loading_progress);
        error = findViewById(R.id.loading_error);
    }

    /**
     * Shows the spinner, dropping any error message.
     */
    public void show() {
        // Both children are set each time, because showError may have left the spinner hidden.
        error.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Only the overlay is hidden. Its children keep their state until the next show or
        // showError.
        setVisibility(GONE);
    }

    /**
     * Shows the error message in place of the spinner.
     */
    public void showError() {
        progress.setVisibility(GONE);
        error.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
