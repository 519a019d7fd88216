/*
 * Shows progress, elapsed and total time and a play/pause icon for whichever player was attached
 * last, an ExoPlayer or an ijk player. Each setter clears the other field, so every method runs at
 * most one player branch, checking ExoPlayer first. After attachment, a refresh loop on uiHandler
 * repaints the controls every SEEK_TIMER ms. Clicks and D-pad keys go through stepForward or
 * stepBackward, which build a target in seekPosition. updateSeekPosition then moves the bar at
 * once and schedules the real seek on seekHandler, while dragging the bar seeks immediately.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.DelayedTask;
import com.ontv.mtreamdev.R;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class MediaControllerView extends FrameLayout {

    /**
     * The same 550 ms is both the window in which a press counts as a repeat and the wait before
     * the accumulated seek runs.
     */
    private static final long SEEK_DELAY = 550L;
    /**
     * Interval of the self-rescheduling refresh loop.
     */
    private static final long SEEK_TIMER = 500L;
    private static final int SEEK_STEP_NEAR = 5000;
    private static final int SEEK_STEP_MIDDLE = 15000;

    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.sb)
    SeekBar sb;

    @BindView(R.id.tv_current)
    TextView tvCurrent;

    @BindView(R.id.iv_previous)
    ImageView ivPrevious;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    /**
     * Only one of these is set after a setter call, and the other is nulled.
     */
    SimpleExoPlayer exoPlayer;
    AbstractMediaPlayer ijkPlayer;

    /**
     * uiHandler carries the refresh loop and is cancelled on detach and when a touch drag starts;
     * seekHandler carries the deferred seek.
     */
    DelayedTask uiHandler = new DelayedTask();
    DelayedTask seekHandler = new DelayedTask();

    /**
     * seekCount counts repeat presses since the last non-repeat press. seekPosition is the target
     * in ms, shared by both directions, so mixing forward and backward presses within the window
     * continues from the same target.
     */
    private int seekCount = 0;
    private int seekPosition = 0;

    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 快进或后退
     *
     * @param position 将要跳转的播放位置
     */
    private void updateSeekPosition(int position) {
        // The refresh is scheduled 600 ms out, after the 550 ms seek, so the repaint that follows
        // reads the player's new position.
        if (exoPlayer != null) {
            uiHandler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    refreshExoProgress();
                }
            }, 600);
            // The bar is clamped to [0, duration], e.g. -3000 shows 0 and duration+4000 shows
            // duration, while the time label shows the unclamped position.
            if (position < 0) {
                sb.setProgress(0);
            } else if (position <= exoPlayer.getDuration()) {
                sb.setProgress(position);
            } else {
                sb.setProgress((int) exoPlayer.getDuration());
            }
            tvCurrent.setText(formatTime(position));
            // The seek reads the bar when it runs, so it uses the clamped value rather than
            // position.
            seekHandler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    exoPlayer.seekTo(sb.getProgress());
                }
            }, SEEK_DELAY);
        } else if (ijkPlayer != null) {
            uiHandler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    refreshIjkProgress();
                }
            }, 600);
            if (position < 0) {
                sb.setProgress(0);
            } else if (position <= ijkPlayer.getDuration()) {
                sb.setProgress(position);
            } else {
                sb.setProgress((int) ijkPlayer.getDuration());
            }
            tvCurrent.setText(formatTime(position));
            seekHandler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    ijkPlayer.seekTo(sb.getProgress());
                }
            }, SEEK_DELAY);
        }
    }

    /**
     * Values of 10 or more are returned unchanged, e.g. 7 gives "07" and 125 gives "125".
     */
    private String padTwoDigits(int digit) {
        return digit < 10 ? ("0" + digit) : String.valueOf(digit);
    }

    private void initView() {
        // Binding must follow inflation because the bound views are looked up in the hierarchy
        // just inflated into this view.
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout, this);
        ButterKnife.bind(this);

        // 快进
        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepForward();
            }
        });

        ivPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The fromUser check skips the setProgress calls made by the refresh loop and
                // updateSeekPosition, which would otherwise issue a seek on every repaint.
                if (fromUser) {
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(progress);
                        refreshExoProgress();
                    } else if (ijkPlayer != null) {
                        ijkPlayer.seekTo(progress);
                        refreshIjkProgress();
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // stop auto refresh ui
                uiHandler.cancelPending();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // In right-to-left layouts left and right are swapped, so the key toward the bar's
                // end steps forward. Only ACTION_DOWN steps, but returning true for both down and
                // up keeps the SeekBar's own key handling from moving the bar.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (LayoutUtil.isLtr(getContext())) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                stepBackward();
                            }
                        } else {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                stepForward();
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (LayoutUtil.isLtr(getContext())) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                stepForward();
                            }
                        } else {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                stepBackward();
                            }
                        }
                        return true;
                }
                // Other keys fall through to the default handling.
                return false;
            }
        });
    }

    /**
     * Does nothing unless a player with a positive duration is attached.
     */
    private void stepForward() {
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() <= 0) {
                return;
            }
            // A repeat grows the previous target instead of reading the player's position, because
            // the earlier deferred seek may not have run yet.
            if (ClickThrottle.isRepeatedGlobally(SEEK_DELAY)) {
                // The first press gives current + 5 s with count 0. Counts 1–9 add 5 s each, 10–29
                // add 15 s, 30–59 add 1 min, and 60 or more add 3 min. For example, twelve rapid
                // presses give current + 5 + 9×5 + 2×15 = current + 80 s.
                seekCount++;
                if (seekCount < 10) {
                    seekPosition += SEEK_STEP_NEAR;
                } else if (seekCount < 30) {
                    seekPosition += SEEK_STEP_MIDDLE;
                } else if (seekCount < 60) {
                    seekPosition += 60 * 1000;
                } else {
                    seekPosition += 60 * 3 * 1000;
                }

            } else {
                seekCount = 0;
                // A non-repeat press restarts the step table from the player's live position.
                seekPosition = (int) (exoPlayer.getCurrentPosition() + SEEK_STEP_NEAR);
            }

        } else if (ijkPlayer != null) {
            if (ijkPlayer.getDuration() <= 0) {
                return;
            }
            if (ClickThrottle.isRepeatedGlobally(SEEK_DELAY)) {
                seekCount++;
                if (seekCount < 10) {
                    seekPosition += SEEK_STEP_NEAR;
                } else if (seekCount < 30) {
                    seekPosition += SEEK_STEP_MIDDLE;
                } else if (seekCount < 60) {
                    seekPosition += 60 * 1000;
                } else {
                    seekPosition += 60 * 3 * 1000;
                }
            } else {
                seekCount = 0;
                seekPosition = (int) (ijkPlayer.getCurrentPosition() + SEEK_STEP_NEAR);
            }
        } else {
            // With no player attached, nothing is scheduled.
            return;
        }

        updateSeekPosition(seekPosition);
    }

    /**
     * Mirrors stepForward but subtracts the same step table. The target may go negative, and only
     * the bar is clamped to 0 in updateSeekPosition.
     */
    private void stepBackward() {
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() <= 0) {
                return;
            }
            if (ClickThrottle.isRepeatedGlobally(SEEK_DELAY)) {
                seekCount++;
                if (seekCount < 10) {
                    seekPosition -= SEEK_STEP_NEAR;
                } else if (seekCount < 30) {
                    seekPosition -= SEEK_STEP_MIDDLE;
                } else if (seekCount < 60) {
                    seekPosition -= 60 * 1000;
                } else {
                    seekPosition -= 60 * 3 * 1000;
                }

            } else {
                seekCount = 0;
                seekPosition = (int) (exoPlayer.getCurrentPosition() - SEEK_STEP_NEAR);
            }
        } else if (ijkPlayer != null) {
            if (ijkPlayer.getDuration() <= 0) {
                return;
            }
            if (ClickThrottle.isRepeatedGlobally(SEEK_DELAY)) {
                seekCount++;
                if (seekCount < 10) {
                    seekPosition -= SEEK_STEP_NEAR;
                } else if (seekCount < 30) {
                    seekPosition -= SEEK_STEP_MIDDLE;
                } else if (seekCount < 60) {
                    seekPosition -= 60 * 1000;
                } else {
                    seekPosition -= 60 * 3 * 1000;
                }

            } else {
                seekCount = 0;
                seekPosition = (int) (ijkPlayer.getCurrentPosition() - SEEK_STEP_NEAR);
            }
        } else {
            return;
        }
        updateSeekPosition(seekPosition);
    }


    /**
     * Re-posts itself every SEEK_TIMER ms even when no player or duration is known yet, so polling
     * continues until uiHandler is cancelled.
     */
    private void refreshIjkProgress() {
        if (ijkPlayer != null && ijkPlayer.getDuration() > 0) {
            // The max is set before the progress so the new position is not clamped against an
            // older, smaller max.
            sb.setMax((int) ijkPlayer.getDuration());
            sb.setProgress((int) ijkPlayer.getCurrentPosition());
            ivPlay.setImageDrawable(ijkPlayer.isPlaying() ? ContextCompat.getDrawable(getContext(), R.drawable.vod_pause) :
                    ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            tvTotal.setText(formatTime(ijkPlayer.getDuration()));
            tvCurrent.setText(formatTime(ijkPlayer.getCurrentPosition()));
        }
        uiHandler.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                refreshIjkProgress();
            }
        }, SEEK_TIMER);

    }


    /**
     * Same loop for ExoPlayer; the icon follows getPlayWhenReady, the requested play state, rather
     * than whether playback is actually advancing.
     */
    private void refreshExoProgress() {
        if (exoPlayer != null && exoPlayer.getDuration() > 0) {
            sb.setMax((int) exoPlayer.getDuration());
            sb.setProgress((int) exoPlayer.getCurrentPosition());
            ivPlay.setImageDrawable(exoPlayer.getPlayWhenReady() ? ContextCompat.getDrawable(getContext(), R.drawable.vod_pause) :
                    ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            tvTotal.setText(formatTime(exoPlayer.getDuration()));
            tvCurrent.setText(formatTime(exoPlayer.getCurrentPosition()));
        }
        uiHandler.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                refreshExoProgress();
            }
        }, SEEK_TIMER);

    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, truncating. For example,
     * 3,725,400 ms becomes "01:02:05", and 65,000 ms becomes "01:05" because the hour is omitted
     * when zero.
     */
    public String formatTime(long time) {
        int hour = (int) (time / (60 * 60 * 1000));
        int min = (int) (time - hour * 60 * 60 * 1000) / (60 * 1000);
        int second = (int) (time - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
        return hour > 0 ? (padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(second))
                : (padTwoDigits(min) + ":" + padTwoDigits(second));
    }

    /**
     * Public entry points that let a host route its own key events into the same accumulating
     * steps.
     */
    public void forward() {
        stepForward();
    }

    public void backward() {
        stepBackward();
    }

    /**
     * Only the player state changes here; the icon follows on the next refresh tick.
     */
    public void togglePlay() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(exoPlayer.getPlayWhenReady() ? false : true);
        } else if (ijkPlayer != null) {
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
            }
        }

    }

    /**
     * Stops the refresh loop so it no longer reschedules itself once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiHandler.cancelPending();
    }

    /**
     * Attaching clears the other player and starts the refresh loop at once.
     */
    public void setMediaPlayer(SimpleExoPlayer p) {
        exoPlayer = p;
        ijkPlayer = null;
        refreshExoProgress();
    }

    public void setMediaPlayerIJk(AbstractMediaPlayer player) {
        ijkPlayer = player;
        exoPlayer = null;
        refreshIjkProgress();
    }
}
