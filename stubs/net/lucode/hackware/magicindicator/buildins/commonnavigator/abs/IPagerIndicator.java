// Stand-in for the MagicIndicator IPagerIndicator, not served by any registry; its members are those of the
// obfuscated name g.a.a.a.g.c.a.c_2.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator extends g.a.a.a.g.c.a.c_2 {
}
