/*
 * Shows one list of media entries at a time as a six-column grid of tiles (packages, VOD channels,
 * VodChan or VodChanIUD items, or categories) and reports clicks, long clicks and selection to an
 * ActionListener. Each list setter stores its list, nulls the other lists, builds an ItemAdapter
 * whose convert draws each tile's title, image and highlight, and installs click, key, selection
 * and long-click handlers on the grid. All handlers share the position, userSelected and filmCount
 * fields: position marks the highlighted tile, and filmCount splits merged lists into a first and
 * an appended part. Selection and focus changes redraw tiles through scheduleNotify, which batches
 * them into one delayed notifyDataSetChanged. initView runs in the constructor, so the bound views
 * exist before any setter or getter is called.
 */
package com.milenor.custombox.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.TextFormatter;
import com.ontv.mtreamdev.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包：分类：节目：
 */

public class VodGridView extends FrameLayout {

    //包，分类，节目：点击、长按、选中回调
    public interface ActionListener {
        /**
         * The name argument is a tag that tells the receiver which kind of bean it gets:
         * "package", "vod Channel", "vod Chan", "vod iud Chan", "series iud Chan" or "vod cat
         * type". Receivers must branch on the tag before casting the bean.
         */
        void onItemClick(int position, String name, ChannelCallback bean);

        /**
         * Called by the grid's long-click handler, and also by handleItemClick on the thirtieth
         * repeated Enter press in a row.
         */
        void onItemLongClick(int position);

        /**
         * Called only from notifySelectionChanged, and only while the grid itself has focus.
         */
        void onItemSelected(int position);
    }

    /**
     * Bound by ButterKnife in initView. Every setter replaces its adapter and listeners.
     */
    @BindView(R.id.gv_SeriesList) GridView gridView;

    /**
     * layout_loading, its hint button and its text view are only read here through the getX
     * accessors, except that getFocus moves focus to btn_loadingErrorHint when layout_loading is
     * visible and the grid has no tile at position.
     */
    @BindView(R.id.layout_loading) LinearLayout layout_loading;
    @BindView(R.id.btn_loadingErrorHint) Button btn_loadingErrorHint;
    @BindView(R.id.tv_loadingErrorHint) TextView tv_loadingErrorHint;
    @BindView(R.id.sRfl_vodList) SmartRefreshLayout sRfl_vodList;
    @BindView(R.id.iv_downLoad) ImageView iv_downLoad;

    /**
     * The adapter currently in the grid. scheduleNotify does nothing while it is null. setCatData
     * and setVodChans reuse it when their own list already exists, and every other setter replaces
     * it.
     */
    private BaseAdapter adapter = null;
    /**
     * Index of the highlighted tile, shared by all handlers and by convert. -1 means none: focus
     * loss sets it, and the item-selected handlers then ignore selection events. getFocus and
     * getCircleFocus turn -1 into 0 before selecting.
     */
    private int position = -1;
    /**
     * Set to true the first time a selection change is reported while the grid has focus, and
     * never reset here. convert uses it to keep the tile at position highlighted while the grid
     * lacks focus.
     */
    private boolean userSelected = false;

    /**
     * At most one of the five item lists is non-null, because each list setter nulls the other
     * four. handleItemClick picks its dispatch branch by checking them in field order.
     */
    private List<com.milenor.custombox.DB.Package> packages;
    private List<VodChannel> vodChannels;
    private List<VodChan> vodChans;//电影，电视剧都到此
    private List<VodChanIUD> vodChanIuds;//电影，电视剧都到此
    private List<Cat> cats = null;
    /**
     * Size of the first part of a merged list. Indices from filmCount up belong to the appended
     * part. Setters that do not merge store -2, and handleItemClick treats any negative value as
     * "the whole list is one kind". Example: 3 films plus 2 series give filmCount 3, so indices 3
     * and 4 are series.
     */
    private int filmCount = -2;

