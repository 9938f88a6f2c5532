// Stand-in for Lottie's LottieAnimationView (com.airbnb.lottie): the served AAR lacks the obfuscated members
// the app calls, and no Lottie renderer is rebuilt here. The view reads the composition's length from the
// animation JSON (frames ip..op at fr frames per second), drives a 0..1 float animator of that length at the
// set speed, hands it to the app's listeners, and draws a placeholder ring that follows the progress.
// Obfuscated members: z = playAnimation, y = pauseAnimation, I = resumeAnimation, k = cancelAnimation,
// v = isAnimating, e = addAnimatorListener, g = addAnimatorUpdateListener, A = removeAllAnimatorListeners,
// C = removeAllUpdateListeners.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.widget.AppCompatImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends AppCompatImageView {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final long DEFAULT_DURATION = 1000L;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF placeholderRect = new RectF();
    private long compositionDuration = DEFAULT_DURATION;
    private float speed = 1f;
    private boolean ignoreDisabledSystemAnimations;
    private String imageAssetsFolder;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a -> invalidate());
        placeholderPaint.setStyle(Paint.Style.STROKE);
        placeholderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        placeholderPaint.setColor(0x33000000);
        if (attrs != null) {
            int rawRes = attrs.getAttributeResourceValue(APP_NS, "lottie_rawRes", 0);
            String fileName = attrs.getAttributeValue(APP_NS, "lottie_fileName");
            if (rawRes != 0) {
                setAnimation(rawRes);
            } else if (fileName != null) {
                setAnimation(fileName);
            }
            if (attrs.getAttributeBooleanValue(APP_NS, "lottie_loop", false)) {
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (attrs.getAttributeBooleanValue(APP_NS, "lottie_autoPlay", false)) {
                post(this::z);
            }
        }
    }

    /** Loads an animation JSON from the assets. */
    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            setComposition(in);
        } catch (IOException e) {
            setCompositionDuration(DEFAULT_DURATION);
        }
    }

    /** Loads an animation JSON from a raw resource. */
    public void setAnimation(@RawRes int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            setComposition(in);
        } catch (IOException | Resources.NotFoundException e) {
            setCompositionDuration(DEFAULT_DURATION);
        }
    }

    private void setComposition(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        long duration = DEFAULT_DURATION;
        try {
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frameRate = json.optDouble("fr", 0);
            double frames = json.optDouble("op", 0) - json.optDouble("ip", 0);
            if (frameRate > 0 && frames > 0) {
                duration = (long) (frames / frameRate * 1000);
            }
        } catch (org.json.JSONException ignored) {
            // not a composition: keep the default length
        }
        setCompositionDuration(duration);
    }

    private void setCompositionDuration(long duration) {
        this.compositionDuration = duration;
        applyDuration();
    }

    private void applyDuration() {
        animator.setDuration((long) (compositionDuration / Math.max(Math.abs(speed), 0.01f)));
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.imageAssetsFolder = imageAssetsFolder;
    }

    public String getImageAssetsFolder() {
        return imageAssetsFolder;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applyDuration();
    }

    public float getSpeed() {
        return speed;
    }

    /** Kept for the callers; a ValueAnimator always follows the system's animator scale. */
    public void setIgnoreDisabledSystemAnimations(boolean ignore) {
        this.ignoreDisabledSystemAnimations = ignore;
    }

    public void z() {
        applyDuration();
        animator.start();
    }

    public void y() {
        animator.pause();
    }

    public void I() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void k() {
        animator.cancel();
        invalidate();
    }

    public boolean v() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void e(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void g(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void A() {
        animator.removeAllListeners();
    }

    /** Removes the app's update listeners; the one that redraws the placeholder stays. */
    public void C() {
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(a -> invalidate());
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null || !animator.isStarted()) {
            return;
        }
        float inset = placeholderPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) / 2f - inset;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        placeholderRect.set(cx - size, cy - size, cx + size, cy + size);
        canvas.drawArc(placeholderRect, -90f, 360f * (Float) animator.getAnimatedValue(), false, placeholderPaint);
    }
}
