// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout); not the real library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh layout as its listeners see it. Setters return the layout itself. */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends a refresh in progress. */
    RefreshLayout finishRefresh();

    /** Ends a load-more in progress. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as a pull would; false if one cannot start now (busy or no listener). */
    boolean autoRefresh();

    boolean isRefreshing();
}
