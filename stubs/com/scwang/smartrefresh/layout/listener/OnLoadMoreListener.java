// Small replacement for SmartRefreshLayout's OnLoadMoreListener, old package (stubs/, not the real
// library).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
