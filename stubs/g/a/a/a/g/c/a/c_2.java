// Stand-in for the MagicIndicator IPagerIndicator under its obfuscated name g.a.a.a.g.c.a.c_2, not served by
// any registry: the indicator drawn under the titles, told of the titles' positions and the pager's scrolling.
package g.a.a.a.g.c.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface c_2 {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
