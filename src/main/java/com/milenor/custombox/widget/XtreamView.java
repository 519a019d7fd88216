/*
 * Inflates its layout, then ButterKnife fills the @BindView fields, after which the three buttons
 * share one click listener that picks the action by view identity. No login is performed here:
 * submitLogin hands the three non-empty fields to the listener, and the view only shows what
 * showProgress, showLoginState and showLoginForm are given. Logout switches back to the form
 * locally before telling the listener.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

/**
 * Server login of one slot: before login a URL, user and password form; after login the expiry,
 * the user and the URL with "watch TV" and logout.
 */
public class XtreamView extends FrameLayout {

    @BindView(R.id.edit_url)
    EditText editUrl;
    @BindView(R.id.edit_user)
    EditText editUser;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.btn_login)
    Button btLogin;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.befor_login_layout)
    FlexLayout beforLayout;
    @BindView(R.id.after_layout)
    FlexLayout afterLayout;
    @BindView(R.id.expire_msg)
    TextView expireMsg;
    @BindView(R.id.user_msg)
    TextView userMsg;
    @BindView(R.id.url_msg)
    TextView urlMsg;
    @BindView(R.id.btn_watch_tv)
    Button watchTV;
    @BindView(R.id.btn_login_out)
    Button btLogout;

    /**
     * A single listener serves all three buttons, and each branch compares the view by identity; a
     * view matching none of them does nothing.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == btLogin) {
                submitLogin();
            } else if (view == watchTV) {
                if (listener != null) {
                    listener.onWatchTv();
                }
            } else if (view == btLogout) {
                logout();
            }
        }
    };
    /**
     * Null until setOnLoginListener; every callback site checks it, so clicks before then only
     * change the view itself.
     */
    private XtreamLoginListener listener = null;

    public XtreamView(Context context) {
        this(context, null);
    }

    public XtreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.xtream_layout, this);
        // This must come after inflate, because binding looks up ids among the children just
        // inflated, and the listener calls below need the bound buttons.
        ButterKnife.bind(this);
        btLogin.setOnClickListener(clickListener);
        watchTV.setOnClickListener(clickListener);
        btLogout.setOnClickListener(clickListener);
    }

    private void logout() {
        beforLayout.setVisibility(VISIBLE);
        afterLayout.setVisibility(GONE);
        // A spinner left from a pending login would otherwise stay visible over the form.
        hideProgress();
        // Remote focus returns to the first form field, ready for the next login.
        editUrl.requestFocus();
        if (listener != null) {
            listener.onLogout();
        }
    }

    private void submitLogin() {
        String url = editUrl.getText().toString();
        String user = editUser.getText().toString();
        String pwd = editPwd.getText().toString();
        // An empty field drops the submit silently, with no message and no listener call; for
        // example, a URL and a user with an empty password do nothing. Whitespace counts as text,
        // because nothing is trimmed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            return;
        }
        if (listener != null) {
            listener.onSubmitLogin(url, user, pwd);
        }
    }

    /**
     * When not logged in, this only swaps to the form and ignores the other arguments; when logged
     * in, it fills the three labels and moves focus to watch TV if autoShowWatch is set.
     */
    public void showLoginState(boolean isLogin, boolean autoShowWatch, String expire, String user, String url) {
        if (!isLogin) {
            beforLayout.setVisibility(VISIBLE);
            afterLayout.setVisibility(GONE);
            return;
        }
        beforLayout.setVisibility(GONE);
        afterLayout.setVisibility(VISIBLE);
        expireMsg.setText(expire);
        userMsg.setText(user);
        urlMsg.setText(url);
        if (autoShowWatch) {
            watchTV.requestFocus();
        }
    }

    public void showLoginForm(String url, String user, String pwd) {
        editUrl.setText(url);
        editUser.setText(user);
        editPwd.setText(pwd);
        // The nulls are harmless because the not-logged-in branch returns before any label is
        // touched.
        showLoginState(false, false, null, null, null);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void setOnLoginListener(XtreamLoginListener listener) {
        this.listener = listener;
    }

    public interface XtreamLoginListener {
        void onWatchTv();

        void onSubmitLogin(String url, String user, String pwd);

        void onLogout();
    }
}
