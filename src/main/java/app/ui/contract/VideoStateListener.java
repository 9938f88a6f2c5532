/*
 * Position-indexed listener for progress, selection changes and toggles that carry a state and two
 * flags.
 */
package app.ui.contract;

public interface VideoStateListener {
    void onProgress(int position, int progress, int duration);

    void onSelect(int position);

    void onToggle(int position, int state, boolean enabled, boolean fromUser);
}
