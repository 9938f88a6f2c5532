package app.scheme;

import android.net.Uri;
import android.text.TextUtils;

import app.common.IntentRouter;

/**
 * Opens in-app links. A {@code dt://host?query} link goes to the handler that the registered
 * factories give for it (see {@link DefaultSchemeHandlerFactory}); a plain http(s) link opens in
 * the in-app browser. Anything else is ignored.
 */
public class SchemeRouter {

    private static final SchemeRouter INSTANCE = new SchemeRouter();

    private SchemeRouter() {
    }

    public static SchemeRouter getInstance() {
        return INSTANCE;
    }

    /** Opens a link given as a string (a server route, a hot word, a span target). */
    public void open(String url) {
        openUriString(url);
    }

    public void openUriString(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        openUri(Uri.parse(uriString.trim()));
    }

    /** Shows a reward ad of the given type: the {@code dt://rewardAd?type=reward} link. */
    public void openRewardAd(int rewardType) {
        openUri(new Uri.Builder()
                .scheme(DefaultSchemeHandlerFactory.SCHEME)
                .authority("rewardAd")
                .appendQueryParameter("type", "reward")
                .appendQueryParameter("rewardType", String.valueOf(rewardType))
                .build());
    }

    private void openUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            IntentRouter.openBrowser("", uri.toString());
            return;
        }
        SchemeHandler handler = SchemeFactoryManager.getInstance().createHandler(uri);
        if (handler != null) {
            handler.handleScheme(0, 0);
        }
    }
}
