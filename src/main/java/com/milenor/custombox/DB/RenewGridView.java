/*
 * A FrameLayout holding a three-column GridView of renewal products. Each cell shows its price for
 * one currency key and its short model name, and the cell at mFocusPos is highlighted. setProducts
 * installs the adapter and all the grid listeners. Clicks, selection changes and the Enter or
 * center key then update mFocusPos and report through OnAction. mFocusPos is shared state: focus
 * loss sets it to -1, getFocus and getCircleFocus turn -1 into 0, and every selection or focus
 * change ends in updateView. updateView redraws the cells through a single delayed task. The focus
 * and redraw methods do nothing until setProducts has created the adapter.
 */
package com.milenor.custombox.DB;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.AppContextHolder;
import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.DensityUtil;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class RenewGridView extends FrameLayout {
    View separator;
    GridView gv;
    View line_indicator;
    private int films = -2;
    /**
     * Index of the highlighted cell. -1 means the grid has lost focus; the item-selected listener
     * ignores events while the value is -1.
     */
    private int mFocusPos = -1;
    /**
     * Becomes true once an item is selected while the grid has focus, and is never set back to
     * false. After that, the adapter also highlights the cell at mFocusPos while the grid is
     * unfocused.
     */
    private boolean showIndicator = false;
    private List<Package> packages;

    /**
     * Created by setProducts. While it is null, getFocus, getCircleFocus and updateView do
     * nothing.
     */
    private BaseAdapter mAdapter;

    public RenewGridView(Context context) {
        this(context, null);
    }

    public RenewGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView has built the inner GridView before any other
     * method can run.
     */
    public RenewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * May stay null; the listeners installed by setProducts check it before calling.
     */
    private OnAction onAction;

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * onItemChange receives the newly focused index. onItemClick receives the index, product name,
     * model, the price text for the current currency key and that key. onItemLongClick receives
     * the pressed index.
     */
    public interface OnAction {
        void onItemChange(int pos);

        void onItemClick(int pos, String pack_name, String model, String price, String currency);

        void onItemLongClick(int pos);
    }

    /**
     * Linear search that returns the first index whose name equals models, or -1. Null names are
     * skipped, so for names [null, "A", "B"] and models "B" the result is 2.
     */
    public int getCurrentPosition(List<Package> packages, String models) {
        for (int i = 0; i < packages.size(); i++) {
            String name = packages.get(i).getName();
            if (name != null) {
                if (name.equals(models)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Treats -1 as 0, then selects and focuses that cell and runs onItemSelected so the listener
     * hears the position. If the adapter has no item at that index, for example mFocusPos 5 with 3
     * items, nothing is selected.
     */
    public void getFocus() {
        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        LogUtil.logInfo("current package getFocus" + mFocusPos);
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            if (count > mFocusPos) {
                gv.setSelection(mFocusPos);
                gv.requestFocus();
                onItemSelected();
            }
        }
    }

    /**
     * Same steps as getFocus, with its own log line; the down-key wrap calls it after
     * setPosition(0).
     */
    public void getCircleFocus() {
        LogUtil.logInfo("current package getCircleFocus");
        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            if (count > mFocusPos) {
                gv.setSelection(mFocusPos);
                gv.requestFocus();
                onItemSelected();
            }
        }
    }

    /**
     * Reselects mFocusPos without a bounds check or an onItemChange callback, so mFocusPos should
     * already hold a valid index.
     */
    public void resumeFocus() {
        LogUtil.logInfo("current gridView pos: " + mFocusPos);
        gv.setSelection(mFocusPos);
        gv.requestFocus();
    }

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Returns "-1" for a null or empty list. Otherwise mFocusPos must be a valid index; with -1,
     * get throws IndexOutOfBoundsException.
     */
    public String getSelectionType() {
        if (packages != null && packages.size() > 0) {
            return packages.get(mFocusPos).type;
        } else return "-1";
    }

    /**
     * Same lookup and same index rule as getSelectionType, returning the name.
     */
    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            return packages.get(mFocusPos).getName();
        } else return "-1";
    }

    /**
     * Builds the centered three-column grid, focusable in touch mode. On focus loss it resets
     * mFocusPos to -1 so no cell matches the highlight test, and on every focus change it
     * schedules a redraw.
     */
    public void initView() {
        gv = new GridView(getContext());
        gv.setFocusableInTouchMode(true);
        gv.setNumColumns(3);
        gv.setGravity(Gravity.CENTER_HORIZONTAL);
        gv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogUtil.logDebug("RenewGridView focus change " + hasFocus);
                if (!hasFocus) {
                    mFocusPos = -1;
                }
                updateView();
            }
        });
        addView(gv);
    }

    /**
     * Only stores the index, with no redraw or callback. getFocus or getCircleFocus applies it.
     */
    public void setPosition(int position) {
        this.mFocusPos = position;
    }

    /**
     * A single shared instance, so removeCallbacks in updateView can cancel a redraw that is still
     * pending.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Moves the view's y to point.y over 300 ms.
     */
    private void currentToTop(View view, PointF point) {
        ObjectAnimator translatintTopY1 = ObjectAnimator.ofFloat(view, "y", point.y);
        final AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.setDuration(300);
        set.playTogether(translatintTopY1);
        set.start();
    }

    /**
     * Lifts the point above the content by the flex layout's height; content y 200 and height 80
     * give 120, and x is copied.
     */
    private PointF getNomalPosition(FlexLayout flexLayout, TextView content) {
        PointF point = new PointF();
        point.y = content.getY() - flexLayout.getHeight();
        point.x = content.getX();

        return point;

    }

    /**
     * Raises y by half the image height using integer division; y 100 and height 45 give 100 - 22
     * = 78.
     */
    private PointF getTopIVPosition(ImageView imageView) {
        PointF point = new PointF();
        point.y = imageView.getY() - imageView.getHeight() / 2;
        point.x = imageView.getX();

        return point;

    }

    /**
     * Combines both offsets; content y 200, flex height 80 and image height 45 give 200 - 80 - 22
     * = 98.
     */
    private PointF getNomalIVPosition(FlexLayout flexLayout, TextView content, ImageView imageView) {
        PointF point = new PointF();
        point.y = content.getY() - flexLayout.getHeight() - imageView.getHeight() / 2;
        point.x = content.getX();

        return point;
    }

    /**
     * Raises y by a sixth of the height using integer division; y 120 and height 100 give 120 - 16
     * = 104.
     */
    private PointF getTopPosition(FlexLayout flexLayout) {
        PointF point = new PointF();
        point.y = flexLayout.getY() - flexLayout.getHeight() / 6;
        point.x = flexLayout.getX();

        return point;

    }

    private void initLineIndicator() {
        line_indicator = new View(getContext());
        // In the layout editor this sets AppContextHolder.context before DensityUtil.dpToPx and
        // the resource lookups run.
        if (isInEditMode()) AppContextHolder.context = getContext().getApplicationContext();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height));
        line_indicator.setLayoutParams(params);
        line_indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }


    private DelayedTask okTask = new DelayedTask();
    private ClickThrottle checkUtil = new ClickThrottle();
    /**
     * Counts presses that checkUtil reports as repeats; the next press that is not a repeat resets
     * it to 0.
     */
    private int okClickTimes = 0;

    /**
     * Reports mFocusPos through onItemChange only while the grid holds focus, but always schedules
     * a redraw.
     */
    private void onItemSelected() {
        LogUtil.logDebug("PackageView on Item selected" + mFocusPos);
        if (gv.hasFocus()) {
            showIndicator = true;
            if (onAction != null) {
                onAction.onItemChange(mFocusPos);
            }
        }
        updateView();
    }

    /**
     * Acts only when the index changes, so repeated select events for the same cell do not fire
     * onItemChange again.
     */
    private void onItemSelected(int position) {
        if (mFocusPos != position) {
            mFocusPos = position;
            onItemSelected();
        }
    }

    private void onOkClick(int position) {
        // On a repeat, the first counted press cancels the pending delayed task and the thirtieth
        // calls onItemLongClick. Any other press resets the count and posts a task to run after
        // 550 ms.
        if (checkUtil.isRepeatedClick(500)) {
            okClickTimes++;
            LogUtil.logDebug("Channel view on click times " + okClickTimes);
            if (okClickTimes == 1) {
                okTask.cancelPending();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        } else {
            okClickTimes = 0;
            okTask.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    if (packages != null) {
                        OnAction action = onAction;
                    }
                }
            }, 550);
        }
    }

    /**
     * Replaces the adapter with one built over product_info and installs the click, key, selection
     * and long-click listeners. It then focuses the first cell straight away.
     */
    public void setProducts(final List<ProductInfo> product_info, final String currencyKey) {
        films = -2;
        mAdapter = new ItemAdapter<ProductInfo>(getContext(), R.layout.item_renew, product_info) {
            @Override
            public void convert(ItemViewHolder holder, ProductInfo productInfo) {
                // A missing key or a missing currency map gives no price. A null products_currency
                // map throws NullPointerException here.
                String price = productInfo.products_currency.get(currencyKey);
                String[] symbols = new String[]{price};
                // Html.fromHtml turns any markup or entities in the price into plain text before
                // it is split on the marker.
                if (!TextUtils.isEmpty(price) && price.contains("#::&")) {
                    Spanned spanned = Html.fromHtml(price);
                    String symbol = spanned.toString();
                    symbols = symbol.split("#::&");
                }
                // A price with "#::&" shows the part before it, for example "12#::&EUR" shows
                // "12". Any other price is shown as it is.
                holder.getTextView(R.id.pcs_tv).setText(symbols[0]);
                holder.getTextView(R.id.month_tv).setText(productInfo.products_model_short);
                // Highlights the cell at mFocusPos while the grid has focus, and also while it is
                // unfocused once showIndicator is true. The position is found by looking the
                // product up in the adapter's item list.
                if (mFocusPos == items.indexOf(productInfo) && !gv.hasFocus() && showIndicator || mFocusPos == items.indexOf(productInfo) && gv.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.btn_bg_selected_renew);
                } else {
                    holder.getItemView().setBackgroundResource(R.drawable.btn_bg_normal_renew);
                }


            }
        };
        gv.setAdapter(mAdapter);
        // Called right after setAdapter, so with mFocusPos at -1 the first cell becomes selected
        // and reported.
        getFocus();
        // With a transparent selector, the background drawable chosen in convert is the only
        // highlight shown.
        gv.setSelector(R.drawable.transparent_bg);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position and focuses before reporting, so onItemChange fires before
                // onItemClick; the size check guards the lookup.
                mFocusPos = position;
                gv.requestFocus();
                onItemSelected();
                if (onAction != null && position < product_info.size()) {
                    ProductInfo productInfo = product_info.get(position);
                    onAction.onItemClick(position, productInfo.products_name, productInfo.products_model, productInfo.products_currency.get(currencyKey), currencyKey);
                }
            }
        });
        // Enter/center opens the selected product; down on the last item wraps to the first.
        gv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Takes the position from the grid's current selection, not from mFocusPos. An
                    // invalid selection of -1 fails the range check, and the key is consumed
                    // whether or not a callback runs.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (onAction != null) {
                            mFocusPos = gv.getSelectedItemPosition();
                            if (mFocusPos >= 0 && mFocusPos < product_info.size()) {
                                ProductInfo productInfo = product_info.get(mFocusPos);
                                onAction.onItemClick(mFocusPos, productInfo.products_name, productInfo.products_model, productInfo.products_currency.get(currencyKey), currencyKey);
                            }
                        }
                        return true;
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last item wraps to the first and consumes the key; with 3
                        // products, index 2 goes to 0. On other items the grid handles the key
                        // itself.
                        if (mFocusPos == product_info.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    }
                    // Returning false lets the GridView handle every other key.
                    return false;
                }
                return false;
            }
        });
        gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo(" onItemSelect pos :" + position + " long:" + id);
                // Ignores selections while focus is lost, so they do not overwrite the reset
                // position; getFocus sets 0 first.
                if (mFocusPos == -1) {
                    return;
                }
                RenewGridView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }


    // Refreshes the adapter after a short delay, collapsing repeated calls.
    public void updateView() {
        if (mAdapter != null) {
            // Three calls 10 ms apart give a single refresh 50 ms after the last call.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }


}
