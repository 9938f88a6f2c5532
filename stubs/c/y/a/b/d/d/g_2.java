// Stand-in for the SmartRefreshLayout OnRefreshListener under its obfuscated name c.y.a.b.d.d.g_2:
// U = onRefresh (com.scwang.smart.refresh.layout.listener.OnRefreshListener extends it).
package c.y.a.b.d.d;

import androidx.annotation.NonNull;

import c.y.a.b.d.a.f_2;

public interface g_2 {

    void U(@NonNull f_2 refreshLayout);
}
