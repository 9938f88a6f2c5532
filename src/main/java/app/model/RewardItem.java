package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A withdrawal amount in gold, with its label and rule.
 */
public class RewardItem implements Serializable, b_2 {
    public int gold;
    public String label;
    public String rule;

    @Override
    public int getItemType() {
        return 0;
    }
}
