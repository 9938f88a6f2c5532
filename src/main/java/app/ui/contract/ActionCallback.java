/*
 * Reports a result, or asks to share a title, content and URL.
 */
package app.ui.contract;

public interface ActionCallback {
    void onResult(c.a0.a.h.a_2 error);

    void onShare(String title, String content, String url);
}
