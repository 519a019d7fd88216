// Small replacement for the JsBridge-style BridgeWebView (stubs/, not the real library): a plain
// WebView that loads the URL it is given, with JavaScript on; no JavaScript bridge.
package com.itheima.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
