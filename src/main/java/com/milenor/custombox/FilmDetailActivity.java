/*
 * Reads one film or series item from the intent and lets VodMovieView show it according to its
 * concrete type, then answers the view's button callbacks through the ActionListener methods. The
 * item field is the state those callbacks share: toggle flips a flag on it in place, saves it
 * through DBManager and hands the new state back to the view. toggle and play are static and
 * package-visible, taking the item or the activity as arguments.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.widget.VodMovieView;

/**
 * A film's details (VodMovieView) for the item VodActivity or FavoriteActivity passes in extra
 * "vod channel parcelable": a VodChannel (codes 001/004), a VodChan (subscription codes) or a
 * VodChanIUD (server login). Play opens PlayerActivity; favourite and lock are saved on the item.
 */
public class FilmDetailActivity extends AppCompatActivity implements VodMovieView.ActionListener {

    private VodMovieView movieView;
    private Parcelable item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movieView = new VodMovieView(this, null);
        setContentView(movieView);
        // The listener is set before any data is bound; with no matching extra the view stays
        // unbound, and onPlayClick then does nothing.
        movieView.setAction(this);
        item = getIntent().getParcelableExtra("vod channel parcelable");
        if (item instanceof VodChannel) {
            movieView.setChannelData((VodChannel) item);
        } else if (item instanceof VodChan) {
            movieView.bindChannel((VodChan) item, ((VodChan) item).channelType);
        } else if (item instanceof VodChanIUD && "xtream".equals(AccountUtil.getLoginCodeType())) {
            // This xtream test must come before the plain VodChanIUD branch, which would otherwise
            // catch every VodChanIUD.
            movieView.setXtreamChanData((VodChanIUD) item);
        } else if (item instanceof VodChanIUD) {
            movieView.setChanIUDData((VodChanIUD) item);
        }
    }

    /** Starts PlayerActivity with the extras it reads: the URL and the title. */
    static void play(AppCompatActivity activity, String url, String name) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("current url to player", url);
        intent.putExtra("current channel name", name);
        activity.startActivity(intent);
    }

    @Override
    public void onPlayClick() {
        // Each item type keeps its URL and title in its own fields: ch and name for VodChannel,
        // channelUrl and channelTitle for the other two.
        if (item instanceof VodChannel) {
            play(this, ((VodChannel) item).ch, ((VodChannel) item).name);
        } else if (item instanceof VodChan) {
            play(this, ((VodChan) item).channelUrl, ((VodChan) item).channelTitle);
        } else if (item instanceof VodChanIUD) {
            play(this, ((VodChanIUD) item).channelUrl, ((VodChanIUD) item).channelTitle);
        }
    }

    @Override
    public void onFavoriteClick() {
        // The button shows the state toggle returns, which is the state just saved.
        movieView.setFavoriteButton(toggle(item, true));
    }

    @Override
    public void onLockClick() {
        movieView.setLockIcon(toggle(item, false));
    }

    /**
     * Turns the favourite (or lock) flag of a film or series item over and stores the item where the
     * favourites screen reads it; gives the new state.
     */
    static boolean toggle(Parcelable item, boolean favorite) {
        boolean on;
        if (item instanceof VodChannel) {
            VodChannel channel = (VodChannel) item;
            // The assignment flips the field and yields its new value, so a film not yet a
            // favourite becomes true, is saved, and true goes back to the view.
            on = favorite ? (channel.isFavorite = !channel.isFavorite) : (channel.isLock = !channel.isLock);
            DBManager.saveVodChannel(channel);
        } else if (item instanceof VodChan) {
            VodChan chan = (VodChan) item;
            on = favorite ? (chan.isFavorite = !chan.isFavorite) : (chan.isLock = !chan.isLock);
            DBManager.saveVodChan(chan);
        } else if (item instanceof VodChanIUD) {
            VodChanIUD chan = (VodChanIUD) item;
            on = favorite ? (chan.isFavorite = !chan.isFavorite) : (chan.isLock = !chan.isLock);
            DBManager.saveVodChanIUD(chan);
        } else if (item instanceof Cat) {
            Cat cat = (Cat) item;
            on = favorite ? (cat.isFavorite = !cat.isFavorite) : (cat.isLock = !cat.isLock);
            DBManager.saveCat(cat);
        } else {
            // Any item not matched above is taken to be a Package, flipped in place and stored in
            // its series form via PackageUtil.
            Package series = (Package) item;
            on = favorite ? (series.isFavorite = !series.isFavorite) : (series.isLock = !series.isLock);
            DBManager.savePackageSeries(PackageUtil.packageToSeries(series));
        }
        return on;
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
