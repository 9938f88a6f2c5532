// Stand-in for PictureSelector's ImageEngine, not served by any registry: how the picker shows an image.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
