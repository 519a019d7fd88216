package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.DB.PackageSeries;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.widget.VodSeriesView;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of the code logins 001/004 (VodSeriesView) for the Package passed in extra "vod channel
 * parcelable": its seasons are the series packages under it, their episodes the VodChannels of each.
 * An episode plays in PlayerActivity; favourite and lock are saved on the series.
 */
public class SeriesDetailActivity extends AppCompatActivity implements VodSeriesView.VodSeriesCallback {

    private VodSeriesView seriesView;
    private Package item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesView = new VodSeriesView(this, null);
        setContentView(seriesView);
        seriesView.setAction(this);
        // The extra must be present: item.id is read below without a check.
        item = getIntent().getParcelableExtra("vod channel parcelable");
        List<List<VodChannel>> seasons = new ArrayList<>();
        // One episode list per season, in the order getPackagesSeries returns them; a series with
        // no seasons passes an empty list to setData.
        for (PackageSeries season : DBManager.getPackagesSeries(item.id)) {
            seasons.add(DBManager.getVodChannels(season.getId()));
        }
        seriesView.setData(seasons, item);
    }

    @Override
    public void onEpisodeChosen(VodChannel channel) {
        FilmDetailActivity.play(this, channel.ch, channel.name);
    }

    @Override
    public void onFavoriteClick() {
        // The boolean picks favourite (true) or lock (false); the result is the new state the view
        // shows.
        seriesView.setFavoriteState(FilmDetailActivity.toggle(item, true));
    }

    @Override
    public void onLockClick() {
        seriesView.setLockIcon(FilmDetailActivity.toggle(item, false));
    }

    @Override
    public void onTitleClick() {
        finish();
    }
}
