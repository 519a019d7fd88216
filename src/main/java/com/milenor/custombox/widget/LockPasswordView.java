/*
 * Password panel with two modes kept in the mode field. In unlock mode, Enter compares the typed
 * text with the stored "lock_pwd" preference and notifies the listener on a match. In change mode,
 * Enter checks the old password, stores the new one and returns to unlock mode. The change button
 * switches between the modes and swaps which inputs and buttons are visible. A reset button
 * overwrites the stored password once the current one is typed.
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
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.util.PrefsUtil;
import com.ontv.mtreamdev.R;

public class LockPasswordView extends FrameLayout {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_change_pwd)
    Button btnChangePwd;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.reset_pwd)
    Button resetBt;

    /**
     * The listener is optional. When it is unset, a correct password has no effect beyond the
     * comparison.
     */
    private OnUnlockListener actionListener;
    /**
     * Only values 1 and 2 are ever assigned. Any other value would make both click handlers do
     * nothing.
     */
    private int mode = 1; //1,解锁模式；2.修改模式

    public LockPasswordView(Context context) {

        this(context, null);
    }

    public LockPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lock_pass_layout, this);
        ButterKnife.bind(this);

        btnChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering change mode clears both inputs, so a password typed for unlocking is
                // not carried over as the new one, and the reset button is hidden so it cannot act
                // during a change.
                if (mode == 1) {
                    mode = 2;
                    btnChangePwd.setText(R.string.back);
                    resetBt.setVisibility(GONE);
                    etPwd.setText("");
                    etOldPwd.setText("");
                    etOldPwd.setVisibility(VISIBLE);
                    etPwd.setHint(R.string.new_password);
                } else if (mode == 2) {
                    mode = 1;
                    btnChangePwd.setText(R.string.change_password);
                    etOldPwd.setVisibility(GONE);
                    resetBt.setVisibility(VISIBLE);
                    etPwd.setHint("");
                    etPwd.setText("");
                }
            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    String pwd = etPwd.getText().toString();
                    // Empty input is ignored silently, with no error toast.
                    if (TextUtils.isEmpty(pwd)) return;
                    // Every read uses the same key and fallback, so the handlers agree on the
                    // current password even when none has been stored.
                    String pwdStored = PrefsUtil.getStringOrDefault("lock_pwd", "888888");
                    if (pwd.equals(pwdStored)) {
                        if (actionListener != null) {
                            actionListener.onPasswordVerified();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.pwd_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (mode == 2) {
                    String oldPwd = etOldPwd.getText().toString();
                    String newPwd = etPwd.getText().toString();
                    // Both fields must be non-empty, so this path can never store an empty
                    // password.
                    if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) return;
                    String pwdStored = PrefsUtil.getStringOrDefault("lock_pwd", "888888");
                    // On success the same view reset as leaving change mode runs after the new
                    // value is stored, leaving the panel in unlock mode with the new password in
                    // effect.
                    if (oldPwd.equals(pwdStored)) {
                        PrefsUtil.putString("lock_pwd", newPwd);
                        mode = 1;
                        btnChangePwd.setText(R.string.change_password);
                        etOldPwd.setVisibility(GONE);
                        resetBt.setVisibility(VISIBLE);
                        etPwd.setHint("");
                        etPwd.setText("");
                        Toast.makeText(getContext(), R.string.change_pwd_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.old_pwd_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        resetBt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the current password may reset it to the default.
                if (!etPwd.getText().toString().equals(PrefsUtil.getStringOrDefault("lock_pwd", "888888"))) {
                    Toast.makeText(getContext(), R.string.pwd_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // This overwrites the stored value with an empty string rather than removing the
                // key. What later reads return then depends on how PrefsUtil treats an empty
                // stored string.
                PrefsUtil.putString("lock_pwd", "");
                Toast.makeText(getContext(), R.string.reset_pwd_success, Toast.LENGTH_SHORT).show();
            }
        });

        btnEnter.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The arrow is marked selected exactly while the Enter button has focus.
                ivArrow.setSelected(hasFocus?true:false);
            }
        });
    }

    public void setAction(OnUnlockListener action) {
        this.actionListener = action;
    }

    public interface OnUnlockListener {
        void onPasswordVerified();
    }
}
