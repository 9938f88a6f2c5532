/*
 * Draws a sign-in reward card as a U-shaped track: six daily coin slots along an upper line, a
 * drop on the right, and four milestone rewards along a lower line that the fill crosses from
 * right to left. setSignInDay folds a raw day count into a stage from 0 to 10, and onDraw colours
 * the upper slots and lower milestones that stage has reached. Three ObjectAnimators fill the
 * track in sequence: the first starts in init and fills the upper run, and end listeners start the
 * drop and then the lower run when the stage is 6 or more. All geometry comes from the display
 * width, a fixed lineY and offsets converted from dp, and onMeasure sets the height to match the
 * card it draws.
 */
package com.bridato.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;
import app.util.ColorUtils;

import com.bridato.shortvideo.R;

public class SignInView extends View {
    /**
     * With no attributes, signInDay stays 0 until setSignInDay is called.
     */
    public SignInView(Context context) {
        super(context, (AttributeSet) null);
        this.init();
    }

    /**
     * Fraction of the upper-line fill. progressAnimator animates a property named "progress", so
     * it writes this through setProgress.
     */
    private float progress = 0.0F;
    /**
     * Fraction of the drop on the right, drawn only for stages 7 and up; written by
     * onProgress2Update.
     */
    private float progress2 = 0.0F;
    /**
     * Fraction of the leftward run along the lower line; written by onProgress3Update.
     */
    private float progress3 = 0.0F;
    /**
     * progressAnimator2 and progressAnimator3 are created in init but only started by an end
     * listener or by setSignInDay.
     */
    private ObjectAnimator progressAnimator;
    private ObjectAnimator progressAnimator2;
    private ObjectAnimator progressAnimator3;
    private Paint fillPaint;
    private Paint trackPaint;
    private Paint dotPaint;
    private Paint iconPaint;
    private Paint textPaint;
    private int dayCount = 7;
    /**
     * Replaced by 44 dp in init. It also serves as the left margin, so the card is centred in
     * screenWidth.
     */
    private int horizontalPadding = 20;
    /**
     * Replaced in init by the display width in pixels; onDraw computes geometry from this, not
     * from the view's measured width.
     */
    private int screenWidth = 800;
    /**
     * Y of the upper line in pixels; fixed, and every other vertical position in onDraw is set
     * relative to it.
     */
    private int lineY = 200;
    private int leftMargin = 0;
    /**
     * Vertical gap between the upper and lower lines; replaced by 130 dp in init.
     */
    private int verticalOffset = 340;
    private Bitmap giftBitmap;
    private Bitmap goldBitmap;
    private Bitmap closeBitmap;
    private Bitmap cupBitmap;
    private Bitmap giftBitmap2;
    private Bitmap redBagBitmap;
    /**
     * Duration in milliseconds of each of the three animators, so a full chain runs 2400 ms.
     */
    private int animDuration = 800;
    /**
     * Stage from 0 to 10: values up to 6 count filled upper slots, and 7 to 10 count milestones
     * reached on the lower line.
     */
    private int signInDay;
    /**
     * Labels under the six upper slots, replaced by the signed text once a slot is reached.
     */
    private String[] dayLabels = {"1天", "2天", "3天", "4天", "5天", "6天"};
    /**
     * Labels under the four lower milestones, index 0 leftmost; index k switches to the signed
     * text once the stage reaches 10 − k.
     */
    private String[] remainingLabels = {"30天", "21天", "14天", "7天"};
    private int downX;
    private int downY;
    private boolean pressedInside;
    private OnDialogListener dialogListener;
    /**
     * Amounts above the six upper slots. An entry that contains 元 gets the red-bag icon instead of
     * a coin. Each index is also read against dayLabels, which has six entries.
     */
    public String[] moneyAmounts = {"50", "50", "50", "50", "50", "50"};
    /**
     * Amounts above the four lower milestones, in the same left-to-right order as remainingLabels.
     */
    public String[] bonusAmounts = {"5166", "2888", "1666", "288"};

