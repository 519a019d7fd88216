/*
 * Creates and holds, in static fields, one Retrofit service per backend host, and exposes static
 * wrappers that return Observables which run the request on the RxJava IO scheduler and deliver
 * the result on the Android main thread. init must run before any wrapper or download, because it
 * builds both OkHttp clients and every service field; it picks two host URLs from a customer code
 * and may replace the streaming hosts with a value stored in preferences. Many wrappers also write
 * the parsed response into the local database through DBManager inside doOnNext, which runs on the
 * IO thread before the subscriber sees the result. Methods that take a baseUrl rebuild the shared
 * dynamicApi service for that server before building their request. download streams a file
 * through a progress-counting response body and reports progress, completion and errors on the
 * main thread.
 */
package com.milenor.custombox.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.AuthX;
import com.milenor.custombox.DB.Authentification;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.CatIUD;
import com.milenor.custombox.DB.CatList;
import com.milenor.custombox.DB.ChanSUBs;
import com.milenor.custombox.DB.ChanX;
import com.milenor.custombox.DB.Channels;
import com.milenor.custombox.DB.Chans;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.IPEntry;
import com.milenor.custombox.DB.Listings;
import com.milenor.custombox.DB.MovieInfo;
import com.milenor.custombox.DB.MovieInfoIUD;
import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.DB.PackageList;
import com.milenor.custombox.DB.PackageListFilms;
import com.milenor.custombox.DB.PackageListSeries;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.DB.RenewInfoQHD;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.RenewResult;
import com.milenor.custombox.DB.SeriesChanX;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.UserInfo;
import com.milenor.custombox.DB.VersionInfo;
import com.milenor.custombox.DB.VersionUpdateInfo;
import com.milenor.custombox.DB.VodChanX;
import com.milenor.custombox.DB.VodChannels;
import com.milenor.custombox.DB.VodChans;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.DeviceUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * All state is static and process-wide; init overwrites every service field, so calling it again
 * with another customer code re-points every later call at the newly chosen hosts.
 */
public class ApiClient {
    private static IpAuthService ipApi;
    private static PackageService liveApi;
    private static PackService qhdtvAndro3Api;
    private static PackService neoAndro3Api;
    /**
     * Bound to the media host in init; no method here calls it.
     */
    private static ApiMarker vodApi;
    /**
     * Fixed to the svc6 host whatever the customer code is, unlike subApi and datooApi.
     */
    private static LiveVodService iudtvApi;
    /**
     * Bound to subUrl, which init chooses from the customer code.
     */
    private static IptvService subApi;
    /**
     * Bound to datooUrl, which for several customer codes is the same host as subUrl.
     */
    private static IptvService datooApi;
    /**
     * JSON service on xUrl as it was when init ran.
     */
    private static IptvService xApi;
    /**
     * Same host as xApi but parses responses with the SimpleXML converter, so it is used for XML
     * results.
     */
    private static EpgService xApiAlt;
    /**
     * Bound to cdnUrl, using the project's own converter factory instead of Gson.
     */
    private static IptvService epgApi;
    private static EpgService cdnApi;
    private static RenewService renewApi;
    private static RenewService renewProductApi;
    private static RenewService renewApiAlt;
    private static VersionService updateApi;
    private static ServiceStub renewQhdApi;
    /**
     * Main client shared by most services, by download and by every rebuilt dynamicApi, so they
     * share one connection pool and one cookie store.
     */
    private static OkHttpClient httpClient;
    /**
     * Same settings as httpClient but with its own cookie jar, so cookies set by the shop and
     * billing services built on it stay apart from the main client's cookies.
     */
    private static OkHttpClient httpClientAlt;
    /**
     * Null until configureDynamicApi first runs; each baseUrl-taking wrapper replaces it, so it
     * always holds the service for the most recent baseUrl.
     */
    private static XtreamApi dynamicApi;
    /**
     * Read only when init builds xApi and xApiAlt; assigning it later has no effect on those
     * services until init runs again.
     */
    public static String xUrl = "http://stream1.example:8000/";
    /**
     * Read only when init builds epgApi and cdnApi; init may set it to the same stored value as
     * xUrl.
     */
    public static String cdnUrl = "http://stream2.example/";

    /**
     * Passes null so init falls back to the login code type kept by AccountUtil.
     */
    public static void init() {
        init(null);
    }

