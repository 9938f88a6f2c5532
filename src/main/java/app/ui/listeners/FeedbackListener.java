/*
 * Permission callback that opens the image picker for the stored activity, through
 * FeedbackActivity's static openImagePickerFor, once the permission is ready.
 */
package app.ui.listeners;

import app.moderation.PermissionRequester;

import com.bridato.shortvideo.ui.activity.FeedbackActivity;

public final class FeedbackListener implements PermissionRequester.GrantCallback {
    public final FeedbackActivity activityOwner;

    public FeedbackListener(FeedbackActivity owner) {
        this.activityOwner = owner;
    }

    @Override
    public final void onPermissionReady() {
        FeedbackActivity.openImagePickerFor(this.activityOwner);
    }
}
