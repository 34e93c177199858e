/* Stand-in for the SmartRefreshLayout 1.x library (not served by any registry here): the
   callback a RefreshLayout calls when a load-more starts. */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
