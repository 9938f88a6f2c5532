/*
 * Forwards a long press on a grid item to the adapter's onItemLongClick, together with the view
 * holder this listener was created for.
 */
package app.ui.adapters;

import android.view.View;

import com.bridato.shortvideo.ui.adapter.GridImageAdapter;

public final class GridImageLongClickListener implements View.OnLongClickListener {
    public final GridImageAdapter adapter;
    public final GridImageAdapter.ViewHolder holder;

    public GridImageLongClickListener(GridImageAdapter gridImageAdapter, GridImageAdapter.ViewHolder viewHolder) {
        this.adapter = gridImageAdapter;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.onItemLongClick(this.holder, view);
        // Returning true consumes the long press, so the view does no further long-click handling
        // of its own.
        return true;
    }
}
