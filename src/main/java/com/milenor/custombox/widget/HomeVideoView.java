package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ontv.mtreamdev.R;

/**
 * The home screen's preview window: the player's view goes into the play view, under the loading
 * view and the channel's name; with no login it shows its empty message.
 */
public class HomeVideoView extends FrameLayout {

    private final ViewGroup playView;
    private final VideoLoadingView loadingView;
    private final TextView chanName;
    private final TextView empty;

    public HomeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_video_layout, this);
        playView = (ViewGroup) findViewById(R.id.home_play_view);
        loadingView = (VideoLoadingView) findViewById(R.id.home_loading_view);
        chanName = (TextView) findViewById(R.id.home_chan_name);
        empty = (TextView) findViewById(R.id.home_empty);
    }

    public ViewGroup getPlayView() {
        return playView;
    }

    public VideoLoadingView getLoadingView() {
        return loadingView;
    }

    public void setChanName(String name) {
        chanName.setText(name);
        // Setting a name hides the empty message. Only showEmpty brings the message back.
        empty.setVisibility(GONE);
    }

    public void showEmpty() {
        // The channel name text is left as it was.
        empty.setVisibility(VISIBLE);
    }
}
