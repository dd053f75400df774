// Stand-in for SmartRefreshLayout 1.1's RefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refreshing layout, as handed to OnRefreshListener. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout resetNoMoreData();
}
