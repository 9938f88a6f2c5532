/*
 * Holds one withdrawal bill row (gold, date, name), always shown with list row type 0.
 */
package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A withdrawal bill row.
 */
public class GoldHistory implements Serializable, b_2 {
    public int gold;
    public long date;
    public String name;

    @Override
    public int getItemType() {
        return 0;
    }
}
