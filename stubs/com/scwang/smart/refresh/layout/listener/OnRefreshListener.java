// Stand-in for the SmartRefreshLayout OnRefreshListener; serves the obfuscated name c.y.a.b.d.d.g_2 (U = onRefresh).
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends c.y.a.b.d.d.g_2 {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void U(@NonNull c.y.a.b.d.a.f_2 refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
