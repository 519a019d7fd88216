// Stand-in for ExoPlayer 2.9's DownloadManager (stubs/, not the real library): it downloads nothing.
// It keeps the actions of its action file as queued tasks and tells its listeners, through the main
// Looper, that it is initialized, the state of each task, and when it is idle.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadManager {

    private static final String TAG = "DownloadManager";

    /** Told of the manager's changes on the main thread. */
    public interface Listener {

        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    /** The state of the task for one action. */
    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public final int taskId;
        public final DownloadAction action;
        public final int state;

        TaskState(int taskId, DownloadAction action, int state) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
        }
    }

    private final DownloaderConstructorHelper downloaderConstructorHelper;
    private final int maxActiveDownloadTasks;
    private final int minRetryCount;
    private final ActionFile actionFile;
    private final List<TaskState> tasks = new ArrayList<>();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
        this.downloaderConstructorHelper = constructorHelper;
        this.maxActiveDownloadTasks = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        this.actionFile = new ActionFile(actionFile);
        DownloadAction[] actions;
        try {
            // Read here on the calling thread; the library reads the action file on its own file
            // I/O thread.
            actions = this.actionFile.load(deserializers);
        } catch (IOException e) {
            Log.e(TAG, "Action file loading failed.", e);
            actions = new DownloadAction[0];
        }
        for (DownloadAction action : actions) {
            tasks.add(new TaskState(tasks.size(), action, TaskState.STATE_QUEUED));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onInitialized(DownloadManager.this);
                }
                for (TaskState task : tasks) {
                    for (Listener listener : listeners) {
                        listener.onTaskStateChanged(DownloadManager.this, task);
                    }
                }
                // Tasks are never started, so they stay queued and onIdle comes only when the file
                // held no actions.
                if (tasks.isEmpty()) {
                    for (Listener listener : listeners) {
                        listener.onIdle(DownloadManager.this);
                    }
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
