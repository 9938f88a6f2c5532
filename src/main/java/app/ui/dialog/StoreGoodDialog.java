/*
 * Store-goods dialog whose upload and go-to-store buttons each call m() and then forward to the
 * nullable Listener, while the close button only calls m(). A feed ad is requested only when the
 * context is an AppActivity and TaskManager reports the store-good info ad as enabled; a rendered
 * ad is placed in the fl_ad container and a closed ad empties it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ads.InfoFlowAdManager;
import app.moderation.TaskManager;
import app.util.ActivityUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;

public class StoreGoodDialog {

    public interface Listener {
        void onUpload();

        void onGoStore();
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {
        public Builder(Context context, @Nullable final Listener listener) {
            super(context);

            Z(-1);

            D(R.layout.dialog_store_good);
            final FrameLayout adContainer = findViewById(R.id.fl_ad);

            findViewById(R.id.iv_close).setOnClickListener(view -> m());
            findViewById(R.id.tv_upload).setOnClickListener(view -> {
                m();
                if (listener != null) {
                    listener.onUpload();
                }
            });
            findViewById(R.id.tv_go_store).setOnClickListener(view -> {
                m();
                if (listener != null) {
                    listener.onGoStore();
                }
            });

            // The instanceof test guards the AppActivity cast passed to loadFeedAd.
            if (context instanceof AppActivity && TaskManager.getInstance().isShowStoreGoodInfoAd()) {
                InfoFlowAdManager.getInstance().loadFeedAd((AppActivity) context, new InfoFlowAdManager.InfoFlowAdListener() {

                    @Override
                    public void onAdRendered(final View adView) {
                        // The callback can arrive after the activity is gone, in which case
                        // nothing is rendered; a null adView is also ignored.
                        if (ActivityUtils.isActivityAlive(context)) {
                            if (adView == null) {
                                return;
                            }
                            // A view may have only one parent, so adView is detached first;
                            // removeAllViews drops every child of that old parent, not only
                            // adView.
                            if (adView.getParent() != null) {
                                ViewGroup viewGroup = (ViewGroup) adView.getParent();
                                viewGroup.removeAllViews();
                            }

                            // Clearing first makes a repeated render replace the ad instead of
                            // stacking a second one.
                            adContainer.removeAllViews();
                            adContainer.addView(adView, 0);
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClosed(int position) {
                        // Closing empties the container but leaves its visibility as it was set.
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
            }
        }
    }
}
