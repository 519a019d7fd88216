/*
 * Rebuilds its Uri-to-action map from the action file when it is constructed, then updates the map
 * from DownloadManager task callbacks and writes the whole map back after each completed task.
 * getStreamKeys reads only that map, so a Uri counts as offline only once its action has been
 * loaded or has completed.
 */
package com.milenor.custombox;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.ActionFile;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSource;
import com.milenor.custombox.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the downloads the DownloadManager has completed (in "tracked_actions"), so that the players can
 * ask which streams of a Uri are stored offline.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private final ActionFile actionFile;
    /**
     * One action per Uri: a later completed action for the same Uri replaces the earlier one.
     */
    private final HashMap<Uri, DownloadAction> trackedDownloads = new HashMap<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        this.actionFile = new ActionFile(actionFile);
        try {
            for (DownloadAction action : this.actionFile.load(deserializers)) {
                trackedDownloads.put(action.uri, action);
            }
        } catch (IOException e) {
            // A failed load puts nothing in the map, so every Uri reads as not downloaded until
            // tasks complete.
            LogUtil.logException(e, "DownloadTracker load");
        }
    }

    public List<StreamKey> getStreamKeys(Uri uri) {
        DownloadAction action = trackedDownloads.get(uri);
        // An unknown Uri gives an empty list rather than null.
        return action == null ? Collections.<StreamKey>emptyList() : action.getKeys();
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
    }

    @Override
    public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        DownloadAction action = taskState.action;
        // Any state other than completed leaves the map and the file unchanged.
        if (taskState.state != DownloadManager.TaskState.STATE_COMPLETED) {
            return;
        }
        if (action.isRemoveAction) {
            trackedDownloads.remove(action.uri);
        } else {
            trackedDownloads.put(action.uri, action);
        }
        try {
            // The file is rewritten with every tracked action, not only the changed one; a failed
            // write is only logged, and the in-memory map keeps the change.
            actionFile.store(trackedDownloads.values().toArray(new DownloadAction[0]));
        } catch (IOException e) {
            LogUtil.logException(e, "DownloadTracker store");
        }
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
    }
}
