package app.model;

import java.io.Serializable;

/**
 * The user's gold and energy (wallet and reward answers): gold just earned, total gold, energy.
 */
public class GoldTable implements Serializable {
    public int currentGold;
    public int totalGoldNum;
    public int energyNum;
    public int maxEnergy;
    public int todayActivation;
}
