// Stand-in for the BRVAH 3.x BaseLoadMoreView (obfuscated name c.l.a.b.a.s.a_2), not served by any registry.
// f = the row's root view, e = loading, b = load complete, d = load failed, c = load end.
package c.l.a.b.a.s;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class a_2 {

    @NonNull
    public abstract View f(@NonNull ViewGroup parent);

    @NonNull
    public abstract View e(@NonNull BaseViewHolder holder);

    @NonNull
    public abstract View b(@NonNull BaseViewHolder holder);

    @NonNull
    public abstract View d(@NonNull BaseViewHolder holder);

    @NonNull
    public abstract View c(@NonNull BaseViewHolder holder);

    /** Shows the one child view that matches the status. */
    public void a(@NonNull BaseViewHolder holder, int position, @NonNull LoadMoreStatus status) {
        show(e(holder), status == LoadMoreStatus.Loading);
        show(b(holder), status == LoadMoreStatus.Complete);
        show(d(holder), status == LoadMoreStatus.Fail);
        show(c(holder), status == LoadMoreStatus.End);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
