// Stand-in for the BRVAH 3.x BaseDraggableModule (obfuscated name c.l.a.b.a.t.g_2), not served by any registry.
// Only built by the in-tree DraggableModule interface t/k_2.kt; no drag behaviour is used by the app.
package c.l.a.b.a.t;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class g_2 {

    private final BaseQuickAdapter<?, ?> adapter;

    public g_2(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.adapter = baseQuickAdapter;
    }
}
