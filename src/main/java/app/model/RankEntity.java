/*
 * Holds one ranking row: position, user, and their energy, question and gold totals; always list
 * row type 0.
 */
package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A ranking row.
 */
public class RankEntity implements Serializable, b_2 {
    public int index;
    public String userId;
    public String userName;
    public String userAvatar;
    public int energyNum;
    public int questionNum;
    public int totalGoldNum;

    @Override
    public int getItemType() {
        return 0;
    }
}
