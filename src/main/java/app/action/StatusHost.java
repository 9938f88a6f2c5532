package app.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.bridato.shortvideo.widget.StatusLayout;

/**
 * showHint and showAnimatedLoading use getStatusLayout without a null check, so it must return a
 * layout before they run.
 */
public interface StatusHost {
    StatusLayout getStatusLayout();

    void setRetryListener(StatusLayout.OnRetryListener listener);

    void showRetryState(StatusLayout.OnRetryListener listener);

    void showStatus(@DrawableRes int icon, @StringRes int hint, StatusLayout.OnRetryListener listener);

    void showStatusHint(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener);

    void showContent();

    void hideLoading();

    void showLoading();

    void showLoadingAnimation(@RawRes int id);
}
