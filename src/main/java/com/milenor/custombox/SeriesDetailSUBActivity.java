/*
 * Builds the series screen in code and picks its data source by the runtime type of the parcelable
 * extra. A Cat is converted to VodChan data on the spot. A VodChanIUD is shown at once and then
 * completed when the server's series info arrives. Clicks come back through the listener methods,
 * and playback plus favourite and lock toggling go through FilmDetailActivity's static helpers.
 * The single network request is held in disposable and disposed in onDestroy.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.widget.VodSeriesSUBView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A series (VodSeriesSUBView) for the item passed in extra "vod channel parcelable": a Cat of the
 * subscription codes, whose seasons the view fetches, or a VodChanIUD of a server login, whose
 * seasons come from that server's get_series_info. An episode plays in PlayerActivity; favourite
 * and lock are saved on the item.
 */
public class SeriesDetailSUBActivity extends AppCompatActivity implements VodSeriesSUBView.VodSeriesActionListener {

    private VodSeriesSUBView seriesView;
    /**
     * Either a Cat or a VodChanIUD; an extra of any other type leaves the view without data.
     */
    private Parcelable item;
    /**
     * Assigned only in the VodChanIUD branch and null otherwise, which is why onDestroy checks it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesView = new VodSeriesSUBView(this, null);
        setContentView(seriesView);
        seriesView.setAction(this);
        item = getIntent().getParcelableExtra("vod channel parcelable");
        if (item instanceof Cat) {
            seriesView.setData(PackageUtil.CatToVodChan((Cat) item));
        } else if (item instanceof VodChanIUD) {
            final VodChanIUD series = (VodChanIUD) item;
            // The login active when the screen opens supplies the server URL and credentials, and
            // the same entry goes to both setDetails calls.
            final LoginTypeEntry entry = AccountUtil.getActiveLoginType();
            // The first call passes the series and no episodes so its details show before the
            // request completes; the second passes only the episodes.
            seriesView.setDetails(series, null, entry);
            // Requests the series identified by series.channelId with the get_series_info action.
            disposable = ApiClient.getSeriesEpisodesById(entry.getUrl(), entry.getUserName(), entry.getUserPwd(),
                    "get_series_info", series.channelId).subscribe(new Consumer<SeriesEpisodes>() {
                @Override
                public void accept(SeriesEpisodes seriesEpisodes) throws Exception {
                    seriesView.setDetails(null, seriesEpisodes, entry);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed request is only logged, and the view keeps what the first
                    // setDetails call gave it.
                    LogUtil.logException(throwable, "SeriesDetailSUBActivity series info");
                }
            });
        }
    }

    @Override
    public void onChannelSelected(VodChan chan) {
        FilmDetailActivity.play(this, chan.channelUrl, chan.channelTitle);
    }

    @Override
    public void onFavoriteClick() {
        // toggle's second argument selects the favourite flag (true) or the lock flag (false), and
        // its result is handed straight to the view.
        seriesView.setFavoriteState(FilmDetailActivity.toggle(item, true));
    }

    @Override
    public void onLockClick() {
        seriesView.setLockIcon(FilmDetailActivity.toggle(item, false));
    }

    @Override
    public void onHeadClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late response from reaching seriesView after the activity is
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
