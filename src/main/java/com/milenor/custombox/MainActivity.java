/*
 * Home screen of a TV box. On create it plays a startup clip inside the home view, then starts
 * live playback of the last-watched channel, or the first one, taken from the table that matches
 * the active login type stored in preferences. Playback tries ExoPlayer first; a player error or
 * an unsupported track hands the same URL to the Ijk player, which retries five times, three
 * seconds apart. A broadcast receiver keeps the clock and network icon current and replays the
 * channel when the network comes back. Delayed messages check for an app update and a new startup
 * clip. onResume shows a stored update prompt and refreshes the expiry text and the renew and
 * catch-up buttons. The methods share currentUrl, resumed, adFinished, networkLost, connectNum and
 * a single disposable field.
 */
package com.milenor.custombox;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewInfoQHD;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.RenewResult;
import com.milenor.custombox.DB.VersionInfo;
import com.milenor.custombox.DB.VersionUpdateInfo;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.player.IjkVideoPlayer;
import com.milenor.custombox.payment.PaySendRecord;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.AppUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.DateUtils;
import com.milenor.custombox.util.DateUtil;
import com.milenor.custombox.util.DeviceUtil;
import com.milenor.custombox.util.FileUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.NetworkUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.ToastUtil;
import com.milenor.custombox.widget.HomeView;
import com.ontv.mtreamdev.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the control-view visibility listener only through the empty onVisibilityChange at the
 * end of the class.
 */
public class MainActivity extends AppCompatActivity implements PlayerControlView.VisibilityListener{
    /**
     * One meter is shared by the adaptive track selection in initPlayer and by the data source
     * factory built in setupCookies, so both see the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * setupCookies installs this manager as the process-wide default cookie handler, so stream
     * requests made through java.net carry cookies between calls.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    @BindView(R.id.current_date)
    TextView currentDate;
    @BindView(R.id.wifi)
    ImageView currentWifi;

    @BindView(R.id.renew)
    TextView renewTV;
    @BindView(R.id.cache_up)
    TextView cacheUpTv;
    @BindView(R.id.expiration)
    TextView expirationTV;
    @BindView(R.id.home_view)
    HomeView mHomeView;

    /**
     * Shared by the renew and catch-up text views: the focused one gets the selection shape, and
     * losing focus clears its background entirely.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == cacheUpTv) {
                    cacheUpTv.setBackgroundResource(R.drawable.main_tv_select_shape);
                } else if (v == renewTV) {
                    renewTV.setBackgroundResource(R.drawable.main_tv_select_shape);
                }
            } else {
                if (v == cacheUpTv) {
                    ViewCompat.setBackground(cacheUpTv, null);
                } else if (v == renewTV) {
                    ViewCompat.setBackground(renewTV, null);
                }
            }
        }
    };
    /**
     * Renew opens the product list and catch-up opens the archive screen. Any other view passed in
     * does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == renewTV) {
                startActivity(new Intent(MainActivity.this, RenewProductActivity.class));
            } else if (v == cacheUpTv) {
                startActivity(new Intent(MainActivity.this, RegularActivity.class));
            }
        }
    };

    private Dialog updateDialog;
    /**
     * Ijk error count for the current stream. It is reset to 0 before each fresh Ijk start, and
     * again once the retries run out.
     */
    private int connectNum = 0;
    /**
     * With a limit of 5, an errors-only stream is started six times: the first start plus five
     * retries, the sixth error ends it.
     */
    private final int maxConnectCount = 5;

    /**
     * Kept apart from messageHandler so that onPause can cancel the pending Ijk retries without
     * dropping the delayed update checks.
     */
    private final Handler retryHandler = new Handler();
    /**
     * what 0 runs the startup-clip check and what 1 runs the app-update check. Returning false
     * still lets Handler.handleMessage run after the callback.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                checkVersionInfo();
            } else if(msg.what == 1) {
                checkUpdate();
            }
            return false;
        }
    });

    /**
     * Set once the startup clip completes or is cut off by onPause. From then on, onResume and
     * network recovery may start the channel.
     */
    private boolean adFinished = false;
    /**
     * True while the network icon shows the error state. updateWifiIcon reads the old value before
     * overwriting it, so a replay happens only on the change from lost to connected.
     */
    private boolean networkLost = false;
    /**
     * True only between playAd and the clip's completion, or the first onPause.
     */
    private boolean adPlaying = false;
    /**
     * The last URL given to playUrl. playIjk and playExo read it instead of taking a parameter, so
     * retries and the Ijk fallback replay the same stream.
     */
    private String currentUrl;
    private IjkVideoPlayer ijkPlayer;
    private SimpleExoPlayer player;
    private PlayerView exoPlayerView;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    /**
     * Last percentage written to the APK download bar. downloadApk sets it to -1 first, so the
     * first positive percent is always drawn.
     */
    private int lastProgress;
    /**
     * Holds just the most recent subscription: each subscribe below overwrites it, and onDestroy
     * disposes whichever one is stored last.
     */
    private Disposable disposable;

