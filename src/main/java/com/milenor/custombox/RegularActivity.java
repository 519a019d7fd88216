/*
 * Shows a grid of either regular channels or archive categories, chosen by the active login's code
 * type, and opens another screen when an item is clicked. onCreate inflates the layout and binds
 * the views. setupUi then reads the login entry and passes its type to loadChannelsByCode, which
 * fills regularView and installs the matching item listener. The up and down keys move focus
 * between the title and the grid. Clicking the title or the back icon closes the screen.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.PackageCacheUpView;
import com.ontv.mtreamdev.R;

import java.util.ArrayList;
import java.util.List;

public class RegularActivity extends AppCompatActivity {
    @BindView(R.id.regular_view)
    PackageCacheUpView regularView;
    /**
     * The title doubles as a focusable close control: onTitleClick finishes the activity, and
     * onKeyDown moves focus here with the up key.
     */
    @BindView(R.id.title_layout)
    TextView titleLayout;

    private void setupUi() {
        titleLayout.setText(getString(R.string.cache_up));
        LoginTypeEntry loginTypeEntry = AccountUtil.getActiveLoginType();
        String type = loginTypeEntry.getCodeType();
        String code = loginTypeEntry.getCode();

        // The type and the code must both be non-empty; otherwise the grid is left unfilled and no
        // item listener is set.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
            loadChannelsByCode(type);
        }

        // The selection background is drawn only while the title holds focus, and the background
        // is removed when focus leaves.
        titleLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.main_tv_select_shape);
                } else {
                    ViewCompat.setBackground(v, null);
                }
            }
        });
    }

    /**
     * "001" and "004" list regular channels; the other listed
     * types list archive categories; any other value leaves the view empty.
     */
    private void loadChannelsByCode(String codeType) {
        if(codeType.equals("001") || codeType.equals("004")) {
            List<Channel> channelList = DBManager.loadRegularChannels();
            regularView.setChannel(channelList);
            bindChannelActions(channelList);
        } else if(codeType.equals("003") || codeType.equals("008") || codeType.equals("005") || codeType.equals("007")
                || codeType.equals("009") || codeType.equals("010") || codeType.equals("002")) {
            // If no rows load, getArchiveCategoriesSub returns null, and the grid and its listener
            // are left unset. An empty but non-null list is still passed to the view.
            List<Cat> filterList = getArchiveCategoriesSub(DBManager.loadCacheUpDataSUB(0, -1L));
            if (filterList != null) {
                regularView.setPackages(filterList);
                bindCategoryActions(filterList);
            }
        }
    }

    /**
     * Returns the distinct categories of the channels whose tv_archive equals 1, in first-seen
     * order, with duplicates judged by Cat's equals. A null or empty input gives null. Channels
     * that exist but include no archived one give an empty list. Example: (catId 5, archive 1),
     * (5, 1), (7, 0) yield a single category, the one for id 5.
     */
    public static List<Cat> getArchiveCategoriesSub(List<ChanSUB> chans) {
        List<Cat> categories = new ArrayList<>();
        if (chans != null && chans.size() > 0) {
            for (ChanSUB chan : chans) {
                if (chan.tv_archive == 1) {
                    Cat cat = DBManager.loadCatByCatId(chan.catId, 200);
                    if (cat != null && !categories.contains(cat)) {
                        categories.add(cat);
                    }
                }
            }
            return categories;
        } else {
            return null;
        }
    }

    private void bindCategoryActions(final List<Cat> categories) {
        regularView.setOnAction(new PackageCacheUpView.OnItemActionListener() {
            @Override
            public void onItemClicked(int index) {
                // The index is applied to the list captured when the listener was bound, so the
                // view's item order must match that list.
                Cat category = categories.get(index);
                Intent intent = new Intent(RegularActivity.this, CacheUpActivity.class);
                intent.putExtra("cache up data from sp", category.categoryId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClicked(int index) {

            }
        });
    }

    private void bindChannelActions(final List<Channel> channels) {
        regularView.setOnAction(new PackageCacheUpView.OnItemActionListener() {
            @Override
            public void onItemClicked(int index) {
                // The channel is handed over only through the "last_channel" preference, which is
                // written before the activity starts. The intent carries just the favorite marker.
                PrefsUtil.putString("last_channel", channels.get(index).name);
                Intent intent = new Intent(RegularActivity.this, LiveActivity.class);
                intent.putExtra("intent_type_favorite", "favorite_acitivity");
                startActivity(intent);
            }

            @Override
            public void onItemLongClicked(int index) {

            }
        });
    }

    @OnClick(R.id.back_icon)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular);
        // Binding must run after setContentView and before setupUi, because setupUi uses both
        // bound views.
        ButterKnife.bind(this);

        setupUi();
    }

    @OnClick(R.id.title_layout)
    public void onTitleClick() {
        finish();
    }

    /**
     * Works like getArchiveCategoriesSub but takes Chan items and passes 600 instead of 200 to the
     * category lookup. Null or empty input likewise gives null.
     */
    public static List<Cat> getArchiveCategories(List<Chan> chans) {
        List<Cat> categories = new ArrayList<>();
        if (chans != null && chans.size() > 0) {
            for (Chan chan : chans) {
                if (chan.tv_archive == 1) {
                    Cat cat = DBManager.loadCatByCatId(chan.catId, 600);
                    if (cat != null && !categories.contains(cat)) {
                        categories.add(cat);
                    }
                }
            }
            return categories;
        } else {
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only key presses are handled. Up from the grid moves focus to the title and consumes the
        // event. Down from the title asks the grid to take focus, but the event still goes on to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (regularView.hasFocus()) {
                    // Focusability is set before requestFocus because a view that cannot take
                    // focus refuses the request.
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (titleLayout.isFocused()) {
                    regularView.getCircleFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
