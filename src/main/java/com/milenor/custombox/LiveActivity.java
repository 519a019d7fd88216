/*
 * onCreate wires the views and calls loadLists, which fetches and stores the lists before
 * showLists fills LiveChannelView from the DB. The view's callbacks then lead from
 * onChannelSelected, through the PIN check, to play, which resolves the URL and calls start. start
 * picks ExoPlayer or ijk, and ExoPlayer falls back to ijk on errors or unsupported tracks. url,
 * retryCount and the two players are shared by these paths: onPause releases both players,
 * onResume replays url, and onKeyDown and onBackPressed drive the list and overlay around the
 * playing channel.
 */
package com.milenor.custombox;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.player.IjkVideoPlayer;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.LiveChannelView;
import com.milenor.custombox.widget.LiveInfoView;
import com.milenor.custombox.widget.LockPasswordView;
import com.ontv.mtreamdev.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Live TV: the channel browser (LiveChannelView), the now/next overlay (LiveInfoView) and the
 * parental PIN (LockPasswordView) over the player. The lists of the active login are fetched into
 * the DB once a day (pref "the last update date"). OK, a typed number or previous/next plays a
 * channel (a locked one after its PIN) with ExoPlayer, handing it to ijk as PlayerActivity does;
 * a long press turns its favourite flag over. Started with extra "intent_type_favorite", it shows
 * the favourites group and plays the channel its caller left in pref "last_channel".
 */
public class LiveActivity extends AppCompatActivity implements LiveChannelView.ChannelClickListener {

    /**
     * Shared by every instance; it feeds both the adaptive track selection and the data sources
     * ExoPlayer reads through.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * How many times ijk retries after an error before it stops.
     */
    private static final int maxRetryCount = 5;

    private FrameLayout playView;
    private LiveChannelView liveChannelView;
    private LiveInfoView liveInfoView;
    private LockPasswordView lockView;

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private IjkVideoPlayer ijkPlayer;
    /**
     * Decoder setting the current ijk view was built with; a different setting on the next playIjk
     * rebuilds the view.
     */
    private int decodeType = -1;
    /**
     * ijk errors since the last switch to ijk; reset to 0 each time a channel moves to ijk and
     * after the last retry.
     */
    private int retryCount;
    /**
     * URL of the channel last played, after decryption; null until the first play, which onResume
     * and onBackPressed test.
     */
    private String url;

