/*
 * Builds a side panel with a search box above a PackageView, and forwards the panel's events to
 * one LeftViewListener. The constructor inflates the layout into this view, binds the child views
 * and then attaches all listeners. Typing, clicking the box, and focusing or clicking a package
 * each become a listener callback. D-pad keys move focus between the search box and the package
 * list. The data setters and getters pass straight through to pkgView.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.util.KeyboardUtil;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class LeftLiveChannelView extends FrameLayout {

    @BindView(R.id.search_ed)
    public EditText searchET;
    @BindView(R.id.search_layout)
    FlexLayout searchLayout;
    @BindView(R.id.pkg_view)
    public PackageView pkgView;

    /**
     * May be null; each callback checks it first, so events that arrive before setLeftViewListener
     * are dropped.
     */
    private LeftViewListener listener;

    /**
     * Constructor used for XML inflation; it passes defStyle 0 to the full constructor.
     */
    public LeftLiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLiveChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The two-argument inflate attaches the layout's views as children of this FrameLayout, so
        // ButterKnife.bind must run after it to find the ids, and bindListeners must run after
        // binding or the fields are still null.
        inflater.inflate(R.layout.left_channel_layout, this);
        ButterKnife.bind(this);

        bindListeners();
    }

    private void bindListeners() {
        // A click notifies the listener first, then takes focus away from the package list, moves
        // it to the box with no package selected, and opens the soft keyboard.
        searchET.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfo("searchEt: onClick");
                if (listener != null) {
                    listener.onSearchRequested();
                }

                pkgView.clearFocus();
                getSearchFocus();

                KeyboardUtil.showKeyboard(v);

            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // delegate up
                if (listener != null) {
                    // This fires after every edit, including the setText("") done on D-pad down,
                    // so the listener then receives an empty string.
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });

        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The search layout is highlighted only while the box has focus; losing focus
                // removes the background.
                if (view == searchET && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_view_shape);
                } else if (view == searchET && !hasFocus) {
                    ViewCompat.setBackground(searchLayout, null);
                }
            }
        });

        // Maps PackageView's selection to onPackageFocused and its click to onPackageSelected;
        // long clicks do nothing.
        pkgView.setOnAction(new PackageView.PackageListener() {
            @Override
            public void onSelected(int position) {
                if (listener != null) {
                    listener.onPackageFocused(position);
                }
            }

            @Override
            public void onClick(int position) {
                // delegate up
                if (listener != null) {
                    listener.onPackageSelected(position);
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }

    /**
     * Does what getSearchFocus does, then sends the current query again so the listener can
     * rebuild its results; an empty query is not sent.
     */
    public void resetSearch() {
        searchET.setFocusable(true);
        searchET.requestFocus();
        pkgView.setPosition(-1);
        String searchStr = searchET.getText().toString();
        if (listener != null && !TextUtils.isEmpty(searchStr)) {
            listener.onSearchTextChanged(searchStr);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key presses (ACTION_DOWN) are examined; key releases and all other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // D-pad up on the first package moves focus to the search box and consumes the
                // key, so default focus search cannot send it elsewhere.
                if (pkgView.getPosition() == 0) {
                    getSearchFocus();
                    if (listener != null)
                        listener.onSearchRequested();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                // D-pad down from the search box clears the query, which also reports "" through
                // the text watcher, then focuses the first package.
                if(searchET.isFocused()) {
                    searchET.setText("");
                    pkgView.setPosition(0);
                    pkgView.getFocus();
                    return true;
                }

            }

        }
        return super.dispatchKeyEvent(event);
    }

    public List<Cat> getCats() {
        return pkgView.getCats();
    }
    public int getPackageCount() {
        return pkgView.getItemCount();
    }

    public List<com.milenor.custombox.DB.Package> getPackages() {
        return pkgView.getPackages();
    }

    /**
     * Despite the name, this gives the search box focus, and position -1 leaves no package
     * selected.
     */
    public void getSearchFocus() {
        searchET.setFocusable(true);
        searchET.requestFocus();
        pkgView.setPosition(-1);
    }

    public void setCatData(List<Cat> catData) {
        pkgView.setCatData(catData);
    }

    public void setData(List<com.milenor.custombox.DB.Package> pkgs) {
        pkgView.setPackage(pkgs);
    }

    /**
     * The callbacks through which the panel reports to its owner; all are called on the UI thread
     * from view listeners.
     */
    public interface LeftViewListener {
        void onSearchRequested();

        void onSearchTextChanged(String newText);

        void onPackageFocused(int position);

        void onPackageSelected(int position);
    }


    public void setLeftViewListener(LeftViewListener liveViewListener) {
        listener = liveViewListener;
    }


}
