// Stand-in for the SmartRefreshLayout RefreshLayout interface, whose AAR lacks the obfuscated names the app
// calls; serves the obfuscated name c.y.a.b.d.a.f_2 too. SmartRefreshLayout implements it.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout extends c.y.a.b.d.a.f_2 {
}