    /**
     * DensityUtils does the conversion alone; the context argument is not passed on.
     */
    private int dpToPx(Context context, float dpValue) {
        return DensityUtils.dpToPx(dpValue);
    }

    /**
     * Every constructor calls this after its super call. It fixes all geometry from the display
     * and starts the first fill animation at once, before the view is attached or measured.
     */
    private void init() {
        this.verticalOffset = this.dpToPx(this.getContext(), 130.0F);
        this.horizontalPadding = this.dpToPx(this.getContext(), 44.0F);
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: screenWidth 1080 and horizontalPadding 132 give leftMargin 132 and contentWidth
        // 816.
        this.leftMargin = this.horizontalPadding;
        this.contentWidth = this.screenWidth - this.leftMargin * 2;
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.getResources().getColor(R.color.white));
        this.trackPaint = new Paint();
        this.dotPaint = new Paint();
        this.iconPaint = new Paint();
        this.iconPaint.setStyle(Paint.Style.STROKE);
        this.iconPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        // The grey track and the coloured progress path share this paint; onDraw switches only its
        // colour.
        this.trackPaint.setStrokeWidth(24.0F);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setDither(true);
        this.trackPaint.setStrokeJoin(Paint.Join.ROUND);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setStrokeWidth(5.0F);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setColor(ColorUtils.getColor(R.color.white));
        // Bitmaps are decoded once here and reused on every draw. giftBitmap2 is a separate decode
        // of the same drawable as giftBitmap.
        this.goldBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_sign_in_gold, (BitmapFactory.Options) null);
        this.giftBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_sign_in_gift, (BitmapFactory.Options) null);
        this.giftBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_sign_in_gift, (BitmapFactory.Options) null);
        this.cupBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_sign_in_cup, (BitmapFactory.Options) null);
        this.redBagBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_red_bag, (BitmapFactory.Options) null);
        this.closeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_white_circle_close);
        // Starting at 0.05 rather than 0 means the first frame already draws 5% of the fill, for
        // example about 6 px of a 116 px cell.
        this.progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0.05f, 1.0F);
        this.progressAnimator.setDuration((long) this.animDuration);
        // The end listener added below still runs, because the animation ends 800 ms after this
        // call.
        this.progressAnimator.start();
        this.progressAnimator2 = ObjectAnimator.ofFloat(this, "progress2", 0.0F, 1.0F);
        this.progressAnimator2.setDuration((long) this.animDuration);
        this.progressAnimator3 = ObjectAnimator.ofFloat(this, "progress3", 0.0F, 1.0F);
        this.progressAnimator3.setDuration((long) this.animDuration);
        this.progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Only stages of 6 or more continue the chain; for lower stages the fill stops on
                // the upper line.
                if (SignInView.this.signInDay >= 6) {
                    SignInView.this.progressAnimator2.start();
                }

            }
        });
        this.progressAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (SignInView.this.signInDay >= 6) {
                    SignInView.this.progressAnimator3.start();
                }

            }
        });
        // progress2 and progress3 are stored and redrawn here, because setProgress2 and
        // setProgress3 do not invalidate.
        this.progressAnimator2.addUpdateListener(animator -> {
            this.onProgress2Update(animator);
        });
        this.progressAnimator3.addUpdateListener(animator -> {
            this.onProgress3Update(animator);
        });
    }

    private void onProgress2Update(ValueAnimator valueAnimator) {
        this.progress2 = (Float) this.progressAnimator2.getAnimatedValue();
        this.invalidate();
    }

    private void onProgress3Update(ValueAnimator valueAnimator) {
        this.progress3 = (Float) this.progressAnimator3.getAnimatedValue();
        this.invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    public float getProgress2() {
        return this.progress2;
    }

    public float getProgress3() {
        return this.progress3;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps an animator to its final value and runs its end listener, which may start
        // the next animator. Ending them in chain order means any animator started that way is
        // ended on the next line.
        if (this.progressAnimator != null) {
            this.progressAnimator.end();
        }

        if (this.progressAnimator2 != null) {
            this.progressAnimator2.end();
        }

        if (this.progressAnimator3 != null) {
            this.progressAnimator3.end();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The card top is one coin height plus 48 dp above the upper line, which is 20 dp above
        // the coin icons; their top is lineY − coin height − 28 dp.
        int top = this.lineY - this.goldBitmap.getHeight() - this.dpToPx(this.getContext(), 48.0F);
        // The lower line's card edge is top moved down by verticalOffset; the card extends one
        // coin height plus 96 dp below it.
        int lowerLineTop = top + this.verticalOffset;
        int bottom = this.goldBitmap.getHeight() + lowerLineTop + this.dpToPx(this.getContext(), 96.0F);
        RectF background = new RectF((float) this.leftMargin, (float) top, (float) (this.leftMargin + this.contentWidth), (float) bottom);
        float radius = (float) this.dpToPx(this.getContext(), 8.0F);
        canvas.drawRoundRect(background, radius, radius, this.fillPaint);
        // The content is split into seven columns, and slot i is centred at horizontalPadding +
        // cellWidth × (i + 1). Example: contentWidth 816 gives cellWidth 116 and upper dots at x =
        // 248, 364, … 828.
        int cellWidth = (this.screenWidth - this.horizontalPadding * 2) / 7;
        // The grey track is drawn first so the coloured progress path paints over it.
        this.trackPaint.setColor(this.getResources().getColor(R.color.mei_no_sign));
        Path trackPath = new Path();
        // The track is a U. It runs from half a cell inside the margin to 12 dp short of the right
        // edge, drops by verticalOffset, then returns left. With 12 dp = 36 px it goes 190 → 912
        // on the upper line and 912 → 190 on the lower.
        trackPath.moveTo((float) (this.leftMargin + cellWidth / 2), (float) this.lineY);
        trackPath.lineTo((float) (this.contentWidth + this.horizontalPadding - this.dpToPx(this.getContext(), 12.0F)), (float) this.lineY);
        trackPath.rLineTo(0.0F, (float) this.verticalOffset);
        trackPath.rLineTo((float) (-(this.screenWidth - this.leftMargin * 2 - cellWidth / 2 - this.dpToPx(this.getContext(), 12.0F))), 0.0F);
        canvas.drawPath(trackPath, this.trackPaint);
        this.trackPaint.setColor(this.getResources().getColor(R.color.mei_sign_in));
        Path progressPath = new Path();
        progressPath.moveTo((float) (this.leftMargin + cellWidth / 2), (float) this.lineY);
        // Stage 1 fills one cell: 190 + 116 × progress ends at 306, past the first dot at 248.
        if (this.signInDay == 1) {
            progressPath.lineTo((float) cellWidth * this.progress + (float) this.horizontalPadding + (float) (cellWidth / 2), (float) this.lineY);
        } else if (this.signInDay <= 6) {
            progressPath.lineTo((float) ((this.signInDay * cellWidth) + 20f > this.screenWidth ? this.screenWidth : (this.signInDay * cellWidth) + 20) * this.progress + (float) this.horizontalPadding + (float) (cellWidth / 2), (float) this.lineY);
        } else {
            // From stage 7 the upper run reaches the track's corner: (816 − 58) + 58 + 132 − 36 =
            // 912. The drop and the lower run then follow progress2 and progress3.
            progressPath.lineTo((float) (this.contentWidth - cellWidth / 2) * this.progress + (float) (cellWidth / 2) + (float) this.horizontalPadding - (float) this.dpToPx(this.getContext(), 12.0F), (float) this.lineY);
            progressPath.rLineTo(0.0F, (float) this.verticalOffset * this.progress2);
            float returnLength = 0.0F;
            // returnLength is how far left of the corner the lower run ends, just past the dot for
            // that stage. Stage 7 ends at 912 − 174 = 738, past the dot at 828; stage 10 runs 718
            // px to 194, beside the track's end at 190. Any other stage leaves 0, so the run stops
            // at the corner.
            switch (this.signInDay) {
                case 7:
                    returnLength = (float) cellWidth * 1.5F;
                    break;
                case 8:
                    returnLength = (float) cellWidth * 2.8F;
                    break;
                case 9:
                    returnLength = (float) cellWidth * 4.5F;
                    break;
                case 10:
                    returnLength = (float) (7 * cellWidth - cellWidth / 2 - this.dpToPx(this.getContext(), 12.0F));
            }

            progressPath.rLineTo(-returnLength * this.progress3, 0.0F);
        }

        canvas.drawPath(progressPath, this.trackPaint);

        // Six white dots mark the upper slots, at the same x positions as the amounts and icons.
        for (int i = 0; i < 6; i++) {
            canvas.drawCircle((float) (cellWidth * (i + 1)) + (float) this.horizontalPadding, (float) this.lineY, 7.0F, this.dotPaint);
        }

        // Four lower dots sit at 1, 2.8, 4.5 and 6 cells, the x positions the milestone icons and
        // text use below.
        canvas.drawCircle((float) cellWidth + (float) this.horizontalPadding, (float) (this.lineY + this.verticalOffset), 7.0F, this.dotPaint);
        canvas.drawCircle((float) cellWidth * 2.8F + (float) this.horizontalPadding, (float) (this.lineY + this.verticalOffset), 7.0F, this.dotPaint);
        canvas.drawCircle((float) cellWidth * 4.5F + (float) this.horizontalPadding, (float) (this.lineY + this.verticalOffset), 7.0F, this.dotPaint);
        canvas.drawCircle((float) cellWidth * 6.0F + (float) this.horizontalPadding, (float) (this.lineY + this.verticalOffset), 7.0F, this.dotPaint);
        // Coins and red bags share this top, so the amount text at lineY − 12 dp sits below each
        // icon and above the line.
        int iconTop = this.lineY - this.goldBitmap.getHeight() - this.dpToPx(this.getContext(), 28.0F);

        for (int i = 0; i < this.moneyAmounts.length; i++) {
            // Each icon is centred on its slot by subtracting half the bitmap's width.
            if (moneyAmounts[i].contains("元")) {
                canvas.drawBitmap(redBagBitmap, (float) cellWidth * (float) (i + 1) + (float) this.horizontalPadding - (float) (this.redBagBitmap.getWidth() / 2), (float) iconTop, this.iconPaint);
            } else {
                // 画每一天的金币
                canvas.drawBitmap(this.goldBitmap, (float) cellWidth * (float) (i + 1) + (float) this.horizontalPadding - (float) (this.goldBitmap.getWidth() / 2), (float) iconTop, this.iconPaint);
            }
        }

        this.textPaint.setTextSize((float) this.dpToPx(this.getContext(), 12.0F));

        for (int i = 0; i < this.moneyAmounts.length; i++) {
            // Slots with an index below signInDay are signed. Stage 3 colours slots 0, 1 and 2 and
            // swaps their day labels for the signed text.
            this.textPaint.setColor(this.getResources().getColor(this.signInDay > i ? R.color.mei_sign_in : R.color.mei_sign_text));
            canvas.drawText(this.moneyAmounts[i], (float) cellWidth * (float) (i + 1) + (float) this.horizontalPadding - this.textPaint.measureText(this.moneyAmounts[i]) / 2.0F, (float) (this.lineY - this.dpToPx(this.getContext(), 12.0F)), this.textPaint);
            canvas.drawText(this.signInDay > i ? "已签" : this.dayLabels[i], (float) cellWidth * (float) (i + 1) + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.lineY + this.dpToPx(this.getContext(), 30.0F)), this.textPaint);
        }

        // The milestone loop starts in the unsigned colour. Thresholds fall from 10 to 7 as i
        // rises, so once a case switches to the signed colour every later case is signed too, and
        // the colour never needs resetting.
        this.textPaint.setColor(this.getResources().getColor(R.color.mei_sign_text));

        for (int i = 0; i < this.bonusAmounts.length; i++) {
            // Each case draws its label one coin height below the lower line, its icon 28 dp above
            // it and its amount 12 dp above it, mirroring the upper row. An index beyond 3 draws
            // nothing.
            switch (i) {
                case 0:
                    if (this.signInDay >= 10) {
                        this.textPaint.setColor(this.getResources().getColor(R.color.mei_sign_in));
                        canvas.drawText("已签", (float) cellWidth + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    } else {
                        canvas.drawText(this.remainingLabels[i], (float) cellWidth + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    }

                    canvas.drawBitmap(this.cupBitmap, (float) cellWidth + (float) this.horizontalPadding - (float) (this.cupBitmap.getWidth() / 2), (float) (this.verticalOffset + this.lineY - this.cupBitmap.getHeight() - this.dpToPx(this.getContext(), 28.0F)), this.iconPaint);
                    canvas.drawText(this.bonusAmounts[i], (float) cellWidth + (float) this.horizontalPadding - this.textPaint.measureText(this.bonusAmounts[i]) / 2.0F, (float) (this.verticalOffset + this.lineY - this.dpToPx(this.getContext(), 12.0F)), this.textPaint);
                    break;
                case 1:
                    if (this.signInDay >= 9) {
                        this.textPaint.setColor(this.getResources().getColor(R.color.mei_sign_in));
                        canvas.drawText("已签", (float) cellWidth * 2.8F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    } else {
                        canvas.drawText(this.remainingLabels[i], (float) cellWidth * 2.8F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    }

                    canvas.drawBitmap(this.giftBitmap2, (float) cellWidth * 2.8F + (float) this.horizontalPadding - (float) (this.giftBitmap2.getWidth() / 2), (float) (this.verticalOffset + this.lineY - this.giftBitmap2.getHeight() - this.dpToPx(this.getContext(), 28.0F)), this.iconPaint);
                    canvas.drawText(this.bonusAmounts[i], (float) cellWidth * 2.8F + (float) this.horizontalPadding - this.textPaint.measureText(this.bonusAmounts[i]) / 2.0F, (float) (this.verticalOffset + this.lineY - this.dpToPx(this.getContext(), 12.0F)), this.textPaint);
                    break;
                case 2:
                    if (this.signInDay >= 8) {
                        this.textPaint.setColor(this.getResources().getColor(R.color.mei_sign_in));
                        canvas.drawText("已签", (float) cellWidth * 4.5F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    } else {
                        canvas.drawText(this.remainingLabels[i], (float) cellWidth * 4.5F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    }

                    canvas.drawBitmap(this.giftBitmap, (float) cellWidth * 4.5F + (float) this.horizontalPadding - (float) (this.giftBitmap.getWidth() / 2), (float) (this.verticalOffset + this.lineY - this.giftBitmap.getHeight() - this.dpToPx(this.getContext(), 28.0F)), this.iconPaint);
                    canvas.drawText(this.bonusAmounts[i], (float) cellWidth * 4.5F + (float) this.horizontalPadding - this.textPaint.measureText(this.bonusAmounts[i]) / 2.0F, (float) (this.verticalOffset + this.lineY - this.dpToPx(this.getContext(), 12.0F)), this.textPaint);
                    break;
                case 3:
                    if (this.signInDay >= 7) {
                        this.textPaint.setColor(this.getResources().getColor(R.color.mei_sign_in));
                        canvas.drawText("已签", (float) cellWidth * 6.0F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    } else {
                        canvas.drawText(this.remainingLabels[i], (float) cellWidth * 6.0F + (float) this.horizontalPadding - this.textPaint.measureText(this.dayLabels[i]) / 2.0F, (float) (this.goldBitmap.getHeight() + this.verticalOffset + this.lineY), this.textPaint);
                    }

                    canvas.drawBitmap(this.giftBitmap, (float) cellWidth * 6.0F + (float) this.horizontalPadding - (float) (this.giftBitmap.getWidth() / 2), (float) (this.verticalOffset + this.lineY - this.giftBitmap.getHeight() - this.dpToPx(this.getContext(), 28.0F)), this.iconPaint);
                    canvas.drawText(this.bonusAmounts[i], (float) cellWidth * 6.0F + (float) this.horizontalPadding - this.textPaint.measureText(this.bonusAmounts[i]) / 2.0F, (float) (this.verticalOffset + this.lineY - this.dpToPx(this.getContext(), 12.0F)), this.textPaint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is coin height + verticalOffset + 96 dp, the same as the card's bottom - top
        // in onDraw. The parent's height spec is replaced by an exact one of that size; the width
        // spec passes through.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.goldBitmap.getHeight() + this.verticalOffset + this.dpToPx(this.getContext(), 96.0F), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A press and release within 20 px on both axes counts as a tap.
                if (Math.abs(upX - this.downX) < 20 && Math.abs(upY - this.downY) < 20) {
                    // a tap; no action is bound to it
                }
                // Clears the press state so the next gesture starts fresh.
                this.downX = 0;
                this.downY = 0;
                this.pressedInside = false;
                break;
            case MotionEvent.ACTION_DOWN:
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                // Tests the press against a rectangle the size of the close bitmap at the view's
                // top-left corner.
                boolean contains = (new Rect(0, 0, 0 + this.closeBitmap.getWidth(), 0 + this.closeBitmap.getHeight())).contains(this.downX, this.downY);
                this.pressedInside = contains;
        }

        return true;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setProgress2(float progress2) {
        this.progress2 = progress2;
    }

    public void setProgress3(float progress3) {
        this.progress3 = progress3;
    }

    /**
     * Folds a raw day count into a stage: values up to 7 are kept, 8–13 → 7, 14–20 → 8, 21–28 → 9,
     * 29–30 → 10. Above 30 the previous stage is kept.
     */
    public void setSignInDay(int signInDay) {
        if (signInDay <= 7) {
            this.signInDay = signInDay;
        } else if (signInDay < 14) {
            this.signInDay = 7;
        } else if (signInDay < 21) {
            this.signInDay = 8;
        } else if (signInDay < 29) {
            this.signInDay = 9;
        } else if (signInDay <= 30) {
            this.signInDay = 10;
        }
        // A stage set while progressAnimator runs is picked up by its end listener. If all three
        // animators have not started and progress3 is still 0, the chain is started here from the
        // drop, so a late call still animates and a repeat call after the chain does not replay
        // it.
        if (this.signInDay >= 6 && !this.progressAnimator.isStarted() && !this.progressAnimator2.isStarted() && !this.progressAnimator3.isStarted() && this.progress3 == 0.0F) {
            this.progressAnimator2.start();
        }
        this.invalidate();
    }

    /**
     * Replaces the array reference, and a null argument keeps the current amounts; the change
     * shows on the next draw.
     */
    public void setStrMoney(String[] strMoney) {
        if (strMoney != null) {
            this.moneyAmounts = strMoney;
        }
    }

    public void setStrMoney2(String[] strMoney2) {
        if (strMoney2 != null) {
            this.bonusAmounts = strMoney2;
        }
    }

    /**
     * Reads the stage straight from the first styleable attribute, so the XML value is used as the
     * stage itself without setSignInDay's mapping.
     */
    public SignInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SignInView);
        this.signInDay = array.getInt(0, 0);
        array.recycle();
        this.init();
    }

    public SignInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * screenWidth minus both margins, set in init; cellWidth is a seventh of it.
     */
    private int contentWidth;

    public interface OnDialogListener {
        void onClose();
    }
}
