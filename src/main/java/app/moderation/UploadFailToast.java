/*
 * Runnable that, when run, passes the fixed message "upload failed, please retry" to the
 * callback's onError.
 */
package app.moderation;

public final class UploadFailToast implements Runnable {
    public final UploadHelper.UploadCallback callback;

    public UploadFailToast(UploadHelper.UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    public final void run() {
        this.callback.onError("上传失败，请重试");
    }
}
