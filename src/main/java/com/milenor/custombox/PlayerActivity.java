/*
 * Full-screen player that takes a stream URL and a channel name from its launch intent each time
 * it resumes, and plays the URL with one of two engines. URLs whose last path segment contains
 * ".avi" go to the ijk player; everything else goes to ExoPlayer, which falls back to ijk when it
 * reports an error or unsupported audio or video tracks. Both engines share the videoView
 * container, the loading view and the custom controller, and starting one releases the other.
 * Controls hide after a delay through a message handler and reappear on taps and remote keys.
 * Pause tears both players down, so resume restarts from the intent.
 */
package com.milenor.custombox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.player.IjkVideoPlayer;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.NetworkUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.TextFormatter;
import com.milenor.custombox.widget.MediaControllerView;
import com.milenor.custombox.widget.VideoLoadingView;
import com.ontv.mtreamdev.R;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerActivity extends AppCompatActivity implements PlayerControlView.VisibilityListener{

    /**
     * Shared by the data source factory built in onCreate and the adaptive track selector, so
     * track choice uses the throughput that loading measures.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // A cookie goes back only to the server that set it; onCreate installs this manager as the
        // process-wide default.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Bound in onCreate through PlayerActivity_ViewBinding; a missing view ID makes binding fail.
     */
    @BindView(R.id.play_view)
    FrameLayout videoView;

    @BindView(R.id.loading_view)
    VideoLoadingView loadingView;

    @BindView(R.id.controller_view)
    MediaControllerView mediaControllerView;
    @BindView(R.id.paly_name)
    TextView playName;

    private SimpleExoPlayer player;

    private DataSource.Factory dataSourceFactory;

    private String videoUrl;
    /**
     * True between onResume and onPause; playUrl starts nothing while it is false.
     */
    private boolean resumed          = false;
    /**
     * A delayed message 0 on this handler hides the controls.
     */
    private PlayerActivity.ActivityHandler handler = new PlayerActivity.ActivityHandler(this);
    /**
     * Holds pending ijk restarts so that onPause can cancel them all at once.
     */
    private final Handler retryHandler = new Handler();

    private int windowIndex;
    private long resumePosition;

    /**
     * Decode type used for the current ijk view; it is -1 until the first ijk start, and any
     * change forces a new view.
     */
    private int lastDecodeType = -1;



    @Override
    public void onVisibilityChange(int visibility) {

        LogUtil.logInfo("onVisibilityChange : " + visibility);
    }

    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastTrackGroups;
    private EventLogger eventLogger;

    private PlayerView playerView;
    private IjkVideoPlayer ijkVideoView;
    private MediaSource mediaSource;
    /**
     * Counts ijk errors since the last reset; playUrl and every ExoPlayer fallback reset it, ijk
     * retries do not.
     */
    private int connectRetryCount = 0;
    private final int maxRetryCount = 5;

    /**
     * Picks a media source by the content type ExoPlayer infers from the URI, or from extensions
     * when they are given. DASH, HLS and SmoothStreaming manifests are filtered to the stream keys
     * that the action tracker reports for this URI; anything else goes through a progressive
     * extractor source. Any other type value throws IllegalStateException, which propagates out of
     * startExoPlayback.
     */
    private MediaSource buildMediaSource(Uri uri, String extensions)
    {
        MediaSource source = null;

        int type = Util.inferContentType(uri, extensions);
        switch (type)
        {
            case C.TYPE_DASH:
                LogUtil.logInfo("current stream DASH source");
                source = new DashMediaSource.Factory(dataSourceFactory).setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), getStreamKeys(uri))).createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                LogUtil.logInfo("current stream HLS source");
                source = new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(getStreamKeys(uri))).createMediaSource(uri);
                break;
            case C.TYPE_SS:
                LogUtil.logInfo("current stream SS source");
                source =  new SsMediaSource.Factory(dataSourceFactory).setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), getStreamKeys(uri))).createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                LogUtil.logInfo("current stream other source");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                                .setTsExtractorFlags(8 | 1)
                                .setMp3ExtractorFlags(1)
                                .setMp4ExtractorFlags(1)
                                .setFragmentedMp4ExtractorFlags(16);
                source = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        return source;
    }

    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter)
    {
        // With true, the shared bandwidthMeter is attached, so loading through this factory
        // updates its estimate.
        return ((MyApplication)getApplication()).buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private List<StreamKey> getStreamKeys(Uri uri) {
        // The first call lazily builds the application's download manager and tracker.
        return ((MyApplication) getApplication()).getActionTracker().getStreamKeys(uri);
    }



    /**
     * Holds the activity weakly, so a delayed hide message left in the queue does not keep a
     * finished activity alive; once the activity is collected, the message is ignored.
     */
    private static class ActivityHandler extends Handler {
        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        WeakReference<Activity> activityRef = null;

        @Override
        public void handleMessage(Message msg) {
            PlayerActivity activity = (PlayerActivity) activityRef.get();
            if (activity == null)
                return;
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:


                    activity.hideControllers();
                    break;

            }
        }
    }


    /**
     * Hides the controller and the channel name together, and does nothing if the controller is
     * not visible.
     */
    private void hideControllers() {
        if (mediaControllerView.getVisibility() == View.VISIBLE) {

            mediaControllerView.setVisibility(View.GONE);
            playName.setVisibility(View.GONE);


        }
    }


    private void scheduleHide(long delayed) {
        // Removing the pending message first makes each call restart the countdown: a call at 4 s
        // with 6000 ms moves the hide to 10 s.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayed);
    }

    private void playUrl(final String url) {
        // The URL is stored even when it is empty or the activity is paused, since both engines
        // read videoUrl rather than a parameter.
        this.videoUrl = url;
        LogUtil.logInfo("视频播放的url: " + url);

        if (TextUtils.isEmpty(url)) {

            return;
        }

        //当前activity正在显示才会播放视频
        if (resumed ) {
            // Only the text after the last slash is checked, so "…/film.avi?token" goes to ijk
            // while "…/film.avi/index.m3u8" goes to ExoPlayer.
            if (url.substring(url.lastIndexOf("/") + 1).contains(".avi")) {
                connectRetryCount = 0;
                startIjkPlayback();
            }
            else
            {
                startExoPlayback();
            }

        }
    }

    /**
     * A tap on hidden controls shows them along with the channel name; a tap on visible ones
     * toggles play or pause. Each tap restarts the 6 s hide countdown.
     */
    private void setupVideoClickListener(){
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleHide(6000);
                if (mediaControllerView.getVisibility() == View.GONE) {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);

                } else if (mediaControllerView.getVisibility() == View.VISIBLE) {

                    mediaControllerView.togglePlay();
                }

            }
        });
    }

    /**
     * With no network, nothing is played and the loading view shows its error. Otherwise the URL
     * is played as given, with one exception. When the login code type contains "001" or "004" and
     * the active entry's type holds an "@", the URL first goes through CryptoUtil.aesDecrypt, and
     * "code=" plus the text after the "@" is appended.
     */
    private void loadStream(String url) {
        if (NetworkUtil.isNetworkAvailable()) {
            String mainLoginType = AccountUtil.getLoginCodeType();
            if ((mainLoginType.contains("001") || mainLoginType.contains("004"))) {
                LoginTypeEntry loginType = AccountUtil.getActiveLoginType();
                if (loginType != null) {
                    String userCode = loginType.getType();
                    if (userCode != null && !TextUtils.isEmpty(userCode) && userCode.contains("@")) {
                        // For "a@b" this gives "b", for "a@" an empty code; with several "@" only
                        // the text between the first and second is kept.
                        userCode = userCode.split("@", -1)[1];
                        String orgUrl = CryptoUtil.aesDecrypt(url, Constants.aesKey, Constants.aesKey);
                        // Appended directly with no separator added, so the decrypted URL's own
                        // ending decides how the parameter joins.
                        url = orgUrl + "code=" + userCode;
                    }
                }
            }

            playUrl(url);
        } else {
            showLoadingError();
        }
    }
    
    /**
     * Switches to or restarts the ijk engine for videoUrl. It releases ExoPlayer and writes
     * whether decode_type equals 1 under the media codec preference key. It reuses the existing
     * ijk view unless the decode type has changed. On error, it retries through this same method
     * after 3 s until the count passes maxRetryCount.
     */
    private void startIjkPlayback() {

        LogUtil.logInfo("*************live 使用ijk解码*************");

        if (playerView != null) {
            // Cleared before releasing, so a later startExoPlayback builds a fresh view.
            playerView = null;
            releasePlayer();
        }
        int type = PrefsUtil.getInt("decode_type", 0);
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mSettings.edit().putBoolean(getApplicationContext().getString(R.string.pref_key_using_media_codec), (type == 1)).apply();
        LogUtil.logInfo("ijk解码 是否硬解 type: " + type);

        if (ijkVideoView == null || (lastDecodeType != type)) {
            LogUtil.logInfo("************* new ijkVideoView *************lastType:" + lastDecodeType);
            if (ijkVideoView != null) {
                ijkVideoView.release(true);
                ijkVideoView = null;
            }
            // Clears whatever the container holds, including an ExoPlayer view, before the new ijk
            // view is attached.
            videoView.removeAllViews();
            ijkVideoView = new IjkVideoPlayer(this);

            ijkVideoView.setMediaControllerView(mediaControllerView);
            videoView.addView(ijkVideoView);
        }
        // The loading view is hidden up front for ijk, since only ExoPlayer state changes hide it
        // later.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

        lastDecodeType = type;

        ijkVideoView.setDataSource(videoUrl, false);
        ijkVideoView.start();
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogUtil.logError("ijk 播放异常 what: " + what + " ,extra: " + extra);
                // With maxRetryCount at 5, errors one to five each schedule a restart after 3000
                // ms and report the error as handled. The sixth stops playback, detaches the
                // controller, resets the count and returns false.
                connectRetryCount++;

                LogUtil.logError("ijk 播放异常 connectNum: " + connectRetryCount + " ,connectCount: " + maxRetryCount);
                if (connectRetryCount <= maxRetryCount) {
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startIjkPlayback();
                        }
                    }, 3000);
                    return true;
                }
                ijkVideoView.stopPlayback();
                ijkVideoView.setMediaControllerView(null);
                connectRetryCount = 0;
                loadingView.hide();
                return false;
            }
        });

    }

    /**
     * Every call builds a new ExoPlayer. Any ijk view is released, and a PlayerView is created
     * only if none exists. The old player is released before a new one is initialized and prepared
     * with a source built from videoUrl. The library's own controls are turned off because
     * mediaControllerView drives playback.
     */
    private void startExoPlayback() {
        LogUtil.logInfo("*************live 使用exo解码*************");
        if (ijkVideoView != null) {
            ijkVideoView.release(true);
            ijkVideoView = null;
        }
        if (playerView == null) {

            playerView = new PlayerView(this);
            playerView.setUseController(false);
            videoView.removeAllViews();
            videoView.addView(playerView);
            // The loading view is shown when a new ExoPlayer view is created; onPlayerStateChanged
            // hides it once playback is ready.
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
                playName.setVisibility(View.VISIBLE);
            }
        }


        releasePlayer();
        initExoPlayer();

        if (mediaSource != null) {
            mediaSource = null;
        }
        // No extension hint is passed, so the content type comes from the URI alone.
        mediaSource = buildMediaSource(Uri.parse(videoUrl), null);

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

    }

    /**
     * A fresh track selector is built each time, and lastTrackGroups is reset so the new player's
     * first onTracksChanged always runs its support check. Extension renderers are preferred
     * whenever the application reports them enabled, which it always does.
     */
    private void initExoPlayer()
    {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        lastTrackGroups = null;
        eventLogger = new EventLogger(trackSelector);

        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                ((MyApplication) getApplication()).isExtensionsEnabled()
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, null, extensionRendererMode);


        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
        player.addListener(new PlayerActivity.PlayerEventListener());


        player.addAnalyticsListener(new EventLogger(trackSelector));

        if (playerView != null) {
            // Moves the player's video output onto playerView; there is no previous view to detach
            // from.
            SimpleExoPlayerView.switchTargetView(player, null, playerView);
        }

        // The custom controller is pointed at each new player, since the previous one has been
        // released.
        mediaControllerView.setMediaPlayer(player);
    }

    /**
     * The position is read before release because savePlayerPosition queries the player; a null
     * player makes this a no-op.
     */
    private void releasePlayer()
    {
        if(player != null)
        {
            savePlayerPosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    private void showLoadingError() {
        loadingView.showError();
    }

    /**
     * Logs most ExoPlayer events. Track support checks and errors hand playback to ijk, and state
     * changes drive the loading view.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            LogUtil.logInfo("onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            LogUtil.logInfo("onTracksChanged");

            // An identity comparison, so the support check runs once per new track group array,
            // not on every selection change.
            if(trackGroups != lastTrackGroups)
            {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if(mappedTrackInfo != null)
                {
                    // Video or audio that is present but cannot be played by any renderer on this
                    // device switches playback to ijk with a fresh retry count.
                    if(mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS)
                    {
                        LogUtil.logInfo("播放失败了,媒体包括视频轨道，但此设备无法播放");

                        connectRetryCount = 0;
                        startIjkPlayback();
                    }
                    if(mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS)
                    {
                        LogUtil.logInfo("播放失败了,媒体包括音频轨道，但此设备无法播放");

                        connectRetryCount = 0;
                        startIjkPlayback();
                    }
                }

                // Recorded even after a fallback, so the same array never triggers a second
                // switch.
                lastTrackGroups = trackGroups;
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtil.logInfo("onLoadingChanged");
        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtil.logInfo("onPlayerStateChanged playWhenReady : " + playWhenReady + "playbackState: " + playbackState);

            // Buffering shows the loading view, making it visible first if it is gone; ready hides
            // it; idle and ended leave it as it is.
            if (playbackState == Player.STATE_BUFFERING) {

                loadingView.show();

                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show();
                }
            } else if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            LogUtil.logInfo("onRepeatModeChanged " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            LogUtil.logInfo("onPlayerError");
            String errorString = null;
            // Only a decoder initialization failure in a renderer gets a message, and the message
            // is only logged. No decoder name means the decoder query failed, a secure decoder was
            // required, or no decoder exists for the MIME type. A name means that decoder could
            // not be created.
            if(e.type == ExoPlaybackException.TYPE_RENDERER)
            {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }

            // Every ExoPlayer error, whatever its type, falls back to ijk with the retry count
            // reset.
            connectRetryCount = 0;
            startIjkPlayback();
            if(errorString != null)
            {
                LogUtil.logInfo("current error :" +errorString );
            }
            if(e != null)
            {
                LogUtil.logInfo("onPlayerError" + e.getMessage());
            }
        }

        @Override
        public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtil.logInfo("onPlaybackParametersChanged" + playbackParameters.speed);

        }
    }





    /**
     * Only binds views, builds the data source factory, installs the cookie manager and arms a 10
     * s hide; playback starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        dataSourceFactory = getDataSourceFactory(true);

        // Set only when not already installed, since CookieHandler's default is process-wide and
        // shared by every instance.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        scheduleHide(10000);

        setupVideoClickListener();


    }

    /**
     * Every key down restarts the 6 s hide countdown. Enter and D-pad center are always consumed.
     * Back is consumed only while it hides visible controls. Every other key, including Back with
     * the controls hidden, also reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.logInfo("current key code: " + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            scheduleHide(6000);

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (mediaControllerView.getVisibility() == View.GONE) {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);
                } else if (mediaControllerView.getVisibility() == View.VISIBLE) {
                    mediaControllerView.togglePlay();
                }

                return true;
            }

            // In left-to-right layouts LEFT calls backward and RIGHT calls forward; RTL swaps
            // them. The first press only shows hidden controls.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (mediaControllerView.getVisibility() != View.GONE) {

                    if (LayoutUtil.isLtr(getApplicationContext())) {
                        mediaControllerView.backward();
                    } else {
                        mediaControllerView.forward();
                    }
                } else {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mediaControllerView.getVisibility() != View.GONE) {

                    if (LayoutUtil.isLtr(getApplicationContext())) {
                        mediaControllerView.forward();
                    } else {
                        mediaControllerView.backward();
                    }

                } else {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mediaControllerView.getVisibility() == View.VISIBLE) {

                    mediaControllerView.setVisibility(View.GONE);
                    playName.setVisibility(View.GONE);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                // Rewind and fast forward always seek, showing the controls first if they are
                // hidden, and swap direction in right-to-left layouts.
                if (mediaControllerView.getVisibility() == View.GONE) {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);
                }

                if (LayoutUtil.isLtr(PlayerActivity.this)) {
                    mediaControllerView.backward();
                } else {
                    mediaControllerView.forward();
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (mediaControllerView.getVisibility() == View.GONE) {
                    mediaControllerView.setVisibility(View.VISIBLE);
                    playName.setVisibility(View.VISIBLE);
                }
                if (LayoutUtil.isLtr(PlayerActivity.this)) {
                    mediaControllerView.forward();
                } else {
                    mediaControllerView.backward();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

                // Toggles play whether or not the controller is visible.
                mediaControllerView.togglePlay();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Both players and a pending ijk restart are released on pause; onResume starts playback
        // again from the intent URL.
        retryHandler.removeCallbacksAndMessages(null);
        if (ijkVideoView != null) {
            ijkVideoView.release(true);
            ijkVideoView = null;

        }

        if (playerView != null) {
            playerView = null;
            releasePlayer();
        }
        // Any playUrl call before the next onResume only stores the URL.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loadStream, so playUrl is allowed to start playback.
        resumed = true;
        //是否有需要播放的url
        final Intent intent = getIntent();


                // Nothing plays when the intent has no URL; the channel name is shown only along
                // with one.
                String url = intent.getStringExtra("current url to player");
                String channelName = intent.getStringExtra("current channel name");
                LogUtil.logInfo("current vod chan :" + channelName + url);

                if (!TextUtils.isEmpty(url)) {
                    playName.setText(TextFormatter.format(channelName));
                    if (playName.getVisibility() == View.GONE)
                    {
                        playName.setVisibility(View.VISIBLE);
                    }

                    // The intent keeps the same URL, so each resume loads the same stream again
                    // with a new player.
                    loadStream(url);
                }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Needs a non-null player. Unseekable windows, such as live streams, store C.TIME_UNSET;
     * otherwise a negative position is clamped, so -40 ms becomes 0.
     */
    private void savePlayerPosition() {

        windowIndex = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }
}