    /**
     * Time actions refresh the clock, external-app changes are only logged, and every other
     * registered action (connectivity and Wi-Fi signal) refreshes the network icon. That refresh
     * can restart playback. An intent without an action is ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                updateDate();
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateDate();
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action) ||
                    Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                LogUtil.logInfo("app list has change");
            } else {
                updateWifiIcon();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before refreshStatus, because updateDate and updateWifiIcon write to
        // the bound clock and icon views.
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        refreshStatus();

        // register network receiver
        registerNetworkReceiver();

        //setup ui
        setupListeners();

        //cookies
        setupCookies();

        //play ad
        playAd();

        // The update check runs 10 s after create and the startup-clip check at 30 s. This leaves
        // the clip and the first channel start ahead of both network calls.
        messageHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        messageHandler.sendEmptyMessageDelayed(0, 30 * 1000);

        LogUtil.logError("onCreate 重置显示状态: " + PrefsUtil.getInt("versionDisplay", 0));
        // The display flag is cleared on every create, so a prompt is shown only after this run's
        // checkUpdate has set it back to 1 and a later onResume reads it.
        PrefsUtil.putInt("versionDisplay", 0);

        //把未提交成功的renew,提交一下,保证续费信息一定到接口;
        uploadPendingRenews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerNetworkReceiver in onCreate. The receiver is registered once per
        // instance.
        unregisterReceiver(networkReceiver);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The number keys move focus inside the home view: 1→item 1, 2→item 2, 3→item 0, 4→item 5.
        // The event is then still passed on to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                mHomeView.requestItemFocus(1);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                mHomeView.requestItemFocus(2);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                mHomeView.requestItemFocus(0);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                mHomeView.requestItemFocus(5);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Left empty, so the back key never closes the home screen.
     */
    @Override
    public void onBackPressed() {
        // 首页不响应返回键
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the clip and marking it finished means the next onResume goes straight to the
        // channel instead of restarting the clip.
        if (adPlaying) {
            adFinished = true;//防止广告中间切走,不再播放;
            mHomeView.getAdView().setVisibility(View.GONE);
            adPlaying = false;
        }
        //停止播放并销毁;
        retryHandler.removeCallbacksAndMessages(null);
        // Pending Ijk retries were cancelled just above, so a queued retry cannot rebuild the
        // player after the screen is left. The Ijk player and its view are released here.
        if (ijkPlayer != null) {
            ijkPlayer.release(true);
            ijkPlayer = null;
        }
        // The view reference is cleared before releasePlayer, so the next playExo builds a fresh
        // player view.
        if (exoPlayerView != null) {
            exoPlayerView = null;
            releasePlayer();
        }
        // While false, playUrl records the URL but starts no player.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception in the refresh steps is printed and the rest of onResume is skipped.
        try {
            //重置useName
            PrefsUtil.putString("username_has", "");
            //刷新登陆
            refreshLogin();
            //刷新播放失效时间
            refreshExpiration();
            // Must be set before playLastChannel, otherwise playUrl would record the URL and play
            // nothing.
            resumed = true;

            // Until the clip has finished, its completion listener starts the channel instead.
            if (adFinished) {
                playLastChannel();
            }

            // check current version and display update tip dialog
            int deVersionCode = PrefsUtil.getInt("versionCode", 0);
            String deReleaseNote = PrefsUtil.getString("releaseNote");
            String deVersionName = PrefsUtil.getString("versionName");
            String deVersionUrl = PrefsUtil.getString("versionUrl");
            // The prompt needs all four values stored by checkUpdate and a display flag of 1.
            // Example: installed code 12, stored code 13, flag 1 → the dialog opens once and the
            // flag goes back to 0, so later resumes stay silent.
            if (deVersionCode > 0 && !TextUtils.isEmpty(deReleaseNote) && !TextUtils.isEmpty(deVersionName) && !TextUtils.isEmpty(deVersionUrl)) {
                int versCode = AppUtil.getVersionCode(MainActivity.this);
                int versionDisplay = PrefsUtil.getInt("versionDisplay", 0);
                if (versCode < deVersionCode && versionDisplay == 1) {
                    PrefsUtil.putInt("versionDisplay", 0);
                    showUpdateDialog(deReleaseNote, deVersionName, deVersionUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new ExoPlayer each time playExo runs. lastTrackGroups is cleared so that the first
     * onTracksChanged for the new stream checks track support again. The renderer mode comes from
     * the application setting.
     */
    private void initPlayer() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        lastTrackGroups = null;
        eventLogger = new EventLogger(trackSelector);
        int extensionRendererMode = ((MyApplication) getApplication()).isExtensionsEnabled()
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

        // Null is passed as the DRM session manager, so only unprotected streams are set up here.
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(this, null, extensionRendererMode);

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
        player.addListener(new PlayerEventListener());

        // A second EventLogger is built for the analytics listener, and the eventLogger field
        // keeps the first.
        player.addAnalyticsListener(new EventLogger(trackSelector));

        // Only a view already created by playExo is attached. Without one, the player decodes with
        // no surface.
        if (exoPlayerView != null) {
            exoPlayerView.setPlayer(player);
        }
    }

    /**
     * Keeps the loading indicator in step with buffering and hands failures to the Ijk player.
     * Most other callbacks only log.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtil.logInfo("onPlayerStateChanged playWhenReady : " + playWhenReady + "playbackState: " + playbackState);
            // Buffering shows the loading view, and the second show call runs after forcing it
            // visible. Ready states hide it. Idle and ended leave it as it is.
            if (playbackState == Player.STATE_BUFFERING) {
                mHomeView.getVideoView().getLoadingView().show();
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.GONE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.VISIBLE);
                    //防止间隔5s,消失状态下,逻辑先到播放buffering,ui在到启动logo刷新动画的问题;
                    mHomeView.getVideoView().getLoadingView().show();
                }
            } else if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.VISIBLE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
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
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtil.logInfo("onLoadingChanged");
        }

        /**
         * errorString is built only for decoder-initialisation failures, and it is only logged.
         * Every error type, source and unexpected included, ends in the Ijk fallback below.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            LogUtil.logInfo("onPlayerError");
            String errorString = null;
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
                    }
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {

            } else if(e.type == ExoPlaybackException.TYPE_UNEXPECTED) {

            }

            // Reset so the Ijk fallback gets its full retry budget for this stream.
            connectNum = 0;
            playIjk();

            if (errorString != null) {
                LogUtil.logInfo("current error :" + errorString);
            }
            if (e != null) {
                LogUtil.logInfo("onPlayerError" + e.getMessage());
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtil.logInfo("onPlaybackParametersChanged" + playbackParameters.speed);
        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            LogUtil.logInfo("onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            LogUtil.logInfo("onTracksChanged");
            // Runs once per new track group array. An unsupported video or audio kind each
            // triggers the Ijk fallback, so a stream that fails both calls playIjk twice in a row.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        LogUtil.logInfo("播放失败了," + "媒体包括视频轨道，但此设备无法播放");
                        connectNum = 0;
                        playIjk();
                    }

                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        LogUtil.logInfo("播放失败了," + "媒体包括音频轨道，但此设备无法播放");
                        connectNum = 0;
                        playIjk();
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }
    /**
     * Non-seekable windows store C.TIME_UNSET, and negative positions are clamped to 0. It must
     * run before player.release, while the player can still be queried.
     */
    private void savePlaybackPosition() {

        currentWindowIndex = player.getCurrentWindowIndex();
        contentPosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
    }

    /**
     * Plain explicit intent with no extras.
     */
    private void openActivity(Context context, Class clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }

    /**
     * Set in onResume and cleared in onPause. playUrl checks it before starting a player.
     */
    private boolean resumed = false;
    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastTrackGroups;

    private EventLogger eventLogger;
    /**
     * Before playing a downloaded startup clip, its MD5 is compared with the value stored by
     * downloadAd. On a mismatch the file is deleted, the stored ad version and MD5 are reset, and
     * the bundled raw clip plays instead. Completion hides the clip and starts the channel.
     */
    private void playAd() {
        adPlaying = true;

        String defUrl = "android.resource://" + MainActivity.this.getPackageName() + "/" + R.raw.anim_video;
        String cachePath = AppUtil.getAnimPath(MainActivity.this.getApplicationContext());
        File file = new File(cachePath);
        LogUtil.logInfo(">>>>>>>>>>>>>>>>>>>文件是否存在: " + file.exists());
        if (file.exists()) {
            LogUtil.logInfo(">>>>>>>>>>>>>>>>>>>播放加载路径 file: " + file);
            String fileMd5Code = FileUtil.getFileMd5(file);
            String currentMd5Code = PrefsUtil.getString("ad md5 for update");
            LogUtil.logInfo(fileMd5Code + " =文件的md5值= " + currentMd5Code);
            if (fileMd5Code.equals(currentMd5Code)) {
                //校验通过,播放下载的
                mHomeView.getAdView().setVideoPath(file.getAbsolutePath());
            } else {
                //校验未通过,删除,并且播放默认的动画
                FileUtil.deleteFileOrDirectory(file.getAbsolutePath());
                // With the version reset to 0 and the file gone, the next downloadAd call fetches
                // the clip again whenever the server reports a positive code.
                PrefsUtil.putInt("ad version for update", 0);
                PrefsUtil.putString("ad md5 for update", "");
                mHomeView.getAdView().setVideoURI(Uri.parse(defUrl));
            }
        } else {
            LogUtil.logInfo(">>>>>>>>>>>>>>>>>>>播放加载路径 defUrl: " + defUrl);
            mHomeView.getAdView().setVideoURI(Uri.parse(defUrl));
        }
        mHomeView.getAdView().start();
        // The listener is set after start, but completion is reported asynchronously, so the
        // channel still starts when the clip ends.
        mHomeView.getAdView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                adPlaying = false;
                adFinished = true;
                mHomeView.getAdView().setVisibility(View.GONE);
                playLastChannel();
            }
        });
    }

    /**
     * Despite the parameter names, refreshLogin passes the login code type as the first argument
     * and the login code as the second. No request is made for an empty username. Only status 1
     * stores the new auth data; other statuses and errors change nothing.
     */
    private void loginSubscription(final String userCode, String username) {
        if (username != null && !TextUtils.isEmpty(username)) {
            ApiClient.getAuth(DBManager.getUserInfo(username), userCode).subscribe(new Consumer<Auth>() {
                @Override
                public void accept(Auth auth) throws Exception {
                    if (auth.codeInfo.status == 1) {
                        saveRenewAuth(auth, userCode);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil.logError("loginSUB 登录失败了：" + throwable);
                }
            });
        }
    }

    /**
     * Picks the table by login type: types containing "001" or "004" use Channel, the listed SUB
     * codes use ChanSUB, and "xtream" uses Chan. The stored last channel name is looked up first;
     * a locked match shows the locked text and stops. Otherwise the first local row is used, or,
     * when that is empty, the first row is loaded asynchronously and played from the subscription.
     * Nothing happens offline.
     */
    private void playLastChannel() {
        if(!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        String currentLoginType = getLoginTypeCode();
        String lastChannel = PrefsUtil.getString("last_channel");
        if (!TextUtils.isEmpty(currentLoginType)) {
            // contains, not equals, so any type string holding these digits, such as "001",
            // selects the Channel table.
            if (currentLoginType.contains("001") || currentLoginType.contains("004")) {
                //1.有上次记录,播放上次的;2.无上次记录,安装服务器返回的对应顺序内容,播放第一条;
                if (!TextUtils.isEmpty(lastChannel)) {
                    Channel channel = DBManager.getChannel(lastChannel);
                    // A locked channel is never auto-played; the loading view is hidden so the
                    // locked text is visible.
                    if (channel != null && channel.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    // A stored name with no matching row falls back to the first channel.
                    if (channel == null) {
                        List<Channel> channels = DBManager.getFirstChannel();
                        if(channels == null || channels.size() < 1) {
                            // The first channel arrives asynchronously, and the return below stops
                            // the synchronous path from also playing something.
                            disposable = DBManager.loadFirstChannelQHD()
                                    .subscribe(new Consumer<Channel>() {
                                        @Override
                                        public void accept(Channel channel) throws Exception {
                                            mHomeView.getVideoView().setChanName(channel.name);
                                            playChannel(channel.ch, channel.name, true);//直播
                                        }
                                    }, logErrorConsumer);
                            return;
                        } else {
                            channel = channels.get(0);
                        }
                    }

                    mHomeView.getVideoView().setChanName(channel.name);
                    playChannel(channel.ch, channel.name, true);//直播
                } else {
                    List<Channel> channels = DBManager.getFirstChannel();
                    if(channels == null || channels.size() < 1) {
                        disposable = DBManager.loadFirstChannelQHD()
                                .subscribe(new Consumer<Channel>() {
                                    @Override
                                    public void accept(Channel channel) throws Exception {
                                        mHomeView.getVideoView().setChanName(channel.name);
                                        playChannel(channel.ch, channel.name, true);//直播
                                    }
                                }, logErrorConsumer);
                        return;
                    } else {
                        Channel firstChannel = channels.get(0);
                        mHomeView.getVideoView().setChanName(firstChannel.name);
                        playChannel(firstChannel.ch, firstChannel.name, true);
                    }
                }
            } else if (currentLoginType.equals("003") || currentLoginType.equals("008") || currentLoginType.equals("005") || currentLoginType.equals("007")
                    || currentLoginType.equals("009") || currentLoginType.equals("010") || currentLoginType.equals("002")) {
                //1.有上次记录,先找到上次记录，播放上次的;2.无上次记录,安装服务器返回的对应顺序内容,播放第一条;
                if (!TextUtils.isEmpty(lastChannel)) {
                    // Here the stored last channel is only used when "the last update date" is
                    // non-empty. An empty date, which getLoginTypeCode sets while migrating,
                    // forces a fresh remote load.
                    ChanSUB chanSUB = DBManager.getChanSUB(lastChannel);

                    if (chanSUB!=null&&chanSUB.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    if (chanSUB != null&&!TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                        mHomeView.getVideoView().setChanName(chanSUB.channelTitle);
                        playChannel(chanSUB.channelUrl, chanSUB.channelTitle, true);//直播
                    } else {
                        List<ChanSUB> chanSUBs = DBManager.getFirstChanSUB();
                        if(chanSUBs == null || chanSUBs.size() < 1 || TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                            // Within this family, 005/007/009/010 load their first row through
                            // loadFirstChanDotaa and 003/008/002 through loadFirstChanSUB.
                            if (currentLoginType.equals("005") || currentLoginType.equals("007") || currentLoginType.equals("009") || currentLoginType.equals("010")) {
                                disposable = DBManager.loadFirstChanDotaa().subscribe(new Consumer<ChanSUB>() {
                                    @Override
                                    public void accept(ChanSUB chanSUB) throws Exception {
                                        mHomeView.getVideoView().setChanName(chanSUB.channelTitle);
                                        playChannel(chanSUB.channelUrl, chanSUB.channelTitle, true);//直播
                                    }
                                }, logErrorConsumer);
                            } else if (currentLoginType.equals("003") || currentLoginType.equals("008") || currentLoginType.equals("002")) {
                                disposable = DBManager.loadFirstChanSUB().subscribe(new Consumer<ChanSUB>() {
                                    @Override
                                    public void accept(ChanSUB chanSUB) throws Exception {
                                        mHomeView.getVideoView().setChanName(chanSUB.channelTitle);
                                        playChannel(chanSUB.channelUrl, chanSUB.channelTitle, true);//直播
                                    }
                                }, logErrorConsumer);
                            }
                            // Both async paths play from their subscription, so the method returns
                            // without a synchronous start.
                            return;
                        } else {
                            ChanSUB chanSUB1 = chanSUBs.get(0);
                            mHomeView.getVideoView().setChanName(chanSUB1.channelTitle);
                            playChannel(chanSUB1.channelUrl, chanSUB1.channelTitle, true);//直播
                        }
                    }
                } else {
                    // With no last channel, the same first-row rules apply as in the not-found
                    // case above.
                    List<ChanSUB> chanSUBs = DBManager.getFirstChanSUB();
                    if(chanSUBs == null || chanSUBs.size() < 1 || TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                        if (currentLoginType.equals("005") || currentLoginType.equals("007") || currentLoginType.equals("009") || currentLoginType.equals("010")) {
                            disposable = DBManager.loadFirstChanDotaa().subscribe(new Consumer<ChanSUB>() {
                                @Override
                                public void accept(ChanSUB chanSUB) throws Exception {
                                    mHomeView.getVideoView().setChanName(chanSUB.channelTitle);
                                    playChannel(chanSUB.channelUrl, chanSUB.channelTitle, true);//直播
                                }
                            }, logErrorConsumer);
                        } else if (currentLoginType.equals("003") || currentLoginType.equals("008") || currentLoginType.equals("002")) {
                            disposable = DBManager.loadFirstChanSUB().subscribe(new Consumer<ChanSUB>() {
                                @Override
                                public void accept(ChanSUB chanSUB) throws Exception {
                                    mHomeView.getVideoView().setChanName(chanSUB.channelTitle);
                                    playChannel(chanSUB.channelUrl, chanSUB.channelTitle, true);//直播
                                }
                            }, logErrorConsumer);
                        }
                        return;
                    } else {
                        ChanSUB chanSUB1 = chanSUBs.get(0);
                        mHomeView.getVideoView().setChanName(chanSUB1.channelTitle);
                        playChannel(chanSUB1.channelUrl, chanSUB1.channelTitle, true);//直播
                    }
                }

            } else if (currentLoginType.equals("xtream")) {
                if (!TextUtils.isEmpty(lastChannel)) {
                    Chan chan = DBManager.getChan(lastChannel);

                    if(chan!=null&&chan.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    if (chan != null&&!TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                        mHomeView.getVideoView().setChanName(chan.channelTitle);
                        playChannel(chan.channelUrl, chan.channelTitle, false);
                    } else {
                        List<Chan> chans = DBManager.getFirstChan();
                        if(chans == null || chans.size() < 1 || TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                            disposable = DBManager.loadFirstChanIUDX().subscribe(new Consumer<Chan>() {
                                @Override
                                public void accept(Chan chan) throws Exception {
                                    mHomeView.getVideoView().setChanName(chan.channelTitle);
                                    playChannel(chan.channelUrl, chan.channelTitle, false);
                                }
                            }, logErrorConsumer);
                            return;
                        } else {
                            Chan chan1 = chans.get(0);
                            mHomeView.getVideoView().setChanName(chan1.channelTitle);
                            playChannel(chan1.channelUrl, chan1.channelTitle, false);
                        }
                    }
                } else {
                    List<Chan> chans = DBManager.getFirstChan();
                    if(chans == null || chans.size() < 1 || TextUtils.isEmpty(PrefsUtil.getStringOrDefault("the last update date", ""))) {
                        disposable = DBManager.loadFirstChanIUDX().subscribe(new Consumer<Chan>() {
                            @Override
                            public void accept(Chan chan) throws Exception {
                                mHomeView.getVideoView().setChanName(chan.channelTitle);
                                playChannel(chan.channelUrl, chan.channelTitle, false);
                            }
                        }, logErrorConsumer);
                        return;
                    } else {
                        Chan chan1 = chans.get(0);
                        mHomeView.getVideoView().setChanName(chan1.channelTitle);
                        playChannel(chan1.channelUrl, chan1.channelTitle, false);
                    }
                }
            }
        } else {
            // An empty login type shows the no-channel text and the empty state instead of
            // playing.
            mHomeView.getVideoView().setChanName(getString(R.string.not_has_channel));
            mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
            mHomeView.getVideoView().showEmpty();
        }
    }

    private int currentWindowIndex;
    private long contentPosition;
    /**
     * Does nothing when no player exists. Otherwise the position is saved, the player is released,
     * and the selector and logger it used are dropped, so initPlayer builds fresh ones.
     */
    private void releasePlayer() {
        if (player != null) {
            savePlaybackPosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Used when playChannel finds no network, so the indicator does not keep spinning.
     */
    private void stopLoadingView() {
        mHomeView.getVideoView().getLoadingView().hide();
    }

    /**
     * First runs a one-time migration: a non-empty single "video login type code" becomes a
     * one-entry list (id 0, both states 0, message from "active expire msg"). That list replaces
     * the stored one, and the old key and both last-update dates are cleared. Then the stored list
     * is parsed. The first entry with state 0 and loginState 0 decides: id 0 returns its type
     * prefix, any other id returns "xtream". No match returns "".
     */
    private String getLoginTypeCode() {
        String currentLoginType = PrefsUtil.getStringOrDefault("video login type code", "");
        LogUtil.logInfo("current date login type :" + currentLoginType);
        if(!currentLoginType.isEmpty()) {
            //一次性处理
            String expireDate = PrefsUtil.getStringOrDefault("active expire msg", "");
            LoginTypeEntry entry = new LoginTypeEntry();
            entry.setId(0);
            entry.setType(currentLoginType);
            entry.setMsg(expireDate);
            entry.setState(0);
            entry.setLoginState(0);

            List<LoginTypeEntry> list = new ArrayList<>();
            list.add(entry);
            saveLoginTypes(list);
            PrefsUtil.putString("video login type code", "");
            // Clearing these dates makes playLastChannel ignore local rows and load channels from
            // the server on the next start.
            PrefsUtil.putString("the last update date", "");
            PrefsUtil.putString("the last update date vod", "");
        }

        String rawLoginTypes = PrefsUtil.getStringOrDefault("login server type select", "");
        if(!TextUtils.isEmpty(rawLoginTypes)) {
            Type loginListType = new TypeToken<ArrayList<LoginTypeEntry>>(){}.getType();
            List<LoginTypeEntry> loginList = new Gson().fromJson(rawLoginTypes, loginListType);

            // Example: [{id 0, type "003@ab", state 0, loginState 0}] → "003". The same entry with
            // type "003" has no "@" and yields "".
            for(int i=0; i<loginList.size(); i++) {
                LoginTypeEntry entry = loginList.get(i);
                if(entry.getState() == 0 && entry.getLoginState() == 0) {
                    if(entry.getId() == 0) {
                        return parseLoginType(entry.getType());
                    } else {
                        return "xtream";
                    }
                }
            }
        }

        return "";
    }

    /**
     * Static so other screens can reuse it. It stores the extra URL with a trailing "/" (or ""
     * when none), the current hourly stamp and the renew token. Any exception while reading the
     * auth fields is printed, and ApiClient.init still runs afterwards.
     */
    public static void saveRenewAuth(Auth auth, String userCode) {
        String xurl_key_has = "";
        try {
            if(!TextUtils.isEmpty(auth.codeInfo.Xurl)) {
                xurl_key_has = auth.codeInfo.Xurl + "/";
            }
            PrefsUtil.putString("xurl_key_has", xurl_key_has);
            // refreshLogin compares this stamp with the current hour value and skips the login
            // refresh when they match.
            PrefsUtil.putString("refresh url time", RequestEpgActivity.hourlyDate());
            LogUtil.logError("保存的续费token");
            PrefsUtil.putString("RenewToken", auth.renewInfo.renew.token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.init(userCode);
    }

    /**
     * Downloads the startup clip when the server code is positive and the file is missing or its
     * code is higher than the stored one. Example: stored 3, server 4 → download. The new code and
     * MD5 are stored only on completion, and playAd checks the file against that MD5 on the next
     * launch.
     */
    private void downloadAd(final VersionInfo info) {
        final String savePath = AppUtil.getAnimPath(getApplicationContext());
        int versionInfo = PrefsUtil.getInt("ad version for update", 0);
        final File savedFile = new File(savePath);
        if (info.getAdCode() > 0 && (!savedFile.exists() || info.getAdCode() > versionInfo)) {
            LogUtil.logInfo("download mp4 start");
            ApiClient.download(info.getUrl(), AppUtil.getAnimPath(getApplicationContext()), new ApiClient.ProgressListener() {
                @Override
                public void onProgress(long progressBytes, long totalBytes) {
                    LogUtil.logInfo("首页视频下载中：" + progressBytes + " / " + totalBytes);
                }

                @Override
                public void onComplete() {
                    LogUtil.logInfo("首页视频下载完成");
                    PrefsUtil.putInt("ad version for update", info.getAdCode());
                    PrefsUtil.putString("ad md5 for update", info.getMd());
                }

                @Override
                public void onError(Exception e) {
                    LogUtil.logInfo("首页视频下载失败");
                }
            });
        }
    }

    /**
     * Expects Unix seconds as text; Long.valueOf throws NumberFormatException for anything
     * non-numeric. Returns 1 when the date has passed or fewer than 30 days (2,592,000 s) remain,
     * else 0. Example: 10 days left = 864,000 s → 1.
     */
    public static int getExpireStatus(String itemExpireDate) {
        //unix时间戳
        long renewDate = Long.valueOf(itemExpireDate);
        //System.currentTimeMillis() 获取到的毫秒单位需要/1000转化为秒级别
        long currentDate = Calendar.getInstance().getTimeInMillis() / 1000;
        LogUtil.logInfo("current time：" + currentDate + " " + renewDate);
        //两时间相减，得到剩余时间
        long renewDiffDate = renewDate - currentDate;
        if (renewDiffDate < 0) {//过期
            return 1;
        } else {
            //这里默认一个月为30天；
            if (renewDiffDate < 30 * 24 * 60 * 60) {//小于一月启用充值
                return 1;
            } else {//有效期大于一个月禁用充值
                return 0;
            }
        }
    }

    /**
     * The stream type comes from the URI's extension. DASH, SmoothStreaming and HLS parsers are
     * limited to the stream keys the application tracks for that URI. Anything else goes through
     * the extractor source with the flags below. An unknown type throws IllegalStateException,
     * which playExo does not catch.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // playExo passes a null override, so the type is decided by the URI alone.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                LogUtil.logInfo("current stream DASH source");
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(
                                new FilteringManifestParser<>(new DashManifestParser(), getStreamKeys(uri)))
                        .createMediaSource(uri);
                break;
            case C.TYPE_SS:
                LogUtil.logInfo("current stream SS source");
                mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(
                                new FilteringManifestParser<>(new SsManifestParser(), getStreamKeys(uri)))
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                LogUtil.logInfo("current stream HLS source");
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(
                                new DefaultHlsPlaylistParserFactory(getStreamKeys(uri)))
                        .createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                LogUtil.logInfo("current stream other source");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                        .setTsExtractorFlags(8 | 1)
                        .setMp3ExtractorFlags(1)
                        .setMp4ExtractorFlags(1)
                        .setFragmentedMp4ExtractorFlags(16);
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

        return mediaSource;
    }

    private List<StreamKey> getStreamKeys(Uri uri) {
        return ((MyApplication) getApplication()).getActionTracker().getStreamKeys(uri);
    }

    /**
     * dataSourceFactory is built once in setupCookies with the shared meter, so bandwidth
     * estimates feed adaptive selection.
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        return ((MyApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }


    /**
     * API 26 and up use the newer version endpoint. Both variants store the same preference keys.
     */
    private void checkUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkUpdateV26();
        } else {
            checkUpdateLegacy();
        }
    }

    private void checkUpdateLegacy() {
        disposable = ApiClient.getVersionUpdate()
                .subscribe(new Consumer<VersionUpdateInfo>() {
                    @Override
                    public void accept(final VersionUpdateInfo version) {
                        int versionCode = AppUtil.getVersionCode(MainActivity.this);
                        LogUtil.logInfo("当前版本号：" + versionCode + " < " + version.versionCode);
                        // Only a strictly newer code is stored, and the display flag set here is
                        // consumed by the next onResume.
                        if (versionCode < version.versionCode) {
                            LogUtil.logInfo("升级提示信息" + " releaseNote ：" + version.releaseNote + " ,versionName："
                                    + version.versionName + " ,versionUrl：" + version.url);
                            PrefsUtil.putInt("versionCode", version.versionCode);
                            PrefsUtil.putString("releaseNote", version.releaseNote);
                            PrefsUtil.putString("versionName", version.versionName);
                            PrefsUtil.putString("versionUrl", version.url);
                            PrefsUtil.putInt("versionDisplay", 1);
                        }
                    }
                }, logErrorConsumer);
    }

    private void checkUpdateV26() {
        disposable = ApiClient.getVersionUpdateNew()
                .subscribe(new Consumer<VersionUpdateInfo>() {
                    @Override
                    public void accept(final VersionUpdateInfo version) {
                        int versionCode = AppUtil.getVersionCode(MainActivity.this);
                        LogUtil.logInfo("当前版本号：" + versionCode + " < " + version.versionCode);
                        if (versionCode < version.versionCode) {
                            LogUtil.logInfo("升级提示信息" + " releaseNote ：" + version.releaseNote + " ,versionName："
                                    + version.versionName + " ,versionUrl：" + version.url);
                            PrefsUtil.putInt("versionCode", version.versionCode);
                            PrefsUtil.putString("releaseNote", version.releaseNote);
                            PrefsUtil.putString("versionName", version.versionName);
                            PrefsUtil.putString("versionUrl", version.url);
                            PrefsUtil.putInt("versionDisplay", 1);
                        }
                    }
                }, logErrorConsumer);
    }

    /**
     * The dialog is built once and reused, and its text and listeners are replaced on every call.
     * Confirm downloads the APK, except on API 26+ without install permission and with the APK
     * already on disk: then only the install-permission step runs and the dialog stays open. The
     * dialog is not shown while finishing or when already visible.
     */
    private void showUpdateDialog(final String releaseNote, final String versionName, final String url) {
        try {
            if (updateDialog == null) {
                updateDialog = new Dialog(MainActivity.this, R.style.DialogTheme);
                updateDialog.setContentView(R.layout.common_dialog);
            }

            TextView contentTV = updateDialog.findViewById(R.id.tv_content);
            View confirmBtn = updateDialog.findViewById(R.id.btn_confirm);
            View cancelBtn = updateDialog.findViewById(R.id.btn_cancel);
            TextView updateHintTV = updateDialog.findViewById(R.id.tv_updateHint);
            String content = getString(R.string.found_new_version, AppUtil.getVersionName(MainActivity.this), versionName);
            updateHintTV.setText(content);
            contentTV.setText(releaseNote);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo("SDK_INT: " + Build.VERSION.SDK_INT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LogUtil.logInfo("canRequestPackageInstalls: " + !getApplicationContext().getPackageManager().canRequestPackageInstalls());
                        // canRequestPackageInstalls exists only from API 26, hence the version
                        // check around it.
                        if (!getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                            String apkPath = AppUtil.getApkPath(MainActivity.this, versionName);
                            File file = new File(apkPath);
                            if (file.exists()) {
                                // 已下载的安装包直接走安装流程
                                AppUtil.checkInstallPermission(getApplicationContext(), getPackageName());
                                return;
                            } else {
                                downloadApk(versionName, url);
                            }
                        } else {
                            downloadApk(versionName, url);
                        }
                    } else {
                        downloadApk(versionName, url);
                    }
                    // Reached after every path that started a download. The early return above
                    // skips it.
                    updateDialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            LogUtil.logError("升级提示是否显示 isFinishing：" + isFinishing() + " ,isShowing：" + updateDialog.isShowing());
            if (!isFinishing() && !updateDialog.isShowing()) {
                updateDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, downloads the APK to a path built from the version
     * name, and installs it from that same path on completion. A failure closes the dialog and
     * shows a toast.
     */
    private void downloadApk(final String deVersionName, String deVersionUrl) {
        final Dialog downloadDialog = new Dialog(this, R.style.DialogTheme);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.download_dialog);
        final ProgressBar progressBar = downloadDialog.findViewById(R.id.pb);
        progressBar.setMax(100);
        lastProgress = -1;
        ApiClient.download(deVersionUrl, AppUtil.getApkPath(MainActivity.this, deVersionName), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long progressBytes, long totalBytes) {
                // Integer percent, e.g. 5,000,000 of 20,000,000 bytes → 25. The bar changes only
                // when the percent is positive and differs from the last one drawn.
                int progress = (int) (progressBytes * 100 / totalBytes);
                if (progress > 0 && progress != lastProgress) {
                    lastProgress = progress;
                    progressBar.setProgress(lastProgress);
                }
            }

            @Override
            public void onComplete() {
                downloadDialog.dismiss();
                AppUtil.installApk(new File(AppUtil.getApkPath(MainActivity.this, deVersionName)), MainActivity.this.getApplicationContext());
            }

            @Override
            public void onError(Exception e) {
                downloadDialog.dismiss();
                ToastUtil.showToast(R.string.download_failed);
            }
        });
        // The download starts before the dialog is shown, and the check avoids showing it on a
        // finishing activity.
        if (!isFinishing() && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    /**
     * Runs 30 s after create, and only hands the result to downloadAd.
     */
    private void checkVersionInfo() {
        disposable = ApiClient.getVersionInfo()
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo versionInfo) throws Exception {
                        downloadAd(versionInfo);
                    }
                }, logErrorConsumer);
    }

    /**
     * Resubmits every stored renewal record that has not reached the server. Successful records
     * are removed in submitPendingRenew; failed ones stay for the next create.
     */
    private void uploadPendingRenews() {
        List<PaySendRecord> list = AccountUtil.getPaySendStatusList();
        LogUtil.logError("未提交的续费 1: " + list);
        if (list != null && list.size() > 0) {
            LogUtil.logError("未提交的续费 2: " + list.size());
            for (PaySendRecord record : list) {
                LogUtil.logError("未提交的续费 3: " + record.paymentId + " , " + record.currentTime);
                submitPendingRenew(record);
            }
        }
    }

    /**
     * Shared error handler for the update, clip, channel-load and pending-renewal requests. Errors
     * are only logged.
     */
    private Consumer<Throwable> logErrorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logException(throwable, "");
        }
    };

    /**
     * Overwrites the whole stored login list with the entries given.
     */
    private void saveLoginTypes(List<LoginTypeEntry> entries) {
        Type type = new TypeToken<ArrayList<LoginTypeEntry>>(){}.getType();
        String resultStr = new Gson().toJson(entries, type);
        PrefsUtil.putString("login server type select", resultStr);
    }

    /**
     * The record is removed only after the server answers. Errors leave it stored, so it is
     * retried on the next onCreate.
     */
    private void submitPendingRenew(final PaySendRecord record) {
        disposable = ApiClient.renewAccount(record.motherboardNumber, record.price, record.renewAccountType, record.currency, record.memberCode, record.currentTime, record.productSku, record.productName, record.userIp, record.paymentId)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult result) throws Exception {
                        LogUtil.logError("PayPal 续费提交成功：" + record.paymentId + " , " + record.currentTime);
                        AccountUtil.removePaySendStatus(record);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logError("PayPal 续费提交 throwable：" + throwable);
                    }
                });
    }

    /**
     * First step of the renew-button chain: new code → renew info → products. Status 1 stores hint
     * "2" and hides the button. Any other status stores "1" and continues. An empty login code
     * skips the chain and leaves the button as it is.
     */
    private void checkRenewEligibility() {
        String account = AccountUtil.getLoginCode();
        if (!TextUtils.isEmpty(account)) {
            disposable = ApiClient.getNewCode(account)
                    .subscribe(new Consumer<NewCodeEntry>() {
                        @Override
                        public void accept(NewCodeEntry entry) throws Exception {
                            if (entry.status == 1) {
                                PrefsUtil.putString(Constants.newCodeHint, "2");
                                renewTV.setVisibility(View.GONE);
                            } else {
                                PrefsUtil.putString(Constants.newCodeHint, "1");
                                fetchRenewInfo();
                            }
                        }
                    }, errorConsumer);
        }
    }

    /**
     * Used by each step of the renew chain. After an error, the renew button keeps whatever
     * visibility it had.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logError("续费接口出现异常：" + throwable);
        }
    };

    /**
     * Stores the renew token, then continues to the product list only if RenewProductActivity
     * reports a token; otherwise the button is hidden.
     */
    private void fetchRenewInfo() {
        disposable = ApiClient.getRenewInfo(AccountUtil.getLoginCode(), DeviceUtil.getLanguageCode())
                .subscribe(new Consumer<RenewInfoQHD>() {
                    @Override
                    public void accept(RenewInfoQHD renewInfoQhd) throws Exception {
                        PrefsUtil.putString("RenewToken", renewInfoQhd.renew.token);
                        if (RenewProductActivity.hasRenewToken()) {
                            fetchRenewProducts();
                        } else {
                            renewTV.setVisibility(View.GONE);
                        }
                    }
                }, errorConsumer);
    }

    /**
     * The button is shown only when the product list contains the current login type. Null results
     * and statuses other than 1 leave it unchanged.
     */
    private void fetchRenewProducts() {
        disposable = ApiClient.getRenewProducts(RenewProductActivity.getRenewToken())
                .subscribe(new Consumer<RenewProductsNew>() {
                    @Override
                    public void accept(RenewProductsNew rpn) throws Exception {
                        if (rpn != null && rpn.status == 1) {
                            boolean hasCurrentProduct = hasMatchingProduct(rpn.data);

                            if (hasCurrentProduct) {
                                renewTV.setVisibility(View.VISIBLE);
                            } else {
                                renewTV.setVisibility(View.GONE);
                            }
                        }
                    }
                }, errorConsumer);
    }

    /**
     * Compares the login code type, ignoring case, with the code RenewProductActivity derives from
     * each product type, and stops at the first match. An empty list prints as "[]", so it passes
     * the first check and the empty loop returns false.
     */
    private boolean hasMatchingProduct(List<ProductInfoNew> data) {
        if (TextUtils.isEmpty(data.toString())) {
            return false;
        }

        for (ProductInfoNew productInfo : data) {
            LogUtil.logInfo(AccountUtil.getLoginCodeType() + " == " + RenewProductActivity.toProductCode(productInfo.produc_type));
            if (AccountUtil.getLoginCodeType().equalsIgnoreCase(RenewProductActivity.toProductCode(productInfo.produc_type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the expiry text for the active login. xtream shows its formatted expire date and
     * leaves renew and catch-up alone. "001"/"004" show the raw message and use the thirty-day
     * rule. The other types show and check the part before "==" as Unix seconds. An expiring
     * account starts the renew chain; otherwise renew is hidden. With no type or no active entry,
     * everything is hidden.
     */
    private void refreshExpiration() {
        String loginCodeType = AccountUtil.getLoginCodeType();
        LoginTypeEntry entry = AccountUtil.getActiveLoginType();
        LogUtil.logInfo("登陆的code类型：" + loginCodeType);
        if (TextUtils.isEmpty(loginCodeType) || entry == null) {
            expirationTV.setText("");
            expirationTV.setVisibility(View.GONE);
            renewTV.setVisibility(View.GONE);
        } else {
            if (loginCodeType.equals("xtream")) {
                expirationTV.setText(DateUtils.formatDate(entry.getExpireDate()));
                expirationTV.setVisibility(View.VISIBLE);
                return;
            } else if (loginCodeType.equals("001") || loginCodeType.equals("004")) {
                expirationTV.setText(entry.getMsg());
                expirationTV.setVisibility(View.VISIBLE);
                if (checkExpiration(0, entry.getMsg())) {
                    checkRenewEligibility();
                } else {
                    renewTV.setVisibility(View.GONE);
                }
                updateCatchUpVisibility();
                return;
            } else {
                // split("==")[0] keeps the text before the first "==", or the whole message when
                // there is none.
                expirationTV.setText(DateUtils.formatDate(entry.getMsg().split("==")[0]));
                expirationTV.setVisibility(View.VISIBLE);
                if (checkExpiration(1, entry.getMsg().split("==")[0])) {
                    checkRenewEligibility();
                } else {
                    renewTV.setVisibility(View.GONE);
                }

                if (loginCodeType.equals("003") || loginCodeType.equals("008") || loginCodeType.equals("002") || loginCodeType.equals("005")
                        || loginCodeType.equals("007") || loginCodeType.equals("009") || loginCodeType.equals("010")) {
                    final String lastUpdate = PrefsUtil.getString("download catchup time");
                    String currentDate = RequestEpgActivity.hourlyDate();
                    LogUtil.logInfo(lastUpdate + " =上次下载 SUB Catch Up 数据的时间= " + currentDate);
                    // The hourly stamp is compared as text, so catch-up data is reloaded at most
                    // once per hour value. Within the same hour the visibility is recomputed from
                    // local data.
                    if (TextUtils.isEmpty(lastUpdate) || !lastUpdate.equals(currentDate)) {
                        loadCatchUpData();
                    } else {
                        updateCatchUpVisibility();
                    }
                }
                return;
            }
        }
        // Reached only from the no-login branch, because every other branch returns before it.
        cacheUpTv.setVisibility(View.GONE);//初始默认隐藏,自己控制可见逻辑
    }

    /**
     * Fetches all SUB channels for the login code on the IO scheduler and delivers on the main
     * thread, because updateCatchUpVisibility touches views. Each emitted item recomputes the
     * button. A failure is only logged and the button keeps its state.
     */
    private void loadCatchUpData() {
        disposable =
                Observable.mergeArray(new ObservableSource[]{ApiClient.getAllChanSUBs(AccountUtil.getLoginCode())}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtil.logInfo("--------------下载 SUB Catch Up 信息结束！----------------");
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        LogUtil.logInfo("--------------下载 SUB Catch Up 信息成功----------------");
                        updateCatchUpVisibility();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("--------------下载 SUB Catch Up 信息失败----------------" + throwable);
                    }
                });
    }

    /**
     * Queries the local catch-up data for the login type. A non-empty result shows the button and
     * stores the hourly stamp, so refreshExpiration skips reloading within that hour. Types
     * outside these branches leave the button untouched. Exceptions are printed.
     */
    private void updateCatchUpVisibility() {
        try {
            final String loginCodeType = AccountUtil.getLoginCodeType();
            LogUtil.logInfo("查询 Catch Up 数据 codeType：" + loginCodeType);
            if (loginCodeType.equals("xtream")) {
                List channels = DBManager.loadCacheUpData(0, -1L);
                LogUtil.logInfo("xtream 查询 Catch Up 数据1 channels：" + channels);
                List cacheData = RegularActivity.getArchiveCategories(channels);
                LogUtil.logInfo("xtream 查询 Catch Up 数据2 cacheData：" + cacheData);
                if (cacheData != null && cacheData.size() > 0) {
                    LogUtil.logInfo("xtream 查询 Catch Up 数据3 cacheData：" + cacheData.size());
                    PrefsUtil.putString("download catchup time", RequestEpgActivity.hourlyDate());
                    cacheUpTv.setVisibility(View.VISIBLE);
                } else {
                    cacheUpTv.setVisibility(View.GONE);
                }
            } else if (loginCodeType.equals("001") || loginCodeType.equals("004")) {
                List channels = DBManager.loadRegularChannels();
                LogUtil.logInfo("QHD 查询 Catch Up 数据1 channels：" + channels);
                if (channels != null && channels.size() > 0) {
                    LogUtil.logInfo("QHD 查询 Catch Up 数据2 channels：" + channels.size());
                    PrefsUtil.putString("download catchup time", RequestEpgActivity.hourlyDate());
                    cacheUpTv.setVisibility(View.VISIBLE);
                } else {
                    cacheUpTv.setVisibility(View.GONE);
                }
            } else if ((loginCodeType.equals("003") || loginCodeType.equals("008") || loginCodeType.equals("005") || loginCodeType.equals("007") || loginCodeType.equals("010")
                    || loginCodeType.equals("009") || loginCodeType.equals("002"))) {
                List channels = DBManager.loadCacheUpDataSUB(0, -1L);
                LogUtil.logInfo("SUB 查询 Catch Up 数据1 channels：" + channels);
                if (channels != null && channels.size() > 0) {
                    PrefsUtil.putString("download catchup time", RequestEpgActivity.hourlyDate());
                    cacheUpTv.setVisibility(View.VISIBLE);
                } else {
                    cacheUpTv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 means fewer than thirty days remain, as decided by DateUtil. Type 1 uses
     * getExpireStatus on Unix seconds. An empty date with type 1, or any other type, returns
     * false.
     */
    public static boolean checkExpiration(int type, String date) {
        LogUtil.logInfo("checkExpiration type: " + type + " ,msg: " + date);
        if (type == 0) {//QHD的
            return DateUtil.isWithinThirtyDays(date);
        } else if (type == 1 && !TextUtils.isEmpty(date)) {//vod和SUB
            return getExpireStatus(date) == 1;
        }

        return false;
    }

    private void refreshStatus() {
        updateDate();
        updateWifiIcon();
    }

    /**
     * Pattern: year/month/day, two spaces, 24-hour hour:minute, two spaces, abbreviated weekday,
     * all in the device's default locale. Run on create and on every minute tick.
     */
    private void updateDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm  E", Locale.getDefault());
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        currentDate.setText(format.format(calendar.getTime()));
    }

    /**
     * A wired connection takes precedence over Wi-Fi. Every connected state calls
     * playLastChannelIfAdDone before networkLost is updated, so that call still sees the previous
     * state. Example: the icon was net_error (networkLost true), now the level is 3 → the channel
     * restarts, then networkLost becomes false.
     */
    private void updateWifiIcon() {
        int resId = R.drawable.wifi_0;
        if (isEthernetConnected()) {
            resId = R.drawable.ethernet;
            playLastChannelIfAdDone();
        } else {
            //wifi情况进来
            int level = getWifiSignalLevel();
            LogUtil.logError("当前 wifi 信号等级: " + level);
            switch (level) {
                // -1 from getWifiSignalLevel means Wi-Fi is not connected. This is the only case
                // that counts as a lost network.
                case -1:
                    resId = R.drawable.net_error;
                    break;
                case 0:
                default:
                    resId = R.drawable.wifi_0;
                    playLastChannelIfAdDone();
                    break;
                case 1:
                    resId = R.drawable.wifi_1;
                    playLastChannelIfAdDone();
                    break;
                case 2:
                    resId = R.drawable.wifi_2;
                    playLastChannelIfAdDone();
                    break;
                case 3:
                    resId = R.drawable.wifi_3;
                    playLastChannelIfAdDone();
                    break;
                case 4:
                    resId = R.drawable.wifi_4;
                    playLastChannelIfAdDone();
                    break;
            }
        }
        currentWifi.setImageResource(resId);
        networkLost = resId == R.drawable.net_error;
    }

    // 网络恢复时才重新播放,信号强度变化不打断当前频道
    private void playLastChannelIfAdDone() {
        // Both conditions must hold: the startup clip is over, and the previous icon update showed
        // the network as lost.
        if (adFinished && networkLost) {
            playLastChannel();
        }
    }

    /**
     * Uses the deprecated per-type NetworkInfo lookup. A null result means the device has no
     * Ethernet network.
     */
    private boolean isEthernetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        return mNetworkinfo != null && mNetworkinfo.isConnected();
    }

    private int getWifiSignalLevel() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifiInfo != null && mWifiInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            int rssi = wifiManager.getConnectionInfo().getRssi(); //ap的信号强度
            LogUtil.logError("当前 wifi rssi: " + rssi);
            // calculateSignalLevel with 5 maps the RSSI to 0..4, matching the icons wifi_0 to
            // wifi_4.
            return WifiManager.calculateSignalLevel(rssi, 5); //0,1,2,3,4 5个等级的信号强度
        } else {
            return -1; //wifi未连接
        }
    }

    /**
     * Connectivity and signal changes drive the network icon and replay, and time ticks drive the
     * clock. The external-app actions are only logged by the receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//连接改变
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);//wifi信号改变
        intentFilter.addAction(Intent.ACTION_TIME_TICK);//每分钟更新;
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);//系统时间发生改变时;
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void setupListeners() {
        // Item 0 gets focus first. Positions 0 and 1 open live, 2 opens VOD, 3 favourites, 4 the
        // external video app, 5 apps and 6 settings.
        mHomeView.requestItemFocus(0);

        mHomeView.setOnItemClick(new HomeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.logInfo("homeview click item: " + position);
                switch (position) {
                    case 0:
                    case 1:
                        openChannelOrServer(true);
                        break;
                    case 2:
                        openChannelOrServer(false);
                        break;
                    case 3:
                        openActivity(MainActivity.this, FavoriteActivity.class);
                        break;
                    case 4:
                        openYoutube();
                        break;
                    case 5:
                        openActivity(MainActivity.this, AppsActivity.class);
                        break;
                    case 6:
                        openActivity(MainActivity.this, SettingsActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        renewTV.setOnFocusChangeListener(focusListener);
        renewTV.setOnClickListener(clickListener);
        cacheUpTv.setOnFocusChangeListener(focusListener);
        cacheUpTv.setOnClickListener(clickListener);
    }

    private void openYoutube() {
        // A null launch intent means the package is not installed, and the user gets a toast
        // instead.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube.tv");
        if (intent != null) {
            startActivity(intent);
        } else {
            // can not do something when not install
            LogUtil.logInfo("App not install");
            ToastUtil.showToast(R.string.app_not_install);
        }
    }

    /**
     * Opens live or VOD when any stored login entry has state 0 and loginState 0. Otherwise it
     * opens server settings with "from login location" set to 1 for live or 2 for VOD. A null or
     * empty list counts as no usable entry.
     */
    private void openChannelOrServer(boolean isLive) {
        String rawLoginTypes = PrefsUtil.getStringOrDefault("login server type select", "");
        Type loginListType = new TypeToken<ArrayList<LoginTypeEntry>>(){}.getType();
        List<LoginTypeEntry> loginList = new Gson().fromJson(rawLoginTypes, loginListType);

        boolean focusable = false;
        if(loginList != null && loginList.size() > 0) {
            for(int i=0; i<loginList.size(); i++) {
                LoginTypeEntry entry = loginList.get(i);
                if(entry.getState() == 0 && entry.getLoginState() == 0) {
                    focusable = true;
                    break;
                }
            }
        }

        if(!focusable) {
            Intent intent = new Intent(MainActivity.this, ServerSettingsActivity.class);
            if (isLive) {
                intent.putExtra("from login location", 1);
            } else {
                intent.putExtra("from login location", 2);
            }
            startActivity(intent);
        } else {
            openActivity(MainActivity.this, isLive ? LiveActivity.class: VodActivity.class);
        }
    }

    /**
     * Also builds the data source factory that buildMediaSource relies on. onCreate runs this
     * before playAd, so the factory exists before any ExoPlayer start.
     */
    private void setupCookies() {
        dataSourceFactory = getDataSourceFactory(true);
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * For "001"/"004" logins whose active entry type holds "@", the part after the first "@" is
     * the account code. A URL that lacks this code is AES-decrypted and gets "code=<code>"
     * appended. The channel name, not the URL, is saved as the last channel for playLastChannel.
     * Offline, only the loading view is stopped.
     */
    private void playChannel(String url, String channelName, boolean isLive) {
        if (NetworkUtil.isNetworkAvailable()) {
            String loginCodeType = AccountUtil.getLoginCodeType();
            if (loginCodeType.contains("001") || loginCodeType.contains("004")) {
                LoginTypeEntry entry = AccountUtil.getActiveLoginType();
                if (entry != null && entry.getType() != null && !TextUtils.isEmpty(entry.getType())
                        && entry.getType().contains("@")) {
                    // The -1 limit keeps trailing empty parts. Example: "001@" gives an empty
                    // code, url.contains("") is true, and the URL is left as it is.
                    String code = entry.getType().split("@", -1)[1];
                    // 地址中没有账号 code 时补上
                    if (!url.contains(code)) {
                        url = CryptoUtil.aesDecrypt(url, Constants.aesKey, Constants.aesKey) + "code=" + code;
                    }
                }
            }
            PrefsUtil.putString("last_channel", channelName);
            playUrl(url);
        } else {
            stopLoadingView();
        }
    }

    /**
     * The URL is recorded even while paused. An empty URL stops here. When resumed, a last path
     * segment containing ".avi" goes to Ijk and everything else to ExoPlayer. The segment includes
     * any query, so "…/v.mp4?f=a.avi" also goes to Ijk.
     */
    private void playUrl(String url) {
        this.currentUrl = url;
        LogUtil.logInfo("视频播放的url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (resumed) {
            // avi 文件交给 ijk 播放,其余用 exo
            if (url.substring(url.lastIndexOf("/") + 1).contains(".avi")) {
                // Direct Ijk starts also get a fresh retry count.
                connectNum = 0;
                playIjk();
            } else {
                playExo();
            }
        }
    }

    /**
     * Decode type the current Ijk player was built with. -1 means none has been built yet, so the
     * first playIjk always builds one.
     */
    private int decodeType = -1;
    /**
     * Drops any ExoPlayer, then writes the stored decode_type into the media-codec preference (1 =
     * true). The Ijk view is rebuilt only when missing or when the type changed, and then
     * currentUrl is played. Errors schedule a replay after 3 s until connectNum passes the limit.
     */
    private void playIjk() {
        LogUtil.logInfo("*************main 使用ijk解码*************");
        if (exoPlayerView != null) {
            exoPlayerView = null;
            releasePlayer();
        }

        int type = PrefsUtil.getInt("decode_type", 0);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String usingMediaCodecKey = getApplicationContext().getString(R.string.pref_key_using_media_codec);
        sharedPreferences.edit().putBoolean(usingMediaCodecKey, type == 1).apply();
        LogUtil.logInfo("ijk解码 是否硬解 type: " + type);
        // Reusing the player keeps its view in place. A changed decode type needs a new player so
        // the new media-codec preference is used.
        if(ijkPlayer == null || decodeType != type) {
            if (ijkPlayer != null) {
                ijkPlayer.release(true);
                ijkPlayer = null;
            }

            mHomeView.getVideoView().getPlayView().removeAllViews();
            ijkPlayer = new IjkVideoPlayer(this);
            ijkPlayer.setMediaControllerView(null);
            ijkPlayer.setAspectRatio(0);
            mHomeView.getVideoView().getPlayView().addView(ijkPlayer);
        }

        if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.VISIBLE) {
            mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
        }
        // Recorded after the rebuild check so the next call compares against the type actually in
        // use.
        decodeType = type;
        ijkPlayer.setDataSource(currentUrl, false);
        ijkPlayer.start();
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogUtil.logInfo("ijk 播放异常 what: " + what + " ,extra: " + extra);
                connectNum++;
                LogUtil.logInfo("ijk 播放异常 connectNum: " + connectNum + " ,connectCount: " + maxConnectCount);
                // connectNum is counted before the check: errors 1 to 5 schedule a retry and
                // return true, and the sixth stops playback, resets the count and shows the error
                // view.
                if(connectNum <= maxConnectCount) {
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playIjk();
                        }
                    }, 3000);
                    return true;
                } else {
                    ijkPlayer.stopPlayback();
                    ijkPlayer.setMediaControllerView(null);
                    connectNum = 0;//重置连接次数
                    mHomeView.getVideoView().getLoadingView().showError();
                    return false;
                }
            }
        });
    }

    /**
     * Drops any Ijk player and builds the player view once, filling the frame with no controls. It
     * then replaces the ExoPlayer with a new one for this URL and plays currentUrl as soon as it
     * is ready.
     */
    private void playExo() {
        LogUtil.logInfo("*************main 使用exo解码*************");
        if (ijkPlayer != null) {
            ijkPlayer.release(true);
            ijkPlayer = null;
        }

        if (exoPlayerView == null) {
            exoPlayerView = new SimpleExoPlayerView(this);
            exoPlayerView.setUseController(false);

            mHomeView.getVideoView().getPlayView().removeAllViews();
            mHomeView.getVideoView().getPlayView().addView(exoPlayerView);
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            // The loading view is forced visible only when the view is first created; later
            // buffering states are handled by PlayerEventListener.
            if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.GONE) {
                mHomeView.getVideoView().getLoadingView().setVisibility(View.VISIBLE);
            }
        }

        // Release comes before init so only one ExoPlayer exists at a time. It also saves the
        // previous position.
        releasePlayer();

        initPlayer();
        if (mediaSource != null) {
            mediaSource = null;
        }
        mediaSource = buildMediaSource(Uri.parse(currentUrl), null);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Returns the text before the first "@" when the code has at least two parts, e.g. "003@ab" →
     * "003". Codes without "@", and empty input, return "".
     */
    public String parseLoginType(String allCode) {
        LogUtil.logInfo("current login type :" + allCode);
        if (!TextUtils.isEmpty(allCode)) {
            String[] strings = allCode.split("@");
            return strings.length >= 2 ? strings[0] : "";
        }

        return "";
    }

    /**
     * Requests a new auth at most once per hourly stamp, and only while no extra URL key is
     * stored, for the listed SUB code types. A successful auth stores both the stamp and, when
     * present, the key, which stops further refreshes.
     */
    private void refreshLogin() {
        //同一时段内只刷新一次 xurl
        String lastUpdateDate = PrefsUtil.getString("refresh url time");
        String current = RequestEpgActivity.hourlyDate();
        LogUtil.logInfo(lastUpdateDate + " =上次刷新 xurl 的时间= " + current);
        if ((TextUtils.isEmpty(lastUpdateDate) || !lastUpdateDate.equals(current))
                && TextUtils.isEmpty(PrefsUtil.getString("xurl_key_has"))) {
            String loginCodeType = AccountUtil.getLoginCodeType();
            if (!TextUtils.isEmpty(loginCodeType) && (loginCodeType.equals("003") || loginCodeType.equals("008") || loginCodeType.equals("002") || loginCodeType.equals("005")
                    || loginCodeType.equals("007") || loginCodeType.equals("009") || loginCodeType.equals("010"))) {
                loginSubscription(loginCodeType, AccountUtil.getLoginCode());
            }
        }
    }

    /**
     * Moves focus between the home view and the renew and catch-up buttons. Up from either button
     * goes to home item 4. Down from the home view picks renew if visible, else catch-up, and is
     * consumed even when neither is visible. The key toward catch-up (left in RTL, right in LTR)
     * moves from renew to catch-up; the other direction falls through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 有按键为按下状态时事件处理
        LogUtil.logInfo("onKeyDown 按下了: " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (renewTV.isFocused() || cacheUpTv.isFocused()) {
                    mHomeView.requestItemFocus(4);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                LogUtil.logInfo("mainAcitivy down");
                if (mHomeView.hasFocusable()) {
                    if (renewTV.getVisibility() == View.VISIBLE) {
                        renewTV.setFocusable(true);
                        renewTV.requestFocus();
                    } else if (cacheUpTv.getVisibility() == View.VISIBLE) {
                        cacheUpTv.setFocusable(true);
                        cacheUpTv.requestFocus();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtil.isLtr(getApplicationContext())) {
                    return super.onKeyDown(keyCode, event);
                }

                if (renewTV.getVisibility() == View.VISIBLE && renewTV.isFocused()) {
                    if (cacheUpTv.getVisibility() == View.VISIBLE) {
                        cacheUpTv.setFocusable(true);
                        cacheUpTv.requestFocus();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!LayoutUtil.isLtr(getApplicationContext())) {
                    return super.onKeyDown(keyCode, event);
                }

                if (renewTV.getVisibility() == View.VISIBLE && renewTV.isFocused()) {
                    if (cacheUpTv.getVisibility() == View.VISIBLE) {
                        cacheUpTv.setFocusable(true);
                        cacheUpTv.requestFocus();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) {
                // Settings opens without consuming the event, so the default key handling still
                // runs.
                openActivity(MainActivity.this, SettingsActivity.class);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by PlayerControlView.VisibilityListener. Nothing in this screen reacts to control
     * visibility.
     */
    @Override
    public void onVisibilityChange(int visibility) {

    }
}
