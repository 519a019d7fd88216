/*
 * Presents the outcome of a code renewal. The view inflates payment_result_view into itself and
 * binds its four child views through ButterKnife. setPaymentResult then swaps the progress bar for
 * a status line, a message and an icon. While visible, the view swallows Back and Escape.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.DB.RenewResult;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

/**
 * Payment resule view
 */
public class PaymentResultView extends FrameLayout {

    @BindView(R.id.result_icon)
    ImageView resIcon;
    @BindView(R.id.payment_progress)
    ProgressBar progressBar;
    @BindView(R.id.payment_msg)
    TextView paymentMsg;
    @BindView(R.id.payment_state)
    TextView paymentState;

    public PaymentResultView(Context context) {
        this(context, null);
    }

    public PaymentResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.payment_result_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Back and Escape are consumed without action while the view is visible, so default back
     * handling never runs; when it is hidden, keys go to FrameLayout as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && getVisibility() == VISIBLE) {
            //do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set payment result
     *
     * @param result result
     */
    public void setPaymentResult(RenewResult result) {
        LogUtil.logInfo("current result code:" + result.resultStatusCode);
        // The progress bar is hidden and the three result views shown before any branch, so every
        // outcome leaves the same layout.
        progressBar.setVisibility(GONE);
        paymentState.setVisibility(VISIBLE);
        paymentMsg.setVisibility(VISIBLE);
        resIcon.setVisibility(VISIBLE);
        // result and its resultStatusCode must be non-null, since equals is called on the code.
        // EXECUTE_SUCCESS shows the new code with payment_message and the success icon. CODE_FOUND
        // shows payment_already, and any other code shows payment_failed, both with
        // payment_message and the failure icon.
        if (result.resultStatusCode.equals("EXECUTE_SUCCESS")) {
            paymentState.setText(R.string.payment_successful);
            paymentMsg.setText("Your new code is " + result.newCode + "\r\n" + result.payment_message + "\nThis code will automatically switch to the new code after it expires");
            resIcon.setImageResource(R.drawable.success_icon);
        } else {
            if (result.resultStatusCode.equals("CODE_FOUND")) {
                paymentState.setText(R.string.payment_already);
            } else {
                paymentState.setText(R.string.payment_failed);
            }
            paymentMsg.setText(result.payment_message);
            resIcon.setImageResource(R.drawable.payment_failed);
        }
    }
}
