// Stand-in for PictureSelector's PhotoView OnOutsidePhotoTapListener, not served by any registry.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
