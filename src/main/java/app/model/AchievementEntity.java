package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A medal (medal list); the icons are paths under the media host.
 */
public class AchievementEntity implements Serializable, b_2 {
    public String name;
    public String introduction;
    public int progress;
    public int maxProgress;
    public String done_icon_url;
    public String undone_icon_url;
    public int itemType;
    public int spanSize;

    @Override
    public int getItemType() {
        return itemType;
    }
}
