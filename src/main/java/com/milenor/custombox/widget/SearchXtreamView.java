/*
 * Wraps a search EditText in a FlexLayout container, passes each non-empty text change to a
 * SearchListener, and swaps the container's background as the field gains or loses focus. The
 * constructor inflates and binds the layout, so the fields are ready before any setter runs. Text
 * typed by the user and text from setContent both pass through the same watcher.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class SearchXtreamView extends FrameLayout {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.sear_layout)
    FlexLayout searchLayout;

    private SearchListener listener;

    public SearchXtreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchXtreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.search_layout_xtream, this);
        ButterKnife.bind(this);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text is not forwarded, so clearing the field leaves the listener with the
                // last non-empty query; changes made before setOnSearchInput are dropped.
                if (!TextUtils.isEmpty(str)) {
                    // output str
                    if (listener != null) {
                        listener.onSearchTextChanged(str);
                    }
                }
            }
        });

        editSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The v check always matches, since this listener is set only on editSearch;
                // focused and unfocused each get their own drawable.
                if (v == editSearch && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select_nomal);
                } else if (v == editSearch && !hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                }
            }
        });


    }

    /**
     * Returns the field itself, so callers can add their own listeners or move focus to it.
     */
    public EditText getSearchEdit() {
        return editSearch;
    }

    /**
     * EditText.setText fires the TextWatcher, so non-empty content reaches the listener just as
     * typing does; empty content does not.
     */
    public void setContent(String content) {
        editSearch.setText(content);
    }

    public void setOnSearchInput(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearchTextChanged(String inputStr);
    }
}
