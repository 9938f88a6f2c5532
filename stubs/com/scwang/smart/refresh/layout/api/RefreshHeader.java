// Stand-in for the SmartRefreshLayout RefreshHeader.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
