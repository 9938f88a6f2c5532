/*
 * Shows a status panel over the layout's content, with a Lottie icon, a hint text and a retry
 * button. The panel is inflated on the first show() and added as the last child, so it draws above
 * the other children. hide() makes it INVISIBLE, and a later show() reuses it. The icon, animation
 * and hint setters do nothing until show() has inflated the panel. The retry button is visible
 * only while a listener is set, and a fixed click listener forwards its clicks to the current
 * listener.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bridato.shortvideo.R;

/**
 * 布局的状态提示
 */
public final class StatusLayout extends FrameLayout {
    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewGroup container;
    private LottieAnimationView lottieView;
    private TextView hintView;
    private TextView retryView;
    private OnRetryListener retryListener;

    private void inflate2() {
        // Inflated with attachToRoot false and added by addView below, so the root's layout params
        // are resolved against this FrameLayout.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        lottieView = container.findViewById(R.id.iv_status_icon);
        hintView = container.findViewById(R.id.iv_status_text);
        retryView = container.findViewById(R.id.iv_status_retry);
        // A panel with no background of its own takes the theme's window background and becomes
        // clickable, so it covers the content and taps do not reach it.
        if (container.getBackground() == null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            container.setBackground(typedArray.getDrawable(0));
            container.setClickable(true);
            typedArray.recycle();
        }

        // retryClickListener is a field initializer, so it is already set during construction.
        retryView.setOnClickListener(retryClickListener);
        addView(container);
    }

    public void hide() {
        if (container == null) {
            return;
        }

        if (!isShowing()) {
            return;
        }

        // INVISIBLE keeps the panel in the hierarchy, so show() only makes it visible again.
        container.setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (container == null) {
            inflate2();
        }

        // An already visible panel keeps its retry visibility; setOnRetryListener keeps that
        // current while shown.
        if (isShowing()) {
            return;
        }
        retryView.setVisibility(retryListener == null ? INVISIBLE : VISIBLE);
        container.setVisibility(VISIBLE);
    }

    public void setAnimResource(@RawRes int resId) {
        if (lottieView == null) {
            return;
        }
        lottieView.setAnimation(resId);
        // After the new animation is set, calls z() only when v() is false.
        if (!lottieView.v()) {
            lottieView.z();
        }
    }

    public void setHint(@StringRes int resId) {
        setHint(getResources().getString(resId));
    }

    public void setHint(CharSequence text) {
        if (hintView == null) {
            return;
        }
        hintView.setText(text == null ? "" : text);
    }

    public void setIcon(@DrawableRes int resId) {
        setIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable drawable) {
        if (lottieView == null) {
            return;
        }
        if (lottieView.v()) {
            lottieView.k();
        }
        lottieView.setImageDrawable(drawable);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
        // While hidden only the field changes; the next show() applies the visibility.
        if (isShowing()) {
            retryView.setVisibility(listener == null ? INVISIBLE : VISIBLE);
        }
    }

    private final OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (retryListener == null) {
                return;
            }
            retryListener.onRetry(StatusLayout.this);
        }
    };

    public interface OnRetryListener {
        void onRetry(StatusLayout statusLayout);
    }

}
