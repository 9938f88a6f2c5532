// Stand-in for the SmartRefreshLayout RefreshState: the states a pull-to-refresh header goes through.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
