/* Stand-in for the SmartRefreshLayout 1.x library (not served by any registry here): the
   interface of a layout that starts a load-more when its content is pulled up. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the running load-more, so the next pull-up can start another. */
    RefreshLayout finishLoadMore();

    /** Starts a load-more as a pull-up would; returns false when none could start. */
    boolean autoLoadMore();
}
