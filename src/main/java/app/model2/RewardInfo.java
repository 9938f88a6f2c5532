/*
 * Holds a gold reward amount, which the no-argument constructor leaves at 0.
 */
package app.model2;

public class RewardInfo {
    public int rewardGold;

    public RewardInfo() {
    }

    public RewardInfo(int rewardGold) {
        this.rewardGold = rewardGold;
    }
}
