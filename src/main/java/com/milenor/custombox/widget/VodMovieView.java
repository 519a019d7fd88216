/*
 * Shows the detail panel for one on-demand title: logo, backdrop, title, rating, director, cast,
 * release date, plot, and the play, favorite and lock buttons. Callers fill it through
 * bindChannel, setChanIUDData, setXtreamChanData, setChannelData or setData. The first three show
 * the local favorite and lock state at once, then request movie info through ApiClient; the reply
 * is written into the text views by setVodChanData or setVodChanIUDData. Clicks leave through the
 * ActionListener given to setAction, dispatchKeyEvent moves D-pad focus between the title and the
 * three buttons, and the latest request is disposed when the view leaves its window.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.wasabeef.glide.transformations.CropTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.MovieInfo;
import com.milenor.custombox.DB.MovieInfoIUD;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.TextFormatter;
import com.milenor.custombox.util.ToastUtil;
import com.ontv.mtreamdev.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VodMovieView extends FrameLayout {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    @BindView(R.id.director)
    TextView tvDirector;
    @BindView(R.id.lead_vod)
    TextView tvLead;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.introduction)
    TextView tvIntroduction;
    @BindView(R.id.film_bg_im)
    ImageView filmImg;
    @BindView(R.id.film_back_bg)
    FlexLayout filmBg;
    @BindView(R.id.play_button)
    ImageView playButton;
    @BindView(R.id.favorite_button)
    ImageView favoriteButton;
    @BindView(R.id.lock_button)
    ImageView lockButton;
    /**
     * Set by setAction. The three button handlers and backClick check it for null and do nothing
     * while it is unset.
     */
    private ActionListener actionListener;
    /**
     * Holds only the most recently started request, because each load method overwrites it.
     * onDetachedFromWindow disposes whichever request it holds at that moment.
     */
    private Disposable disposable;
    /**
     * Shared by the play, favorite and lock buttons. A button that gains focus gets the focus
     * shape background and one that loses focus gets the normal shape back; any other view passed
     * in is left untouched.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == playButton) {
                    playButton.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (v == favoriteButton) {
                    favoriteButton.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (v == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_focuse_shape);
                }
            } else {
                if (v == playButton) {
                    playButton.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (v == favoriteButton) {
                    favoriteButton.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (v == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_normal_shape);
                }
            }
        }
    };

    /**
     * Constructor used when the view is inflated from XML; it passes a defStyle of 0 to the
     * three-argument constructor.
     */
    public VodMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates vod_info_layout as children of this FrameLayout. ButterKnife.bind must run
        // after this step, because it looks up the @BindView ids among those children, and every
        // listener set below needs those fields to be filled.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_info_layout, this);

        ButterKnife.bind(this);
        playButton.setOnFocusChangeListener(focusChangeListener);
        favoriteButton.setOnFocusChangeListener(focusChangeListener);
        lockButton.setOnFocusChangeListener(focusChangeListener);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayClick();
                }
            }
        });
        favoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFavoriteClick();
                }
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLockClick();
                }
            }
        });
        // The title can take focus (the up key moves to it), so it gets its own highlight: a
        // background while focused, none otherwise.
        tvTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvTitle.setBackgroundResource(R.drawable.item_xtream_bg_s);
                } else {
                    ViewCompat.setBackground(tvTitle, null);
                }
            }
        });
        // Makes play focusable and gives it focus, so the panel opens with focus on the play
        // button.
        getFocuse();
    }

    /**
     * Shows the title and thumbnail at once, then finds credentials for the active login and loads
     * the movie info. Credentials cached in prefs as username_has and password_has are used
     * directly. Otherwise they are fetched for the login code and stored, so later calls skip the
     * fetch. With no active login, or a code type outside the two listed groups, only the title
     * and logo appear.
     */
    private void loadChannel(final VodChan vodChan, String type) {
        tvTitle.setText(TextFormatter.format(vodChan.channelTitle));

        Glide.with(getContext()).load(vodChan.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);
        LoginTypeEntry activeLoginType = AccountUtil.getActiveLoginType();
        String password_has = PrefsUtil.getStringOrDefault("password_has", "");
        String username_has = PrefsUtil.getStringOrDefault("username_has", "");
        if (activeLoginType != null) {
            String codeType = activeLoginType.getCodeType();
            // Both cached values must be non-empty to count as cached. If either one is empty,
            // both are fetched again.
            if (TextUtils.isEmpty(username_has) || TextUtils.isEmpty(password_has)) {
                // No cached credentials: fetch them for the login code first
                if (codeType.equals("003") || codeType.equals("008") || codeType.equals("002")) {
                    this.disposable = ApiClient.getPwdInfoAlt(activeLoginType.getCode())
                            .subscribe(new Consumer<PwdInfo>() {
                                @Override
                                public void accept(final PwdInfo pwdInfo) throws Exception {
                                    if (pwdInfo != null) {
                                        // A codeInfo status of 109 only shows the renew-login
                                        // toast; nothing is stored and no movie info is requested.
                                        if (pwdInfo.codeInfo != null && pwdInfo.codeInfo.status == 109) {
                                            ToastUtil.showToast(R.string.code_renew_login_hint);
                                        } else {
                                            // Only a reply that carries both a name and a password
                                            // is cached and used; any other reply ends here
                                            // without a visible change.
                                            if (pwdInfo.getCodename() != null && pwdInfo.getCodepass() != null) {
                                                PrefsUtil.putString("password_has", pwdInfo.getCodepass());
                                                PrefsUtil.putString("username_has", pwdInfo.getCodename());
                                                loadMovieByCredentials(pwdInfo.getCodename(), pwdInfo.getCodepass(), vodChan);
                                            }
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed credential request is only logged, so the panel
                                    // keeps its title, logo and a rating of "0".
                                    LogUtil.logInfo(throwable + "");
                                }
                            });
                } else if (codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010")) {
                    // The 005/007/009/010 family fetches credentials through the other endpoint, yet
                    // still loads the movie through loadMovieByCredentials, unlike the cached
                    // branch below.
                    disposable = ApiClient.getPwdInfo(activeLoginType.getCode())
                            .subscribe(new Consumer<PwdInfo>() {
                                @Override
                                public void accept(final PwdInfo pwdInfo) throws Exception {
                                    if (pwdInfo != null) {
                                        if (pwdInfo.codeInfo != null && pwdInfo.codeInfo.status == 109) {
                                            ToastUtil.showToast(R.string.code_renew_login_hint);
                                        } else {
                                            if (pwdInfo.getCodename() != null && pwdInfo.getCodepass() != null) {
                                                PrefsUtil.putString("password_has", pwdInfo.getCodepass());
                                                PrefsUtil.putString("username_has", pwdInfo.getCodename());
                                                loadMovieByCredentials(pwdInfo.getCodename(), pwdInfo.getCodepass(), vodChan);
                                            }
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtil.logInfo(throwable + "");
                                }
                            });
                }
            } else {
                // Cached path: the 003/008/002 group uses the same request as its fetch path,
                // getMovieInfoAlt through loadMovieByCredentials.
                if (codeType.equals("003") || codeType.equals("008") || codeType.equals("002")) {
                    loadMovieByCredentials(username_has, password_has, vodChan);
                } else if (codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010")) {
                    // With cached credentials the 005/007/009/010 family uses the WithCredentials
                    // request instead.
                    loadMovieWithCredentials(username_has, password_has, vodChan);
                }
            }
        }
    }

    /**
     * Load movie info
     */
    private void loadMovieByCredentials(String username, String password, final VodChan vodChan) {
        // Requests get_vod_info for the channel's id with getMovieInfoAlt. On success it loads the
        // backdrop into filmImg, attaches vodChan to the result and fills the text views.
        disposable = ApiClient.getMovieInfoAlt(username, password, "get_vod_info", vodChan.channelId)
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        Glide.with(getContext()).load(movieInfo.getInfo().getBackdrop()).into(filmImg);
                        movieInfo.setVodChan(vodChan);
                        setVodChanData(movieInfo);
                    }
                }, errorConsumer);
    }

    /**
     * Shared error handler for every movie-info request in this class. Its body is empty, so a
     * failed request leaves the title, logo and rating "0" that were set before the request.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    };

    private void loadMovieWithCredentials(String username, String password, final VodChan vodChan) {
        // Same flow as loadMovieByCredentials, but it calls getMovieInfo. It runs only for the
        // cached 005/007/009/010 path.
        disposable = ApiClient.getMovieInfo(username, password, "get_vod_info", vodChan.channelId)
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        Glide.with(getContext()).load(movieInfo.getInfo().getBackdrop()).into(filmImg);
                        movieInfo.setVodChan(vodChan);
                        setVodChanData(movieInfo);
                    }
                }, errorConsumer);
    }

    /**
     * Loads movie info only when the login code type is "002". The backdrop and every text field
     * are read from element 0 of vodinfo.
     */
    private void loadIudMovie(final VodChanIUD vodChanIUD) {
        tvTitle.setText(TextFormatter.format(vodChanIUD.channelTitle));
        Glide.with(getContext()).load(vodChanIUD.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);
        String loginCode = AccountUtil.getLoginCode();
        String loginCodeType = AccountUtil.getLoginCodeType();
        // TextUtils.isEmpty runs first, so a null code type never reaches equals.
        if (!TextUtils.isEmpty(loginCodeType) && loginCodeType.equals("002")) {
            disposable = ApiClient.getMovieInfoIUD(loginCode, String.valueOf(vodChanIUD.channelId))
                    .subscribe(new Consumer<MovieInfoIUD>() {
                        @Override
                        public void accept(MovieInfoIUD movieInfoIUD) throws Exception {
                            Glide.with(getContext()).load(movieInfoIUD.vodinfo[0].getBackdrop()).into(filmImg);
                            movieInfoIUD.setVodChan(vodChanIUD);
                            setVodChanIUDData(movieInfoIUD);
                        }
                    }, errorConsumer);
        }
    }

    /**
     * Loads movie info only when the active login's type is "xtream", using that login's stored
     * url, user name and password.
     */
    private void loadXtreamMovie(final VodChanIUD vodChanIUD) {
        tvTitle.setText(TextFormatter.format(vodChanIUD.channelTitle));
        Glide.with(getContext()).load(vodChanIUD.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);
        LoginTypeEntry activeLoginType = AccountUtil.getActiveLoginType();

        if (activeLoginType != null && activeLoginType.getCodeType().equals("xtream")) {
            disposable = ApiClient.getMovieInfoById(activeLoginType.getUrl(), activeLoginType.getUserName(), activeLoginType.getUserPwd(), "get_vod_info", vodChanIUD.channelId)
                    .subscribe(new Consumer<MovieInfo>() {
                        @Override
                        public void accept(MovieInfo movieInfo) throws Exception {
                            Glide.with(getContext()).load(movieInfo.getInfo().getBackdrop()).into(filmImg);
                            // PackageUtil converts the VodChanIUD into a VodChan, so the shared
                            // setVodChanData path can fill the fields.
                            movieInfo.setVodChan(PackageUtil.VodChanIUDToVodChan(vodChanIUD));
                            setVodChanData(movieInfo);
                        }
                    }, errorConsumer);
        }
    }

    private void getFocuse() {
        playButton.setFocusable(true);
        playButton.requestFocus();
    }

    /**
     * A null or empty value, or the literal text "null", shows as "0". For example, null gives the
     * rating label plus "0", and "7.5" gives the label plus "7.5". Callers pass null to clear the
     * previous title's rating before a new load.
     */
    private void setRating(String rating_kinopoisk) {
        String rating = (TextUtils.isEmpty(rating_kinopoisk) ? "0" : rating_kinopoisk.equals("null") ? "0" : rating_kinopoisk);
        tv_rating.setText(getContext().getString(R.string.rating) + rating);
    }

    /**
     * Each text view gets its string-resource label followed by the value. The director, cast and
     * plot go through TextFormatter, while the release date is appended as it is.
     */
    private void setVodChanData(MovieInfo movieInfo) {
        setRating(movieInfo.info.rating_kinopoisk);
        tvDirector.setText(getContext().getString(R.string.director) + TextFormatter.format(movieInfo.info.director));
        tvLead.setText(getContext().getString(R.string.lead) + TextFormatter.format(movieInfo.info.cast));
        tvDate.setText(getContext().getString(R.string.release_date) + movieInfo.info.releasedate);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + TextFormatter.format(movieInfo.info.plot));

    }

    /**
     * Same layout as setVodChanData, but every value comes from element 0 of vodinfo.
     */
    private void setVodChanIUDData(MovieInfoIUD movieInfoIUD) {
        setRating(movieInfoIUD.vodinfo[0].rating_kinopoisk);
        tvDirector.setText(getContext().getString(R.string.director) + TextFormatter.format(movieInfoIUD.vodinfo[0].director));
        tvLead.setText(getContext().getString(R.string.lead) + TextFormatter.format(movieInfoIUD.vodinfo[0].cast));
        tvDate.setText(getContext().getString(R.string.release_date) + movieInfoIUD.vodinfo[0].releasedate);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + TextFormatter.format(movieInfoIUD.vodinfo[0].plot));
    }


    /**
     * For a series, the favorite and lock state come from the category found by catId and the
     * value 201. For other channels they come from the channel itself. The rating is reset to "0"
     * before the asynchronous load, so the previous title's rating does not remain while the
     * request runs.
     */
    public void bindChannel(VodChan vodChan, String type) {
        setRating(null);
        Boolean isLk;
        if (vodChan.getChannelType().equals("series")) {
            Cat c = DBManager.getCat(vodChan.catId, String.valueOf(201));
            setFavoriteButton(c.isFavorite);
            isLk = c.isLock;
        } else {
            setFavoriteButton(vodChan.isFavorite);
            isLk = vodChan.isLock;
        }
        setLockIcon(isLk);
        loadChannel(vodChan, type);
    }

    /**
     * Click handler for the back icon, attached by VodMovieView_ViewBinding. It is forwarded only
     * when a listener is set.
     */
    @OnClick(R.id.back_icon)
    public void backClick() {
        if (actionListener != null) {
            actionListener.onBackClick();
        }
    }

    /**
     * A click on the title acts as back, forwarded through onBackClick.
     */
    @OnClick(R.id.tv_title)
    public void titleClick() {
        actionListener.onBackClick();
    }

    /**
     * Only ACTION_DOWN D-pad presses made while one of these views has focus are consumed (return
     * true); everything else goes to the default focus search in super. Left and right swap
     * between favorite and lock, mirrored for right-to-left layouts: in LTR, right from lock goes
     * to favorite and left from favorite goes to lock. Down moves title, then favorite, then play.
     * Up moves play to favorite, and favorite or lock to the title. Each target is made focusable
     * before requestFocus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutUtil.isLtr(getContext())) {
                    if (lockButton.isFocused()) {
                        favoriteButton.setFocusable(true);
                        favoriteButton.requestFocus();
                        return true;
                    }
                } else {
                    if (favoriteButton.isFocused()) {
                        lockButton.setFocusable(true);
                        lockButton.requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtil.isLtr(getContext())) {
                    if (favoriteButton.isFocused()) {
                        lockButton.setFocusable(true);
                        lockButton.requestFocus();
                        return true;
                    }
                } else {
                    if (lockButton.isFocused()) {
                        favoriteButton.setFocusable(true);
                        favoriteButton.requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (tvTitle.isFocused()) {
                    favoriteButton.setFocusable(true);
                    favoriteButton.requestFocus();
                    return true;
                } else if (favoriteButton.isFocused()) {
                    playButton.setFocusable(true);
                    playButton.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (lockButton.isFocused() || favoriteButton.isFocused()) {
                    tvTitle.setFocusable(true);
                    tvTitle.requestFocus();
                    return true;
                } else if (playButton.isFocused()) {
                    favoriteButton.setFocusable(true);
                    favoriteButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing the request stops its success callback from loading images or setting text on
        // views after the panel has been detached.
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setAction(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The favorite and lock icons are set right after the request starts. They come from local
     * fields, so they show before the movie info arrives.
     */
    public void setChanIUDData(VodChanIUD vodChanIUD) {
        setRating(null);
        loadIudMovie(vodChanIUD);
        setFavoriteButton(vodChanIUD.isFavorite);
        setLockIcon(vodChanIUD.isLock);
    }

    /**
     * Same as setChanIUDData but loads through the xtream path. Here the icons are set before the
     * request starts.
     */
    public void setXtreamChanData(VodChanIUD vodChanIUD) {
        setRating(null);
        setFavoriteButton(vodChanIUD.isFavorite);
        setLockIcon(vodChanIUD.isLock);
        loadXtreamMovie(vodChanIUD);
    }

    /**
     * Builds the panel only from the VodChannel, with no movie-info request. A null channel leaves
     * the panel as it was. The director label is shown with no value after it.
     */
    public void setChannelData(VodChannel vodChannel) {
        if (vodChannel == null) return;
        String logo = vodChannel.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            // A logo containing ".jpg" or ".png" is used as given. Any other non-empty logo is
            // passed through CryptoUtil.aesDecrypt, with Constants.aesKey given for both key
            // arguments.
            if (logo.contains(".jpg") || logo.contains(".png")) {
            } else {
                logo = CryptoUtil.aesDecrypt(logo, Constants.aesKey, Constants.aesKey);
            }
            Glide.with(getContext()).load(logo).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);
            // The same logo is also loaded into filmImg, center-cropped to the width and height
            // filmImg has at the moment of the call.
            RequestOptions options = new RequestOptions().override(filmImg.getWidth(), filmImg.getHeight()).centerCrop();
            Glide.with(getContext()).load(logo).apply(options).into(filmImg);
        }
        tvTitle.setText(TextFormatter.format(vodChannel.name));
        tvDirector.setText(getContext().getString(R.string.director));
        tvLead.setText(getContext().getString(R.string.lead) + TextFormatter.format(vodChannel.actors));
        tvDate.setText(getContext().getString(R.string.release_date) + vodChannel.date);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + TextFormatter.format(vodChannel.desc));
        setFavoriteButton(vodChannel.isFavorite);
        setLockIcon(vodChannel.isLock);
        setRating(null);
    }

    /**
     * Uses the movie image for both the logo and the backdrop; the backdrop is cropped to
     * filmImg's current size and keeps the top. Unlike setVodChanData, the date and plot are set
     * without label prefixes, and the director and cast are not changed.
     */
    public void setData(MovieInfo movieInfo) {
        Glide.with(getContext()).load(movieInfo.getInfo().getMovie_image()).into(ivLogo);
        RequestOptions options = RequestOptions.bitmapTransform(new CropTransformation(filmImg.getWidth(), filmImg.getHeight(), CropTransformation.CropType.TOP));
        Glide.with(getContext()).load(movieInfo.getInfo().getMovie_image()).apply(options).into(filmImg);

        tvTitle.setText(TextFormatter.format(movieInfo.movieName));
        tvDate.setText(movieInfo.info.releasedate);
        setRating(movieInfo.info.rating_kinopoisk);
        tvIntroduction.setText(TextFormatter.format(movieInfo.info.plot));
    }

    /**
     * Swaps only the favorite button's image. The favorite state itself is kept by the caller, who
     * must call this again after a toggle.
     */
    public void setFavoriteButton(boolean isFavorite) {
        LogUtil.logInfo("current add :" + isFavorite);
        if (isFavorite) {
            favoriteButton.setImageResource(R.drawable.ic_channel_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.favorite);
        }
    }

    /**
     * Swaps only the lock button's image. The locked state is kept by the caller.
     */
    public void setLockIcon(boolean isLocked) {
        if (isLocked) {
            lockButton.setImageResource(R.drawable.ic_channel_lock);
        } else {
            lockButton.setImageResource(R.drawable.lock);
        }
    }

    /**
     * Receives the panel's four user actions. The view only reports clicks and never changes
     * favorite or lock state itself.
     */
    public interface ActionListener {
        void onPlayClick();

        void onFavoriteClick();

        void onLockClick();

        void onBackClick();
    }
}
