/*
 * Loads the URL passed in the intent under EXTRA_URL into a bridge web view, logging it first. A
 * missing intent, or an extra that is null or empty, leaves the view without a page.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itheima.view.BridgeWebView;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

/**
 * 显示 Intent 传入的 URL
 */
public class RenewWebUrlActivity extends AppCompatActivity {

    /**
     * Callers put the address under this key. It is public static and not final, so reassigning it
     * changes the key for every reader and writer.
     */
    public static String EXTRA_URL = "WebUrl";

    @BindView(R.id.bdwebview)
    BridgeWebView mBdwebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                LogUtil.logError("要显示的网页：" + url);
                mBdwebview.loadUrl(url);
            }
        }
    }
}
