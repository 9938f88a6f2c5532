// Stand-in for PictureSelector's OnExternalPreviewEventListener, not served by any registry.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {

    void onPreviewDelete(int position);

    boolean onLongPressDownload(Context context, LocalMedia media);
}
