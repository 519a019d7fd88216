/*
 * Confirmation dialog for removing an item. It uses DialogTheme and shows delete_app_dialog_layout
 * sized to a third of the screen width. Its confirm and cancel buttons dismiss the dialog and then
 * report to a DeleteDialogListener.
 */
package com.milenor.custombox.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

/**
 * Remove View
 */

public class RemoveDialogView extends Dialog {

    private DeleteDialogListener listener;

    @BindView(R.id.delete_true)
    TextView deleteConfime;
    @BindView(R.id.delete_cancle)
    TextView cancle;
    @BindView(R.id.tv_alter)
    TextView heading;
    @BindView(R.id.delede_layout_out)
    FlexLayout deleteLayout;
    @BindView(R.id.delete_title)
    TextView title;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Both buttons act only when a listener is set; without one, a click neither dismisses
            // the dialog nor reports anything. The dialog is dismissed before the callback runs.
            if (view == cancle && listener != null) {
                dismiss();
                listener.onCancel();
            } else if (view == deleteConfime && listener != null) {
                dismiss();
                listener.onConfirm();
            }
        }
    };


    public RemoveDialogView(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.delete_app_dialog_layout);
        ButterKnife.bind(this);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams param = deleteLayout.getLayoutParams();
        // Integer division of the display width: on a 1920 px wide screen the panel is 640 px
        // wide, and its height follows its content.
        param.width = dm.widthPixels / 3;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        deleteLayout.setLayoutParams(param);

        cancle.setOnClickListener(clickListener);
        deleteConfime.setOnClickListener(clickListener);
    }

    public void setDeleteDialogListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only the title is settable here; the heading view is bound but never written.
     */
    public void setMessage(String title) {
        this.title.setText(title);
    }

    /**
     * onConfirm answers the delete_true button and onCancel the delete_cancle button.
     */
    public interface DeleteDialogListener {
        void onConfirm();

        void onCancel();
    }
}
