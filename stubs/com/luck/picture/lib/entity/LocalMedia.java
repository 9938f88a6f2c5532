// Stand-in for PictureSelector's LocalMedia, not served by any registry: one picked file. The available path
// is the compressed copy when there is one, else the file's real path, else its path (or Uri).
package com.luck.picture.lib.entity;

import android.text.TextUtils;

public class LocalMedia {

    private String path;
    private String realPath;
    private String compressPath;
    private boolean compressed;
    private int width;
    private int height;

    public LocalMedia() {
    }

    /** A picked image at this path (file path or content Uri), as a test puts it in place. */
    public LocalMedia(String path) {
        this.path = path;
    }

    public String getAvailablePath() {
        if (compressed && !TextUtils.isEmpty(compressPath)) {
            return compressPath;
        }
        return !TextUtils.isEmpty(realPath) ? realPath : path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
