// Stand-in for PictureSelector (com.luck.picture.lib), not served by any registry. The gallery is a screen where
// a person picks files on a device, which a stand-in cannot do: forResult answers with the files that a test's
// own call to setNextResult has put in place (once), and otherwise as the picker does when it is cancelled.
// The preview shows the given images one at a time in a full-screen dialog.
package com.luck.picture.lib.basic;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static List<LocalMedia> nextResult;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    public static PictureSelector create(@NonNull Activity activity) {
        return new PictureSelector(activity);
    }

    /** Test hook: the files the next gallery pick returns (null = the next pick is cancelled). */
    public static synchronized void setNextResult(@Nullable List<LocalMedia> result) {
        nextResult = result == null ? null : new ArrayList<>(result);
    }

    static synchronized List<LocalMedia> takeNextResult() {
        List<LocalMedia> result = nextResult;
        nextResult = null;
        return result;
    }

    @NonNull
    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(activity, selectMimeType);
    }

    @NonNull
    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(activity);
    }
}
