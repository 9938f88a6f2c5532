/*
 * Paired start and stop notifications, with no arguments on either call.
 */
package app.ui.contract;

public interface SimpleCallback {
    void onStart();

    void onStop();
}
