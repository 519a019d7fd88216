package com.milenor.custombox.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

/**
 * Dialog whose two text fields are filled by CodeInfoDialog_ViewBinding.
 */
public class CodeInfoDialog extends Dialog{

    @BindView
    TextView codeInfo;


    @BindView
    TextView expireContent;

    protected CodeInfoDialog() {
        super(null);
    }
}
