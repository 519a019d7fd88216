/*
 * Login panel that switches between a code-entry layout and a logged-in layout. Button clicks go
 * through one shared listener, which reports code submission, watch-TV and logout to an optional
 * LoginListener. The host calls showLoginState, showProgress and hideProgress to reflect the
 * result. D-pad navigation is handled by hand in dispatchKeyEvent using the index-based
 * setFocusTo, with left and right mirrored for right-to-left layouts.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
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
import com.milenor.custombox.util.DensityUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.Locale;

public class LoginView extends FrameLayout {

    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_reset)
    Button btReset;
    @BindView(R.id.btn_login)
    Button btLogin;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.befor_login_layout)
    FlexLayout beforLayout;
    @BindView(R.id.after_layout)
    FlexLayout afterLayout;
    @BindView(R.id.login_code)
    TextView loginCode;
    @BindView(R.id.expire_msg)
    TextView expireMsg;
    @BindView(R.id.welcome_msg)
    TextView welcomeMsg;
    @BindView(R.id.btn_watch_tv)
    Button watchTV;
    @BindView(R.id.btn_login_out)
    Button btLogout;

    /**
     * One listener serves all four buttons and tells them apart by identity. It is bound in
     * bindClicks, so it must be assigned before initView runs, which field initialisation order
     * guarantees.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == btReset) {
                clearCode();
            } else if (view == btLogin) {
                submitCode();
            } else if (view == watchTV) {
                watchTv();
            } else if (view == btLogout) {
                logout();
            }
        }
    };
    private LoginListener listener = null;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.login_layout, this);
        ButterKnife.bind(this);
        bindClicks();
    }

    private void bindClicks() {
        btReset.setOnClickListener(clickListener);
        btLogin.setOnClickListener(clickListener);
        watchTV.setOnClickListener(clickListener);
        btLogout.setOnClickListener(clickListener);
    }

    /**
     * Index mapping: 0 code field, 1 reset, 2 login, 3 watch TV, 4 logout. Any other index does
     * nothing. Each target is made focusable first so that requestFocus can succeed.
     */
    private void setFocusTo(int id) {
        switch (id) {
            case 0:
                editCode.setFocusable(true);
                editCode.requestFocus();
                break;
            case 1:
                btReset.setFocusable(true);
                btReset.requestFocus();
                break;
            case 2:
                btLogin.setFocusable(true);
                btLogin.requestFocus();
                break;
            case 3:
                watchTV.setFocusable(true);
                watchTV.requestFocus();
                break;

            case 4:
                btLogout.setFocusable(true);
                btLogout.requestFocus();
                break;
        }
    }

    /**
     * The UI returns to the code-entry layout and the spinner is hidden before the listener is
     * told, so the host sees the panel already in its logged-out state.
     */
    private void logout() {
        setFocusTo(0);
        beforLayout.setVisibility(VISIBLE);
        afterLayout.setVisibility(GONE);
        hideProgress();
        if (listener != null) {
            listener.onLogout();
        }
    }


    private void watchTv() {
        if (listener != null) {
            listener.onWatchTv();
        }
    }

    private void submitCode() {
        // Locale.US keeps lowercasing the same on every device; some default locales apply
        // different case rules. Empty input is ignored and never reaches the listener.
        String code = editCode.getText().toString().toLowerCase(Locale.US);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (listener != null) {
            listener.onSubmitCode(code);
        }
    }

    public void clearCode() {
        editCode.setText("");
    }

    /**
     * When logged in, focus moves to the watch button only if autoShowWatch is set. When logged
     * out, a non-empty code pre-fills the input, while a null or empty code leaves the current
     * text in place. The log masks the code.
     */
    public void showLoginState(boolean isLogin, boolean autoShowWatch, String expire, String code) {
        if (isLogin) {
            beforLayout.setVisibility(GONE);
            afterLayout.setVisibility(VISIBLE);
            loginCode.setText(code);
            expireMsg.setText(expire);
            if (autoShowWatch) {
                setFocusTo(3);
            }
        } else {
            LogUtil.logInfo("current code :" + (TextUtils.isEmpty(code) ? "" : "***"));
            if (null != code && !TextUtils.isEmpty(code)) {
                editCode.setText(code);
            }
            beforLayout.setVisibility(VISIBLE);
            afterLayout.setVisibility(GONE);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        // While the bar shows, 50dp of right padding is added to the login button. hideProgress
        // sets all padding back to zero, which also drops any padding the layout gave the button.
        btLogin.setPadding(0, 0, DensityUtil.dpToPx(50.0F), 0);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        btLogin.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are steered. Key-up and other actions always go to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Down and Up are always consumed, even when focus does not move, so default focus search
        // never runs for them. Down moves only from the code field to reset, and Up moves only
        // from reset or login back to the code field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (editCode.isFocused()) {
                setFocusTo(1);
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (btLogin.isFocused() || btReset.isFocused()) {
                setFocusTo(0);
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // In left-to-right layouts, Left moves from login to reset and from logout to watch.
            // It passes through for the code field, reset and watch, and is consumed with no move
            // in any other case.
            if (LayoutUtil.isLtr(getContext())) {
                if (btLogin.isFocused()) {
                    setFocusTo(1);
                } else if (editCode.isFocused() || btReset.isFocused() || watchTV.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (btLogout.isFocused()) {
                    setFocusTo(3);
                }
            } else {
                if (btReset.isFocused()) {
                    setFocusTo(2);
                } else if (watchTV.isFocused()) {
                    setFocusTo(4);
                } else if (editCode.isFocused()) {
                    return super.dispatchKeyEvent(event);
                }
            }
            return true;
        }
        // Right is the mirror of Left: in left-to-right layouts it moves from reset to login and
        // from watch to logout, and in right-to-left layouts it moves from login to reset and from
        // logout to watch. Pass-through cases get default handling, such as cursor movement in the
        // code field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (LayoutUtil.isLtr(getContext())) {
                if (btReset.isFocused()) {
                    setFocusTo(2);
                } else if (watchTV.isFocused()) {
                    setFocusTo(4);
                } else if (editCode.isFocused()) {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                if (btLogin.isFocused()) {
                    setFocusTo(1);
                } else if (editCode.isFocused() || btReset.isFocused() || watchTV.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (btLogout.isFocused()) {
                    setFocusTo(3);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setCode(String code) {
        editCode.setText(code);
    }

    public void setOnLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Every click callback first checks that a listener is set, so the view works with none
     * attached.
     */
    public interface LoginListener {
        void onWatchTv();

        void onSubmitCode(String code);

        void onLogout();
    }
}
