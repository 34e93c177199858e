/* Stand-in for the SmartRefreshLayout 1.x library (not served by any registry here): the
   interface of a layout that starts a load-more when its content is pulled up. The app only
   names the type, in OnLoadMoreListener.onLoadMore. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
