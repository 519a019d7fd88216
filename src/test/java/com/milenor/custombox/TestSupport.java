package com.milenor.custombox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** What the tests share: the backend stand-in, the login slots as the app writes them, and waiting for Rx answers. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    /** A code slot as the app's code login leaves it (behind the licence check): slot 0, "type@code", the expiry message. */
    public static LoginTypeEntry codeSlot(String codeType, String code, String msg) {
        LoginTypeEntry entry = new LoginTypeEntry();
        entry.setId(0);
        entry.setType(codeType + "@" + code);
        entry.setCodeType(codeType);
        entry.setCode(code);
        entry.setMsg(msg);
        return entry;
    }

    /** A server-login slot (1-4) as ServerSettingsActivity saves it after a sign-in. */
    public static LoginTypeEntry xtreamSlot(int id, String url, String user, String pwd, String expireDate) {
        LoginTypeEntry entry = new LoginTypeEntry();
        entry.setId(id);
        entry.setCodeType("xtream");
        entry.setUrl(url);
        entry.setUserName(user);
        entry.setUserPwd(pwd);
        entry.setExpireDate(expireDate);
        return entry;
    }

    public static void storeSlots(LoginTypeEntry... entries) {
        List<LoginTypeEntry> list = new ArrayList<>();
        for (LoginTypeEntry entry : entries) {
            list.add(entry);
        }
        PrefsUtil.putString2("login server type select", new Gson().toJson(list));
    }

    /**
     * Code 12345678 of this family logged in, behind the licence check: its slot stored, and the stream
     * credentials the code fetch would have cached (demo/demo-pass).
     */
    public static void codeLogin(String codeType) {
        storeSlots(codeSlot(codeType, "12345678", "4102358400==msg"));
        PrefsUtil.putString2("username_has", "demo");
        PrefsUtil.putString2("password_has", "demo-pass");
    }

    /** Runs the main looper until the condition holds (the app's answers arrive there), at most ten seconds. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The items an ApiClient observable delivers on the main thread, as the app receives them. */
    public static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                items.add(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                error[0] = throwable;
                done[0] = true;
            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    /** The drawable resource an ImageView shows (a check image checked or not). */
    public static int shownRes(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The URL the ijk player inside a player.IjkVideoPlayer view was given. */
    public static String ijkDataSource(android.view.View ijkVideoPlayer) throws Exception {
        java.lang.reflect.Field field = com.milenor.custombox.player.IjkVideoPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return ((tv.danmaku.ijk.media.player.IjkMediaPlayer) field.get(ijkVideoPlayer)).getDataSource();
    }

    public static <T> T awaitOne(Observable<T> observable) throws Exception {
        return await(observable).get(0);
    }
}
