package app.moderation;

import android.app.Activity;

import app.common.TaskApi;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads media for feedback, avatars and questions, and checks text before it is published.
 * Text goes to the backend's sensitive-word check (TaskApi.detectSensitiveWord): no word found
 * passes, any word found rejects, a failed request or a refusal is an error. Callbacks run on the
 * main thread. {@link UploadHelper.UploadCallback} is the upload callback (also named
 * MediaUploader.UploadCallback).
 */
public final class MediaUploader extends UploadHelper {
    private static final String REQUEST_TAG = "MediaUploader";
    private static volatile MediaUploader instance;

    public interface ModerationCallback {
        void onPass();

        void onReject();

        void onError();
    }

    private MediaUploader() {
    }

    public static MediaUploader getInstance() {
        if (instance == null) {
            synchronized (MediaUploader.class) {
                if (instance == null) {
                    instance = new MediaUploader();
                }
            }
        }
        return instance;
    }

    /** Uploads the file at path; onSuccess gets the key the server stored it under. */
    public void uploadMedia(Activity activity, String path, UploadCallback callback) {
        upload(path, callback);
    }

    public void moderateTextAsync(String text, ModerationCallback callback) {
        TaskApi.getInstance().detectSensitiveWord(text, REQUEST_TAG, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                callback.onError();
            }

            @Override
            public void f(String body) {
                try {
                    JSONObject result = new JSONObject(body);
                    if (result.optInt("code") != 200) {
                        callback.onError();
                        return;
                    }
                    JSONArray words = result.optJSONArray("data");
                    if (words == null || words.length() == 0) {
                        callback.onPass();
                    } else {
                        callback.onReject();
                    }
                } catch (Exception e) {
                    callback.onError();
                }
            }
        });
    }
}
