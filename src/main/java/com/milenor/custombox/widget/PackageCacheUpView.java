/*
 * Shows a three-column grid of channels, of Chan entries or of categories, with setChannel,
 * setChans or setPackages each building a new adapter and new listeners for its list. The current
 * item is kept in selectedPosition. Click, selection, focus and key listeners update it and call
 * scheduleRefresh, which folds bursts of changes into one notifyDataSetChanged 50 ms later. Each
 * convert pass then paints the highlight from selectedPosition and grid focus, and the delete icon
 * from uninstallIconState. OK/Enter presses go through handleItemClick, which delays a single
 * click and turns a long run of quick presses into a long-click event. DPAD down on the last item
 * wraps back to the first.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class PackageCacheUpView extends FrameLayout {

    /**
     * setChannel and setChans null the other item list, and setPackages nulls channels, so the
     * DPAD wrap in the key listeners tests whichever list is still non-null.
     */
    private List<Cat> categories;
    private List<Channel> channels;
    private List<Chan> chans;
    private BaseAdapter adapter;
    private OnItemActionListener listener;
    /**
     * -1 means nothing is selected yet; getCircleFocus turns it into 0 before moving the grid.
     */
    private int selectedPosition = -1;
    /**
     * 0 hides delete icons, 1 shows the delete icon on the selected item; set by setUninstallIcon
     * and reset to 0 when the selection moves.
     */
    private int uninstallIconState=0;
    /**
     * Holds the single-click action that handleItemClick posts, so that a quick second press can
     * cancel it before it runs.
     */
    private DelayedTask handler = new DelayedTask();
    /**
     * Counts quick repeated OK presses in a row and drops back to 0 on the first press that is not
     * a repeat.
     */
    private int clickCount = 0;
    private ClickThrottle clickFilter = new ClickThrottle();

    /**
     * Only posted through scheduleRefresh, which checks that adapter is non-null first.
     */
    private Runnable refreshRunnable = () -> adapter.notifyDataSetChanged();

    public PackageCacheUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageCacheUpView(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGridView();
    }

    /**
     * Every press that isn't a repeat posts onItemClicked for 550 ms later. The first repeat
     * cancels it, so a quick burst fires no click. Example: press 1 posts the click with count 0,
     * press 2 cancels it with count 1, and press 16 reaches count 15 and fires onItemLongClicked.
     * Further presses keep counting past 15 without firing again. Callers check that listener is
     * non-null before calling this.
     */
    private void handleItemClick(int position){
        // Whether a press counts as a repeat is left to clickFilter, asked with a 500 ms window.
        if (clickFilter.isRepeatedClick(500)) {
            clickCount++;
            LogUtil.logDebug("Channel view on click times " + clickCount);
            // Clear handler on quick click
            if (clickCount == 1) {
                handler.cancelPending();
            }
            // Handle multi-click
            if (clickCount == 15) {
                listener.onItemLongClicked(position);
            }
        } else {
            // The 550 ms delay is longer than the 500 ms repeat window, so a second press that
            // counts as a repeat can still cancel this post before it runs.
            clickCount = 0;

            // Single click: run the click action after a delay
            handler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    listener.onItemClicked(position);
                }
            }, 550);
        }
    }

    /**
     * Redraws only when the position really changes, so repeated selection events for the same
     * item cost nothing.
     */
    private void updateSelection(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            scheduleRefresh();
        }
    }

    /**
     * Runs from the constructor, so gridView exists before any list setter or focus call uses it.
     */
    public void initGridView() {
        gridView = new GridView(getContext());
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setNumColumns(3);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are set on this FrameLayout itself (full width, height wrapping the grid);
        // the grid is added with default params.
        setLayoutParams(params);
        addView(gridView);

        // The highlight in convert depends on gridView.hasFocus(), so both gaining and losing
        // focus must trigger a redraw.
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LogUtil.logInfo("liveChannelView onFocusChange");

                scheduleRefresh();
            }
        });
    }

    /**
     * Is a no-op until a list setter has built an adapter.
     */
    public void scheduleRefresh() {
        if (adapter != null) {
            // Removing the pending runnable first means several calls within 50 ms cause a single
            // notifyDataSetChanged.
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 50);
        }
    }

    /**
     * Package-private and assigned in initGridView; every listener and convert method reads it.
     */
    GridView gridView;

    /**
     * Moves the grid's selection and focus to selectedPosition and redraws so the highlight
     * follows. A position set earlier by setPosition or a click is kept unless it is still -1.
     */
    public void getCircleFocus(){
        LogUtil.logInfo("current channel position");

        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        // setSelection also fires the selection listener, which resets uninstallIconState to 0
        // when the position changes.
        gridView.setSelection(selectedPosition);
        gridView.requestFocus();
        scheduleRefresh();
    }

    /**
     * Returns 1 while the delete icon is shown on the selected item, otherwise 0.
     */
    public  int getUninstallIconState(){
        return uninstallIconState;
    }

    /**
     * Replaces the adapter and all grid listeners. selectedPosition and uninstallIconState carry
     * over from the previous list, so callers may want setPosition first.
     */
    public void setChannel(List<Channel> channels) {
        this.channels = channels;
        // Clearing chans keeps only one of the two channel lists set.
        chans=null;
        adapter = new ItemAdapter<Channel>(getContext(), R.layout.item_cache_channel, channels) {
            private String formatNumber(int no) {
                // Turns a 0-based index into a 1-based label padded to two digits: 0 gives "01", 8
                // gives "09", 9 gives "10". The label is hidden right after it is set.
                return no < 9 ? "0" + (no + 1) : String.valueOf(no + 1);
            }

            @Override
            public void convert(ItemViewHolder holder, Channel item) {
                String src=item.getLogo();
                if(!TextUtils.isEmpty(src)) {
                    // Logos naming a .jpg or .png are loaded as they stand. Any other value is
                    // passed through CryptoUtil.aesDecrypt, with Constants.aesKey given for both
                    // key arguments, and the result is handed to Glide. An empty logo skips image
                    // loading.
                    if (!src.contains(".jpg")&&!src.contains(".png")) {
                        src = CryptoUtil.aesDecrypt(src, Constants.aesKey, Constants.aesKey);
                    }
                    com.bumptech.glide.Glide.with(PackageCacheUpView.this.getContext()).load(src)
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.default_tv_icon))
                            .into(holder.getImageView(R.id.favorite_icon));
                }
                holder.setText(R.id.tv_name, item.name);
                // Positions come from indexOf, so when equal items appear twice the label,
                // highlight and delete icon all follow the first match.
                holder.setText(R.id.tv_num, formatNumber(items.indexOf(item)));
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                // The selected look shows only while the grid has focus; once focus leaves, every
                // item is drawn plain.
                if (selectedPosition == items.indexOf(item)&&gridView.hasFocus()) {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);
                } else {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                // In state 1 only the selected item's icon is turned on, and other items keep
                // their current visibility. In state 0 every icon is hidden.
                ImageView deleteBtn = holder.getImageView(R.id.delete_icon);
                if (uninstallIconState == 1 && selectedPosition == channels.indexOf(item)) {
                    if (deleteBtn.getVisibility() == View.GONE) {
                        deleteBtn.setVisibility(View.VISIBLE);
                    }
                } else if (uninstallIconState == 0) {
                    if (deleteBtn.getVisibility() == View.VISIBLE) {
                        deleteBtn.setVisibility(View.GONE);
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is requested first so that the highlight, which needs grid focus, shows
                // for a touched item. Touch clicks reach the listener at once, without the OK-key
                // delay.
                gridView.requestFocus();
                updateSelection(position);
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                uninstallIconState = 0;
                updateSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, and each press yields one OK or wrap action.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // With no listener or no selected item the key is not consumed, so the
                        // grid handles it as usual.
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wrap around to the first item
                        if (selectedPosition == channels.size()-1) {
                            // Example: with 7 channels and selectedPosition 6, DPAD down sets
                            // position 0, and getCircleFocus moves the grid there and returns true
                            // so the grid does not handle the key too.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClicked(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Same wiring as setChannel, except that thumbnails are loaded without decryption and the
     * title comes from channelTitle.
     */
    public void setChans(List<Chan> chans) {
        this.chans = chans;
        // Nulling channels lets the DPAD wrap below skip the channels test and use chans.size().
        channels=null;
        adapter = new ItemAdapter<Chan>(getContext(), R.layout.item_cache_channel, chans) {
            private String formatNumber(int no) {
                return no < 9 ? "0" + (no + 1) : String.valueOf(no + 1);
            }

            @Override
            public void convert(ItemViewHolder holder, Chan item) {

                if(!TextUtils.isEmpty(item.channelThumbnail)) {
                    com.bumptech.glide.Glide.with(PackageCacheUpView.this.getContext()).load(item.channelThumbnail)
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.drawable.default_tv_icon))
                            .into(holder.getImageView(R.id.favorite_icon));
                }
                holder.setText(R.id.tv_name, item.channelTitle);
                holder.setText(R.id.tv_num, formatNumber(items.indexOf(item)));
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                if (selectedPosition == items.indexOf(item)&&gridView.hasFocus()) {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);
                } else {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                ImageView deleteBtn = holder.getImageView(R.id.delete_icon);
                if (uninstallIconState == 1 && selectedPosition == chans.indexOf(item)) {
                    if (deleteBtn.getVisibility() == View.GONE) {
                        deleteBtn.setVisibility(View.VISIBLE);
                    }
                } else if (uninstallIconState == 0) {
                    if (deleteBtn.getVisibility() == View.VISIBLE) {
                        deleteBtn.setVisibility(View.GONE);
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.requestFocus();
                updateSelection(position);
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                uninstallIconState = 0;
                updateSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wrap around to the first item
                        if(channels!=null){
                            if (selectedPosition == channels.size()-1) {
                                setPosition(0);
                                getCircleFocus();
                                return true;
                            }
                        }
                        // Example: with 4 entries and selectedPosition 3, DPAD down wraps to 0.
                        if(chans!=null) {
                            if (selectedPosition == chans.size() - 1) {
                                setPosition(0);
                                getCircleFocus();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClicked(position);
                }
                return true;
            }
        });
    }

    /**
     * Must be set before OK presses go through handleItemClick; without it, touch clicks and long
     * presses still update selection but notify no one.
     */
    public void setOnAction(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows categories and focuses the grid at once. Only channels is cleared; the DPAD wrap
     * below uses the categories' size.
     */
    public void setPackages(List<Cat> cats) {
        // chans is left unchanged here.
        this.categories = cats;
        channels=null;
        adapter = new ItemAdapter<Cat>(getContext(), R.layout.item_cache_channel, cats) {
            @Override
            public void convert(ItemViewHolder holder, Cat item) {
                holder.setText(R.id.tv_name, item.categoryName);
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                if (selectedPosition == items.indexOf(item)&&gridView.hasFocus()) {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);
                } else {
                    holder.getFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                ImageView deleteBtn = holder.getImageView(R.id.delete_icon);
                // Unlike the channel adapters, category items load no image and set no number
                // label.
                if (uninstallIconState == 1 && selectedPosition == cats.indexOf(item)) {
                    if (deleteBtn.getVisibility() == View.GONE) {
                        deleteBtn.setVisibility(View.VISIBLE);
                    }
                } else if (uninstallIconState == 0) {
                    if (deleteBtn.getVisibility() == View.VISIBLE) {
                        deleteBtn.setVisibility(View.GONE);
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        // Same behaviour as the channel click listeners: take focus, update the selection, notify
        // at once.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            gridView.requestFocus();
            updateSelection(position);
            if (listener != null) {
                listener.onItemClicked(position);
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                uninstallIconState = 0;
                updateSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wrap around to the first item
                        if(channels!=null){
                            if (selectedPosition == channels.size()-1) {
                                setPosition(0);
                                getCircleFocus();
                                return true;
                            }
                        }
                        if(categories!=null) {
                            if (selectedPosition == categories.size() - 1) {
                                setPosition(0);
                                getCircleFocus();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClicked(position);
                }
                return true;
            }
        });
        // Unlike the other setters, this one focuses the grid right away, at selectedPosition or
        // at 0 when nothing is selected.
        getCircleFocus();
    }

    /**
     * Only stores the index: it neither moves the grid nor redraws. The wrap handlers follow it
     * with getCircleFocus, which does both.
     */
    public void setPosition(int packagePosition) {
        this.selectedPosition = packagePosition;
    }

    /**
     * Enters delete icon mode on the given item and redraws; the next selection change leaves the
     * mode again.
     */
    public void setUninstallIcon(int position) {
        uninstallIconState = 1;
        selectedPosition = position;
        scheduleRefresh();
    }

    /**
     * Leaves delete icon mode, as when a remove is cancelled, and redraws.
     */
    public void resetUninstallIcon() {
        uninstallIconState = 0;
        scheduleRefresh();
    }

    /**
     * Receives grid positions, which match indices in the list that was last set.
     */
    public interface OnItemActionListener {

        /**
         * Called at once for a touch click, and 550 ms after an OK/Enter press that no quick
         * repeat cancels.
         */
        void onItemClicked(int position);

        /**
         * Called on a long press, and on the fifteenth quick repeat of OK/Enter.
         */
        void onItemLongClicked(int position);
    }
}