    /**
     * Redraws every visible tile, so convert checks each one against position and userSelected
     * again. It is posted on this view's handler by scheduleNotify.
     */
    private Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };


    private ActionListener listener;

    /**
     * scheduler holds the delayed single click, clickCount counts repeated Enter presses, and
     * clickThrottle decides whether a press counts as repeated.
     */
    private DelayedTask scheduler = new DelayedTask();
    private int clickCount = 0;
    private ClickThrottle clickThrottle = new ClickThrottle();

    /**
     * Code-only construction. It delegates to the three-argument constructor, which inflates the
     * layout.
     */
    public VodGridView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML. It passes defStyleAttr 0 to the full constructor.
     */
    public VodGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The only constructor that does work. The views are bound in initView, so gridView and the
     * loading views are usable as soon as construction returns.
     */
    public VodGridView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Target for the favorite icon when its tile becomes highlighted: the same x, and y raised by
     * half the icon's height from where it is now. Example: y 200 and height 40 give a target y of
     * 180.
     */
    private PointF calcIconPoint(ImageView imageView) {
        PointF pointF = new PointF();
        pointF.y = imageView.getY() - imageView.getHeight() / 2;
        pointF.x = imageView.getX();
        return pointF;
    }


    /**
     * Target for a tile's film_layout when the tile becomes highlighted: y raised by one sixth of
     * the layout's height. Example: y 300 and height 120 give 280. The result depends on the
     * current y, so each call is a relative move.
     */
    private PointF calcLayoutPoint(FlexLayout layout) {
        PointF pointF = new PointF();
        pointF.y = layout.getY() - layout.getHeight() / 6;
        pointF.x = layout.getX();
        return pointF;
    }


    /**
     * Target for film_layout when its tile loses the highlight: the title's y minus the layout's
     * full height. Example: title y 400 and layout height 120 give 280.
     */
    private PointF calcTitlePoint(FlexLayout layout, TextView tv_name) {
        PointF pointF = new PointF();
        pointF.y = tv_name.getY() - layout.getHeight();
        pointF.x = tv_name.getX();
        return pointF;
    }

    /**
     * Target for the favorite icon when its tile loses the highlight: the title-based y, lowered
     * further by half the icon's height. Example: title y 400, layout height 120 and icon height
     * 40 give 260.
     */
    private PointF calcIconTitlePoint(FlexLayout layout, TextView tv_name, ImageView iconImageView) {
        PointF pointF = new PointF();
        pointF.y = tv_name.getY() - layout.getHeight() - iconImageView.getHeight() / 2;
        pointF.x = tv_name.getX();
        return pointF;
    }

    /**
     * Notifies only when the index really changes, so repeated selection events for the same tile
     * trigger no extra redraw or callback. Click handlers assign position before calling this, so
     * their call finds the index unchanged and does not notify.
     */
    private void setSelectedPosition(int position) {
        if (this.position != position) {
            this.position = position;
            notifySelectionChanged();
        }
    }

    /**
     * 动画
     */
    private void animateToPoint(View view, PointF pointF) {
        // Animates only the view's y property, to pointF.y, over 300 ms. pointF.x is not used. The
        // end listener only calls super, so nothing runs after the move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", pointF.y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.setDuration(300);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    //快速连续点击时取消待执行的点击，连续 30 次触发长按回调；否则延迟执行点击
    private void handleItemClick(final int position) {
        // Used by the Enter key in setPackageChannelList, setFilmSeriesList and setIudSeriesList.
        // A press the throttle does not call repeated resets the count and schedules the click 550
        // ms later. The first repeated press cancels that pending click, and the thirtieth fires a
        // long click. Example: five quick presses give no click, and a press after a pause starts
        // over at 0.
        if (clickThrottle.isRepeatedClick(500)) {
            // clickCount climbs with every repeated press and is reset only by a press that is not
            // repeated. The thirtieth press fires once, and later presses in the same burst do not
            // fire again.
            clickCount++;
            LogUtil.logDebug("Channel view on click times " + clickCount);
            if (clickCount == 1) {
                scheduler.cancelPending();
            }
            if (clickCount == 30) {
                listener.onItemLongClick(position);
            }
        } else {
            clickCount = 0;
            scheduler.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    // The list that is non-null decides the kind of bean sent, and the listener is
                    // read when the task runs, not when it is posted.
                    if (packages != null && listener != null) {
                        listener.onItemClick(position, "package", packages.get(position));
                    } else if (vodChannels != null && listener != null) {
                        // A negative filmCount means the list was not merged, so every item goes
                        // out as a channel. Otherwise, indices at or past filmCount are turned
                        // into a Package first. Example: filmCount 4 sends index 5 through
                        // vodChannelToPackage.
                        if (filmCount < 0 || position < filmCount) {
                            listener.onItemClick(position, "vod Channel", vodChannels.get(position));
                        } else if (position >= filmCount) {
                            listener.onItemClick(position, "package", PackageUtil.vodChannelToPackage(vodChannels.get(position)));
                        }
                    } else if (vodChans != null && listener != null) {
                        LogUtil.logInfo("current films :" + filmCount + " pos:" + position);
                        // The same split for VodChan lists: indices past the film part are turned
                        // into a Cat and tagged "vod cat type".
                        if (filmCount < 0 || position < filmCount) {
                            listener.onItemClick(position, "vod Chan", vodChans.get(position));
                        } else if (position >= filmCount) {
                            listener.onItemClick(position, "vod cat type", PackageUtil.vodChanToCat(vodChans.get(position)));
                        }
                    } else if (vodChanIuds != null && listener != null) {
                        // For VodChanIUD lists the tag comes from each item's channelType, not
                        // from filmCount. Types other than "movie" and "series" send nothing.
                        if (vodChanIuds.get(position).getChannelType().equals("movie")) {
                            listener.onItemClick(position, "vod iud Chan", vodChanIuds.get(position));
                        } else if (vodChanIuds.get(position).getChannelType().equals("series")) {
                            listener.onItemClick(position, "series iud Chan", vodChanIuds.get(position));
                        }
                    } else if (cats != null && listener != null) {
                        listener.onItemClick(position, "vod cat type", cats.get(position));
                    }
                }
            }, 550);
        }
    }

    /**
     * Reports to the listener only while the grid has focus, and marks userSelected at that
     * moment. A redraw is scheduled in either case, so the highlight follows position even without
     * focus.
     */
    private void notifySelectionChanged() {
        LogUtil.logDebug("PackageView on Item selected" + position);
        if (gridView.hasFocus()) {
            userSelected = true;
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }
        scheduleNotify();
    }

    /**
     * Called once by the constructor: it inflates activity_series_gridview into this FrameLayout
     * and binds the views before setting up the grid.
     */
    public void initView() {
        // Passing this as the root attaches the inflated layout as a child of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_series_gridview, this);
        ButterKnife.bind(this);
        gridView.setFocusableInTouchMode(true);
        // Six columns. With the key handlers, DPAD moves one tile sideways or one row of six
        // vertically.
        gridView.setNumColumns(6);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Losing focus clears position to -1, so no tile keeps the highlight and selection events
        // are ignored until getFocus, getCircleFocus or a click sets an index again. Gaining focus
        // only redraws.
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.logDebug("PackageView focus change " + hasFocus);
                if (!hasFocus) {
                    position = -1;
                }
                scheduleNotify();
            }
        });

    }

    /**
     * Shows a single VodChanIUD list. type decides the tag for clicks and Enter: "films" gives
     * "vod iud Chan", any other value gives "series iud Chan". filmCount is -2 because nothing is
     * merged.
     */
    public void setVodChanIudList(final List<VodChanIUD> vodChanIudList, final String type) {
        vodChanIuds = vodChanIudList;
        vodChans = null;
        this.vodChannels = null;
        packages = null;
        cats = null;
        filmCount = -2;
        adapter = new ItemAdapter<VodChanIUD>(getContext(),
                R.layout.item_package, vodChanIudList) {
            @Override
            public void convert(ItemViewHolder holder, VodChanIUD vodChanIUD) {
                // The formatter result is turned into a String before it is set, so any styling it
                // carries is dropped.
                holder.getTextView(R.id.tv_name).setText(TextFormatter
                        .format(vodChanIUD.channelTitle).toString());
                String imgHead = vodChanIUD.channelThumbnails;
                // An empty or null thumbnail shows the default icon directly. Otherwise Glide
                // loads the URL with that icon as its placeholder.
                if (!TextUtils.isEmpty(imgHead)) {
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                // The tile at position is highlighted if the grid has focus, or if it lacks focus
                // after a selection was once reported. indexOf returns the first equal item, so
                // with duplicate entries only the first copy can match. The visibility check makes
                // the animations run only when the state flips, because convert runs again on
                // every redraw.
                if (position == items.indexOf(vodChanIUD) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else if (position == items.indexOf(vodChanIUD) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else {
                    // A tile that is not at position drops its background and moves film_layout
                    // and the favorite icon back, but only if it was showing the highlight, so
                    // redraws of plain tiles cause no animation.
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                    }
                }
            }
        };
        // The setter sets a new adapter and listeners on each call. The selector is transparent,
        // so the grid draws no frame of its own and the highlight comes only from convert.
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);
        // A touch or click selects the tile, takes focus and reports it at once, without the delay
        // handleItemClick uses.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.logInfo(" vod iud click position : " + position);
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    if (type.equals("films")) {
                        listener.onItemClick(position, "vod iud Chan", vodChanIudList.get(position));
                    } else {
                        listener.onItemClick(position, "series iud Chan", vodChanIudList.get(position));
                    }
                }
            }
        });
        // Enter or DPAD center is consumed even with no listener or no selection, so the grid gets
        // no click of its own. DPAD down on the last index wraps to index 0. Example: 7 items and
        // position 6 select index 0. Other keys return false, so the grid moves normally.
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so each press is handled once and the matching
                // key-up goes to the grid.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            if (type.equals("films")) {
                                listener.onItemClick(gridView.getSelectedItemPosition(), "vod iud Chan", vodChanIudList.get(gridView.getSelectedItemPosition()));
                            } else {
                                listener.onItemClick(gridView.getSelectedItemPosition(), "series iud Chan", vodChanIudList.get(gridView.getSelectedItemPosition()));
                            }
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == vodChanIudList.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // While position is -1 (set on focus loss) selection events are dropped, so the grid's own
        // selection changes cannot move the highlight or reach the listener until this view sets
        // an index again.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returning true consumes the long press, so no item click follows it.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }


    //频道之后追加包，filmCount 为频道数量
    public void setPackageChannelList(final List<com.milenor.custombox.DB.Package> packageList, final List<VodChannel> channelList) {
        filmCount = channelList.size();
        channelList.addAll(PackageUtil.changeToVodChannel(packageList));
        this.vodChannels = channelList;
        packages = null;
        vodChanIuds = null;
        vodChans = null;
        cats = null;
        adapter = new ItemAdapter<VodChannel>(getContext(),
                R.layout.item_package, channelList) {
            @Override
            public void convert(ItemViewHolder holder, VodChannel vodChannel) {
                holder.getTextView(R.id.tv_name).setText(
                        TextFormatter.format(vodChannel.name));
                String imgHead = vodChannel.getLogo();
                if (!TextUtils.isEmpty(imgHead)) {
                    // A logo that contains neither ".jpg" nor ".png" is passed through
                    // CryptoUtil.aesDecrypt with Constants.aesKey as both key arguments, and the
                    // result is loaded as the image address.
                    if (!imgHead.contains(".jpg") && !imgHead.contains(".png")) {
                        imgHead = CryptoUtil.aesDecrypt(imgHead, Constants.aesKey, Constants.aesKey);
                    }
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                // This adapter only shows or hides the background tile, with no animation of the
                // layout or the favorite icon.
                if (position == items.indexOf(vodChannel) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                    }
                } else if (position == items.indexOf(vodChannel) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        // Focus is requested here, unlike in setPackageList and setVodChannelList. It also selects
        // index 0 when position is -1.
        getFocus();
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                // Indices below filmCount go out as channels. The rest are turned back into
                // Package objects.
                if (listener != null && position < filmCount) {
                    ChannelCallback channel = channelList.get(position);
                    listener.onItemClick(position, "vod Channel", channel);
                } else if (listener != null && position >= filmCount) {
                    VodChannel channel = channelList.get(position);
                    listener.onItemClick(position, "package", PackageUtil.vodChannelToPackage(channel));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // Enter goes through handleItemClick, so it is delayed 550 ms and
                            // repeated presses are throttled.
                            handleItemClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wraps from the last tile of the merged list, appended packages included.
                        if (position == channelList.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Clears and nulls only the category and VodChan lists. clear() empties the list object
     * itself, which after setFilmSeriesList is the caller's film list. Removing the adapter makes
     * the next setCatData or setVodChans build a new one, and it stops scheduled redraws.
     */
    public void clearData() {
        if (cats != null) {
            cats.clear();
            cats = null;
        }

        if (vodChans != null) {
            vodChans.clear();
            vodChans = null;
        }
        if (adapter != null) {
            adapter = null;
            getGridView().setAdapter(adapter);
        }
    }

    /**
     * Shows a plain package list. Clicks and Enter report the Package itself tagged "package", and
     * getSelectionName and getSelectionType read from this list.
     */
    public void setPackageList(final List<com.milenor.custombox.DB.Package> packageList, final String type) {
        packages = packageList;
        vodChannels = null;
        vodChanIuds = null;
        vodChans = null;
        cats = null;
        filmCount = -2;
        adapter = new ItemAdapter<com.milenor.custombox.DB.Package>(getContext(),
                R.layout.item_package, packageList) {
            @Override
            public void convert(ItemViewHolder holder, com.milenor.custombox.DB.Package aPackage) {
                holder.getTextView(R.id.tv_name).setText(TextFormatter
                        .format(aPackage.name).toString());
                String imgHead = aPackage.getLogo();
                if (!TextUtils.isEmpty(imgHead)) {
                    if (!imgHead.contains(".jpg") && !imgHead.contains(".png")) {
                        imgHead = CryptoUtil.aesDecrypt(imgHead, Constants.aesKey, Constants.aesKey);
                    }
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (position == items.indexOf(aPackage) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else if (position == items.indexOf(aPackage) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, "package", packageList.get(position));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // Stores the Enter target in position so getSelectionName and
                            // getSelectionType name the package that was sent.
                            position = gridView.getSelectedItemPosition();
                            listener.onItemClick(gridView.getSelectedItemPosition(), "package", packageList.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // position is the last index only once a selection or click has set it, so
                        // DOWN on the last tile wraps to the first.
                        if (position == packageList.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Logs every selection, including those dropped while position is -1.
                LogUtil.logInfo(" onItemSelect pos :" + position + " long:" + id);
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * 允许 同时返回电影,series数据
     */
    public void setFilmSeriesList(final List<VodChan> filmChans, final List<VodChan> seriesChans) {
        LogUtil.logInfo("filmChans size :" + filmChans.size() + " seriesChans:" + seriesChans.size());
        // Read before the append, so it is the number of films only.
        filmCount = filmChans.size();
        filmChans.addAll(seriesChans);
        vodChans = filmChans;
        vodChannels = null;
        packages = null;
        vodChanIuds = null;
        cats = null;
        adapter = new ItemAdapter<VodChan>(getContext(),
                R.layout.item_package, filmChans) {
            @Override
            public void convert(ItemViewHolder holder, VodChan vodChan) {
                holder.getTextView(R.id.tv_name).setText(TextFormatter
                        .format(vodChan.channelTitle));
                String imgHead = vodChan.channelThumbnails;
                if (!TextUtils.isEmpty(imgHead)) {
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (position == items.indexOf(vodChan) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else if (position == items.indexOf(vodChan) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        getFocus();
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                // Logs the clicked index, the film count and the clicked item's title and ids
                // before dispatching.
                LogUtil.logError(position + "  =搜索=  " + filmCount);
                LogUtil.logError("选中的item channelTitle：" + filmChans.get(position).channelTitle);
                LogUtil.logError("选中的item channelId：" + filmChans.get(position).channelId);
                LogUtil.logError("选中的item catId：" + filmChans.get(position).catId);
                // Indices below filmCount are films sent as VodChan. Series entries are turned
                // into a Cat.
                if (listener != null && position < filmCount) {
                    listener.onItemClick(position, "vod Chan", filmChans.get(position));
                } else if (listener != null && position >= filmCount) {
                    Cat cat = PackageUtil.vodChanToCat(filmChans.get(position));
                    listener.onItemClick(position, "vod cat type", cat);
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // Delayed and throttled by handleItemClick, which uses the same
                            // filmCount split as a click.
                            handleItemClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == filmChans.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Coalesces redraws: each call drops any pending notifyTask and posts a new one 50 ms later,
     * so a burst of focus and selection changes gives one notifyDataSetChanged. Nothing is posted
     * while adapter is null.
     */
    public void scheduleNotify() {
        if (adapter != null) {
            removeCallbacks(notifyTask);
            postDelayed(notifyTask, 50);
        }
    }

    /**
     * Merges film and series VodChanIUD lists by appending seriesIuds to the caller's filmIuds,
     * which is changed in place. filmCount holds the film count and decides the tag for clicks.
     * Example: 2 films and 3 series send index 2 as "series iud Chan".
     */
    public void setIudSeriesList(final List<VodChanIUD> filmIuds, final List<VodChanIUD> seriesIuds) {
        filmCount = filmIuds.size();
        filmIuds.addAll(seriesIuds);
        vodChanIuds = filmIuds;
        vodChans = null;
        this.vodChannels = null;
        packages = null;
        cats = null;
        adapter = new ItemAdapter<VodChanIUD>(getContext(),
                R.layout.item_package, filmIuds) {
            @Override
            public void convert(ItemViewHolder holder, VodChanIUD vodChanIUD) {
                holder.getTextView(R.id.tv_name).setText(TextFormatter
                        .format(vodChanIUD.channelTitle));
                String imgHead = vodChanIUD.channelThumbnails;
                if (!TextUtils.isEmpty(imgHead)) {
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (position == items.indexOf(vodChanIUD) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else if (position == items.indexOf(vodChanIUD) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        getFocus();
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.logInfo(" vod iud click position : " + position);
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    // filmCount greater than position means a film. Example: filmCount 2 sends
                    // index 1 as a film and index 2 as a series.
                    if (filmCount > position) {
                        listener.onItemClick(position, "vod iud Chan", filmIuds.get(position));
                    } else {
                        listener.onItemClick(position, "series iud Chan", filmIuds.get(position));
                    }
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // Enter goes through handleItemClick. Its VodChanIUD branch chooses
                            // the tag from each item's channelType, not from filmCount.
                            handleItemClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == filmIuds.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Shows a plain VodChannel list. Every click and Enter sends the channel tagged "vod Channel".
     * type is not read by the handlers.
     */
    public void setVodChannelList(final List<VodChannel> channelList, final String type) {
        this.vodChannels = channelList;
        packages = null;
        vodChanIuds = null;
        vodChans = null;
        cats = null;
        filmCount = -2;
        adapter = new ItemAdapter<VodChannel>(getContext(),
                R.layout.item_package, channelList) {
            @Override
            public void convert(ItemViewHolder holder, VodChannel vodChannel) {
                holder.getTextView(R.id.tv_name).setText(TextFormatter
                        .format(vodChannel.name).toString());
                String imgHead = vodChannel.getLogo();
                if (!TextUtils.isEmpty(imgHead)) {
                    // The same logo rule as the other channel and package adapters: names without
                    // ".jpg" or ".png" are decrypted before loading.
                    if (!imgHead.contains(".jpg") && !imgHead.contains(".png")) {
                        imgHead = CryptoUtil.aesDecrypt(imgHead, Constants.aesKey, Constants.aesKey);
                    }
                    Glide.with(VodGridView.this.getContext())
                            .load(imgHead)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_vod_icon))
                            .into(holder.getImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (position == items.indexOf(vodChannel) && !gridView.hasFocus()
                        && userSelected) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else if (position == items.indexOf(vodChannel) && gridView.hasFocus()) {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                        animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                    }
                }
            }
        };
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, "vod Channel", channelList.get(position));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // Enter reports at once, without handleItemClick's delay.
                            listener.onItemClick(gridView.getSelectedItemPosition(), "vod Channel", channelList.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == channelList.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Returns the live list the category adapter draws from. It is null unless setCatData was the
     * last list setter and clearData has not run since.
     */
    public List<Cat> getCats() {
        return cats;
    }

    /**
     * Selects and focuses the tile at position, using 0 when none is set, for the DOWN wrap. It
     * does nothing when the adapter is null or has no item at that index.
     */
    public void getCircleFocus() {
        LogUtil.logInfo("current package getCircleFocus");
        if (position == -1) {
            position = 0;
        }
        // count > position keeps setSelection in range. Example: 3 items and position 3 skip the
        // call.
        if (adapter != null && adapter.getCount() > position) {
            gridView.setSelection(position);
            gridView.requestFocus();
            notifySelectionChanged();
        }
    }

    /**
     * Selects and focuses the tile at position, turning -1 into 0. If the adapter has no such tile
     * and the loading layout is visible, the loading error button is made focusable and takes
     * focus instead.
     */
    public void getFocus() {
        if (position == -1) {
            position = 0;
        }
        LogUtil.logInfo("current package getFocus" + position);
        // The early return leaves the loading button alone whenever there is a tile to focus.
        if (adapter != null && adapter.getCount() > position) {
            gridView.setSelection(position);
            gridView.requestFocus();
            notifySelectionChanged();
            return;
        }
        if (layout_loading.getVisibility() == VISIBLE) {
            btn_loadingErrorHint.setFocusable(true);
            btn_loadingErrorHint.requestFocus();
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    public List<com.milenor.custombox.DB.Package> getPackages() {
        return packages;
    }

    /**
     * Returns the name of the package at position while a non-empty package list is shown, and
     * "-1" otherwise. position must then be a valid index, which clicks and Enter in
     * setPackageList set.
     */
    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            return packages.get(position).getName();
        }
        return "-1";
    }

    /**
     * The same lookup as getSelectionName, for the package's type field, with "-1" as the
     * fallback.
     */
    public String getSelectionType() {
        if (packages != null && packages.size() > 0) {
            return packages.get(position).type;
        }
        return "-1";
    }

    /**
     * Accessors for the views bound in initView, so owners can show loading state, errors or the
     * download icon and attach refresh handling.
     */
    public Button getXBtnLoadingErrorHint() {
        return btn_loadingErrorHint;
    }

    public ImageView getXIvDownLoad() {
        return iv_downLoad;
    }

    public LinearLayout getXLayoutLoading() {
        return layout_loading;
    }

    public SmartRefreshLayout getXRefreshView() {
        return sRfl_vodList;
    }

    public TextView getXTvLoadingErrorHint() {
        return tv_loadingErrorHint;
    }

    /**
     * Reuses one category list: non-empty input is appended to what is already there, empty or
     * null input clears it. The adapter built over that list is only notified, so the new items
     * appear without rebuilding.
     */
    public void setCatData(final List<Cat> newCats) {
        vodChanIuds = null;
        vodChans = null;
        vodChannels = null;
        packages = null;
        // Resetting filmCount and the other lists makes handleItemClick and the other views treat
        // the grid as categories only.
        filmCount = -2;
        // Created lazily so that later calls append to the list the adapter already holds. A new
        // list means another setter's adapter (or none) is in the grid: one is built over this list.
        if (cats == null) {
            cats = new ArrayList<>();
            adapter = null;
        }
        // Example: a call with 10 categories and then one with 8 shows 18 tiles. A following call
        // with an empty list shows none.
        if (newCats != null && newCats.size() > 0) {
            cats.addAll(newCats);
        } else {
            cats.clear();
        }
        // The adapter is null only when this call created the list, so a new adapter is set.
        // Otherwise the existing adapter is only notified.
        if (adapter == null) {
            adapter = new ItemAdapter<Cat>(getContext(),
                    R.layout.item_package, cats) {
                @Override
                public void convert(ItemViewHolder holder, Cat cat) {
                    holder.getTextView(R.id.tv_name).setText(TextFormatter
                            .format(cat.categoryName).toString());
                    String imgHead = cat.cover;
                    if (!TextUtils.isEmpty(imgHead)) {
                        Glide.with(VodGridView.this.getContext())
                                .load(imgHead)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.default_vod_icon))
                                .into(holder.getImageView(R.id.iv_icon));
                    } else {
                        // This adapter sets the default icon on the ImageView directly, not
                        // through the holder helper.
                        holder.getImageView(R.id.iv_icon).setImageResource(R.drawable.default_vod_icon);
                    }
                    if (position == items.indexOf(cat) && !gridView.hasFocus()
                            && userSelected) {
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                        }
                    } else if (position == items.indexOf(cat) && gridView.hasFocus()) {
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                        }
                    } else {
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                        }
                    }
                }
            };
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The selector and the listeners are set again on every call, including appending calls.
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    // cats is read when the click happens, so the index matches the current,
                    // possibly longer, list.
                    listener.onItemClick(position, "vod cat type", cats.get(position));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            listener.onItemClick(gridView.getSelectedItemPosition(), "vod cat type",
                                    cats.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The wrap check uses the current list size, so it follows appends.
                        if (position == cats.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Handlers read the field when an event arrives, so the listener may be set before or after a
     * list setter. A new listener replaces the old one.
     */
    public void setOnAction(ActionListener actionListener) {
        listener = actionListener;
    }

    /**
     * Stores the index without any redraw or callback. The DOWN wrap follows it with
     * getCircleFocus, which selects, focuses and notifies.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Like the category setter: appends to the list kept by this view, clears it on empty or null
     * input, and builds an adapter only when that list is new.
     */
    public void setVodChans(List<VodChan> vodChans) {
        this.vodChannels = null;
        packages = null;
        vodChanIuds = null;
        cats = null;
        filmCount = -2;
        // A null field means another setter or clearData ran last. Creating a new list here also
        // drops the adapter, so one is built over it below.
        if (this.vodChans == null) {
            this.vodChans = new ArrayList<>();
            adapter = null;
        }
        // Example: 12 items and then 12 more show 24 tiles. An empty or null argument clears the
        // list but keeps the adapter.
        if (vodChans != null && vodChans.size() > 0) {
            this.vodChans.addAll(vodChans);
        } else {
            this.vodChans.clear();
        }
        if (adapter == null) {
            adapter = new ItemAdapter<VodChan>(getContext(),
                    R.layout.item_package, this.vodChans) {
                @Override
                public void convert(ItemViewHolder holder, VodChan vodChan) {
                    holder.getTextView(R.id.tv_name).setText(TextFormatter
                            .format(vodChan.channelTitle).toString());
                    String imgHead = vodChan.channelThumbnails;
                    if (!TextUtils.isEmpty(imgHead)) {
                        Glide.with(VodGridView.this.getContext())
                                .load(imgHead)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.default_vod_icon))
                                .into(holder.getImageView(R.id.iv_icon));
                    } else {
                        holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                    }
                    if (position == items.indexOf(vodChan) && !gridView.hasFocus()
                            && userSelected) {
                        // This adapter alone also gives the selected unfocused tile the
                        // item_menu_bg_select background.
                        holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_select);
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                        }
                    } else if (position == items.indexOf(vodChan) && gridView.hasFocus()) {
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcLayoutPoint(holder.getFlexLayout(R.id.film_layout)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconPoint(holder.getImageView(R.id.fl_favorite)));
                        }
                    } else {
                        if (holder.getImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                            holder.getImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                            animateToPoint(holder.getFlexLayout(R.id.film_layout), calcTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name)));
                            animateToPoint(holder.getImageView(R.id.fl_favorite), calcIconTitlePoint(holder.getFlexLayout(R.id.film_layout), holder.getTextView(R.id.tv_name), holder.getImageView(R.id.fl_favorite)));
                        }
                    }
                }
            };
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list field is read at click time, so appended items are found by their
                // current index.
                LogUtil.logError("点击的电视剧：" + VodGridView.this.vodChans.get(position).channelTitle);
                VodGridView.this.position = position;
                VodGridView.this.gridView.requestFocus();
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, "vod Chan", VodGridView.this.vodChans.get(position));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            // The Enter target is stored in position before it is reported, so the
                            // highlight index and the reported index agree.
                            position = gridView.getSelectedItemPosition();
                            listener.onItemClick(position, "vod Chan", VodGridView.this.vodChans.get(position));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The wrap check reads the current size of the shared list.
                        if (position == VodGridView.this.vodChans.size() - 1) {
                            //最后一条item获取到焦点，按下键 焦点移到第一条
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (VodGridView.this.position == -1) {
                    return;
                }
                setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }
}
