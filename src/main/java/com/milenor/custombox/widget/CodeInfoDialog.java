/*
 * A dialog with two TextView fields for code info and expiry content; CodeInfoDialog_ViewBinding
 * assigns them from a view tree and clears them.
 */
package com.milenor.custombox.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.ontv.mtreamdev.R;

public class CodeInfoDialog extends Dialog{

    @BindView(R.id.code_info)
    TextView codeInfo;


    @BindView(R.id.expire_content)
    TextView expireContent;

    protected CodeInfoDialog(Context context) {
        super(context);
    }
}
