package com.milenor.custombox.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.s;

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

import io.a.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;

public class ApiClient {
    private static IpAuthService ipApi;
    private static PackageService liveApi;
    private static PackService qhdtvAndro3Api;
    private static PackService neoAndro3Api;
    private static ApiMarker vodApi;
    private static LiveVodService iudtvApi;
    private static IptvService subApi;
    private static IptvService datooApi;
    private static IptvService xApi;
    private static EpgService xApiAlt;
    private static IptvService epgApi;
    private static EpgService cdnApi;
    private static RenewService renewApi;
    private static RenewService renewProductApi;
    private static RenewService renewApiAlt;
    private static VersionService updateApi;
    private static ServiceStub renewQhdApi;
    private static x httpClient;
    private static x httpClientAlt;
    private static XtreamApi dynamicApi;
    public static String xUrl = "http://stream1.example:8000/";
    public static String cdnUrl = "http://stream2.example/";

    public static void init() {
        init(null);
    }

    public static void init(String customCode) {
        final okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2(
                new okhttp3.a.a_2.b_2() {
                    @Override
                    public void a(String message) {
                        try {
                            LogUtil.debug("http请求 log：" + message);
                        } catch (RuntimeException e) {
                            LogUtil.info("http请求 catch log：" + message);
                        }
                    }
                }
        );
        loggingInterceptor.a(okhttp3.a.a_2.a_3.NONE);
        httpClient = new x.a_2()
                .a(30000L, TimeUnit.MILLISECONDS)
                .b(30000L, TimeUnit.MILLISECONDS)
                .a(new okhttp3.m() {
                    private final HashMap<String, List<okhttp3.l>> cookieStore = new HashMap<>();

                    @Override
                    public List<okhttp3.l> a(t url) {
                        List<okhttp3.l> cookies = cookieStore.get(url.f());
                        return cookies != null ? cookies : new ArrayList<>();
                    }

                    @Override
                    public void a(t url, List<okhttp3.l> cookies) {
                        cookieStore.put(url.f(), cookies);
                    }
                })
                .a(loggingInterceptor)
                .b();
        httpClientAlt = new x.a_2()
                .a(30000L, TimeUnit.MILLISECONDS)
                .b(30000L, TimeUnit.MILLISECONDS)
                .a(new okhttp3.m() {
                    private final HashMap<String, List<okhttp3.l>> cookieStore = new HashMap<>();

                    @Override
                    public List<okhttp3.l> a(t url) {
                        List<okhttp3.l> cookies = cookieStore.get(url.f());
                        return cookies != null ? cookies : new ArrayList<>();
                    }

                    @Override
                    public void a(t url, List<okhttp3.l> cookies) {
                        cookieStore.put(url.f(), cookies);
                    }
                })
                .a(loggingInterceptor)
                .b();
        String subUrl = "http://svc2.example/AppApi/";
        String datooUrl = "http://svc1.example/AppApi/";

        String customerCode = customCode;
        if (TextUtils.isEmpty(customCode)) {
            customerCode = AccountUtil.getCustomerCode();
        }

        // The customer code selects the API hosts
        if (!TextUtils.isEmpty(customerCode)) {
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
            if (!TextUtils.isEmpty(PrefsUtil.getString2("xurl_key_has"))) {
                xUrl = PrefsUtil.getString2("xurl_key_has");
                cdnUrl = PrefsUtil.getString2("xurl_key_has");
            }
        }
        LogUtil.info("subUrl:" + subUrl);
        LogUtil.info("subXUrl:" + xUrl);
        LogUtil.info("datooUrl:" + datooUrl);

        s retrofit;
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://verify.example/")
                .a();
        ipApi = retrofit.a(IpAuthService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://packages.example/")
                .a();
        liveApi = retrofit.a(PackageService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://activation1.example/")
                .a();
        qhdtvAndro3Api = retrofit.a(PackService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://activation2.example/")
                .a();
        neoAndro3Api = retrofit.a(PackService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://media.example/")
                .a();
        vodApi = retrofit.a(ApiMarker.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://svc6.example/AppApi/")
                .a();
        iudtvApi = retrofit.a(LiveVodService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a(subUrl)
                .a();
        subApi = retrofit.a(IptvService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a(datooUrl)
                .a();
        datooApi = retrofit.a(IptvService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://version.example/")
                .a();
        updateApi = retrofit.a(VersionService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://billing.example/")
                .a();
        renewApi = retrofit.a(RenewService.class);
        retrofit = new s.a_2()
                .a(httpClientAlt)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://shop.example")
                .a();
        renewProductApi = retrofit.a(RenewService.class);
        retrofit = new s.a_2()
                .a(httpClientAlt)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://shop.example")
                .a();
        renewApiAlt = retrofit.a(RenewService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a(xUrl)
                .a();
        xApi = retrofit.a(IptvService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.b.a_2.a())
                .a(c.a.a.h.a())
                .a(xUrl)
                .a();
        xApiAlt = retrofit.a(EpgService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(com.milenor.custombox.converter.CustomConverterFactory.create())
                .a(c.a.a.h.a())
                .a(cdnUrl)
                .a();
        epgApi = retrofit.a(IptvService.class);
        retrofit = new s.a_2()
                .a(httpClient)
                .a(c.b.b.a_2.a())
                .a(c.a.a.h.a())
                .a(cdnUrl)
                .a();
        cdnApi = retrofit.a(EpgService.class);
        retrofit = new s.a_2()
                .a(httpClientAlt)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("http://billing.example/")
                .a();
        renewQhdApi = retrofit.a(ServiceStub.class);
    }

    public static void download(String downloadUrl, String folder, final ProgressListener listener) {
        final String fpath = folder;
        aa request = new aa.a_2()
            .a(downloadUrl)
            .b();
        httpClient.A().b(new u() {
            @Override
            public ac intercept(u.a_2 chain) throws IOException {
                ac originalResponse = chain.a(chain.a());
                return originalResponse.h().a(new ProgressResponseBody(originalResponse.g(), listener)).a();
            }
        }).b().a(request).a(new okhttp3.f() {
            @Override
            public void a(okhttp3.e call, final IOException e) {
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
            public void a(okhttp3.e call, ac response) throws IOException {
                byte[] buffer = new byte[2048];
                InputStream in = response.g().e();
                File file = new File(fpath);
                FileOutputStream out = new FileOutputStream(file);
                int ch;
                while ((ch = in.read(buffer)) != -1) {
                    out.write(buffer, 0, ch);
                }
                out.flush();
                out.close();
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

    public static e_2<Authentification> authenticate(UserInfo userInfo) {
        return qhdtvAndro3Api
                .activate(userInfo.activeCode, userInfo.mac, userInfo.serial, userInfo.model)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Authentification> authenticateAlt(UserInfo userInfo) {
        return neoAndro3Api
                .activate(userInfo.activeCode, userInfo.mac, userInfo.serial, userInfo.model)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageList> getPackageList(Long typeEpg, UserInfo userInfo) {
        return qhdtvAndro3Api
                .getPackList(userInfo.activeCode, userInfo.mac, typeEpg, userInfo.serial, userInfo.model)
                .a(new io.a.d.d<PackageList>() {
                    @Override
                    public void a(PackageList packageList) {

                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Channels> getChannels(Long packName, UserInfo userInfo) {
        return qhdtvAndro3Api
                .getChannels(userInfo.activeCode, userInfo.mac, packName, userInfo.serial, userInfo.model)
                .a(new io.a.d.d<Channels>() {
                    @Override
                    public void a(Channels channels) {

                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategories(UserInfo userInfo, final Long typeEpg, final Long cacheTime) {
        return subApi
                .getCategoriesByType(userInfo.activeCode, typeEpg)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) throws Exception {
                        DBManager.syncCat(catList.category, cacheTime.longValue(), true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Chans> getChans(final Long typeEpg, UserInfo userInfo) {
        return iudtvApi
                .getLiveChannels(userInfo.activeCode, typeEpg)
                .a(new io.a.d.d<Chans>() {
                    @Override
                    public void a(Chans chansX) {
                        DBManager.syncChansSim(chansX.channels, typeEpg);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategoriesIUD(UserInfo userInfo) {
        return iudtvApi
                .getCategories(userInfo.activeCode)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategoriesAlt(String serialNumber) {
        return subApi
                .getCategories(serialNumber)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategoriesAltB(String serialNumber) {
        return datooApi
                .getCategories(serialNumber)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<ChanSUBs> getAllChanSUBs(String typeEpg) {
        return subApi
                .getAllChannels(typeEpg)
                .a(new io.a.d.d<ChanSUBs>() {
                    @Override
                    public void a(ChanSUBs chanSUBs) throws Exception {
                        LogUtil.debug("all chan size :" + chanSUBs.channels.size());
                        DBManager.syncChansAllSUB(chanSUBs.channels);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<ChanSUBs> getAllChanSUBsAlt(String typeEpg) {
        return datooApi
                .getAllChannels(typeEpg)
                .a(new io.a.d.d<ChanSUBs>() {
                    @Override
                    public void a(ChanSUBs chanSUBs) throws Exception {
                        LogUtil.debug("all chan size :" + chanSUBs.channels.size());
                        DBManager.syncChansAllSUB(chanSUBs.channels);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<ChanSUBs> getChanSUBs(final Long typeEpg, UserInfo userInfo) {
        return subApi
                .getChannels(userInfo.activeCode, typeEpg)
                .a(new io.a.d.d<ChanSUBs>() {
                    @Override
                    public void a(ChanSUBs chanSUBs) {
                        DBManager.syncChanSUBsSim(chanSUBs.channels, typeEpg);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<ChanSUBs> getChanSUBsAlt(final Long typeEpg, UserInfo userInfo) {
        return datooApi
                .getChannels(userInfo.activeCode, typeEpg)
                .a(new io.a.d.d<ChanSUBs>() {
                    @Override
                    public void a(ChanSUBs chanSUBs) {
                        DBManager.syncChanSUBsSim(chanSUBs.channels, typeEpg);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategoriesAltC(String serialNumber) {
        return subApi
                .getCategories(serialNumber)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<CatList> getCategoriesAltD(String serialNumber) {
        return datooApi
                .getCategories(serialNumber)
                .a(new io.a.d.d<CatList>() {
                    @Override
                    public void a(CatList catList) {
                        DBManager.syncCat(catList.category, 200L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Auth> getAuth(UserInfo userInfo, String packageType) {
        return (packageType.equals("002") ?
                subApi
                        .loginWithSerial(userInfo.activeCode, "YOUR_LOGIN_KEY", DeviceUtil.getLanguage()) :
                subApi
                        .loginWithLanguage(userInfo.activeCode, DeviceUtil.getLanguage()))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Auth> getAuthAlt(UserInfo userInfo) {
        return datooApi
                .loginWithLanguage(userInfo.activeCode, DeviceUtil.getLanguage())
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Auth> getAuthFallback(UserInfo userInfo) {
        return iudtvApi
                .login(userInfo.activeCode, "YOUR_LOGIN_KEY", DeviceUtil.getLanguage())
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<EpgResult> getEpg(String activeCode, String credentials) {
        return epgApi
                .getXmltv(activeCode, credentials)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<EpgResult> getEpgAlt(String activeCode, String credentials) {
        return xApiAlt
                .getEpg(activeCode, credentials)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Listings> getListings(String activeCode, String username, String password, int streamId) {
        return xApi
                .getLiveStreamListings(activeCode, username, password, String.valueOf(streamId))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Listings> getListingsAlt(String activeCode, String username, String password, int streamId) {
        return epgApi
                .getLiveStreamListings(activeCode, username, password, String.valueOf(streamId))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Listings> getListingsById(String baseUrl, String username, String password, String streamId, int number) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getListings(username, password, streamId, String.valueOf(number))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VodChans> getVodChans(String serialNumber, String iceberg, Long typeEpg, int pageNumber) {
        return subApi
                .getVodChans(serialNumber, iceberg, typeEpg, pageNumber)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<MovieInfo> getMovieInfo(String username, String password, String transactionId, Long sequenceNumber) {
        return epgApi
                .getVodInfo(username, password, transactionId, String.valueOf(sequenceNumber))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<MovieInfo> getMovieInfoAlt(String username, String password, String transactionId, Long sequenceNumber) {
        return xApi
                .getVodInfo(username, password, transactionId, String.valueOf(sequenceNumber))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<SeriesEpisodes> getSeriesEpisodes(String transactionId, String protocolCode, String interfaceNumber, Long sequenceNumber) {
        return epgApi
                .getSeriesInfo(transactionId, protocolCode, interfaceNumber, sequenceNumber)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<SeriesEpisodes> getSeriesEpisodesById(String baseUrl, String transactionId, String datagramId, String blockNumber, Long channelNumber) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getSeriesInfo(transactionId, datagramId, blockNumber, channelNumber)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<MovieInfo> getMovieInfoById(String baseUrl, String transactionId, String datagramId, String blockNumber, Long channelNumber) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getMovieInfo(transactionId, datagramId, blockNumber, String.valueOf(channelNumber))
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<AuthX> getAuthX(String baseUrl, String transactionId, String datagramId) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getAccountInfo(transactionId, datagramId)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<RenewInfoQHD> getRenewInfo(String transactionId, String datagramId) {
        return renewApi
                .getRenewInfo(transactionId, datagramId, "YOUR_RENEW_KEY")
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<RenewProductsNew> getRenewProducts(String transactionId) {
        return renewProductApi
                .getProducts(transactionId)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<NewCodeEntry> getNewCode(String transactionId) {
        return renewProductApi
                .getNewCode(transactionId)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<Cat>> getCatListAlt(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCategories(username, password, categoryParam)
                .a(new io.a.d.d<List<Cat>>() {
                    @Override
                    public void a(List<Cat> list) throws Exception {

                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<Cat>> getCatList(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCategories(username, password, categoryParam)
                .a(new io.a.d.d<List<Cat>>() {
                    @Override
                    public void a(List<Cat> list) throws Exception {
                        DBManager.syncCat(list, 600L, true);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VodChannels> getVodChannels(String params) {
        return liveApi
                .getVodChannels(params, "vodChannel")
                .a(new io.a.d.d<VodChannels>() {
                    @Override
                    public void a(VodChannels vodChannels) throws Exception {
                        DBManager.syncVodChannels(vodChannels.channels, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VodChannels> getVodChannelsAlt(String params) {
        return liveApi
                .getVodChannelsAlt(params, "vodChannel")
                .a(new io.a.d.d<VodChannels>() {
                    @Override
                    public void a(VodChannels vodChannels) throws Exception {
                        DBManager.syncVodChannels(vodChannels.channels, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<MovieInfoIUD> getMovieInfoIUD(String token, String streamType) {
        return iudtvApi
                .getVodInfo(token, streamType)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PwdInfo> getPwdInfo(String params) {
        return datooApi
                .getPwdInfo(params)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PwdInfo> getPwdInfoAlt(String params) {
        return subApi
                .getPwdInfo(params)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<IPEntry> getIpEntry(String params) {
        return ipApi
                .checkIpAuth(params)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Channels> getLiveChannels(String params) {
        return liveApi
                .getLiveChannels(params, "liveChannel")
                .a(new io.a.d.d<Channels>() {
                    @Override
                    public void a(Channels channels) throws Exception {
                        DBManager.syncChannels(channels.channels, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<Channels> getLiveChannelsAlt(String params) {
        return liveApi
                .getLiveChannelsAlt(params, "liveChannel")
                .a(new io.a.d.d<Channels>() {
                    @Override
                    public void a(Channels channels) throws Exception {
                        DBManager.syncChannels(channels.channels, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VersionInfo> getVersionInfo() {
        return updateApi
                .getAnimVersion()
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageList> getLivePackage(String params) {
        return liveApi
                .getLivePackages(params, "livePackage")
                .a(new io.a.d.d<PackageList>() {
                    @Override
                    public void a(PackageList bouquetList) throws Exception {
                        DBManager.syncPackage(bouquetList.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageList> getLivePackageAlt(String params) {
        return liveApi
                .getLivePackagesAlt(params, "livePackage")
                .a(new io.a.d.d<PackageList>() {
                    @Override
                    public void a(PackageList bouquetList) throws Exception {
                        DBManager.syncPackage(bouquetList.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageListFilms> getFilmPackage(String params) {
        return liveApi
                .getFilmPackages(params, "vodFilm")
                .a(new io.a.d.d<PackageListFilms>() {
                    @Override
                    public void a(PackageListFilms packageListFilms) throws Exception {
                        DBManager.syncPackageFilms(packageListFilms.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageListFilms> getFilmPackageAlt(String params) {
        return liveApi
                .getFilmPackagesAlt(params, "vodFilm")
                .a(new io.a.d.d<PackageListFilms>() {
                    @Override
                    public void a(PackageListFilms packageListFilms) throws Exception {
                        DBManager.syncPackageFilms(packageListFilms.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageListSeries> getSeriesPackage(String params) {
        return liveApi
                .getSeriesPackages(params, "vodSeries")
                .a(new io.a.d.d<PackageListSeries>() {
                    @Override
                    public void a(PackageListSeries packageListSeries) throws Exception {
                        DBManager.syncPackageSeries(packageListSeries.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<PackageListSeries> getSeriesPackageAlt(String params) {
        return liveApi
                .getSeriesPackagesAlt(params, "vodSeries")
                .a(new io.a.d.d<PackageListSeries>() {
                    @Override
                    public void a(PackageListSeries packageListSeries) throws Exception {
                        DBManager.syncPackageSeries(packageListSeries.bouquets, 0L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<CatIUD>> getCatIUD(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCatIUD(username, password, categoryParam)
                .a(new io.a.d.d<List<CatIUD>>() {
                    @Override
                    public void a(List<CatIUD> catIUDS) throws Exception {
                        DBManager.syncCatIUD(catIUDS, 602L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<CatIUD>> getCatIUDAlt(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getCatIUDAlt(username, password, categoryParam)
                .a(new io.a.d.d<List<CatIUD>>() {
                    @Override
                    public void a(List<CatIUD> catIUDS) throws Exception {
                        DBManager.syncCatIUD(catIUDS, 601L);
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<ChanX>> getChanXListAlt(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getLiveStreams(username, password, categoryParam)
                .a(new io.a.d.d<List<ChanX>>() {
                    @Override
                    public void a(List<ChanX> list) throws Exception {
                        DBManager.syncChansAll(PackageUtil.ChanXList2ChanList(list, baseUrl, username, password));
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<ChanX>> getChanXList(String baseUrl, String username, String password, String categoryId, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getChannelsByCategory(username, password, categoryId, categoryParam)
                .a(new io.a.d.d<List<ChanX>>() {
                    @Override
                    public void a(List<ChanX> list) throws Exception {

                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<VodChanX>> getVodChanXList(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getVodStreams(username, password, categoryParam)
                .a(new io.a.d.d<List<VodChanX>>() {
                    @Override
                    public void a(List<VodChanX> list) throws Exception {
                        DBManager.syncVodChansIUDAll(PackageUtil.VodChanXList2VodChanIUDList(list, baseUrl, username, password), "movie");
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<List<SeriesChanX>> getSeriesChanXList(String baseUrl, String username, String password, String categoryParam) {
        configureDynamicApi(baseUrl);
        return dynamicApi
                .getSeries(username, password, categoryParam)
                .a(new io.a.d.d<List<SeriesChanX>>() {
                    @Override
                    public void a(List<SeriesChanX> list) throws Exception {
                        DBManager.syncVodChansIUDAll(PackageUtil.SeriesChanXList2VodChanIUDList(list, baseUrl, username, password), "series");
                    }
                })
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<RenewResult> renewAccountFull(String email, String firstName, String lastName, String address, String country, String city, String state,
                                                    String zipCode, String phone, String transactionId, String currency, String cardType, String accessCode, String cardNumber, String expMonth, String expYear, String cardExpYear,
                                                    String cardCvv, String cardCvv2, String auth, String ipAddress, String saleId, String method) {
        return renewApiAlt
                .postFullOrder(email, firstName, lastName, address, country, city, state, zipCode,
                        phone, transactionId, currency, cardType, accessCode, cardNumber, expMonth, expYear,
                        cardExpYear, cardCvv, cardCvv2, auth, ipAddress, saleId, method)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<RenewResult> renewAccount(String email, String amount, String cardNumber, String expMonth, String expYear,
                                                String cardCvv, String cardType, String firstName, String lastName, String sessionId) {
        return renewApiAlt
                .postPaypalOrder(email, amount, cardNumber, expMonth, expYear, cardCvv, cardType, firstName, lastName, sessionId)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<RenewResult> renewAccountExtended(String email, String address, String postalCode, String city, String country, String amount, String cardNumber,
                                                        String expMonth, String expYear, String cardCvv, String cardType, String firstName, String lastName, String sessionId, String pack,
                                                        String previousCode, String vendorCode, String password) {
        return renewApiAlt
                .postOrder(email, address, postalCode, city, country, amount, cardNumber, expMonth, expYear, cardCvv, cardType, firstName, lastName, sessionId, pack, previousCode, vendorCode, password)
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VersionUpdateInfo> getVersionUpdate() {
        return updateApi
                .getLauncherVersion()
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static e_2<VersionUpdateInfo> getVersionUpdateNew() {
        return updateApi
                .getLauncherUpdateVersion()
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a());
    }

    public static String buildTimeshiftUrl(Epg epg, String serverUrl, String username, String password, long streamId) {
        long duration;
        String start;
        String httpPrefix = "http://";
        if (!(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) {
            serverUrl = httpPrefix + serverUrl;
        }
        serverUrl = !serverUrl.substring(serverUrl.length() - 1).equals("/") ? new StringBuilder().append(serverUrl).append("/").toString() : serverUrl;
        StringBuffer stringBuffer = new StringBuffer(serverUrl);
        // Programme length in minutes
        duration = (Long.decode(epg.getStop_timestamp()).longValue() - Long.decode(epg.getStart_timestamp()).longValue()) / 60;
        start = epg.getStart().substring(0, 10) + ":" + epg.getStart().substring(11);
        LogUtil.debug("current start:" + start);
        return stringBuffer.append("streaming/").append("timeshift.php?").append("username=").append(username).append("&password=").append(password).append("&stream=").append(String.valueOf(streamId)).append("&start=").append(start).append("&duration=").append(duration).toString();
    }

    // Rebuilds the client for the given server, adding a scheme and trailing slash when missing
    private static void configureDynamicApi(String baseUrl) {
        String apiUrl = "http://";
        if (!(baseUrl.startsWith("http://") || baseUrl.startsWith("https://"))) {
            baseUrl = apiUrl + baseUrl;
        }
        if (!baseUrl.substring(baseUrl.length() - 1).equals("/")) {
            baseUrl = baseUrl + "/";
        }
        dynamicApi = new s.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a(baseUrl)
                .a()
                .a(XtreamApi.class);
    }

    // Wraps a response body and reports read progress on the main thread
    private static class ProgressResponseBody extends ad {
        private static Handler handler = new Handler(Looper.getMainLooper());
        private final ad responseBody;
        private final ProgressListener progressListener;
        private b.e bufferedSource;

        public ProgressResponseBody(ad responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public v a() {
            return responseBody.a();
        }

        @Override
        public long b() {
            return responseBody.b();
        }

        @Override
        public b.e c() {
            if (bufferedSource == null) {
                bufferedSource = b.l.a(wrapSource(responseBody.c()));
            }
            return bufferedSource;
        }

        private b.s wrapSource(b.s source) {
            return new b.h(source) {
                long totalBytesRead = 0L;
                @Override
                public long a(b.c_2 sink, long byteCount) throws IOException {
                    long bytesRead = super.a(sink, byteCount);
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(totalBytesRead, responseBody.b());
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }
    }

    public interface ProgressListener {
        void onProgress(long downloaded, long total);
        void onComplete();
        void onError(Exception e);
    }
}
