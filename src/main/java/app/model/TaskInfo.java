/*
 * Holds one task of the energy page: texts, scheme, progress as currentCount of maxCount, and its
 * energy reward.
 */
package app.model;

import java.io.Serializable;

/**
 * A task of the energy page.
 */
public class TaskInfo implements Serializable {
    public String taskId;
    public String name;
    public String subName;
    public String goText;
    public String scheme;
    public int currentCount;
    public int maxCount;
    public int rewardEnergy;
}
