// Stand-in for the BRVAH 3.x BaseUpFetchModule (obfuscated name c.l.a.b.a.t.i_2), not served by any registry.
// Only built by the in-tree UpFetchModule interface t/p.kt; no up-fetch behaviour is used by the app.
package c.l.a.b.a.t;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class i_2 {

    private final BaseQuickAdapter<?, ?> adapter;

    public i_2(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.adapter = baseQuickAdapter;
    }
}
