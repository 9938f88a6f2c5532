// Stand-in for the BRVAH 3.x GridSpanSizeLookup, not served by any registry: the span of the data row at
// position (an index into the adapter's data).
package com.chad.library.adapter.base.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {

    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position);
}
