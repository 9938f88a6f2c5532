// Stand-in for the BRVAH 3.x LoadMoreStatus, not served by any registry: the state of the load-more row.
package com.chad.library.adapter.base.loadmore;

public enum LoadMoreStatus {
    Complete, Loading, Fail, End
}
