/*
 * Completion callback: success carries nothing, while onFailure carries one string.
 */
package app.ui.contract;

public interface RequestCallback {
    void success();

    void onFailure(String str);
}
