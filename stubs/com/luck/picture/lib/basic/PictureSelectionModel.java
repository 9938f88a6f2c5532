// Stand-in for PictureSelector's PictureSelectionModel (the gallery request), not served by any registry.
// forResult: the files a test put in place with PictureSelector.setNextResult (at most maxSelectNum, passed
// through the compress engine when one is set) go to onResult; with none in place the pick is cancelled.
// Results arrive on the main thread, as after the picker screen closes.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureSelectionModel {

    private final Activity activity;
    /**
     * The mime type is stored but nothing filters by it, while PictureSelector shows only media of
     * that type.
     */
    private final int selectMimeType;
    private int maxSelectNum = Integer.MAX_VALUE;
    private boolean displayCamera = true;
    private int language;
    private CompressFileEngine compressEngine;
    private CropFileEngine cropEngine;
    private ImageEngine imageEngine;

    PictureSelectionModel(Activity activity, int selectMimeType) {
        this.activity = activity;
        this.selectMimeType = selectMimeType;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        this.displayCamera = displayCamera;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        this.language = language;
        return this;
    }

    /**
     * The crop engine, image engine, language and camera option set above are stored but never
     * read here, while PictureSelector uses them in its picker screen to crop, draw thumbnails,
     * localise the text and offer a camera entry.
     */
    public void forResult(@NonNull final OnResultCallbackListener<LocalMedia> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        List<LocalMedia> picked = PictureSelector.takeNextResult();
        if (picked == null || picked.isEmpty()) {
            main.post(listener::onCancel);
            return;
        }
        final ArrayList<LocalMedia> result = new ArrayList<>(picked.subList(0, Math.min(maxSelectNum, picked.size())));
        for (LocalMedia media : result) {
            readSize(media);
        }
        if (compressEngine == null) {
            main.post(() -> listener.onResult(result));
            return;
        }
        final Map<String, LocalMedia> bySource = new HashMap<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : result) {
            Uri uri = toUri(media.getAvailablePath());
            sources.add(uri);
            bySource.put(uri.toString(), media);
        }
        final int[] remaining = {sources.size()};
        compressEngine.onStartCompress(activity, sources, (srcPath, resultPath) -> {
            LocalMedia media = bySource.get(srcPath);
            if (media != null && resultPath != null && !resultPath.isEmpty()) {
                media.setCompressPath(resultPath);
                media.setCompressed(true);
            }
            synchronized (remaining) {
                remaining[0]--;
                if (remaining[0] == 0) {
                    main.post(() -> listener.onResult(result));
                }
            }
        });
    }

    private static Uri toUri(String path) {
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /** Fills in the image size from the file when the media does not carry it. */
    private static void readSize(LocalMedia media) {
        String path = media.getAvailablePath();
        if ((media.getWidth() > 0 && media.getHeight() > 0) || path == null || path.contains("://")) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
        }
    }
}
