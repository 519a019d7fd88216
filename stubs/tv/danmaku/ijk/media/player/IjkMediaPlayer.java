// Stand-in for ijkplayer's IjkMediaPlayer (stubs/, not the real library): it decodes nothing. It
// keeps its data source (getDataSource()) and options, reports prepared through the main Looper after
// prepareAsync, and plays, pauses and seeks by its own clock. A test makes it fail with
// failForTest(what, extra), which reaches the error listener through the main Looper, then the
// completion listener when the error is not handled, as the real player does.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer extends AbstractMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private SurfaceHolder surfaceHolder;
    private String dataSource;
    private boolean playing;
    /** The position when playback last started or stopped, and the clock time of that moment. */
    private long positionMs;
    private long playingSinceMs;

    /**
     * Options are only stored; the real player passes them to its decoder.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        surfaceHolder = sh;
    }

    @Override
    public void setDataSource(String path) {
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyOnPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            playingSinceMs = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        positionMs = Math.max(0, msec);
        playingSinceMs = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        // Keeps growing while playing; unlike the real player, it never reaches an end or
        // completes by itself.
        return playing ? positionMs + SystemClock.uptimeMillis() - playingSinceMs : positionMs;
    }

    /** Nothing is decoded, so the length is unknown (0, as for a live stream). */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        playing = false;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
        surfaceHolder = null;
    }

    /** Test hook: fails playback as an unreachable or broken source would. */
    public void failForTest(final int what, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pause();
                if (!notifyOnError(what, extra)) {
                    notifyOnCompletion();
                }
            }
        });
    }
}
