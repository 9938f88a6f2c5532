package app.model;

import java.io.Serializable;

/**
 * The sign-in state: whether today is signed, the gold of one day, the days signed and the gold of each day.
 */
public class SignInfo implements Serializable {
    public boolean isSigned;
    public int signGold;
    public int signDays;
    public java.util.List<Integer> coins;
}
