/*
 * Turns ViewLayoutHelper's skip check into a notification hook for UserHomeActivity; the answer
 * carries no decision, and every caller of shouldSkip gets true.
 */
package app.ui.listeners;

import app.moderation.ViewLayoutHelper;

import com.bridato.shortvideo.ui.activity.UserHomeActivity;

public final class UserHomeBackListener implements ViewLayoutHelper.LayoutSkipCheck {
    public final UserHomeActivity activity;

    public UserHomeBackListener(UserHomeActivity userHomeActivity) {
        this.activity = userHomeActivity;
    }

    /**
     * Always calls onSignatureLayoutReady and then returns true.
     */
    @Override
    public final boolean shouldSkip() {
        this.activity.onSignatureLayoutReady();
        return true;
    }
}
