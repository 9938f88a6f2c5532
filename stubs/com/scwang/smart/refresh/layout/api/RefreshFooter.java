// Stand-in for the SmartRefreshLayout RefreshFooter.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
}
