/*
 * Binds CardItemView's icon, label and background container by ID from the source view. unbind
 * nulls them once and throws if called again.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class CardItemView_ViewBinding implements Unbinder {
    private CardItemView target;

    public CardItemView_ViewBinding(CardItemView target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has a different type.
        target.cardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'cardIcon'", ImageView.class);
        target.cardNick = Utils.findRequiredViewAsType(source, R.id.card_nick, "field 'cardNick'", TextView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", FlexLayout.class);
    }


    @Override
    public void unbind() {
        CardItemView target = this.target;
        // Guards against a second unbind, after the target reference has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardIcon = null;
        target.cardNick = null;
        target.itemLayout = null;
    }
}
