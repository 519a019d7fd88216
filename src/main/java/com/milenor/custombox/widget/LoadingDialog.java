package com.milenor.custombox.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ontv.mtreamdev.R;

/**
 * A spinner shown over the screen while the catalogue loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        // This is a bare spinner with no text. DialogTheme sets the dialog's look.
        setContentView(new ProgressBar(context));
    }
}
