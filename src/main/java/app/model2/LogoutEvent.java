package app.model2;

/**
 * EventBus event. The user logged out (posted by UserSession): screens with user data reload it.
 */
public class LogoutEvent {
}
