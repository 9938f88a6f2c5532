// Stand-in for the BRVAH 3.x LoadMoreModule marker (obfuscated name c.l.a.b.a.adapter.m), not served by any
// registry: an adapter that implements it gets a load-more module from BaseQuickAdapter.e0().
package c.l.a.b.a.adapter;

public interface m {
}
