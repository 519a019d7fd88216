/*
 * Sets DecodeSetView's three option buttons and three row layouts from a view tree by resource id,
 * and nulls all six on unbind. Each lookup fails with an error naming the field when the id is
 * missing or its view has a different type. unbind may run only once: the first call clears the
 * target reference, and a second call throws IllegalStateException.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class DecodeSetView_ViewBinding implements Unbinder {
    private DecodeSetView target;

    public DecodeSetView_ViewBinding(DecodeSetView target, View source) {
        this.target = target;

        target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DecodeSetView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
    }
}
