package app.model2;

/**
 * EventBus event. The user's gold changed (a task reward, a quiz reward...): screens that show gold reload it.
 */
public class AddGoldEvent {
}