    /**
     * Order matters: the clients are built first, then the host URLs are resolved, and only then
     * are the services created, since each Retrofit builder reads the URL values at that moment.
     */
    public static void init(String customCode) {
        // One logger is shared by both clients; each line goes to LogUtil.logDebug, and if that
        // throws a RuntimeException the same line is retried through logInfo so logging never
        // breaks a request.
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            LogUtil.logDebug("http请求 log：" + message);
                        } catch (RuntimeException e) {
                            LogUtil.logInfo("http请求 catch log：" + message);
                        }
                    }
                }
        );
        // At Level.NONE the interceptor passes requests through without logging; raising the level
        // here turns on request and response logging for both clients.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Connect and read each time out after 30 seconds; a timeout reaches subscribers as an
        // onError.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by host name only, so every path and port on one host
                    // shares one list; a ConcurrentHashMap is used because OkHttp calls the jar
                    // from its own worker threads.
                    private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // A host with no stored cookies yields a new empty list, since OkHttp
                        // expects a non-null list from loadForRequest.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response that carries cookies replaces the whole stored list for
                        // that host rather than merging with it.
                        cookieStore.put(url.host(), cookies);
                    }
                })
                .addInterceptor(loggingInterceptor)
                .build();
        // Built with a separate anonymous jar instance, so its cookie map is never shared with
        // httpClient.
        httpClientAlt = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    // This map belongs to httpClientAlt alone.
                    private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                    }
                })
                .addInterceptor(loggingInterceptor)
                .build();
        // Defaults used when no customer code is found or the code matches none of the branches
        // below.
        String subUrl = "http://svc2.example/AppApi/";
        String datooUrl = "http://svc1.example/AppApi/";

        // An explicit code wins; a null or empty argument falls back to the stored login code
        // type.
        String customerCode = customCode;
        if (TextUtils.isEmpty(customCode)) {
            customerCode = AccountUtil.getLoginCodeType();
        }

        // The customer code selects the API hosts
        if (!TextUtils.isEmpty(customerCode)) {
            // Example: "008" gives subUrl on svc5 and datooUrl on svc6, "005" or "007" points
            // subUrl at the default svc1 host so both match, and an unmatched code such as "001"
            // keeps svc2 and svc1.
            if (customerCode.equals("009")) {
                subUrl = "http://svc3.example/AppApi/";
                datooUrl = subUrl;
            } else if (customerCode.equals("010")) {
                subUrl = "http://svc4.example/AppApi/";
                datooUrl = subUrl;
            } else if (customerCode.equals("008")) {
                subUrl = "http://svc5.example/AppApi/";
                datooUrl = "http://svc6.example/AppApi/";
            } else if (customerCode.equals("002")) {
                subUrl = "http://svc6.example/AppApi/";
                datooUrl = subUrl;
            } else if (customerCode.equals("005") || customerCode.equals("007")) {
                subUrl = datooUrl;
            } else if (customerCode.equals("003")) {
                subUrl = "http://svc2.example/AppApi/";
                datooUrl = "http://svc2.example/AppApi/";
            }
            // The stored override is applied only when a customer code exists, and it replaces
            // both xUrl and cdnUrl with the same value, so the JSON, XML and custom-converter
            // services all talk to one server.
            if (!TextUtils.isEmpty(PrefsUtil.getString("xurl_key_has"))) {
                xUrl = PrefsUtil.getString("xurl_key_has");
                cdnUrl = PrefsUtil.getString("xurl_key_has");
            }
        }
        // Logs the resolved hosts so the chosen branch can be checked at runtime.
        LogUtil.logInfo("subUrl:" + subUrl);
        LogUtil.logInfo("subXUrl:" + xUrl);
        LogUtil.logInfo("datooUrl:" + datooUrl);

        // One Retrofit instance is built per base URL; every service except the three on
        // httpClientAlt uses httpClient, and Gson is the converter unless another factory is
        // named.
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://verify.example/")
                .build();
        // IP check service on the verify host, used by getIpEntry.
        ipApi = retrofit.create(IpAuthService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://packages.example/")
                .build();
        // Package, live channel and VOD channel service on the packages host; its wrappers pass a
        // fixed type string as the second argument.
        liveApi = retrofit.create(PackageService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://activation1.example/")
                .build();
        // Both activation services share the PackService interface and differ only in host, so
        // authenticate and authenticateAlt send the same request to two servers.
        qhdtvAndro3Api = retrofit.create(PackService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://activation2.example/")
                .build();
        neoAndro3Api = retrofit.create(PackService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://media.example/")
                .build();
        vodApi = retrofit.create(ApiMarker.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://svc6.example/AppApi/")
                .build();
        iudtvApi = retrofit.create(LiveVodService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(subUrl)
                .build();
        // subApi and datooApi share IptvService, so most of their wrappers come in pairs that
        // differ only in which host they hit.
        subApi = retrofit.create(IptvService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(datooUrl)
                .build();
        datooApi = retrofit.create(IptvService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://version.example/")
                .build();
        updateApi = retrofit.create(VersionService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://billing.example/")
                .build();
        renewApi = retrofit.create(RenewService.class);
        // Retrofit requires a base URL ending in a slash; this host-only URL passes because
        // OkHttp's HttpUrl gives it the root path "/".
        retrofit = new Retrofit.Builder()
                .client(httpClientAlt)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://shop.example")
                .build();
        renewProductApi = retrofit.create(RenewService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClientAlt)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://shop.example")
                .build();
        // Same host and client as renewProductApi, used only by the three order-posting wrappers.
        renewApiAlt = retrofit.create(RenewService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(xUrl)
                .build();
        // Captures the current xUrl, so the preference override above must already have been
        // applied.
        xApi = retrofit.create(IptvService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(xUrl)
                .build();
        // XML service on the same xUrl, used by getEpgAlt.
        xApiAlt = retrofit.create(EpgService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(com.milenor.custombox.converter.CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(cdnUrl)
                .build();
        // Uses the project's own converter factory instead of Gson; getEpg, getListingsAlt,
        // getMovieInfo and getSeriesEpisodes go through it.
        epgApi = retrofit.create(IptvService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(cdnUrl)
                .build();
        // XML service on cdnUrl; no method here calls it.
        cdnApi = retrofit.create(EpgService.class);
        retrofit = new Retrofit.Builder()
                .client(httpClientAlt)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://billing.example/")
                .build();
        // Billing host again, but on httpClientAlt so it shares cookies with the shop services
        // rather than with renewApi.
        renewQhdApi = retrofit.create(ServiceStub.class);
    }

    /**
     * Throws NullPointerException if init has not run, since httpClient is still null; otherwise
     * the request runs on an OkHttp thread and results reach listener on the main thread.
     */
    public static void download(String downloadUrl, final String filePath, final ProgressListener listener) {
        Request request = new Request.Builder()
            .url(downloadUrl)
            .build();
        // newBuilder keeps httpClient's timeouts, cookie jar and logging interceptor and adds a
        // network interceptor just for this call, so other requests are not wrapped for progress.
        httpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The body is swapped after the network response arrives, so every byte read later
                // by onResponse passes through ProgressResponseBody.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
            }
        }).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on an OkHttp thread, so the error is posted to the main looper before
                // reaching the listener; a null listener means failures are dropped.
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, for example 404, is closed and reported through onFailure as
                // an IOException with message "HTTP 404", so callers see one error path for
                // network and HTTP failures.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Reads 2048 bytes at a time; each read goes through the wrapped source and posts
                // one onProgress call.
                byte[] buffer = new byte[2048];
                InputStream in = response.body().byteStream();
                // An existing file at filePath is overwritten; if its directory is missing,
                // FileOutputStream throws and the catch below reports it through onFailure.
                File file = new File(filePath);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int ch;
                    while ((ch = in.read(buffer)) != -1) {
                        out.write(buffer, 0, ch);
                    }
                    out.flush();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // By now try-with-resources has already flushed and closed the file, so onComplete
                // below only fires once the file is fully on disk.
                in.close();
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the activation code, MAC, serial and model from userInfo; a null userInfo throws
     * NullPointerException when this is called, before any Observable exists.
     */
    public static Observable<Authentification> authenticate(UserInfo userInfo) {
        return qhdtvAndro3Api
                .activate(userInfo.activeCode, userInfo.mac, userInfo.serial, userInfo.model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as authenticate, sent to the second activation host.
     */
    public static Observable<Authentification> authenticateAlt(UserInfo userInfo) {
        return neoAndro3Api
                .activate(userInfo.activeCode, userInfo.mac, userInfo.serial, userInfo.model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The doOnNext consumer does nothing, so the package list goes straight to the subscriber and
     * nothing is stored locally.
     */
    public static Observable<PackageList> getPackageList(Long packId, UserInfo userInfo) {
        return qhdtvAndro3Api
                .getPackList(userInfo.activeCode, userInfo.mac, packId, userInfo.serial, userInfo.model)
                .doOnNext(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList packageList) {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like getPackageList, nothing is stored; callers get the raw channel list.
     */
    public static Observable<Channels> getChannels(Long packId, UserInfo userInfo) {
        return qhdtvAndro3Api
                .getChannels(userInfo.activeCode, userInfo.mac, packId, userInfo.serial, userInfo.model)
                .doOnNext(new Consumer<Channels>() {
                    @Override
                    public void accept(Channels channels) {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the fetched categories under parentId; parentId is unboxed inside doOnNext, so a null
     * parentId throws there and reaches the subscriber as onError after the request has already
     * run.
     */
    public static Observable<CatList> getCategories(UserInfo userInfo, final Long type, final Long parentId) {
        return subApi
                .getVodCategories(userInfo.activeCode, type)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) throws Exception {
                        DBManager.syncCat(catList.category, parentId.longValue(), true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches live channels of one category from the svc6 host and stores them under that
     * categoryId before the subscriber sees them.
     */
    public static Observable<Chans> getChans(final Long categoryId, UserInfo userInfo) {
        return iudtvApi
                .getLiveChannels(userInfo.activeCode, categoryId)
                .doOnNext(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans chansX) {
                        DBManager.syncChansSim(chansX.channels, categoryId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Live categories from the svc6 host, stored under the fixed parent value 200.
     */
    public static Observable<CatList> getCategoriesIUD(UserInfo userInfo) {
        return iudtvApi
                .getLiveCategories(userInfo.activeCode)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request and storage as getCategoriesAltC; both use subApi and parent 200.
     */
    public static Observable<CatList> getCategoriesAlt(String loginCode) {
        return subApi
                .getCategories(loginCode)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request and storage as getCategoriesAltD; both use datooApi and parent 200.
     */
    public static Observable<CatList> getCategoriesAltB(String loginCode) {
        return datooApi
                .getCategories(loginCode)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs the count, then syncs the whole list; a response with a null channels list throws in
     * doOnNext and is delivered as onError.
     */
    public static Observable<ChanSUBs> getAllChanSUBs(String loginCode) {
        return subApi
                .getAllChannels(loginCode)
                .doOnNext(new Consumer<ChanSUBs>() {
                    @Override
                    public void accept(ChanSUBs chanSUBs) throws Exception {
                        LogUtil.logDebug("all chan size :" + chanSUBs.channels.size());
                        DBManager.syncChansAllSUB(chanSUBs.channels);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as getAllChanSUBs but against datooApi.
     */
    public static Observable<ChanSUBs> getAllChanSUBsAlt(String loginCode) {
        return datooApi
                .getAllChannels(loginCode)
                .doOnNext(new Consumer<ChanSUBs>() {
                    @Override
                    public void accept(ChanSUBs chanSUBs) throws Exception {
                        LogUtil.logDebug("all chan size :" + chanSUBs.channels.size());
                        DBManager.syncChansAllSUB(chanSUBs.channels);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the result under categoryId through syncChanSUBsSim, the per-category counterpart of
     * syncChansAllSUB.
     */
    public static Observable<ChanSUBs> getChanSUBs(final Long categoryId, UserInfo userInfo) {
        return subApi
                .getChannels(userInfo.activeCode, categoryId)
                .doOnNext(new Consumer<ChanSUBs>() {
                    @Override
                    public void accept(ChanSUBs chanSUBs) {
                        DBManager.syncChanSUBsSim(chanSUBs.channels, categoryId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as getChanSUBs but against datooApi.
     */
    public static Observable<ChanSUBs> getChanSUBsAlt(final Long categoryId, UserInfo userInfo) {
        return datooApi
                .getChannels(userInfo.activeCode, categoryId)
                .doOnNext(new Consumer<ChanSUBs>() {
                    @Override
                    public void accept(ChanSUBs chanSUBs) {
                        DBManager.syncChanSUBsSim(chanSUBs.channels, categoryId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatList> getCategoriesAltC(String loginCode) {
        return subApi
                .getCategories(loginCode)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatList> getCategoriesAltD(String loginCode) {
        return datooApi
                .getCategories(loginCode)
                .doOnNext(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package type "002" selects the serial-key login with a fixed key string; any other value
     * uses the language-only login; a null packageType throws NullPointerException here, not
     * through onError.
     */
    public static Observable<Auth> getAuth(UserInfo userInfo, String packageType) {
        return (packageType.equals("002") ?
                subApi
                        .loginWithSerial(userInfo.activeCode, "YOUR_LOGIN_KEY", DeviceUtil.getLanguageCode()) :
                subApi
                        .loginWithLanguage(userInfo.activeCode, DeviceUtil.getLanguageCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always uses the language-only login, on datooApi.
     */
    public static Observable<Auth> getAuthAlt(UserInfo userInfo) {
        return datooApi
                .loginWithLanguage(userInfo.activeCode, DeviceUtil.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the serial-key login, like the "002" branch of getAuth, but on the svc6 host.
     */
    public static Observable<Auth> getAuthFallback(UserInfo userInfo) {
        return iudtvApi
                .loginWithSerial(userInfo.activeCode, "YOUR_LOGIN_KEY", DeviceUtil.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Goes through epgApi, so the response is parsed by the project's own converter on cdnUrl
     * rather than by SimpleXML.
     */
    public static Observable<EpgResult> getEpg(String username, String password) {
        return epgApi
                .getXmltv(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same credentials as getEpg but parsed as XML from xUrl.
     */
    public static Observable<EpgResult> getEpgAlt(String username, String password) {
        return xApiAlt
                .getEpgXml(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * streamId is sent as its decimal string, for example 1234 becomes "1234".
     */
    public static Observable<Listings> getListings(String username, String password, String action, int streamId) {
        return xApi
                .getLiveStreamListings(username, password, action, String.valueOf(streamId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getListings but sent through epgApi on cdnUrl.
     */
    public static Observable<Listings> getListingsAlt(String username, String password, String action, int streamId) {
        return epgApi
                .getLiveStreamListings(username, password, action, String.valueOf(streamId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * configureDynamicApi runs first so dynamicApi points at baseUrl before the request is built;
     * a null or empty baseUrl fails there, not in the returned Observable.
     */
    public static Observable<Listings> getListingsById(String baseUrl, String username, String password, String action, int streamId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getStreamListings(username, password, action, String.valueOf(streamId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged VOD channel list from subApi; nothing is stored locally.
     */
    public static Observable<VodChans> getVodChans(String loginCode, String vodType, Long categoryId, int pageNumber) {
        return subApi
                .getVodChannelsByPage(loginCode, vodType, categoryId, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * vodId is unboxed by String.valueOf into its decimal text; a null vodId becomes the string
     * "null".
     */
    public static Observable<MovieInfo> getMovieInfo(String username, String password, String action, Long vodId) {
        return epgApi
                .getVodInfo(username, password, action, String.valueOf(vodId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as getMovieInfo but through xApi with Gson parsing.
     */
    public static Observable<MovieInfo> getMovieInfoAlt(String username, String password, String action, Long vodId) {
        return xApi
                .getVodInfo(username, password, action, String.valueOf(vodId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<SeriesEpisodes> getSeriesEpisodes(String username, String password, String action, Long seriesId) {
        return epgApi
                .getSeriesEpisodes(username, password, action, seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getSeriesEpisodes but sent to the server given by baseUrl.
     */
    public static Observable<SeriesEpisodes> getSeriesEpisodesById(String baseUrl, String username, String password, String action, Long seriesId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getSeriesEpisodes(username, password, action, seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MovieInfo> getMovieInfoById(String baseUrl, String username, String password, String action, Long vodId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getMovieInfo(username, password, action, String.valueOf(vodId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the two IDs to the server given by baseUrl; no credentials are added here.
     */
    public static Observable<AuthX> getAuthX(String baseUrl, String transactionId, String datagramId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getAccountInfo(transactionId, datagramId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a fixed key string as the third argument on the billing host.
     */
    public static Observable<RenewInfoQHD> getRenewInfo(String transactionId, String datagramId) {
        return renewApi
                .getRenewInfo(transactionId, datagramId, "YOUR_RENEW_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the shop host through httpClientAlt, so any session cookie it receives is shared
     * with getNewCode and the order posts.
     */
    public static Observable<RenewProductsNew> getRenewProducts(String transactionId) {
        return renewProductApi
                .getRenewProducts(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NewCodeEntry> getNewCode(String transactionId) {
        return renewProductApi
                .getNewCode(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getCatList but its consumer does nothing, so the categories are returned
     * without being stored.
     */
    public static Observable<List<Cat>> getCatListAlt(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCategories(username, password, action)
                .doOnNext(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> list) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the categories under the fixed parent value 600.
     */
    public static Observable<List<Cat>> getCatList(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCategories(username, password, action)
                .doOnNext(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> list) throws Exception {
                        DBManager.syncCat(list, 600L, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fixed type "vodChannel"; results are stored under parent value 0.
     */
    public static Observable<VodChannels> getVodChannels(String params) {
        return liveApi
                .getVodChannels(params, "vodChannel")
                .doOnNext(new Consumer<VodChannels>() {
                    @Override
                    public void accept(VodChannels vodChannels) throws Exception {
                        DBManager.syncVodChannels(vodChannels.channels, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as getVodChannels but uses the service's pro endpoint.
     */
    public static Observable<VodChannels> getVodChannelsAlt(String params) {
        return liveApi
                .getProVodChannels(params, "vodChannel")
                .doOnNext(new Consumer<VodChannels>() {
                    @Override
                    public void accept(VodChannels vodChannels) throws Exception {
                        DBManager.syncVodChannels(vodChannels.channels, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns VOD details from the svc6 host; nothing is stored.
     */
    public static Observable<MovieInfoIUD> getMovieInfoIUD(String loginCode, String vodId) {
        return iudtvApi
                .getVodInfo(loginCode, vodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on datooApi; getPwdInfoAlt is the subApi counterpart.
     */
    public static Observable<PwdInfo> getPwdInfo(String params) {
        return datooApi
                .getPwdInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PwdInfo> getPwdInfoAlt(String params) {
        return subApi
                .getPwdInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * IP check against the verify host; the whole query is passed as one params string.
     */
    public static Observable<IPEntry> getIpEntry(String params) {
        return ipApi
                .checkIpAuth(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fixed type "liveChannel"; stored under 0 through syncChannels.
     */
    public static Observable<Channels> getLiveChannels(String params) {
        return liveApi
                .getChannels(params, "liveChannel")
                .doOnNext(new Consumer<Channels>() {
                    @Override
                    public void accept(Channels channels) throws Exception {
                        DBManager.syncChannels(channels.channels, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pro endpoint counterpart of getLiveChannels, with the same storage.
     */
    public static Observable<Channels> getLiveChannelsAlt(String params) {
        return liveApi
                .getProChannels(params, "liveChannel")
                .doOnNext(new Consumer<Channels>() {
                    @Override
                    public void accept(Channels channels) throws Exception {
                        DBManager.syncChannels(channels.channels, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries the version host; nothing is stored.
     */
    public static Observable<VersionInfo> getVersionInfo() {
        return updateApi
                .getAnimVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the bouquets field of the response under 0.
     */
    public static Observable<PackageList> getLivePackage(String params) {
        return liveApi
                .getPackageList(params, "livePackage")
                .doOnNext(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList bouquetList) throws Exception {
                        DBManager.syncPackage(bouquetList.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pro endpoint counterpart of getLivePackage.
     */
    public static Observable<PackageList> getLivePackageAlt(String params) {
        return liveApi
                .getProPackageList(params, "livePackage")
                .doOnNext(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList bouquetList) throws Exception {
                        DBManager.syncPackage(bouquetList.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fixed type "vodFilm"; film bouquets stored under 0.
     */
    public static Observable<PackageListFilms> getFilmPackage(String params) {
        return liveApi
                .getPackageFilms(params, "vodFilm")
                .doOnNext(new Consumer<PackageListFilms>() {
                    @Override
                    public void accept(PackageListFilms packageListFilms) throws Exception {
                        DBManager.syncPackageFilms(packageListFilms.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pro endpoint counterpart of getFilmPackage.
     */
    public static Observable<PackageListFilms> getFilmPackageAlt(String params) {
        return liveApi
                .getProPackageFilms(params, "vodFilm")
                .doOnNext(new Consumer<PackageListFilms>() {
                    @Override
                    public void accept(PackageListFilms packageListFilms) throws Exception {
                        DBManager.syncPackageFilms(packageListFilms.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fixed type "vodSeries"; series bouquets stored under 0.
     */
    public static Observable<PackageListSeries> getSeriesPackage(String params) {
        return liveApi
                .getPackageSeries(params, "vodSeries")
                .doOnNext(new Consumer<PackageListSeries>() {
                    @Override
                    public void accept(PackageListSeries packageListSeries) throws Exception {
                        DBManager.syncPackageSeries(packageListSeries.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pro endpoint counterpart of getSeriesPackage.
     */
    public static Observable<PackageListSeries> getSeriesPackageAlt(String params) {
        return liveApi
                .getProPackageSeries(params, "vodSeries")
                .doOnNext(new Consumer<PackageListSeries>() {
                    @Override
                    public void accept(PackageListSeries packageListSeries) throws Exception {
                        DBManager.syncPackageSeries(packageListSeries.bouquets, 0L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * VOD categories from the given server, stored under 602; getCatIUDAlt stores series
     * categories under 601.
     */
    public static Observable<List<CatIUD>> getCatIUD(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getVodCategories(username, password, action)
                .doOnNext(new Consumer<List<CatIUD>>() {
                    @Override
                    public void accept(List<CatIUD> catIUDS) throws Exception {
                        DBManager.syncCatIUD(catIUDS, 602L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Series categories, stored under 601.
     */
    public static Observable<List<CatIUD>> getCatIUDAlt(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getSeriesCategories(username, password, action)
                .doOnNext(new Consumer<List<CatIUD>>() {
                    @Override
                    public void accept(List<CatIUD> catIUDS) throws Exception {
                        DBManager.syncCatIUD(catIUDS, 601L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * configureDynamicApi changes only its own copy of baseUrl, so the un-normalized baseUrl given
     * here is what PackageUtil stores with each channel alongside the username and password.
     */
    public static Observable<List<ChanX>> getChanXListAlt(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getAllChannels(username, password, action)
                .doOnNext(new Consumer<List<ChanX>>() {
                    @Override
                    public void accept(List<ChanX> list) throws Exception {
                        DBManager.syncChansAll(PackageUtil.ChanXList2ChanList(list, baseUrl, username, password));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Channels of one category; the consumer does nothing, so nothing is stored.
     */
    public static Observable<List<ChanX>> getChanXList(String baseUrl, String username, String password, String action, String categoryId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getChannelsByCategory(username, password, action, categoryId)
                .doOnNext(new Consumer<List<ChanX>>() {
                    @Override
                    public void accept(List<ChanX> list) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts VOD streams into stored entries tagged "movie", each carrying the raw baseUrl and
     * credentials.
     */
    public static Observable<List<VodChanX>> getVodChanXList(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getVodStreams(username, password, action)
                .doOnNext(new Consumer<List<VodChanX>>() {
                    @Override
                    public void accept(List<VodChanX> list) throws Exception {
                        DBManager.syncVodChansIUDAll(PackageUtil.VodChanXList2VodChanIUDList(list, baseUrl, username, password), "movie");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same storage path as getVodChanXList, tagged "series" instead of "movie".
     */
    public static Observable<List<SeriesChanX>> getSeriesChanXList(String baseUrl, String username, String password, String action) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getSeriesList(username, password, action)
                .doOnNext(new Consumer<List<SeriesChanX>>() {
                    @Override
                    public void accept(List<SeriesChanX> list) throws Exception {
                        DBManager.syncVodChansIUDAll(PackageUtil.SeriesChanXList2VodChanIUDList(list, baseUrl, username, password), "series");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards all twenty-three fields unchanged and in this order; nothing is checked before the
     * call.
     */
    public static Observable<RenewResult> renewAccountFull(String email, String firstName, String lastName, String address, String country, String city, String state,
                                                    String zipCode, String phone, String transactionId, String currency, String cardType, String accessCode, String cardNumber, String expMonth, String expYear, String cardExpYear,
                                                    String cardCvv, String cardCvv2, String auth, String ipAddress, String saleId, String method) {
        return renewApiAlt
                .postToolianOrder(email, firstName, lastName, address, country, city, state, zipCode,
                        phone, transactionId, currency, cardType, accessCode, cardNumber, expMonth, expYear,
                        cardExpYear, cardCvv, cardCvv2, auth, ipAddress, saleId, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shorter order form on the same shop service; arguments keep the order of the parameter list.
     */
    public static Observable<RenewResult> renewAccount(String email, String amount, String cardNumber, String expMonth, String expYear,
                                                String cardCvv, String cardType, String firstName, String lastName, String sessionId) {
        return renewApiAlt
                .postPaypalOrder(email, amount, cardNumber, expMonth, expYear, cardCvv, cardType, firstName, lastName, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Extended order form that also sends the package, previous code, vendor code and password.
     */
    public static Observable<RenewResult> renewAccountExtended(String email, String address, String postalCode, String city, String country, String amount, String cardNumber,
                                                        String expMonth, String expYear, String cardCvv, String cardType, String firstName, String lastName, String sessionId, String pack,
                                                        String previousCode, String vendorCode, String password) {
        return renewApiAlt
                .postOrder(email, address, postalCode, city, country, amount, cardNumber, expMonth, expYear, cardCvv, cardType, firstName, lastName, sessionId, pack, previousCode, vendorCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Launcher version check on the version host; getVersionUpdateNew asks the same host's other
     * version endpoint.
     */
    public static Observable<VersionUpdateInfo> getVersionUpdate() {
        return updateApi
                .getLauncherVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VersionUpdateInfo> getVersionUpdateNew() {
        return updateApi
                .getLauncherUpdateVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the timeshift URL by string building only, with no network call.
     */
    public static String buildTimeshiftUrl(Epg epg, String serverUrl, String username, String password, long streamId) {
        long duration;
        String start;
        if (!(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) {
            serverUrl = "http://" + serverUrl;
        }
        serverUrl = !serverUrl.substring(serverUrl.length() - 1).equals("/") ? new StringBuilder().append(serverUrl).append("/").toString() : serverUrl;
        StringBuffer stringBuffer = new StringBuffer(serverUrl);
        // Programme length in minutes
        duration = (Long.decode(epg.getStop_timestamp()).longValue() - Long.decode(epg.getStart_timestamp()).longValue()) / 60;
        // Keeps the first ten characters, adds a colon, then appends everything from index 11, so
        // the single character at index 10 is replaced by ':'; a start string shorter than 11
        // characters throws StringIndexOutOfBoundsException.
        start = epg.getStart().substring(0, 10) + ":" + epg.getStart().substring(11);
        LogUtil.logDebug("current start:" + start);
        // Username and password are URI-encoded while start goes in as is; example: stop 7200
        // minus start 3600 gives 3600 seconds, so the URL ends with "&duration=60".
        return stringBuffer.append("streaming/").append("timeshift.php?").append("username=").append(Uri.encode(username)).append("&password=").append(Uri.encode(password)).append("&stream=").append(String.valueOf(streamId)).append("&start=").append(start).append("&duration=").append(duration).toString();
    }

    // Rebuilds the client for the given server, adding a scheme and trailing slash when missing
    private static void configureDynamicApi(String baseUrl) {
        if (!(baseUrl.startsWith("http://") || baseUrl.startsWith("https://"))) {
            baseUrl = "http://" + baseUrl;
        }
        if (!baseUrl.substring(baseUrl.length() - 1).equals("/")) {
            baseUrl = baseUrl + "/";
        }
        // A new Retrofit instance is built on every call but reuses httpClient, so connections and
        // cookies carry over between servers.
        dynamicApi = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(XtreamApi.class);
    }

    // Wraps a response body and reports read progress on the main thread
    private static class ProgressResponseBody extends ResponseBody {
        /**
         * One static main-looper handler serves every instance, so progress callbacks always land
         * on the UI thread.
         */
        private static Handler handler = new Handler(Looper.getMainLooper());
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        /**
         * Created lazily and cached so repeated source() calls return one buffered source,
         * counting each byte once.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // May be -1 when the server sends no length; listeners then receive -1 as the total.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running count for this wrapped source; it is not reset between reads.
                long totalBytesRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The -1 returned at end of stream adds zero, yet a progress task is still
                    // posted for that final read.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the main thread, so it reports whatever
                                // totalBytesRead holds at that moment, which may exceed the count
                                // at posting time.
                                progressListener.onProgress(totalBytesRead, responseBody.contentLength());
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * All three callbacks are delivered on the main thread; onError receives IOExceptions from the
     * network, from non-2xx statuses and from file writes.
     */
    public interface ProgressListener {
        void onProgress(long downloaded, long total);
        void onComplete();
        void onError(Exception e);
    }
}
