/*
 * Shows EPG entries split into pages: a five-column GridView (rvMenu) has one cell per page,
 * labelled from its first entry, and a ListView (gvItem) lists the entries of the chosen page.
 * menuIndex tracks the chosen page and itemIndex the chosen entry. Both adapters read these fields
 * to decide highlighting, so each change is followed by a redraw request. dispatchKeyEvent moves
 * focus between the two views and steps through pages with left and right. A click, or the centre
 * key, on an entry hands that Epg to the EpgClickListener.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class LiveCacheView extends FrameLayout {

    /**
     * Index into the list of pages; it survives new data and is clamped in setDataEpgs.
     */
    private int menuIndex = 0;
    /**
     * -1 means no entry is chosen; getFocus turns -1 into 0 before selecting a row.
     */
    private int itemIndex = -1;

    @BindView(R.id.gv_title)
    GridView rvMenu;
    @BindView(R.id.gv_item)
    ListView gvItem;

    private EpgClickListener clickListener;
    private EpgListAdapter epgAdapter;

    /**
     * Redraws the entry rows so the highlight follows itemIndex; scheduleRefresh posts it on this
     * view's message queue.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            epgAdapter.notifyDataSetChanged();
        }
    };

    public LiveCacheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCacheView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Before the first setDataEpgs there is no adapter, so the call does nothing.
     */
    private void notifyEpgSelected(List<Epg> epgs, int pos) {
        if (epgAdapter != null) {
            epgAdapter.updateData(epgs, pos);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.live_cache_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * True both for no entry (-1) and for the first row (0).
     */
    private boolean isAtFirstEntry() {
        return itemIndex <= 0;
    }

    /**
     * Each call builds new adapters and listeners. It needs a non-empty list, which setEPGData
     * checks, because the list adapter starts on page menuIndex.
     */
    private void setDataEpgs(final List<List<Epg>> epgGroups) {

        EpgRangeAdapter rangeAdapter = new EpgRangeAdapter(rvMenu, epgGroups, 0);
        rvMenu.setNumColumns(5);

        // Returns false, so this listener never consumes a key.
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // A click or a D-pad selection of a page cell records the page, redraws the cells for the
        // new highlight, and swaps the entry list to that page's entries.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                menuIndex = i;
                rangeAdapter.notifyDataSetChanged();
                notifyEpgSelected(epgGroups.get(menuIndex), menuIndex);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                LogUtil.logInfo("vodSeriesView on gridView select position " +i);
                menuIndex = i;
                rangeAdapter.notifyDataSetChanged();
                notifyEpgSelected(epgGroups.get(menuIndex), menuIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        // Cell colours depend on whether the grid has focus, so focus changes redraw it.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LogUtil.logInfo("gvItem onFocusChange: "+b);
                rangeAdapter.notifyDataSetChanged();
            }
        });

        rvMenu.setAdapter(rangeAdapter);

        // A page index outside the new list (e.g. one chosen in a longer list) starts again at
        // the first page.
        if (menuIndex < 0 || menuIndex >= epgGroups.size()) {
            menuIndex = 0;
        }
        epgAdapter = new EpgListAdapter(gvItem, epgGroups.get(menuIndex), 0);
        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Centre on the list plays the selected row; the key is consumed even when
                        // nothing is played.
                        LogUtil.logDebug("onItemChoose " + (menuIndex * 20 + gvItem.getSelectedItemPosition()));

                        // With no row selected there is nothing to play.
                        if (clickListener != null && gvItem.getSelectedItemPosition() >= 0) {
                            List<Epg> epgs = epgAdapter.getEpgs();
                            clickListener.onEpgClick(epgs.get(gvItem.getSelectedItemPosition()));
                        }

                        return true;
                    }

                }

                return false;
            }
        });
        // A click records the row, moves focus into the list, asks for a redraw, and then reports
        // that row's Epg.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                LogUtil.logInfo("vodSeriesView item Click ");
                itemIndex = i;
                getFocus();
                scheduleRefresh();
                if (clickListener != null) {
                    List<Epg> epgs = epgAdapter.getEpgs();
                    clickListener.onEpgClick(epgs.get(i));
                }
            }
        });

        // D-pad movement in the list only tracks the row and redraws; nothing is played.
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                LogUtil.logInfo("vodSeriesView on gridView select position "+i);
                itemIndex = i;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LogUtil.logInfo("gvItem onFocusChange: "+b);
                scheduleRefresh();
            }
        });


        gvItem.setAdapter(epgAdapter);

    }

    /**
     * Detaches both adapters; the next setEPGData attaches new ones.
     */
    public void clearAdapters() {
        rvMenu.setAdapter(null);
        gvItem.setAdapter(null);
    }

    /**
     * Selects the cell of the current page and moves focus to the grid.
     */
    public void restoreMenuFocus() {
        rvMenu.setSelection(menuIndex);
        rvMenu.setFocusable(true);
        rvMenu.requestFocus();
    }

    public void scheduleRefresh() {

        if(epgAdapter != null) {
            // Cancelling the pending task before posting restarts the 50 ms wait; calls at 0 ms
            // and 30 ms give a single redraw at about 80 ms.
            removeCallbacks(refreshTask);
            // coalesce rapid refresh requests into one
            postDelayed(refreshTask, 50);
        }

    }

    /**
     * Runs before the focused child sees the key. Left and right are consumed wherever focus is,
     * so they always change the page and return focus to the grid.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                LogUtil.logInfo("vodSeriesView up");
                // Up leaves the list for the grid only from the first row (itemIndex 0 or -1); on
                // other rows the default handling moves up one row.
                if (gvItem.isFocused() && isAtFirstEntry()) {

                    // menuIndex can be -1 after D-pad right when the grid reports zero cells,
                    // because 0 - 1 is then the clamp limit.
                    if (menuIndex == -1) {
                        menuIndex = 0;
                    }

                    rvMenu.setSelection(menuIndex);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    // Resetting to -1 makes the next getFocus start at row 0.
                    itemIndex = -1;
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (rvMenu.isFocused()) {
                    getFocus();
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from page 0 stays on page 0.
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 0;
                }

                itemIndex = 0;
                restoreMenuFocus();

                return true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                menuIndex++;

                // With 4 pages, right from page 3 gives 4, which is clamped back to 3.
                if (menuIndex > rvMenu.getCount() - 1) {
                    menuIndex = rvMenu.getCount() - 1;
                }

                itemIndex = 0;
                restoreMenuFocus();
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Despite the name, this selects the remembered row (row 0 when none) and gives the list
     * focus.
     */
    public void getFocus() {

        LogUtil.logInfo("vodSeriesView getFocus :" +itemIndex);
        if(itemIndex == -1){
            itemIndex = 0;
        }
        gvItem.setSelection(itemIndex);
        gvItem.setFocusable(true);

        gvItem.requestFocus();
    }

    /**
     * Returns the current page while focus is anywhere inside either view, otherwise -1.
     */
    public int getRvFocusedPos() {

        if (rvMenu.hasFocus() || gvItem.hasFocus())
            return menuIndex;
        else
            return -1;
    }

    public void setAction(EpgClickListener mListener) {
        this.clickListener = mListener;
    }


    /**
     * Null or empty data is ignored, so the previous pages stay on screen.
     */
    public void setEPGData(List<List<Epg>> epgGroups) {

        if (epgGroups != null && epgGroups.size() > 0) {
            setDataEpgs(epgGroups);
        }
    }


    /**
     * The index is one-based: setPositions(3) selects row 2, and setPositions(0) gives -1, which
     * getFocus turns into row 0.
     */
    public void setPositions(int index) {
        LogUtil.logInfo("vodseriesView setPosition :" + index);
        itemIndex = index - 1;

        getFocus();
    }

    public interface EpgClickListener {
        void onEpgClick(Epg epg);
    }

    /**
     * One grid cell per page, labelled from the first entry of that page.
     */
    public class EpgRangeAdapter extends BaseAdapter {

        List<List<Epg>> ranges;
        private int startIndex;
        private GridView gridView;


        public EpgRangeAdapter(GridView gridView, List<List<Epg>> ranges, int startIndex) {
            this.ranges = ranges;
            this.startIndex = startIndex;
            this.gridView = gridView;
        }


        @Override
        public int getCount() {
            return ranges.size();
        }

        @Override
        public Object getItem(int i) {
            return ranges.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int color;

            View itemView = LayoutInflater.from(gvItem.getContext())
                    .inflate(R.layout.item_epg, gvItem, false);

            // When inflation returns a view, the label is found inside it, but the label view
            // itself is what getView returns.
            TextView tvRange = (TextView) (itemView != null ? itemView.findViewById(R.id.tv_range) : convertView);

            // label each page with the date of its first entry
            if(ranges != null && ranges.get(position) != null && ranges.get(position).size() >0 && ranges.get(position).get(0) != null)
            tvRange.setText(ranges.get(position).get(0).getStart().substring(0 ,10));

            // The current page gets a background and white text while the grid has focus, and no
            // background with login_button coloured text while it does not; every other page has
            // white text and no background.
            if (position == menuIndex && gridView.hasFocus()) {

                LogUtil.logInfo("vodSeriesView item hasFocus");
                tvRange.setBackgroundResource(R.drawable.item_xtream_bg_s);
                color = getResources().getColor(R.color.white);

            } else if (position == menuIndex && !gridView.hasFocus()) {
                ViewCompat.setBackground(tvRange, null);
                color = getResources().getColor(R.color.login_button);
            } else {
                ViewCompat.setBackground(tvRange, null);
                color = getResources().getColor(R.color.white);
            }
            tvRange.setTextColor(color);

            return tvRange;

        }
    }


    /**
     * One row per entry of the current page; rows reuse convertView when the list supplies one.
     */
    public class EpgListAdapter extends BaseAdapter {

        List<Epg> epgs;
        private int startIndex;
        private ListView listView;

        public EpgListAdapter(ListView listView, List<Epg> epgs, int startIndex) {
            this.epgs = epgs;
            this.startIndex = startIndex;
            this.listView = listView;
        }

        /**
         * Swaps the shown page and redraws at once. The list keeps its own row selection, so
         * itemIndex may still point at a row from the previous page.
         */
        private void updateData(List<Epg> epgs, int startIndex) {


            this.epgs = epgs;
            this.startIndex = startIndex;

            notifyDataSetChanged();

        }

        public List<Epg> getEpgs() {
            return epgs;
        }

        @Override
        public int getCount() {
            return epgs.size();
        }

        @Override
        public Object getItem(int i) {
            return epgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView tvRange = convertView == null ? (TextView) LayoutInflater.from(listView.getContext())
                    .inflate(R.layout.item_epg_layout, listView, false)
                    : (TextView) convertView;

            Epg epg = epgs.get(position);

            // Titles are held in Base64; they are decoded with default flags and the platform's
            // default charset.
            String title = new String(Base64.decode(epg.getTitle(), Base64.DEFAULT));

            // The first 11 characters of the start and end strings are dropped, and the rest is
            // shown as a range followed by the title.
            tvRange.setText(epg.getStart().substring(11) + "--" + epg.getEnd().substring(11) + "　" + title);

            // Only the row at itemIndex is highlighted, and only while the list has focus; every
            // other case clears the background.
            if (position == itemIndex && listView.hasFocus()) {
                tvRange.setBackgroundResource(R.drawable.item_xtream_bg_s);
            } else if (position == itemIndex && !listView.hasFocus()) {
                ViewCompat.setBackground(tvRange, null);
            } else {
                ViewCompat.setBackground(tvRange, null);
            }


            return tvRange;
        }
    }

}
