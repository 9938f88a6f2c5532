/*
 * Callback contract with a single method, onFinish, for implementers to act on.
 */
package app.moderation;

public interface Finishable {
    void onFinish();
}