    /**
     * The locked channel waiting for its PIN; the unlock listener plays it.
     */
    private ChannelCallback lockedChannel;
    /**
     * Digits typed so far, built up in onKeyDown and cleared when the delayed task runs.
     */
    private int channelNumber;
    private final DelayedTask numberTask = new DelayedTask();
    private Disposable disposable;
    private Disposable epgDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        playView = findViewById(R.id.play_view);
        liveChannelView = findViewById(R.id.live_channel_view);
        liveInfoView = findViewById(R.id.live_info_view);
        lockView = findViewById(R.id.lock_view);
        liveChannelView.setOnChannelClick(this);
        lockView.setAction(new LockPasswordView.OnUnlockListener() {
            @Override
            public void onPasswordVerified() {
                lockView.setVisibility(View.GONE);
                // Calls play directly, past the lock test in onChannelSelected.
                play(lockedChannel);
            }
        });
        loadLists();
    }

    /** Fetches the live lists of the active login through ApiClient, which stores them, unless done today. */
    private void loadLists() {
        // Compared as text with the stored pref, so the lists are fetched again once the day
        // string changes.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String type = AccountUtil.getLoginCodeType();
        String code = AccountUtil.getLoginCode();
        Observable<?>[] lists = null;
        // Codes 001 and 004 are tested with contains but the others with equals; 004 takes the Alt
        // variants of the package and channel calls.
        if (type.contains("001") || type.contains("004")) {
            boolean pro = type.contains("004");
            lists = new Observable<?>[]{pro ? ApiClient.getLivePackageAlt(code) : ApiClient.getLivePackage(code),
                    pro ? ApiClient.getLiveChannelsAlt(code) : ApiClient.getLiveChannels(code)};
        } else if (type.equals("003") || type.equals("008") || type.equals("002")) {
            lists = new Observable<?>[]{ApiClient.getCategoriesAlt(code), ApiClient.getAllChanSUBs(code)};
        } else if (type.equals("005") || type.equals("007") || type.equals("009") || type.equals("010")) {
            lists = new Observable<?>[]{ApiClient.getCategoriesAltB(code), ApiClient.getAllChanSUBsAlt(code)};
        } else if (type.equals("xtream")) {
            // xtream logins pass the stored server URL, user name and password, with the action
            // name of each list.
            LoginTypeEntry entry = AccountUtil.getActiveLoginType();
            lists = new Observable<?>[]{ApiClient.getCatList(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_categories"),
                    ApiClient.getChanXListAlt(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_streams")};
        }
        // A login type matching none of the branches leaves lists null and shows what the DB holds
        // without fetching.
        if (lists == null || today.equals(PrefsUtil.getString("the last update date"))) {
            showLists();
            return;
        }
        // mergeArray runs both requests together and doOnComplete fires only when both finish, so
        // the date is stored only after a full success; an error leaves it unset, and the next
        // open fetches again.
        disposable = Observable.mergeArray(lists).doOnComplete(() -> {
            PrefsUtil.putString("the last update date", today);
            showLists();
        }).subscribe(o -> {
        }, throwable -> {
            // what the DB already holds is shown
            LogUtil.logException(throwable, "live lists");
            showLists();
        });
    }

    private void showLists() {
        // The extra must equal this exact string; any other value, or none, gives the normal list
        // for the login type.
        if (!"favorite_acitivity".equals(getIntent().getStringExtra("intent_type_favorite"))) {
            liveChannelView.loadByLoginType();
            return;
        }
        liveChannelView.loadByStoredLoginType();
        String name = PrefsUtil.getString("last_channel");
        String type = AccountUtil.getLoginCodeType();
        // The last channel is looked up by its stored name in the table for the login type:
        // Channel for 001/004, Chan for xtream, ChanSUB otherwise; a null result is ignored by
        // onChannelSelected.
        onChannelSelected(type.contains("001") || type.contains("004") ? DBManager.getChannel(name)
                : type.equals("xtream") ? DBManager.getChan(name) : DBManager.getChanSUB(name));
    }

    /** OK, a typed number or previous/next: a locked channel asks for the PIN first. */
    @Override
    public void onChannelSelected(ChannelCallback o) {
        if (o == null) {
            return;
        }
        // Any channel that is neither a Channel nor a Chan is read as a ChanSUB; play and
        // onChannelLongClicked test the types in the same order.
        boolean locked = o instanceof Channel ? ((Channel) o).isLock : o instanceof Chan ? ((Chan) o).isLock : ((ChanSUB) o).isLock;
        if (locked) {
            lockedChannel = o;
            // The channel is kept for the unlock listener; the current playback is left running
            // meanwhile.
            lockView.setVisibility(View.VISIBLE);
            lockView.requestFocus();
        } else {
            play(o);
        }
    }

    /** The selection moved: the overlay shows that channel's programmes. */
    @Override
    public void onChannelClicked(ChannelCallback o) {
        showInfo(o);
    }

    /** A long press adds the channel to the favourites or takes it out. */
    @Override
    public void onChannelLongClicked(ChannelCallback o) {
        if (o instanceof Channel) {
            Channel channel = (Channel) o;
            channel.isFavorite = !channel.isFavorite;
            DBManager.saveChannel(channel);
        } else if (o instanceof Chan) {
            Chan chan = (Chan) o;
            chan.isFavorite = !chan.isFavorite;
            DBManager.saveChannel(chan);
        } else {
            ChanSUB chan = (ChanSUB) o;
            chan.isFavorite = !chan.isFavorite;
            DBManager.saveChannel(chan);
        }
        // Focus returns to the list after the flag is saved.
        liveChannelView.focusChannelList();
    }

    /** Plays the channel full screen; the URL of codes 001/004 is decrypted and given the code, as PlayerActivity does. */
    private void play(ChannelCallback o) {
        String name = o instanceof Channel ? ((Channel) o).name : o instanceof Chan ? ((Chan) o).channelTitle : ((ChanSUB) o).channelTitle;
        url = o instanceof Channel ? ((Channel) o).ch : o instanceof Chan ? ((Chan) o).channelUrl : ((ChanSUB) o).channelUrl;
        String type = AccountUtil.getLoginCodeType();
        if (type.contains("001") || type.contains("004")) {
            // The stored URL is AES-decrypted with the same constant as key and IV, and the login
            // code is appended right after the decrypted text, with no separator added here.
            url = CryptoUtil.aesDecrypt(url, Constants.aesKey, Constants.aesKey) + "code=" + AccountUtil.getLoginCode();
        }
        // Saved by name, which is how showLists finds the channel again in favourites mode.
        PrefsUtil.putString("last_channel", name);
        if (o instanceof Channel) {
            // counted for RegularActivity's most opened channels
            Channel channel = (Channel) o;
            // A first open stores 1, and a count of 4 becomes 5.
            channel.openTimes = channel.openTimes == null ? 1 : channel.openTimes + 1;
            channel.lastTime = System.currentTimeMillis();
            DBManager.saveChannel(channel);
        }
        liveChannelView.setVisibility(View.GONE);
        showInfo(o);
        start();
    }

    private void showInfo(ChannelCallback o) {
        liveInfoView.setVisibility(View.VISIBLE);
        if (o instanceof Channel) {
            liveInfoView.setData((Channel) o);
        } else if (o instanceof ChanSUB) {
            liveInfoView.setChannelEpg((ChanSUB) o, DBManager.getEpgData(((ChanSUB) o).channelTitle));
        } else {
            final Chan chan = (Chan) o;
            LoginTypeEntry entry = AccountUtil.getActiveLoginType();
            // The previous request is dropped so a slow reply for an earlier channel cannot
            // overwrite the overlay of the current one.
            if (epgDisposable != null) {
                epgDisposable.dispose();
            }
            epgDisposable = ApiClient.getListingsById(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_short_epg", chan.channelId)
                    .subscribe(listings -> liveInfoView.setListings(listings, chan.channelThumbnail, true),
                            throwable -> LogUtil.logException(throwable, "live epg"));
        }
    }

    /** .avi goes to ijk, the rest to ExoPlayer. */
    private void start() {
        // Only the text after the last slash is tested, so a path ending in dir/film.avi?t=1 tests
        // film.avi?t=1 and goes to ijk; a URL with no slash is tested whole.
        if (url.substring(url.lastIndexOf("/") + 1).contains(".avi")) {
            retryCount = 0;
            playIjk();
        } else {
            playExo();
        }
    }

    private void playExo() {
        // ijk is released first so only one player draws into playView.
        if (ijkPlayer != null) {
            ijkPlayer.release(true);
            ijkPlayer = null;
        }
        // The PlayerView is kept across channels; playIjk and onPause set it to null, so the next
        // call builds a new one into the cleared frame.
        if (playerView == null) {
            playerView = new PlayerView(this);
            playerView.setUseController(false);
            playView.removeAllViews();
            playView.addView(playerView);
        }
        // Any earlier ExoPlayer is released before a new one and its own track selector replace
        // it.
        releasePlayer();
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        int extensionRendererMode = ((MyApplication) getApplication()).isExtensionsEnabled()
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, null, extensionRendererMode), trackSelector);
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                LogUtil.logInfo("live onPlayerError " + e.getMessage());
                retryCount = 0;
                playIjk();
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
                int unsupported = MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS;
                // If the video or audio renderer reports unsupported tracks, the stream moves to
                // ijk as well.
                if (info != null && (info.getTypeSupport(C.TRACK_TYPE_VIDEO) == unsupported || info.getTypeSupport(C.TRACK_TYPE_AUDIO) == unsupported)) {
                    retryCount = 0;
                    playIjk();
                }
            }
        });
        playerView.setPlayer(player);
        Uri uri = Uri.parse(url);
        DataSource.Factory dataSourceFactory = ((MyApplication) getApplication()).buildDataSourceFactory(bandwidthMeter);
        // The content type is inferred from the URI alone: HLS gets HlsMediaSource, and everything
        // else gets ExtractorMediaSource.
        player.prepare(Util.inferContentType(uri, null) == C.TYPE_HLS
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                : new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri));
        player.setPlayWhenReady(true);
    }

    /** ijk with the decoder of pref decode_type; an error retries every 3 s, five times. */
    private void playIjk() {
        // Nulling the view makes the next playExo build a fresh one, since ijk takes over the
        // frame.
        playerView = null;
        releasePlayer();
        int type = PrefsUtil.getInt("decode_type", 0);
        // Mirrors decode_type 1 into the shared media-codec preference before the ijk view is
        // built or reused.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(getString(R.string.pref_key_using_media_codec), type == 1).apply();
        // The ijk view is reused for a retry or a new URL, and rebuilt only when it is absent or
        // decode_type has changed.
        if (ijkPlayer == null || decodeType != type) {
            if (ijkPlayer != null) {
                ijkPlayer.release(true);
            }
            playView.removeAllViews();
            ijkPlayer = new IjkVideoPlayer(this);
            playView.addView(ijkPlayer);
        }
        decodeType = type;
        ijkPlayer.setDataSource(url, false);
        ijkPlayer.start();
        ijkPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.logError("live ijk error what: " + what + " ,extra: " + extra);
            // Errors one to five each schedule another playIjk after 3 s; the sixth stops
            // playback, resets the count and returns false.
            if (++retryCount <= maxRetryCount) {
                new Handler().postDelayed(this::playIjk, 3000);
                return true;
            }
            ijkPlayer.stopPlayback();
            retryCount = 0;
            return false;
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            // The selector is dropped together with the player it was built for.
            trackSelector = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Full screen means the channel list is hidden; only then do up and down switch channels
        // and OK open the list.
        boolean fullScreen = liveChannelView.getVisibility() != View.VISIBLE;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // the number is taken once no digit has come for 1.5 s
            channelNumber = channelNumber * 10 + keyCode - KeyEvent.KEYCODE_0;
            numberTask.postDelayedTask(() -> {
                // Typing 1 then 2 builds 0*10+1 = 1, then 1*10+2 = 12, and channel 12 is selected;
                // a lone 0 stays 0 and selects nothing.
                if (channelNumber > 0) {
                    liveChannelView.selectChannelAt(channelNumber);
                }
                channelNumber = 0;
            }, 1500);
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || fullScreen && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Channel keys work in both modes; while the list shows, D-pad keys fall through to
            // the default handling.
            liveChannelView.selectPreviousChannel();
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || fullScreen && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            liveChannelView.selectNextChannel();
        } else if (fullScreen && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            liveChannelView.setVisibility(View.VISIBLE);
            liveChannelView.getLeftViewFocus();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /** Back closes the PIN, then the overlay, then the list over a playing channel, then the screen. */
    @Override
    public void onBackPressed() {
        if (lockView.getVisibility() == View.VISIBLE) {
            lockView.setVisibility(View.GONE);
        } else if (liveInfoView.getVisibility() == View.VISIBLE) {
            liveInfoView.hide();
        } else if (liveChannelView.getVisibility() == View.VISIBLE && url != null) {
            // Before any channel has played, url is null, so back with the list open leaves the
            // screen.
            liveChannelView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // url is null on the first resume, so only a return from onPause replays, going through
        // start again.
        if (url != null) {
            start();
        }
    }

    /** Both players are released; onResume plays the channel again. */
    @Override
    protected void onPause() {
        super.onPause();
        if (ijkPlayer != null) {
            ijkPlayer.release(true);
            ijkPlayer = null;
        }
        playerView = null;
        releasePlayer();
        // Clearing the frame and nulling playerView make the next playExo or playIjk add a fresh
        // view.
        playView.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending number task and both subscriptions are stopped so none of them calls into
        // the destroyed views.
        numberTask.cancelPending();
        for (Disposable d : new Disposable[]{disposable, epgDisposable}) {
            if (d != null) {
                d.dispose();
            }
        }
    }
}
