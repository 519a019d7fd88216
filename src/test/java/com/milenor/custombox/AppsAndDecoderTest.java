/*
 * Robolectric tests of the apps grid and the decoder page. The apps test installs two launcher
 * apps in the shadow package manager, selects each in AppsActivity's grid and sends OK key events,
 * then reads the intents the activity started: a launch intent for the first app, and after a
 * burst of OK presses a delete intent for the second. It ends by checking that a freshly built
 * grid keeps the start position it was given. The decoder test seeds the stored choice, checks the
 * matching button is highlighted, then clicks another and checks the stored value and the
 * highlight follow.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.AppInnerGridView;
import com.milenor.custombox.widget.AppItem;
import com.ontv.mtreamdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsAndDecoderTest {

    /**
     * Registers a package whose main activity answers MAIN with the LAUNCHER category, so launcher
     * queries on the shadow package manager find it.
     */
    private static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Where the grid shows the app (the list also holds any other launcher entry installed). */
    private static int positionOf(GridView grid, String packageName) {
        // The search goes by package name rather than by index, because other launcher entries can
        // share the list and shift positions.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((AppItem) grid.getAdapter().getItem(i)).getPackageName().equals(packageName)) {
                return i;
            }
        }
        throw new AssertionError(packageName + " not shown");
    }

    private static void pressOk(GridView grid) {
        // Only ACTION_DOWN is sent, so back-to-back calls look like one key held down and
        // repeating rather than separate taps.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /** Lets the grid's posted work and its delayed click run, and OK's repeat window (real time) pass. */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
    }

    @Test
    public void appsGridOpensTheChosenAppAndInUninstallModeAsksToRemoveIt() throws Exception {
        install("com.example.notes");
        install("com.example.player");
        AppsActivity apps = Robolectric.setupActivity(AppsActivity.class);
        AppInnerGridView appGrid = (AppInnerGridView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) appGrid.getChildAt(0);
        // setPosition selects the cell; the pause lets the grid apply the selection before the key
        // arrives.
        appGrid.setPosition(positionOf(grid, "com.example.player"));
        pause();
        pressOk(grid);
        pause();
        // getNextStartedActivity returns and removes the oldest unread started intent, so each
        // check below reads a new one.
        Intent launched = shadowOf(apps).getNextStartedActivity();
        assertEquals("com.example.player", launched.getComponent().getPackageName());
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));

        // thirteen quick repeats of OK are the long press that enters uninstall mode on the chosen cell
        appGrid.setPosition(positionOf(grid, "com.example.notes"));
        pause();
        // Fourteen downs are the first press plus the thirteen repeats named above.
        for (int i = 0; i < 14; i++) {
            pressOk(grid);
        }
        pause();
        // After the pause, one plain OK on the same cell asks for removal instead of launching.
        pressOk(grid);
        pause();
        Intent remove = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, remove.getAction());
        // The delete request names the app as a package: URI.
        assertEquals("package:com.example.notes", remove.getDataString());

        // a new grid starts on the position it is given
        List<AppItem> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add((AppItem) grid.getAdapter().getItem(i));
        }
        AppInnerGridView fresh = new AppInnerGridView(apps, null);
        // The second argument is the start position; 1 needs at least two items, which the two
        // installs supply.
        fresh.setAppList(items, 1);
        assertEquals(1, fresh.getPosition());
    }

    @Test
    public void decoderPageSavesTheChoiceThePlayersRead() {
        // Stored choice 2 must show larg_box as the selected box before any click.
        PrefsUtil.putInt("decode_type", 2);
        DecodeActivity page = Robolectric.setupActivity(DecodeActivity.class);
        assertEquals(R.drawable.cb_bg_f, TestSupport.shownRes(page.findViewById(R.id.larg_box)));
        ImageButton hardware = page.findViewById(R.id.normal_box);
        hardware.performClick();
        // getInt's default of 0 would show here if the click saved nothing.
        assertEquals(1, PrefsUtil.getInt("decode_type", 0));
        assertEquals(R.drawable.cb_bg_f, TestSupport.shownRes(hardware));
    }
}
