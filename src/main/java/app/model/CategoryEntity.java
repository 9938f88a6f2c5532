package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A question category (home lists, category picker); itemType and spanSize place it in the grid.
 */
public class CategoryEntity implements Serializable, b_2 {
    public String categoryId;
    public String name;
    public String tabName;
    public String icon;
    public String description;
    public int answersCount;
    public int questionsCount;
    public int itemType;
    public int spanSize;

    @Override
    public int getItemType() {
        return itemType;
    }
}
