package app.ui.callback;

import app.moderation.PermissionRequester;

import com.bridato.shortvideo.ui.fragment.PublishQuestionFragment;
import com.bridato.shortvideo.ui.fragment.PublishQuestionFragment$AddImageCallback;

public final class PublishDoneListener implements PermissionRequester.GrantCallback {
    public final PublishQuestionFragment$AddImageCallback owner;

    /**
     * The gallery is opened only once the permission request reports that it is ready.
     */
    @Override
    public final void onPermissionReady() {
        PublishQuestionFragment.requestOpenGallery(owner.this$0);
    }

    public PublishDoneListener(PublishQuestionFragment$AddImageCallback owner) {
        this.owner = owner;
    }
}
