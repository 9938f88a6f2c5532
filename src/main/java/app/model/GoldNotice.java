/*
 * Holds one gold bill row (gold, time, title), always shown with list row type 0.
 */
package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A gold bill row.
 */
public class GoldNotice implements Serializable, b_2 {
    public int gold;
    public long time;
    public String title;

    @Override
    public int getItemType() {
        return 0;
    }
}
