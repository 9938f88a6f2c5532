// Stand-in for the MagicIndicator IPagerTitleView under its obfuscated name g.a.a.a.g.c.a.d_2, not served by
// any registry: a = onSelected, b = onDeselected; onEnter/onLeave follow the pager's scrolling (percent 0..1).
package g.a.a.a.g.c.a;

public interface d_2 {

    void a(int index, int totalCount);

    void b(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
