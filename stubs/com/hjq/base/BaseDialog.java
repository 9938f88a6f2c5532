// Stand-in for the hjq BaseDialog and its Builder (com.hjq.base), not served by any registry; serves the real and the obfuscated names.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that reports show and dismiss to its own listeners (m / OnShowListener,
 * k_2 / OnDismissListener). It is built by {@link b_2}.
 */
public class BaseDialog extends AppCompatDialog {

    private final List<m> showListeners = new ArrayList<>();
    private final List<k_2> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnShowListener(dialog -> {
            for (m listener : new ArrayList<>(showListeners)) {
                listener.d(BaseDialog.this);
            }
        });
        super.setOnDismissListener(dialog -> {
            for (k_2 listener : new ArrayList<>(dismissListeners)) {
                listener.b(BaseDialog.this);
            }
        });
    }

    public void addOnShowListener(@Nullable m listener) {
        if (listener != null) {
            showListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable k_2 listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    /** Show listener (obfuscated name). */
    public interface m {
        void d(BaseDialog dialog);
    }

    /** Show listener (real name); the same listener as {@link m}. */
    public interface OnShowListener extends m {
        void onShow(BaseDialog dialog);

        @Override
        default void d(BaseDialog dialog) {
            onShow(dialog);
        }
    }

    /** Dismiss listener (obfuscated name). */
    public interface k_2 {
        void b(BaseDialog dialog);
    }

    /** Dismiss listener (real name); the same listener as {@link k_2}. */
    public interface OnDismissListener extends k_2 {
        void onDismiss(BaseDialog dialog);

        @Override
        default void b(BaseDialog dialog) {
            onDismiss(dialog);
        }
    }

    /**
     * Dialog builder. It inflates the content layout at once (so findViewById works in the
     * subclass constructor) and creates the dialog on the first show.
     * Obfuscated names: D = setContentView, Z = setWidth, G = setGravity, w = setAnimStyle,
     * A = setBackgroundDimEnabled, B = setCancelable, C = setCanceledOnTouchOutside,
     * F = setOnClickListener(ids), Y = setOnClickListener(listener, ids), g = setOnClickListener(views),
     * j = addOnShowListener, k = create, c0 = show, m = dismiss, s = isShowing, p = getDialog,
     * q = getDrawable, I = getSystemService, v = postDelayed.
     */
    @SuppressWarnings("unchecked")
    public static class b_2<B extends b_2<?>> implements View.OnClickListener {

        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        private final Context context;
        @Nullable
        private BaseDialog dialog;
        @Nullable
        private View contentView;
        /** Full-window frame that places the content by width, height and gravity. */
        @Nullable
        private FrameLayout rootLayout;

        private int animStyle = -1;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelOnBackPress = true;
        private boolean backgroundDimEnabled = true;
        private static final float BACKGROUND_DIM_AMOUNT = 0.5f;

        private final List<m> showListeners = new ArrayList<>();
        private final List<k_2> dismissListeners = new ArrayList<>();

        public b_2(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public String getString(@StringRes int id, Object... formatArgs) {
            return context.getString(id, formatArgs);
        }

        /** The activity behind the builder's context, or null. */
        @Nullable
        public Activity getActivity() {
            Context ctx = context;
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            return null;
        }

        // ---- content ----

        public B D(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(@LayoutRes int id) {
            return D(id);
        }

        public B setLayout(@LayoutRes int id) {
            return D(id);
        }

        /** Takes over the size and gravity of the view's layout params where none were set. */
        private B setContentView(View view) {
            if (rootLayout != null && contentView != null) {
                rootLayout.removeView(contentView);
            }
            contentView = view;
            if (rootLayout != null) {
                placeContent();
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = params.width;
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = params.height;
                }
                if (gravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams
                        && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    gravity = ((FrameLayout.LayoutParams) params).gravity;
                }
            }
            return (B) this;
        }

        @Nullable
        public <V extends View> V findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("setContentView must be called first");
            }
            return contentView.findViewById(id);
        }

        // ---- window settings ----

        public B Z(int width) {
            this.width = width;
            applyWindow();
            return (B) this;
        }

        public B setWidth(int width) {
            return Z(width);
        }

        public B G(int gravity) {
            this.gravity = gravity;
            applyWindow();
            return (B) this;
        }

        public B w(@StyleRes int animStyle) {
            this.animStyle = animStyle;
            applyWindow();
            return (B) this;
        }

        public B setStyle(@StyleRes int animStyle) {
            return w(animStyle);
        }

        public B setAnimation(@StyleRes int animStyle) {
            return w(animStyle);
        }

        public B A(boolean enabled) {
            backgroundDimEnabled = enabled;
            applyWindow();
            return (B) this;
        }

        public B B(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            return B(cancelable);
        }

        public B C(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            return C(cancel);
        }

        /** Whether the back key cancels a cancelable dialog. */
        public B setCancelOnBackPress(boolean cancel) {
            cancelOnBackPress = cancel;
            return (B) this;
        }

        // ---- clicks ----

        @Override
        public void onClick(View view) {
        }

        public B F(@IdRes int... ids) {
            return Y(this, ids);
        }

        public B setOnClickIds(@IdRes int... ids) {
            return F(ids);
        }

        public B Y(View.OnClickListener listener, @IdRes int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
            return (B) this;
        }

        public B g(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
            return (B) this;
        }

        // ---- listeners ----

        public B j(m listener) {
            if (dialog != null) {
                dialog.addOnShowListener(listener);
            } else {
                showListeners.add(listener);
            }
            return (B) this;
        }

        public B setOnShowListener(OnShowListener listener) {
            return j(listener);
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (dialog != null) {
                dialog.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return (B) this;
        }

        public B setOnDismissListener(OnDismissListener listener) {
            return addOnDismissListener(listener);
        }

        public B setDismissListener(OnDismissListener listener) {
            return addOnDismissListener(listener);
        }

        // ---- lifecycle ----

        /** Creates the dialog with everything set so far. */
        public BaseDialog k() {
            if (contentView == null) {
                throw new IllegalArgumentException("The dialog has no content view");
            }
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            // The dialog is built with AppCompatDialog's default theme, whereas the library's
            // builder passes a dialog theme of its own when it creates the dialog.
            dialog = new BaseDialog(context);
            // The window fills the screen; the frame places the content and takes outside taps.
            rootLayout = new FrameLayout(context);
            // Outside taps are caught by this full-window frame's click listener, which reads the
            // cancelable and touch-outside flags at the moment of the tap; the library's builder
            // passes the touch-outside flag to Dialog.setCanceledOnTouchOutside instead.
            rootLayout.setOnClickListener(v -> {
                if (cancelable && canceledOnTouchOutside && dialog != null) {
                    dialog.cancel();
                }
            });
            placeContent();
            dialog.setContentView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelOnBackPress);
            for (m listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (k_2 listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            showListeners.clear();
            dismissListeners.clear();
            applyWindow();
            return dialog;
        }

        public BaseDialog create() {
            return k();
        }

        public BaseDialog build() {
            return k();
        }

        /** Shows the dialog, creating it first if needed; nothing happens for a finishing activity. */
        public void c0() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (dialog == null) {
                k();
            }
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
        }

        public void show() {
            c0();
        }

        public void onStart() {
            c0();
        }

        public void m() {
            Activity activity = getActivity();
            if (activity != null && activity.isDestroyed()) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public void dismiss() {
            m();
        }

        /** Drops the builder's pending posts and dismisses the dialog. */
        public void release() {
            HANDLER.removeCallbacksAndMessages(this);
            m();
        }

        public boolean s() {
            return dialog != null && dialog.isShowing();
        }

        public boolean isShowing() {
            return s();
        }

        /** Whether the dialog is showing in a living activity. */
        public boolean isAlive() {
            Activity activity = getActivity();
            return s() && (activity == null || !(activity.isFinishing() || activity.isDestroyed()));
        }

        @Nullable
        public BaseDialog p() {
            return dialog;
        }

        @Nullable
        public BaseDialog getDialog() {
            return p();
        }

        // ---- helpers ----

        public Drawable q(@DrawableRes int id) {
            return ContextCompat.getDrawable(context, id);
        }

        public <S> S I(@NonNull Class<S> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }

        public boolean v(Runnable runnable, long delayMillis) {
            if (delayMillis < 0) {
                delayMillis = 0;
            }
            return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            return v(runnable, delayMillis);
        }

        public boolean post(Runnable runnable) {
            return v(runnable, 0);
        }

        /** Puts the content into the frame with the current size and gravity. */
        private void placeContent() {
            if (rootLayout == null || contentView == null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                    gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity);
            // Taps on the content must not reach the frame, which cancels on outside taps.
            contentView.setClickable(true);
            if (contentView.getParent() == rootLayout) {
                contentView.setLayoutParams(params);
            } else {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                rootLayout.addView(contentView, params);
            }
        }

        /** Applies size, gravity, animation and dim to a created dialog's window. */
        private void applyWindow() {
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            placeContent();
            // The window always spans the whole screen here, and width, height and gravity go to
            // the content's frame params through placeContent; the library's builder writes width,
            // height and gravity into these window params instead.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (animStyle != -1) {
                params.windowAnimations = animStyle;
            }
            if (backgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                params.dimAmount = BACKGROUND_DIM_AMOUNT;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(params);
        }
    }
}
