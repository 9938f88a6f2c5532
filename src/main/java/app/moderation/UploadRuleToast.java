/*
 * Runnable that, when run, passes the fixed message "please upload a compliant image" to the
 * callback's onError.
 */
package app.moderation;

public final class UploadRuleToast implements Runnable {
    public final UploadHelper.UploadCallback callback;

    public UploadRuleToast(UploadHelper.UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    public final void run() {
        this.callback.onError("请上传合规图片");
    }
}
