/*
 * Static bodies for the StatusHost default methods; each takes the host and drives its
 * StatusLayout. Calls go back through the host rather than straight to the layout. For example,
 * showEmptyState calls host.showStatus, which resolves resources here and calls
 * host.showStatusHint, which lands in showHint. An override of any of those host methods therefore
 * changes every path that passes through it. Every method except dismissStatus needs
 * getStatusLayout to return a non-null layout.
 */
package app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.widget.StatusLayout;

/**
 * 状态页面切换封装
 */
public final class StatusHelper {
    public static void showErrorWithResources(StatusHost host, int icon, int hint, StatusLayout.OnRetryListener retryListener) {
        // Resolves the drawable and string IDs against the layout's context, so the layout must
        // already exist. This is the common route for every resource-based state, not only errors.
        Context context = host.getStatusLayout().getContext();
        host.showStatusHint(ContextCompat.getDrawable(context, icon), context.getString(hint), retryListener);
    }

    public static void dismissStatus(StatusHost host) {
        StatusLayout statusLayout = host.getStatusLayout();
        // With no layout this is a no-op, and a layout that is not showing is left as it is.
        if (statusLayout != null && statusLayout.isShowing()) {
            statusLayout.hide();
        }
    }

    public static void showEmptyWithoutRetry(StatusHost host) {
        // A null listener gives the empty page no retry callback.
        host.showEmpty(null);
    }

    public static void showEmptyState(StatusHost host, StatusLayout.OnRetryListener retryListener) {
        host.showStatus(R.drawable.status_empty_ic, R.string.status_layout_no_data, retryListener);
    }

    public static void showNetworkOrErrorState(StatusHost host, StatusLayout.OnRetryListener retryListener) {
        ConnectivityManager manager = ContextCompat.getSystemService(host.getStatusLayout().getContext(), ConnectivityManager.class);
        // If no ConnectivityManager is returned, the network check is skipped and the
        // request-error state is shown.
        if (manager != null) {
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // Connectivity is read at call time: with no active network or an unconnected one, the
            // network page is shown; when connected, the failure is treated as a request error
            // below.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                host.showStatus(R.drawable.status_network_ic, R.string.status_layout_error_network, retryListener);
                return;
            }
        }
        host.showStatus(R.drawable.status_error_ic, R.string.status_layout_error_request, retryListener);
    }

    public static void showHint(StatusHost host, Drawable hint, CharSequence text, StatusLayout.OnRetryListener retryListener) {
        StatusLayout statusLayout = host.getStatusLayout();
        // The layout is shown before its icon, hint and listener are set.
        statusLayout.show();
        statusLayout.setIcon(hint);
        statusLayout.setHint(text);
        statusLayout.setOnRetryListener(retryListener);
    }

    public static void showAnimatedLoading(StatusHost host, int loadingAnimation) {
        StatusLayout statusLayout = host.getStatusLayout();
        statusLayout.show();
        statusLayout.setAnimResource(loadingAnimation);
        statusLayout.setHint(R.string.status_layout_data_loading);
        // Clears any retry listener left by an earlier error state, so the loading screen has
        // none.
        statusLayout.setOnRetryListener(null);
    }

    public static void showLoadingState(StatusHost host) {
        // Goes through the host, so an override of showLoadingAnimation also changes the default
        // loading screen.
        host.showLoadingAnimation(R.raw.loading);
    }
}
