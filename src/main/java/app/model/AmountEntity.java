package app.model;

import java.io.Serializable;

/**
 * A pay amount (energy recharge list).
 */
public class AmountEntity implements Serializable {
    public String id;
    public int amount;
    public int extraAmount;
}
