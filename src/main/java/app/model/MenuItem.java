/*
 * Holds one daily task row: its texts, the route it opens, status and count, and whether the
 * reward is cash; the list uses row type 0.
 */
package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A daily task row (task list).
 */
public class MenuItem implements Serializable, b_2 {
    public int id;
    public String title;
    public String subTitle;
    public String label;
    public String coinUnit;
    public String copy;
    public String goText;
    public String route;
    public int status;
    public int totalCount;
    public boolean isCash;

    /**
     * Every task row has the same type, so the adapter uses a single layout for them.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
