/*
 * Downloads EPG data for the logged-in account, stores it through DBManager, then closes itself.
 * onCreate either shows progress for a download that is already running, or shows the done layout
 * if today's date is already recorded, or else starts a download through startDownloadByType. That
 * path resolves credentials from preferences or from a lookup by login code, then calls one of two
 * EPG endpoints. The static downloading flag is shared across instances so that a reopened screen
 * does not start a second request. Completion, a null result and failure each clear the flag and
 * finish the activity.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.ToastUtil;
import com.ontv.mtreamdev.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按登录类型下载 EPG 数据。
 */
public class RequestEpgActivity extends AppCompatActivity {
    LinearLayout downloadLayout;
    LinearLayout downloadOkLayout;
    Button downloadButton;
    Button backgroundButton;
    /**
     * This is static so that its value outlives this instance. onCreate reads it to avoid starting
     * a download while one is already running.
     */
    public static boolean downloading;
    /**
     * Holds only the latest subscription. A chained request overwrites it, so Back cancels
     * whichever stage is currently running.
     */
    private Disposable disposable;

    /**
     * Returns the current local date followed by the 24-hour hour, formatted in the default locale
     * and time zone.
     */
    public static String hourlyDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        return formatter.format(new Date());
    }

    /**
     * Returns a day stamp that onCreate compares with the stored "download epg time"; equal
     * strings mean EPG was already fetched today.
     */
    public static String todayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_epg);
        backgroundButton = findViewById(R.id.btn_background_download);
        downloadLayout = findViewById(R.id.layout_dowload);
        downloadOkLayout = findViewById(R.id.layout_dowload_ok);
        downloadButton = findViewById(R.id.btn_download);

        // This value is written only by onEpgDownloaded, after a successful sync.
        String time = PrefsUtil.getString("download epg time");
        String today = todayDate();
        LogUtil.logInfo(time + " =上次下载EPG数据的时间= " + today + " ,downLoadStatus: " + downloading);
        // A running download takes priority over the done state, so the progress layout shows even
        // when today's stamp already exists.
        if (downloading) {
            showDownloadView(false);
        } else if (!TextUtils.isEmpty(time) && time.equals(today)) {
            showDownloadView(true);
        } else {
            showDownloadView(false);
            // The flag is set before the request starts, so a screen created in the meantime takes
            // the first branch. startDownloadByType clears it again for unhandled types.
            downloading = true;
            startDownloadByType();
        }

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfo("************** 后台下载 ***************downLoadStatus: " + downloading);
                // This only closes the screen. The subscription is not disposed and downloading
                // stays true, so the request keeps running and a later onCreate shows progress.
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfo("************** 重新下载 ***************");
                // Retry ignores today's stamp and the downloading flag and always starts a new
                // request, replacing disposable.
                showDownloadView(false);
                downloading = true;
                startDownloadByType();
            }
        });
    }

    private void showDownloadView(boolean result) {
        if (result) {
            downloadLayout.setVisibility(View.GONE);
            downloadOkLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadOkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If both cached credentials in preferences are non-empty they are used directly. Otherwise
     * the credentials are fetched by login code, cached, and then used to download. A null reply
     * closes the screen without a toast; an error shows the failure toast.
     */
    private void startDownload(final String code, final String type) {
        String usernameXtreamCode = PrefsUtil.getStringOrDefault("username_has", "");
        String passwordXtreamCode = PrefsUtil.getStringOrDefault("password_has", "");
        if (!TextUtils.isEmpty(usernameXtreamCode) && !TextUtils.isEmpty(passwordXtreamCode)) {
            downloadEpgWithCredentials(usernameXtreamCode, passwordXtreamCode);
        } else {
            disposable = ApiClient.getPwdInfo(code).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    if (pwdInfo != null) {
                        PrefsUtil.putString("password_has", pwdInfo.getCodepass());
                        PrefsUtil.putString("username_has", pwdInfo.getCodename());
                        downloadEpgWithCredentials(pwdInfo.getCodename(), pwdInfo.getCodepass());
                    } else {
                        onDownloadFinished();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil.logInfo("" + throwable);
                    onEpgDownloadFailed();
                }
            });
        }
    }

    private void downloadEpgWithCredentials(String username, String password) {
        // A successful result only syncs the data and records the day. Closing the screen is left
        // to doOnComplete, which runs when the stream completes.
        disposable = ApiClient.getEpg(username, password)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        onDownloadFinished();
                    }
                })
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) throws Exception {
                        if (epgResult != null) {
                            // If syncSUBEpg throws inside this consumer, RxJava routes the
                            // exception to the error consumer. No day stamp is stored in that
                            // case, and the failure toast shows.
                            DBManager.syncSUBEpg(epgResult);
                            onEpgDownloaded();
                        } else {
                            onDownloadFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("" + throwable);
                        onEpgDownloadFailed();
                    }
                });
    }

    /**
     * Records today as the last successful download, so the next onCreate shows the done layout
     * instead of downloading again.
     */
    private void onEpgDownloaded() {
        LogUtil.logInfo("******************下载 EPG 成功***************");
        PrefsUtil.putString("download epg time", todayDate());
        ToastUtil.showToast(R.string.epg_download_successfully);
    }

    /**
     * Follows the same flow as downloadEpgWithCredentials but calls getEpgAlt and also logs the
     * received result. It serves the types that go through fetchPwdAndDownload.
     */
    private void downloadEpgByCode(final String username, final String password) {
        LogUtil.logInfo("************ 开始获取epg ***********code：" + username);
        disposable = ApiClient.getEpgAlt(username, password)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        onDownloadFinished();
                    }
                })
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) throws Exception {
                        LogUtil.logInfo("************ 下载的 epg 信息 ***********epgResult："+epgResult);
                        if (epgResult != null) {
                            DBManager.syncSUBEpg(epgResult);
                            onEpgDownloaded();
                        } else {
                            onDownloadFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("**** 下载epg throwable ****: " + throwable);
                        onEpgDownloadFailed();
                    }
                });
    }

    /**
     * Every error path, in both the credential lookup and the EPG request, ends here: a failure
     * toast, then the shared finish.
     */
    private void onEpgDownloadFailed() {
        LogUtil.logInfo("******************下载 EPG 失败***************");
        ToastUtil.showToast(R.string.epg_download_failed);
        onDownloadFinished();
    }

    /**
     * This can be reached more than once for a single download, for example through both the
     * result handler and the doOnComplete action. Clearing the flag and calling finish are harmless
     * to repeat.
     */
    private void onDownloadFinished() {
        LogUtil.logInfo("******************下载 EPG 结束***************");
        downloading = false;
        finish();
    }

    /**
     * The code type picks the API pair. "xtream" and unknown types start nothing and clear
     * downloading again.
     */
    private void startDownloadByType() {
        String type = AccountUtil.getLoginCodeType();
        if (type.equals("003") || type.equals("008") || type.equals("002")) {
            fetchPwdAndDownload();
        } else if (type.equals("005") || type.equals("007") || type.equals("009") || type.equals("010")) {
            startDownload(AccountUtil.getLoginCode(), type);
        } else {
            downloading = false;
        }

    }

    /**
     * Mirrors startDownload but uses getPwdInfoAlt and downloadEpgByCode. Both paths share the
     * username_has and password_has cache, so credentials stored by either path are reused by the
     * other.
     */
    private void fetchPwdAndDownload() {
        String usernameXtreamCode = PrefsUtil.getStringOrDefault("username_has", "");
        String passwordXtreamCode = PrefsUtil.getStringOrDefault("password_has", "");
        String code = AccountUtil.getLoginCode();
        if (!TextUtils.isEmpty(usernameXtreamCode) && !TextUtils.isEmpty(passwordXtreamCode)) {
            downloadEpgByCode(usernameXtreamCode, passwordXtreamCode);
        } else {
            disposable = ApiClient.getPwdInfoAlt(code).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    LogUtil.logInfo("获取CodePwd PwdInfo："+pwdInfo);
                    if (pwdInfo != null) {
                        LogUtil.logInfo("获取CodePwd PwdInfo.codename："+pwdInfo.codename);
                        PrefsUtil.putString("password_has", pwdInfo.getCodepass());
                        PrefsUtil.putString("username_has", pwdInfo.getCodename());
                        downloadEpgByCode(pwdInfo.getCodename(), pwdInfo.getCodepass());
                    } else {
                        onDownloadFinished();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil.logInfo("获取CodePwd throwable："+throwable);
                    onEpgDownloadFailed();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back disposes the subscription and clears the flag. super still receives the key, so
        // normal back handling runs afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.logInfo("************** 点击返回键，取消下载 ***************");
            if (disposable != null) {
                // Disposing stops further callbacks, so this request no longer reaches
                // onDownloadFinished or the toasts.
                disposable.dispose();
            }
            downloading = false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
