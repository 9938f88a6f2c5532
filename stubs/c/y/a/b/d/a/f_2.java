// Stand-in for the SmartRefreshLayout RefreshLayout interface under its obfuscated name c.y.a.b.d.a.f_2
// (com.scwang.smart.refresh.layout.api.RefreshLayout extends it).
package c.y.a.b.d.a;

public interface f_2 {
}
