/*
 * Uploads a local file as a multipart POST to the upload endpoint and hands the returned key to an
 * UploadCallback. upload checks the file, builds the request against baseUrl(), and enqueues it on
 * the client; every outcome, including the early file check, is posted to the main-thread handler,
 * so callbacks never run on OkHttp's worker thread.
 */
package app.moderation;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a file to the app's upload endpoint ({@code POST <base URL>/upload}, multipart "file"),
 * which answers {@code {"key": "..."}}. The callback type is the one MediaUploader callers use.
 */
public class UploadHelper {
    /** The release base URL; debug runs may point the app elsewhere with the system property app.base.url. */
    private static final String RELEASE_BASE_URL = "https://api.example";

    /**
     * Both are created per instance; the handler is bound to the main looper, so posted runnables
     * run on the UI thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallback {
        void onSuccess(String key);

        void onError(String msg);
    }

    protected UploadHelper() {
    }

    /**
     * A missing or empty app.base.url property falls back to the release URL; the result is joined
     * directly with "/upload", so the property should carry no trailing slash.
     */
    static String baseUrl() {
        String url = System.getProperty("app.base.url");
        return url == null || url.isEmpty() ? RELEASE_BASE_URL : url;
    }

    /** Uploads the file; the callback runs on the main thread. */
    protected void upload(String path, UploadCallback callback) {
        // A null path, a missing file or a directory all fail here, before any request is built;
        // the failure is still posted rather than run inline.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            mainHandler.post(new UploadFailToast(callback));
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(baseUrl() + "/upload").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new UploadFailToast(callback));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String key = null;
                // try-with-resources closes the body on every path; a non-2xx status, a null body,
                // invalid JSON or a missing "key" all leave key null.
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null) {
                        key = new JSONObject(responseBody.string()).optString("key", null);
                    }
                } catch (Exception ignored) {
                    key = null;
                }
                // An empty key counts as a failure too, for example an answer of {"key": ""}.
                if (key == null || key.isEmpty()) {
                    mainHandler.post(new UploadFailToast(callback));
                } else {
                    // key is reassigned above, so the lambda needs this effectively final copy.
                    String uploadedKey = key;
                    mainHandler.post(() -> callback.onSuccess(uploadedKey));
                }
            }
        });
    }
}
