package com.milenor.custombox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the app's host here. This starts the backend stand-in, starts the activity
 * the manifest names as the launcher's (Robolectric creates MyApplication first) and prints what the
 * screen shows: its visible texts, before and after the start-up video ends.
 *
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend is started before the activity, so the activity's first requests have
        // something to reach.
        TestSupport.startBackend();
        Activity screen = TestSupport.launcher().get();
        // This gives the start-up a second of its work before the first print.
        TestSupport.idleFor(1000);
        print(screen, "started");

        // the host's video player reaches the end of the start-up video
        for (VideoView video : videos(screen.getWindow().getDecorView(), new java.util.ArrayList<VideoView>())) {
            // Only shown players that have a completion listener are ended. onCompletion receives
            // null as its player, so those listeners must not use that argument.
            if (video.isShown() && shadowOf(video).getOnCompletionListener() != null) {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
        }
        TestSupport.idleFor(1000);
        print(screen, "after the start-up video");
    }

    private static void print(Activity screen, String when) {
        System.out.println("== " + screen.getClass().getSimpleName() + ", " + when + ":");
        texts(screen.getWindow().getDecorView(), false);
    }

    /** Prints each visible text, marked when it or the view holding it has the focus. */
    private static void texts(View view, boolean focused) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Focus is passed downward, so a focused group marks every text inside it.
        focused |= view.isFocused();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (focused ? "   [focused]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), focused);
            }
        }
    }

    private static java.util.List<VideoView> videos(View view, java.util.List<VideoView> found) {
        // The search stops at a VideoView and does not look inside it.
        if (view instanceof VideoView) {
            found.add((VideoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                videos(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
