/*
 * Hosts a seven-column GridView of app icons for a remote-control screen and tracks the selected
 * cell in the shared position field. setAppList builds the adapter, wires the grid listeners and
 * takes focus, so it must run before refreshAdapter does anything. Selection, click and focus
 * events update position and schedule a short debounced notifyDataSetChanged. The adapter redraws
 * the highlight and the uninstall icon from position, showUninstallView and the grid's focus.
 * Confirm keys go through handleItemConfirm, which uses the repeat throttle to turn a single press
 * into a delayed click and a long run of repeats into a long click.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class AppInnerGridView extends FrameLayout {

    private GridView gridView;
    /**
     * -1 means no cell chosen yet; getFocus turns it into 0 before selecting.
     */
    private int position = -1;
    private BaseAdapter adapter;
    private ItemActionListener itemListener;
    /**
     * 1 shows the delete icon and shake on the selected cell; 0 hides it. No other values are set
     * here, though setShowUninstallView accepts any int.
     */
    private int showUninstallView = 0;
    /**
     * Counts confirm presses that the throttle reports as repeats; a non-repeat press resets it to
     * 0.
     */
    private int clickCount = 0;
    private DelayedTask delayer = new DelayedTask();
    private ClickThrottle throttle = new ClickThrottle();

    public AppInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        gridView = new GridView(getContext());
        gridView.setFocusableInTouchMode(true);
        gridView.setSelector(R.drawable.transparent_bg);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division: a 1080-pixel-high screen gives 1080 / 7 = 154, then 154 / 6 = 25 px of
        // spacing.
        gridView.setVerticalSpacing(dm.heightPixels / 7 / 6);
        gridView.setNumColumns(7);
        // The width is divided as an int before the double multiply, so 1920 gives 384 * 4.0 =
        // 1536 px.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (dm.widthPixels / 5 * 4.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(lp);
        addView(gridView);
    }

    public interface ItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Called only when itemListener is set and a cell is selected. A non-repeat press posts the
     * click 550 ms later, and the first repeat cancels that pending click. Only the thirteenth
     * consecutive repeat fires a long click, so one held key gives exactly one long click and no
     * short click.
     */
    private void handleItemConfirm(int position) {
        if (throttle.isRepeatedClick(500)) {
            clickCount++;
            if (clickCount == 1) {
                delayer.cancelPending();
            }
            if (clickCount == 13) {
                itemListener.onItemLongClick(position);
            }
        } else {
            clickCount = 0;
            delayer.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    // Reads the field at run time rather than the argument, so it reports whatever
                    // cell is selected when the delay ends.
                    itemListener.onItemClick(AppInnerGridView.this.position);
                }
            }, 550);
        }
    }

    private void updatePosition(int position) {
        this.position = position;
        refreshAdapter();
    }

    /**
     * Only this one Runnable instance is posted, so removeCallbacks in refreshAdapter can find and
     * drop it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Cancelling before reposting merges triggers that land within 50 ms into a single
     * notifyDataSetChanged. It does nothing while no adapter exists.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }

    /**
     * Only the selection listener sets the flag back to 0, so the delete icon stays until the
     * selection moves.
     */
    public void enterUninstallMode(int position) {
        showUninstallView = 1;
        updatePosition(position);
    }

    public void setAppList(final List<AppItem> appList, final int initialPosition) {
        adapter = new ItemAdapter<AppItem>(getContext(), R.layout.item_app_icon_inner, appList) {
            @Override
            public void convert(ItemViewHolder holder, AppItem appItem) {
                ImageView imageView = holder.getImageView(R.id.app_button);
                imageView.setImageDrawable(appItem.getIcon());
                TextView textView = holder.getTextView(R.id.app_name);
                textView.setText(appItem.getName());
                // indexOf finds the first equal item, so duplicate entries all use the index of
                // the first one. The last entry gets CENTER_INSIDE and every other entry gets
                // FIT_CENTER.
                imageView.setScaleType(appList.indexOf(appItem) == appList.size() - 1 ?
                        ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_CENTER);

                RelativeLayout innerItemLayout = holder.findRelativeLayout(R.id.app_layout_item);
                ViewGroup.LayoutParams lp = innerItemLayout.getLayoutParams();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Square cell sized from screen height: 1080 px gives 216 x 216.
                lp.width = lp.height = dm.heightPixels / 5;

                innerItemLayout.setLayoutParams(lp);

                LinearLayout layout = holder.findLinearLayout(R.id.app_sub_layout);
                // The highlight needs both the selected index and grid focus, which is why focus
                // changes also trigger a refresh.
                if (position == appList.indexOf(appItem) && gridView.hasFocus()) {
                    layout.setBackground(getResources().getDrawable(R.drawable.app_icon_shape_selecte));
                } else {
                    ViewCompat.setBackground(layout, null);
                }
                ImageView delIcon = holder.getImageView(R.id.delete_icon);
                if (showUninstallView == 1 && position == appList.indexOf(appItem)) {
                    // The shake starts only on the GONE-to-VISIBLE change, so repeated refreshes
                    // do not restart it.
                    if (delIcon.getVisibility() == View.GONE) {
                        delIcon.setVisibility(View.VISIBLE);
                        innerItemLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                    }
                } else {
                    // The icon is hidden only when the flag is 0; any other value leaves its
                    // visibility unchanged.
                    if (showUninstallView == 0 && delIcon.getVisibility() == View.VISIBLE) {
                        delIcon.setVisibility(View.GONE);
                    }
                }
            }
        };

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection change leaves uninstall mode before the redraw.
                showUninstallView = 0;
                updatePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LogUtil.logInfo("onItem click : " + position);
                // Focus is requested before the refresh is scheduled, so the hasFocus check in
                // convert sees the grid focused.
                gridView.requestFocus();
                updatePosition(position);
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("onItem long click : " + position);
                if (itemListener != null) {
                    itemListener.onItemLongClick(position);
                }
                // Returns false, leaving the long-press event unconsumed.
                return false;
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so each repeat while a key is held feeds the counter in
                // handleItemConfirm. The event is consumed only when a listener is set and a cell
                // is selected; otherwise the grid handles it normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (itemListener != null && gridView.getSelectedItemPosition() >= 0) {
                        handleItemConfirm(gridView.getSelectedItemPosition());
                        return true;
                    }
                }
                return false;
            }
        });
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gain and loss of focus so the highlight appears or disappears.
                refreshAdapter();
            }
        });
        gridView.setAdapter(adapter);
        // Selects the given position, or 0 when it is -1, and takes focus.
        position = initialPosition;
        getFocus();
    }


    public void getFocus() {
        if (position == -1) {
            position = 0;
        }
        setPosition(position);
    }

    public int getPosition() {
        return position;
    }

    public int getShowUninstallView() {
        return showUninstallView;
    }

    public void setShowUninstallView(int showUninstallView) {
        this.showUninstallView = showUninstallView;
    }

    public void setOnItemClickListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Stores the index, selects it in the grid and moves focus there; it does not refresh the
     * adapter itself.
     */
    public void setPosition(int position) {
        this.position = position;
        gridView.setSelection(position);
        gridView.requestFocus();
    }
}
