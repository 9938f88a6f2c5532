package app.model;

import java.io.Serializable;

/**
 * The energy page: its task and the pay amounts.
 */
public class TaskRewardEntity implements Serializable {
    public TaskInfo task;
    public java.util.List<AmountEntity> amountList;
}
