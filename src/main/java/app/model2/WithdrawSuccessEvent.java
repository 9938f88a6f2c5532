package app.model2;

/**
 * EventBus event. A withdrawal was accepted by the server.
 */
public class WithdrawSuccessEvent {
}
