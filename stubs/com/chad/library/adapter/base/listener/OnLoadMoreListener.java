// Stand-in for the BRVAH 3.x OnLoadMoreListener, not served by any registry.
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {

    void onLoadMore();
}
