// Stand-in for the MagicIndicator IPagerTitleView, not served by any registry; its members are those of the
// obfuscated name g.a.a.a.g.c.a.d_2.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView extends g.a.a.a.g.c.a.d_2 {
}
