/*
 * A mixin for screens that own a StatusLayout: an implementor supplies getStatusLayout and gets
 * empty, error, loading, hint and hide operations as default methods. Each forwards to
 * StatusHelper, which calls back into these methods, so overriding showStatus or showStatusHint
 * reshapes every state built on them.
 */
package app.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.bridato.shortvideo.widget.StatusLayout;

public interface StatusHost {
    StatusLayout getStatusLayout();

    default void showEmpty(StatusLayout.OnRetryListener listener) {
        StatusHelper.showEmptyState(this, listener);
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showNetworkOrErrorState(this, listener);
    }

    default void showStatus(@DrawableRes int icon, @StringRes int hint, StatusLayout.OnRetryListener listener) {
        StatusHelper.showErrorWithResources(this, icon, hint, listener);
    }

    default void showStatusHint(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusHelper.showHint(this, icon, hint, listener);
    }

    /**
     * Unlike the overload above, this shows the empty page with a null retry listener.
     */
    default void showEmpty() {
        StatusHelper.showEmptyWithoutRetry(this);
    }

    /**
     * Hides whatever status page is showing, not only loading, and does nothing if the layout is
     * null or hidden.
     */
    default void hideLoading() {
        StatusHelper.dismissStatus(this);
    }

    default void showLoading() {
        StatusHelper.showLoadingState(this);
    }

    default void showLoadingAnimation(@RawRes int id) {
        StatusHelper.showAnimatedLoading(this, id);
    }
}
