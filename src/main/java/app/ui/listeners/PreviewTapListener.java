/*
 * Makes a tap outside the photo in PicturePreviewActivity act like pressing back, by calling the
 * activity's onBackPressed; the tapped ImageView is not used.
 */
package app.ui.listeners;

import android.widget.ImageView;

import com.bridato.shortvideo.ui.activity.PicturePreviewActivity;
import com.luck.picture.lib.photoview.OnOutsidePhotoTapListener;

public final class PreviewTapListener implements OnOutsidePhotoTapListener {
    public final PicturePreviewActivity activity;

    public PreviewTapListener(PicturePreviewActivity picturePreviewActivity) {
        this.activity = picturePreviewActivity;
    }

    @Override
    public final void onOutsidePhotoTap(ImageView imageView) {
        this.activity.onBackPressed();
    }
}
