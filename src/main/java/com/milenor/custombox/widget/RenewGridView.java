/*
 * Shows products as a three-column GridView inside a FrameLayout, each cell giving a price for one
 * currency code and a duration, and reports highlight changes, confirmations and long presses to a
 * PackageActionListener. setProducts must run first: it builds the adapter, wires the click, key,
 * selection and long-click listeners, and takes focus on the current position. selectedPosition is
 * the shared state: clicks, D-pad moves, getFocus and getCircleFocus set it, and focus loss resets
 * it to -1. The adapter reads it when binding cells to pick the highlighted background, and every
 * change repaints through scheduleAdapterRefresh, which merges bursts into one
 * notifyDataSetChanged.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.milenor.custombox.DB.Currency;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class RenewGridView extends FrameLayout {
    private BaseAdapter adapter;
    private List<com.milenor.custombox.DB.Package> packages;
    private com.milenor.custombox.widget.RenewGridView.PackageActionListener listener;
    /**
     * Minus one means nothing selected. The focus listener resets to it on focus loss, and
     * getFocus/getCircleFocus turn it into 0.
     */
    private int selectedPosition = -1;
    /**
     * Set to true the first time a selection is reported while the grid has focus, and not cleared
     * anywhere in this class; once true, the adapter also highlights selectedPosition while the
     * grid is unfocused, for example after setPosition.
     */
    private boolean selectionActive = false;
    private int initialPosition = -2;
    /**
     * Posted by scheduleAdapterRefresh; rebinding every visible cell is what makes the highlight
     * follow selectedPosition and focus.
     */
    private Runnable notifyAdapterTask = new Runnable() {
        public void run() {
            RenewGridView.this.adapter.notifyDataSetChanged();
        }
    };

    private DelayedTask helper = new DelayedTask();
    private int scrollOffset = 0;
    GridView gridView;
    private ClickThrottle cache = new ClickThrottle();

    public RenewGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGridView();
    }

    /**
     * Maps produc_valid "1", "2" and "3" to 12, 6 and 3 months, with a tab before the localized
     * month word; any other value gives an empty string, and produc_valid must not be null since
     * equals is called on it.
     */
    private String getDurationText(ProductInfoNew productInfoNew) {
        if (productInfoNew.produc_valid.equals("1")) {
            return "12\t" + getContext().getString(R.string.month);
        } else if (productInfoNew.produc_valid.equals("2")) {
            return "6\t" + getContext().getString(R.string.month);
        } else if (productInfoNew.produc_valid.equals("3")) {
            return "3\t" + getContext().getString(R.string.month);
        }
        return "";
    }

    /**
     * Notifies only on a real change: calling it twice with 4 notifies once, and a caller that has
     * already assigned selectedPosition gets no notification.
     */
    private void selectPosition(int pos) {
        if (selectedPosition != pos) {
            selectedPosition = pos;
            notifySelectionChanged();
        }
    }

    /**
     * Linear scan returning the original_price of the first entry whose currency equals origin;
     * with entries USD and EUR and origin EUR it gives the EUR price, and with no match or an
     * empty list the cell shows an empty string.
     */
    private String findPriceByCurrency(List<Currency> list, String origin) {
        for (Currency currency : list) {
            if (currency.currency.equals(origin)) {
                return currency.original_price;
            }
        }
        return "";
    }

    /**
     * The listener hears about the change, and selectionActive is set, only while the grid has
     * focus, but the repaint is scheduled in every case so a programmatic move still redraws.
     */
    private void notifySelectionChanged() {
        LogUtil.logDebug("PackageView on Item selected" + selectedPosition);
        if (gridView.hasFocus()) {
            selectionActive = true;
            if (listener != null) {
                listener.onItemSelected(selectedPosition);
            }
        }
        scheduleAdapterRefresh();
    }

    /**
     * Called from the constructor, so gridView exists before any other method runs; until
     * setProducts creates an adapter, the focus listener's refresh does nothing.
     */
    public void initGridView() {
        gridView = new GridView(getContext());
        gridView.setFocusableInTouchMode(true);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logDebug("PackageView focus change " + hasFocus);
                if (!hasFocus) {
                    selectedPosition = -1;
                }
                // Repaints on both gaining and losing focus, because the adapter's highlight test
                // reads hasFocus.
                scheduleAdapterRefresh();
            }
        });
        this.addView(gridView);
    }

    /**
     * Can be called again: each call builds a new adapter and replaces all listeners, while
     * selectedPosition carries over, so a position past the new list size makes getFocus leave the
     * grid untouched.
     */
    public void setProducts(final List<ProductInfoNew> list, final String currencyCode) {
        this.initialPosition = -2;
        adapter = new ItemAdapter<ProductInfoNew>(getContext(), R.layout.item_renew, list) {

            @Override
            public void convert(ItemViewHolder helper, ProductInfoNew item) {
                String price = findPriceByCurrency(item.price_by_currency, currencyCode);
                TextView pcs_tv = helper.getTextView(R.id.pcs_tv);
                pcs_tv.setText(price);
                String month = getDurationText(item);
                TextView month_tv = helper.getTextView(R.id.month_tv);
                month_tv.setText(month);

                // The two branches reduce to: this cell's index equals selectedPosition, and
                // either the grid has focus or selectionActive is set.
                if ( (selectedPosition == items.indexOf(item) && gridView.hasFocus())
                        || (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && selectionActive) ) {
                    helper.getItemView().setBackgroundResource(R.drawable.btn_round_orgie_bg);
                } else {
                    helper.getItemView().setBackgroundResource(R.drawable.btn_login_select);
                }

                helper.getTextView(R.id.pcs_tv).setTextColor(getResources().getColor(R.color.black));
                helper.getTextView(R.id.month_tv).setTextColor(getResources().getColor(R.color.black));
            }
        };

        gridView.setAdapter(adapter);
        // Turns -1 into 0, so a fresh view highlights the first cell; with an empty list nothing
        // is selected.
        getFocus();
        // A transparent selector leaves the adapter's backgrounds as the only visible sign of
        // selection.
        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Because the position is assigned first, selectPosition sees no change and does
                // not notify; the click is reported through onItemConfirmed instead, and
                // requestFocus repaints through the focus listener when focus actually moves.
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);

                // One onItemConfirmed call per price entry whose currency equals currencyCode:
                // none if the product has no such entry, two if it lists the code twice.
                if(listener != null && position < list.size()) {
                    final ProductInfoNew item = list.get(position);
                    for (Currency currency : item.price_by_currency) {
                        if ( currency.currency.equals(currencyCode)) {
                            listener.onItemConfirmed(position, item.product_name, item.product_model, currency.original_price, currencyCode);
                        }
                    }
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter and D-pad center are consumed on key down even without a listener or a
                    // valid selection, so the GridView's own key-down handling is skipped for
                    // them.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (listener != null) {
                            // Uses the grid's own selected position, -1 when none (as in touch
                            // mode). The list.get below is reached only for a position in the list.
                            selectedPosition = gridView.getSelectedItemPosition();
                            if(selectedPosition >= 0 && selectedPosition < list.size()) {
                                final ProductInfoNew item = list.get(selectedPosition);
                                for (Currency currency : item.price_by_currency) {
                                    if ( currency.currency.equals(currencyCode)) {
                                        listener.onItemConfirmed(selectedPosition, item.product_name, item.product_model, currency.original_price, currencyCode);
                                    }
                                }
                            }
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wraps from the last item to the first: with 7 products recPos is 6, so
                        // pressing down on item 6 selects 0 and consumes the key. On any other
                        // item the method returns false and the GridView moves normally; the test
                        // is on the last item, not the last row, so down from item 4 or 5 is left
                        // to the GridView.
                        int recPos = list.size() - 1;
                        if (selectedPosition == recPos) {
                            setPosition(0);//从下往上
                            getCircleFocus();
                            return true;
                        }
                    } else {
                        keyCode = event.getKeyCode();
                    }
                }
                return false;
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.logInfo(" onItemSelect pos :" + position + " long:" + id);
                // Ignored while selectedPosition is -1, the state after focus loss, so a selection
                // the GridView reports on its own does not bring the highlight back; getFocus,
                // getCircleFocus, setPosition or a click restore it.
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongPressed(position);
                }
                // Returning true consumes the long press, so AdapterView does not follow it with
                // an item click.
                return true;
            }
        });
    }

    /**
     * Each call cancels the pending task and reposts it 50 ms later, so a focus change and a
     * selection arriving together cause one notifyDataSetChanged.
     */
    public void scheduleAdapterRefresh() {
        if (adapter != null) {
            removeCallbacks(notifyAdapterTask);
            postDelayed(notifyAdapterTask, 50L);
        }
    }

    /**
     * Same steps as getFocus; the wrap-around key handler calls it right after setPosition(0).
     */
    public void getCircleFocus() {
        LogUtil.logInfo("current package getCircleFocus");
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }

        if (adapter != null) {
            if (adapter.getCount() > selectedPosition) {
                gridView.setSelection(selectedPosition);
                gridView.requestFocus();
                notifySelectionChanged();
            }
        }

    }

    /**
     * Turns -1 into 0, then selects that position in the grid, takes focus and notifies; with 3
     * products and selectedPosition 5 the count check fails and nothing moves.
     */
    public void getFocus() {
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        LogUtil.logInfo("current package getFocus" + selectedPosition);
        if (adapter != null) {
            if (adapter.getCount() > selectedPosition) {
                gridView.setSelection(selectedPosition);
                gridView.requestFocus();
                notifySelectionChanged();
            }
        }
    }

    public List<com.milenor.custombox.DB.Package> getPackages() {
        return packages;
    }

    /**
     * Returns the name at selectedPosition when packages has entries, or the text "-1" when it is
     * null or empty; in the first case selectedPosition must be a valid index into packages.
     */
    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            return packages.get(selectedPosition).getName();
        }
        return "-1";
    }

    public void setOnAction(PackageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the position without notifying or repainting; follow it with getFocus or getCircleFocus
     * to apply it.
     */
    public void setPosition(int position) {
        selectedPosition = position;
    }

    /**
     * onItemConfirmed receives the price matching the currency code given to setProducts;
     * onItemSelected fires only while the grid has focus.
     */
    public interface PackageActionListener {
        void onItemConfirmed(int position, String product_name, String product_model, String price, String currency);
        void onItemLongPressed(int position);
        void onItemSelected(int position);
    }
}
