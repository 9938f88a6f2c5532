/*
 * Bridges the storage permission request back to GalleryTaskAction: once permission is ready, it
 * opens that action's image picker.
 */
package app.scheme.handler;

import app.moderation.PermissionRequester;

public final class GalleryPermissionCallback implements PermissionRequester.GrantCallback {
    public final GalleryTaskAction owner;

    public GalleryPermissionCallback(GalleryTaskAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionReady() {
        GalleryTaskAction.triggerOpenGallery(owner);
    }
}
