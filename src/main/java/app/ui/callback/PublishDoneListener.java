/*
 * Permission callback that, once the permission is ready, calls
 * PublishQuestionFragment.requestOpenGallery on the owning fragment.
 */
package app.ui.callback;

import app.moderation.PermissionRequester;

import com.bridato.shortvideo.ui.fragment.PublishQuestionFragment;

public final class PublishDoneListener implements PermissionRequester.GrantCallback {
    public final PublishQuestionFragment owner;

    @Override
    public final void onPermissionReady() {
        PublishQuestionFragment.requestOpenGallery(owner);
    }

    public PublishDoneListener(PublishQuestionFragment owner) {
        this.owner = owner;
    }
}
