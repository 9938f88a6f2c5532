package app.model2;

/**
 * EventBus event. A payment was confirmed by the server: screens that show the energy balance reload it.
 */
public class PaySuccessEvent {
}
