// Stand-in for the danmaku view of the hjq widget library (com.hjq.widget.danmuku), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs danmaku items from the right edge to the left edge in horizontal lanes. An item waits until
 * a lane has room for it. o = start, k = hide or show the items, d = add an item.
 */
public class DanMuView extends View implements c.r.d.d.c.a_2 {

    /** Scroll speed in dp per second. */
    private static final float SPEED_DP = 80f;

    private final LinkedList<c.r.d.d.b.a_2> waiting = new LinkedList<>();
    private final List<Running> running = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private boolean started;
    /** Whether frames are being scheduled; they stop while there is nothing to run. */
    private boolean looping;
    private boolean hidden;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started || (running.isEmpty() && waiting.isEmpty())) {
                looping = false;
                invalidate();
                return;
            }
            step();
            invalidate();
            postOnAnimation(this);
        }
    };

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts running the items. */
    public void o() {
        if (started) {
            return;
        }
        started = true;
        startLoop();
    }

    private void startLoop() {
        if (!started || looping || !isAttachedToWindow()) {
            return;
        }
        looping = true;
        lastFrameTime = 0;
        postOnAnimation(frame);
    }

    /** Hides (true) or shows (false) the items; they keep running while hidden. */
    public void k(boolean hide) {
        hidden = hide;
        invalidate();
    }

    @Override
    public void d(c.r.d.d.b.a_2 danmaku) {
        if (danmaku == null) {
            return;
        }
        // Higher priority goes before waiting items of lower priority.
        int index = 0;
        for (c.r.d.d.b.a_2 item : waiting) {
            if (item.getPriority() < danmaku.getPriority()) {
                break;
            }
            index++;
        }
        waiting.add(index, danmaku);
        startLoop();
    }

    @Override
    public void clear() {
        waiting.clear();
        running.clear();
        invalidate();
    }

    @Override
    public void release() {
        clear();
        started = false;
        looping = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        looping = false;
        super.onDetachedFromWindow();
    }

    /** Moves the running items and lets waiting ones into free lanes. */
    private void step() {
        long now = System.nanoTime();
        float dt = lastFrameTime == 0 ? 0f : (now - lastFrameTime) / 1e9f;
        lastFrameTime = now;
        float dx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPEED_DP, getResources().getDisplayMetrics()) * dt;

        Iterator<Running> iterator = running.iterator();
        while (iterator.hasNext()) {
            Running item = iterator.next();
            item.left -= dx;
            if (item.left + item.width < 0) {
                iterator.remove();
            }
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        while (!waiting.isEmpty()) {
            c.r.d.d.b.a_2 next = waiting.peekFirst();
            Running item = new Running(next);
            float top = freeLaneTop(item.laneHeight);
            if (top < 0) {
                break;
            }
            waiting.removeFirst();
            item.top = top;
            item.left = getWidth();
            running.add(item);
        }
    }

    /** Top of the first lane whose last item has fully entered the view, or -1. */
    private float freeLaneTop(float laneHeight) {
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        for (float top = 0; top + laneHeight <= getHeight(); top += laneHeight) {
            boolean free = true;
            for (Running item : running) {
                boolean overlaps = item.top < top + laneHeight && item.top + item.laneHeight > top;
                if (overlaps && item.left + item.width + gap > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return top;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden) {
            return;
        }
        for (Running item : running) {
            item.draw(canvas);
        }
    }

    /** A danmaku item on its way across, with its measured parts. */
    private final class Running {
        final c.r.d.d.b.a_2 model;
        final float width;
        final float height;
        final float laneHeight;
        @Nullable
        final Layout textLayout;
        float left;
        float top;

        Running(c.r.d.d.b.a_2 model) {
            this.model = model;
            float contentWidth = 0;
            float contentHeight = 0;
            // The avatar may arrive after the item was added, so its space is kept from its size.
            if (model.i != null || model.j > 0) {
                contentWidth += model.j;
                contentHeight = Math.max(contentHeight, model.k);
            }
            if (model.m != null) {
                contentWidth += model.p + model.n;
                contentHeight = Math.max(contentHeight, model.o);
            }
            if (model.t != null && model.t.length() > 0) {
                textPaint.setTextSize(model.u);
                int textWidth = (int) Math.ceil(Layout.getDesiredWidth(model.t, textPaint));
                textLayout = StaticLayout.Builder.obtain(model.t, 0, model.t.length(), new TextPaint(textPaint), Math.max(1, textWidth))
                        .setIncludePad(false)
                        .build();
                contentWidth += model.w + textWidth;
                contentHeight = Math.max(contentHeight, textLayout.getHeight());
            } else {
                textLayout = null;
            }
            width = model.y + contentWidth + model.C;
            height = model.z + contentHeight + model.A;
            laneHeight = Math.max(height, model.g);
        }

        void draw(Canvas canvas) {
            float itemTop = top + (laneHeight - height) / 2f;
            Drawable background = model.x;
            if (background != null) {
                background.setBounds((int) left, (int) itemTop, (int) (left + width), (int) (itemTop + height));
                background.draw(canvas);
            }
            float centerY = itemTop + height / 2f;
            float x = left + model.y;
            if (model.i != null || model.j > 0) {
                if (model.i != null) {
                    rect.set(x, centerY - model.k / 2f, x + model.j, centerY + model.k / 2f);
                    canvas.drawBitmap(model.i, null, rect, bitmapPaint);
                }
                x += model.j;
            }
            if (model.m != null) {
                x += model.p;
                rect.set(x, centerY - model.o / 2f, x + model.n, centerY + model.o / 2f);
                canvas.drawBitmap(model.m, null, rect, bitmapPaint);
                if (model.q != null) {
                    textPaint.setTextSize(model.r);
                    textPaint.setColor(model.s);
                    float textWidth = textPaint.measureText(model.q);
                    Paint.FontMetrics metrics = textPaint.getFontMetrics();
                    float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
                    canvas.drawText(model.q, rect.centerX() - textWidth / 2f, baseline, textPaint);
                }
                x += model.n;
            }
            if (textLayout != null) {
                x += model.w;
                textLayout.getPaint().setColor(model.v);
                canvas.save();
                canvas.translate(x, centerY - textLayout.getHeight() / 2f);
                textLayout.draw(canvas);
                canvas.restore();
            }
        }
    }
}
