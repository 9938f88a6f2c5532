// Stand-in for the Pangle/CSJ express ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd), not served by any registry:
// render reports success with the placeholder view; it reports shown when attached to a window and clicked on click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = StandIn.placeholder(context);
        width = slot.getExpressViewAcceptedWidth();
        height = slot.getExpressViewAcceptedHeight();
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 1);
            }
        });
        view.setOnLongClickListener(v -> {
            if (dislikeDialog == null) {
                return false;
            }
            dislikeDialog.show();
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(v, 1);
                }
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * Empty body in this stub, so the flag is ignored; the SDK applies it to the playback of the
     * express ad's video.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * This stub never renders and never calls onRenderFail: once posted, it reports success with
     * the placeholder view and the slot's accepted size. The SDK renders the real creative and can
     * report a failure.
     */
    public void render() {
        StandIn.post(() -> {
            if (destroyed || interactionListener == null) {
                return;
            }
            interactionListener.onRenderSuccess(view, width, height);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * This stub always returns an empty DislikeInfo, whereas the SDK fills it with the ad's
     * dislike options.
     */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo();
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
        videoAdListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
