/*
 * Sets up app-wide state when the process starts: it stores itself in a static field, publishes
 * the application context to AppContextHolder, initializes ApiClient and builds the user agent
 * string. It also builds ExoPlayer download support on first demand: a SimpleCache, plus a
 * DownloadManager and a DownloadTracker that share one base directory and one set of action
 * deserializers, with the tracker registered as a manager listener. Every data source factory it
 * hands out carries userAgent, which only onCreate sets.
 */
package com.milenor.custombox;

import android.app.Application;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.milenor.custombox.api.ApiClient;
import com.ontv.mtreamdev.R;

import java.io.File;

public class MyApplication extends Application {



  /**
   * Lets the manager and the tracker read stored DASH, HLS, SmoothStreaming and progressive
   * actions; both receive this same array.
   */
  private static final DownloadAction.Deserializer[] deserializers =
      new DownloadAction.Deserializer[] {
          DashDownloadAction.DESERIALIZER,
          HlsDownloadAction.DESERIALIZER,
          SsDownloadAction.DESERIALIZER,
          ProgressiveDownloadAction.DESERIALIZER
      };



  private static MyApplication instance;
  private File baseDir;
  protected String userAgent;

  private DownloadManager downloadManager;
  private DownloadTracker actionTracker;
  private Cache downloadCache;
  public static MyApplication getInstance() {
    if (instance == null) {
      synchronized (MyApplication.class) {
        if (instance == null) {
          instance = new MyApplication();
        }
      }
    }
    return instance;
  }


  /**
   * Synchronized and guarded by the null check, so the manager and tracker are built once; the
   * listener link lets the tracker follow manager events.
   */
  private synchronized void initDownloadManager() {
    if (downloadManager == null) {
      DownloaderConstructorHelper downloaderConstructorHelper =
          new DownloaderConstructorHelper(
              getDownloadCache(), buildHttpDataSourceFactory(/* listener= */ null));
      downloadManager =
          new DownloadManager(
              downloaderConstructorHelper,
              2,
              5,
              new File(getBaseDir(), "actions"),
              deserializers);
      actionTracker =
          new DownloadTracker(
              /* context= */ this,
              buildDataSourceFactory(/* listener= */ null),
              new File(getBaseDir(), "tracked_actions"),
              deserializers);
      downloadManager.addListener(actionTracker);
    }
  }

  private synchronized Cache getDownloadCache() {
    if (downloadCache == null) {
      File downloadContentDirectory = new File(getBaseDir(), "downloads");
      // NoOpCacheEvictor never evicts, so downloaded content stays in the downloads folder until
      // it is removed.
      downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
    }
    return downloadCache;
  }

  private File getBaseDir() {
    if (baseDir == null) {
      // getExternalFilesDir returns null when shared storage is unavailable, hence the fall back
      // to internal storage.
      baseDir = getExternalFilesDir(null);
      if (baseDir == null) {
        baseDir = getFilesDir();
      }
    }
    return baseDir;
  }

  //exoplayer2
  public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    // A null meter means no bandwidth reporting; DefaultDataSourceFactory uses the HTTP factory
    // for network URIs and its own sources for local ones.
    return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
  }

  public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
  }

  public boolean isExtensionsEnabled()
  {
    // Both literals are equal, so this always returns true.
    return "withExtensions".equals("withExtensions");
  }

  public DownloadTracker getActionTracker() {
    // The first call builds the download manager and the tracker.
    initDownloadManager();

    return actionTracker;
  }
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppContextHolder.context = getApplicationContext();
    ApiClient.init();

    userAgent = Util.getUserAgent(this, getResources().getString(R.string.app_name));
  }


}
