/*
 * Shows a focusable list of channel rows inside a frame, fed by setChannel, setChans or
 * setChanSUBs. Each setter clears the other two lists, builds a fresh ItemAdapter and reinstalls
 * the click, selection, key and long-click listeners on the one inner ListView. Selections and
 * clicks update the shared position field, and each row's convert compares it with its own index,
 * so only that row is highlighted, and only while the list holds focus. Redraws go through
 * refreshList, which merges bursts of calls into one notifyDataSetChanged 50 ms later. Left, right
 * and OK keys become ChannelActionListener callbacks, which are dropped until setOnAction supplies
 * a listener.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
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

public class ChannelsView extends FrameLayout {

    /**
     * Index of the highlighted row; -1 means nothing chosen yet. Used by convert to draw the
     * selected background only while the list has focus.
     */
    private int position = -1;
    /**
     * After any setter runs, at most one of these three lists is non-null; hasChannels checks all
     * three.
     */
    private List<Channel> channels;
    private List<Chan> chans;
    private List<ChanSUB> chanSubs;
    /**
     * Rebuilt by each setter and null until the first one runs, which keeps refreshList from
     * scheduling anything before then.
     */
    private BaseAdapter adapter;
    /**
     * Created once in initView; setters swap adapters on it rather than replacing the view.
     */
    public ListView listView;

    /**
     * Null until setOnAction; the list and key callbacks test it before use, and handleItemClick
     * is only reached after such a test.
     */
    private ChannelActionListener listener;

    /**
     * Holds the pending single-press click, so a quick second press can remove it through
     * cancelPending.
     */
    private DelayedTask handler = new DelayedTask();

    /**
     * Counts presses that follow the previous one within the repeat window; any slower press sets
     * it back to 0.
     */
    private int clickCount = 0;

    /**
     * Its isRepeatedClick answer decides which branch of handleItemClick a press takes.
     */
    private ClickThrottle clickTimer = new ClickThrottle();
    /**
     * Debounces OK presses. A single press fires onItemClick after 550 ms; a second quick press
     * cancels that pending click, and the 15th rapid press in a row fires onItemLongClick
     * instead. The 550 ms delay is just above the 500 ms repeat window, so a follow-up press can
     * still cancel the click.
     */
    private void handleItemClick(final int position) {
        if (clickTimer.isRepeatedClick(500)) {
            clickCount++;
            LogUtil.logDebug("Channel view on click times " + clickCount);
            // Cancelling once is enough, because no new click is posted while presses keep
            // repeating.
            if (clickCount == 1) {
                handler.cancelPending();
            }
            // Tests equality, not >=, so a long run fires onItemLongClick once; clickCount keeps
            // growing past 15 until a slow press resets it.
            if (clickCount == 15) {
                listener.onItemLongClick(position);
            }
        } else {
            // A slow press starts a new run: the count returns to 0 and a click is scheduled.
            clickCount = 0;
            // position is final, so the runnable reports the row that was pressed even if the
            // selection moves during the 550 ms.
            handler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    listener.onItemClick(position);
                }
            }, 550);
        }
    }


    public ChannelsView(Context context) {
        this(context, null);
    }

    public ChannelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the ListView exists before any setter or focus call.
     */
    public ChannelsView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initView();
    }

    /**
     * Redraws only when the index really changes, so repeated selection events for the same row
     * cost nothing.
     */
    private void updatePosition(int position) {
        if (this.position != position) {
            this.position = position;
            refreshList();
        }
    }

    /**
     * Builds the child ListView with a transparent selector and no divider, because row
     * highlighting is drawn by the adapter's convert instead.
     */
    public void initView(){
        listView = new ListView(getContext());
        listView.setSelector(R.drawable.transparent_bg);
        listView.setDivider(null);
        // Sets this frame's own params to full width and content height, not the list's.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(listView);

        // convert checks listView.hasFocus(), so gaining or losing focus changes which row is
        // highlighted and the rows must be redrawn.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LogUtil.logInfo("ChannelsView onFocusChange: " + b);
                refreshList();
            }
        });
    }


    /**
     * True when any of the lists holds at least one item; null and empty lists both count as
     * having no channels.
     */
    public boolean hasChannels() {
        return (channels != null && channels.size() > 0) || (chans != null && chans.size() > 0)     || (chanSubs != null && chanSubs.size() > 0);
    }



    /**
     * Kept in a field so refreshList can remove a still-pending run before posting again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Debounces redraws, so a focus change and a selection change arriving together give one
     * notifyDataSetChanged. Does nothing before a setter has created an adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }

    /**
     * Consumes left and right key-downs before the children see them, but only when a listener is
     * set; without one, and for all key-up events, the event goes on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && listener != null) {
                listener.onPrevious();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && listener != null) {
                listener.onNext();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Selects and focuses the row at the stored position, then refreshes so the highlight follows.
     * It does nothing while position is -1. The DOWN-key wrap calls it after setPosition(0).
     */
    public void getCircleFocus(){
        LogUtil.logInfo("current channel position："+String.valueOf(position));
        if (position > -1) {
            listView.setSelection(position);
            listView.requestFocus();
            refreshList();
        }
    }

    /**
     * Unlike getCircleFocus, this turns an unset position into 0 so the first row gets focus, and
     * it schedules no refresh itself; the focus listener redraws when focus actually changes.
     */
    public void getFocus() {
        if (position < 0) {
            position = 0;
        }
        listView.setSelection(position);
        listView.requestFocus();
    }

    public int getPosition(){
       return position;
    }

    /**
     * Stores the index without a redraw, unlike updatePosition, so callers must refresh
     * themselves, as getCircleFocus does.
     */
    public void setPosition(int position){
        this.position =position;
    }



    /**
     * Replaces the adapter and all listeners for ChanSUB items and clears channels and chans.
     */
    public void setChanSUBs(final List<ChanSUB> chanSUBs){
        // Only the new list is kept, so hasChannels and the DOWN-key wrap see just this data.
        this.channels = null;
        this.chans = null;
        this.chanSubs = chanSUBs;
        // convert reads position and listView from the outer view each time it binds a row, so
        // every redraw follows the current selection and focus.
        adapter = new ItemAdapter<ChanSUB>(getContext(), R.layout.item_channel, chanSUBs) {
            @Override
            public void convert(ItemViewHolder holder, ChanSUB obj) {
                // bind data to view..

                if (obj.isFavorite || obj.isLock) {
                    // Rows are recycled, so each icon's visibility is set on every bind, from its
                    // own flag.
                    holder.setVisibility(obj.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(obj.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    // Hiding the shared container hides both icons when neither flag is set.
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }


                // The placeholder shows while the thumbnail loads; on a recycled row, Glide
                // replaces any earlier request for the same ImageView.
                Glide.with(ChannelsView.this.getContext())
                        .load(obj.channelThumbnail)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));

                // The number is the row's 1-based index from items.indexOf, padded to two digits:
                // index 4 shows 05 and index 11 shows 12. indexOf returns the first equal item, so
                // equal entries share a number.
                holder.setText(R.id.tv_name, obj.channelTitle).setText(R.id.tv_num, formatPosition(items.indexOf(obj)));
                // The highlight needs both the matching index and focus on the list; otherwise the
                // background is cleared, so a recycled row drops an old highlight.
                if (position == items.indexOf(obj) && listView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }

            // Turns a 0-based index into a label: 0 gives 01, 8 gives 09 and 9 gives 10. An index
            // of -1 gives 00.
            private String formatPosition(int i) {
                i = i + 1;
                if (i < 10) {
                    return "0" + i;
                }else{
                    return String.valueOf(i);
                }
            }
        };


        LogUtil.logInfo("current chnnelsView setAdapter");

        // Setting the adapter swaps the list's rows; position keeps its old value until the next
        // selection or click.
        listView.setAdapter(adapter);

        // A touch click focuses the list first so convert's hasFocus check passes, then stores the
        // index and tells the listener at once, with no debounce.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.requestFocus();
                updatePosition(position);
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // D-pad moves land here, keeping position in step with the list's selection before passing
        // the index on.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePosition(position);
                if(listener != null) {
                    listener.onItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // OK goes through handleItemClick's debounce instead of the immediate click path, and DOWN
        // on the last row wraps to the first.
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // getSelectedItemPosition is -1 when no row is selected; the key is then
                        // not consumed.
                        if(listener != null && listView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // wrap around from the last item to the first one
                        if (chanSUBs != null && position == chanSUBs.size() - 1) {
                            // With 20 items and position 19, DOWN sets 0 and getCircleFocus
                            // selects and focuses row 0; returning true stops the ListView from
                            // handling the key itself.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if(chans!=null&&position == chans.size() - 1){
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                // Other keys, and every key-up, fall through to the ListView's own handling.
                return false;
            }
        });

        // Returning true consumes the long press, so no item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Replaces the adapter and all listeners for Channel items and clears chans and chanSubs.
     */
    public void setChannel(final List<Channel> channels){
        // Keeps only the Channel list; chans and chanSubs are cleared, so the other setters' data
        // no longer counts.
        this.channels = channels;
        chans = null;
        chanSubs = null;
        // Binds rows the same way as the ChanSUB adapter, but takes the title from name and the
        // image from logo.
        adapter = new ItemAdapter<Channel>(getContext(), R.layout.item_channel, channels) {
            @Override
            public void convert(ItemViewHolder holder, Channel obj) {
                // bind data to view..

                if (obj.isFavorite || obj.isLock) {
                    holder.setVisibility(obj.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(obj.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }

                String logo = obj.logo;
                // This is a substring test, so a value with .jpg or .png anywhere in it is loaded
                // as it is; any other value goes through CryptoUtil.aesDecrypt, which receives
                // Constants.aesKey in both of its key arguments.
                if (!logo.contains(".jpg") && !logo.contains(".png")) {
                    // not a plain image url, decrypt it first
                    logo = CryptoUtil.aesDecrypt(logo, Constants.aesKey, Constants.aesKey);
                }

                Glide.with(ChannelsView.this.getContext())
                        .load(logo)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));

                // The number is again the 1-based index padded to two digits, so index 0 shows 01.
                holder.setText(R.id.tv_name, obj.name).setText(R.id.tv_num, formatPosition(items.indexOf(obj)));
                if (position == items.indexOf(obj) && listView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }

            private String formatPosition(int i) {
                i = i + 1;
                if (i < 10) {
                    return "0" + i;
                }else{
                    return String.valueOf(i);
                }
            }
        };

        // Replacing the adapter here discards the ChanSUB or Chan rows shown before.
        listView.setAdapter(adapter);

        // The listeners below behave the same as in setChanSUBs; only the list used for the wrap
        // check differs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.requestFocus();
                updatePosition(position);
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePosition(position);
                if(listener != null) {
                    listener.onItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if(listener != null && listView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // wrap around from the last item to the first one
                        if (position == channels.size() - 1) {
                            // The wrap compares position with the last index of channels, so with
                            // 8 channels DOWN at position 7 goes back to 0.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Replaces the adapter and all listeners for Chan items and clears channels and chanSubs.
     */
    public void setChans(final List<Chan> chans){
        // Keeps only the Chan list and clears the other two.
        this.channels = null;
        this.chans = chans;
        this.chanSubs = null;

        // The rows show channelTitle and channelThumbnail, as with ChanSUB items.
        adapter = new ItemAdapter<Chan>(getContext(), R.layout.item_channel, chans) {
            @Override
            public void convert(ItemViewHolder holder, Chan obj) {
                // bind data to view..

                if (obj.isFavorite || obj.isLock) {
                    holder.setVisibility(obj.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(obj.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }


                Glide.with(ChannelsView.this.getContext())
                        .load(obj.channelThumbnail)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));

                holder.setText(R.id.tv_name, obj.channelTitle).setText(R.id.tv_num, formatPosition(items.indexOf(obj)));
                if (position == items.indexOf(obj) && listView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }

            private String formatPosition(int i) {
                i = i + 1;
                if (i < 10) {
                    return "0" + i;
                }
                return String.valueOf(i);
            }
        };

        // Installing the adapter and then the listeners matches the other setters, so the last
        // setter called decides which handlers are active.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.requestFocus();
                updatePosition(position);
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePosition(position);
                if(listener != null) {
                    listener.onItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if(listener != null && listView.getSelectedItemPosition() >= 0) {
                            LogUtil.logDebug("channel view on ok click");
                            handleItemClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN  && chans != null) {
                        // wrap around from the last item to the first one
                        if (position == chans.size() - 1) {
                            // The key test also requires chans to be non-null, so without a list a
                            // DOWN press passes to the ListView; with 3 items, DOWN at position 2
                            // wraps to 0.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if(chans!=null&&position == chans.size() - 1){
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * Replaces any earlier listener; a pending delayed click reads the field when it runs, so it
     * goes to whatever listener is set at that moment.
     */
    public void setOnAction(ChannelActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks get adapter positions; onItemLongClick also comes from 15 rapid OK presses.
     */
    public interface ChannelActionListener {
        /**
         * Called at once for touch clicks and 550 ms after an OK press that is not followed
         * quickly by another.
         */
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onItemSelected(int position);
        /**
         * onPrevious and onNext come from the left and right key-downs caught in dispatchKeyEvent.
         */
        void onPrevious();
        void onNext();
    }
}
