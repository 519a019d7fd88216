package com.milenor.custombox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.PrefsUtil;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** What the tests share: the backend stand-in, the login slots as the app writes them, and waiting for Rx answers. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    /** Records from now on the requests the backend stand-in receives (see requests()). */
    public static void recordRequests() {
        // An empty value starts a new log. requests() splits it on newlines.
        System.setProperty(backend.BackendServer.REQUEST_LOG, "");
    }

    /** Host and path of each request the stand-in received since recordRequests(), in order. */
    public static List<String> requests() {
        String log = System.getProperty(backend.BackendServer.REQUEST_LOG, "");
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
        return log.isEmpty() ? new ArrayList<String>() : java.util.Arrays.asList(log.split("\n"));
    }

    /** The backend up, and the DB and prefs, which outlive a test, emptied before and after each test. */
    public static org.junit.rules.TestRule freshData() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startBackend();
                // Clears before each test as well as after, so data left by an earlier failed test
                // does not leak in.
                com.milenor.custombox.DB.DBManager.clearData();
            }

            @Override
            protected void after() {
                com.milenor.custombox.DB.DBManager.clearData();
            }
        };
    }

    /** A code slot as the app's code login leaves it (behind the licence check): slot 0, "type@code", the expiry message. */
    public static LoginTypeEntry codeSlot(String codeType, String code, String msg) {
        LoginTypeEntry entry = new LoginTypeEntry();
        entry.setId(0);
        // For example "001@12345678", or "001@" when the code is empty.
        entry.setType(codeType + "@" + code);
        entry.setCodeType(codeType);
        entry.setCode(code);
        entry.setMsg(msg);
        entry.setLoginState(0);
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
        entry.setLoginState(0);
        return entry;
    }

    /** Pref "RenewToken" as MainActivity stores it after a login: the token of getrew.php's answer for the code. */
    public static void storeRenewToken(String code) throws Exception {
        // Needs the backend started; the answer comes through awaitOne on the main looper.
        PrefsUtil.putString("RenewToken", awaitOne(ApiClient.getRenewInfo(code, "en")).renew.token);
    }

    public static void storeSlots(LoginTypeEntry... entries) {
        List<LoginTypeEntry> list = new ArrayList<>();
        for (LoginTypeEntry entry : entries) {
            list.add(entry);
        }
        // Replaces the whole pref, so slots stored earlier are dropped.
        PrefsUtil.putString("login server type select", new Gson().toJson(list));
    }

    /** The login slots as the app has saved them (pref "login server type select"). */
    public static List<LoginTypeEntry> storedSlots() {
        return new Gson().fromJson(PrefsUtil.getString("login server type select"),
                new com.google.gson.reflect.TypeToken<List<LoginTypeEntry>>() {
                }.getType());
    }

    /**
     * Code 12345678 of this family logged in, behind the licence check: its slot stored with a far expiry
     * in the family's form (a date for the 001/004 codes), and the stream credentials the code fetch
     * would have cached (demo/demo-pass).
     */
    public static void codeLogin(String codeType) {
        boolean dated = codeType.contains("001") || codeType.contains("004");
        // For example "001" stores "2099-12-31", while "003" stores "4102358400==msg".
        storeSlots(codeSlot(codeType, "12345678", dated ? "2099-12-31" : "4102358400==msg"));
        PrefsUtil.putString("username_has", "demo");
        PrefsUtil.putString("password_has", "demo-pass");
    }

    /** Runs the main looper until the condition holds (the app's answers arrive there), at most ten seconds. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. The looper's clock is not moved, so delayed work does not run
        // here.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what is due now. The sleep gives network threads time to post their answers to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The items an ApiClient observable delivers on the main thread, as the app receives them. */
    public static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        // One-element arrays, because the anonymous callbacks cannot assign to the method's local
        // variables.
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
                // An error also ends the wait; it is rethrown as an AssertionError.
                done[0] = true;
            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        // The callbacks arrive on the main looper, so the wait has to keep idling it.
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
        // Throws IndexOutOfBoundsException if the observable completes without an item.
        return await(observable).get(0);
    }

    /** Starts the activity the manifest names as the launcher's, as the launcher does (the application is up already). */
    public static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Throws ClassCastException if the launcher's component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Moves the main looper's clock on, running what falls due (the app's delayed work). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** OK on a tile of the home screen: the screen it starts. */
    public static Intent clickTile(Activity main, int position) {
        ((android.view.ViewGroup) main.findViewById(com.ontv.mtreamdev.R.id.tile_row)).getChildAt(position).performClick();
        // Null if the click started nothing. The intent is consumed, so the next call sees only
        // later starts.
        return shadowOf(main).getNextStartedActivity();
    }

    /** OK on an item of the popup menu the activity shows. */
    public static void clickPopupItem(Activity activity, int position) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        for (android.view.View root : windows.getViews()) {
            // Matched by name because PopupDecorView is a nested class that is not public in the
            // SDK.
            if (root.getClass().getName().endsWith("PopupDecorView")) {
                // The menu's ListView is the first child of the decor view's first child.
                android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(0);
                // The position is also passed as the item id.
                list.performItemClick(list.getChildAt(position), position, position);
                return;
            }
        }
        throw new AssertionError("no popup menu shown");
    }

    /** Points one of ApiClient's services (its static field) at another address; closing gives it back its own. */
    public static AutoCloseable pointApi(String field, Class<?> service, String baseUrl) throws Exception {
        final Field api = ApiClient.class.getDeclaredField(field);
        api.setAccessible(true);
        // The current service is kept so that close() can put it back. If pointApi is nested on
        // the same field, close in reverse order.
        final Object held = api.get(null);
        api.set(null, new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service));
        return () -> api.set(null, held);
    }

    /** A loopback server answering each request with the status and JSON body given (none for null), once gate opens (if any). */
    public static HttpServer serve(int status, byte[] body, CountDownLatch gate) throws IOException {
        // Port 0 takes a free port; url() reads back the port chosen. A backlog of 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // After ten seconds, or on interruption, the answer is sent anyway.
                if (gate != null) gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A length of -1 sends no body, whereas 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The address of a server that serve started. */
    public static String url(HttpServer server) {
        // Ends in "/", which Retrofit requires of a base URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
