/*
 * Sets CodeInfoDialog's two TextView fields from a view tree by resource id, and nulls them again
 * when unbind is called.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class CodeInfoDialog_ViewBinding implements Unbinder {
    private CodeInfoDialog target;

    public CodeInfoDialog_ViewBinding(CodeInfoDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or its view has another type, and
        // the quoted field name goes into that error message.
        target.codeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'codeInfo'", TextView.class);
        target.expireContent = Utils.findRequiredViewAsType(source, R.id.expire_content, "field 'expireContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeInfoDialog target = this.target;
        // Only one unbind is allowed: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeInfo = null;
        target.expireContent = null;
    }
}
