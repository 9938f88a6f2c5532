/*
 * Turns DanmakuEntity records into danmaku objects and delivers them to registered danmaku view
 * parents. buildDanmaku fills each object in one of two styles. Type 1 gets an avatar loaded
 * through GlideUtils, a randomly chosen level icon, an optional badge and highlighted withdrawal
 * text. Other types get plain or span-built text. Parents are held only as weak references in a
 * list that sendDanmaku picks from by index. release ends the manager's use: it releases live
 * parents and nulls the list and context, after which sendDanmaku and addViewParent do nothing.
 */
package app.moderation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import c.h.a.v.m.n;
import c.h.a.v.n.f_2;
import c.r.d.d.c.a_2;

import app.glide.GlideUtils;
import app.model.SpanUtils;

import app.util.StringUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.entity.DanmakuEntity;
import com.umeng.commonsdk.statistics.common.MLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class DanmakuManager {
    private Context context;
    private ArrayList<WeakReference<a_2>> viewParents;
    public DanmakuManager(Context context) {
        // Keeps the application context so the manager holds no Activity reference.
        this.context = context.getApplicationContext();
        this.viewParents = new ArrayList<>();
    }

    private c.r.d.d.b.a_2 buildDanmaku(final DanmakuEntity danmakuEntity) {
        final c.r.d.d.b.a_2 danmaku = new c.r.d.d.b.a_2();
        danmaku.u(1);
        danmaku.y(50);
        danmaku.g = c.r.d.d.b.e.a_2.b(this.context, 30);
        if (danmakuEntity.getType() == 1) {
            int dpSize = c.r.d.d.b.e.a_2.b(this.context, 24);
            danmaku.j = dpSize;
            danmaku.k = dpSize;
            // The bitmap is assigned to danmaku.i whenever the load delivers it. buildDanmaku does
            // not wait, so the object may be sent before i is set.
            GlideUtils.withContext(this.context).u().w0(dpSize, dpSize).q(danmakuEntity.t()).j().i1(new n<Bitmap>() {
                @Override
                public void j(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
                    danmaku.i = resource;
                }
            });
            int levelIconResId;
            int sgitive = danmakuEntity.u();
            // The icon is chosen at random on each call; the value read into sgitive only affects
            // the badge text below.
            levelIconResId = this.randomLevelIcon();

            danmaku.m = this.drawableToBitmap(ContextCompat.getDrawable(this.context, levelIconResId));
            danmaku.n = c.r.d.d.b.e.a_2.b(this.context, 33);
            danmaku.o = c.r.d.d.b.e.a_2.b(this.context, 16);
            danmaku.p = c.r.d.d.b.e.a_2.b(this.context, 5);
            // Badge fields q, s and r are set only for values 1 to 99; 0, negative values and 100
            // upward leave them unset.
            if (sgitive > 0 && sgitive < 100) {
                danmaku.q = StringUtils.prefixWithNumber("v", sgitive);
                danmaku.s = ContextCompat.getColor(this.context, com.hjq.base.R.color.white);
                danmaku.r = c.r.d.d.b.e.a_2.f(this.context, 14);
            }

            // Spans use fixed offsets: two chars for 恭喜, then the name, then five chars for ，成功提现.
            // For a three-char name and amount "8.8", the 14-char text gets the name span [2,5)
            // and the amount span [10,14), which covers "8.8元".
            String danmuText = StringUtils.newBuilder("恭喜").append(danmakuEntity.v()).append("，成功提现").append(danmakuEntity.r()).append("元").toString();
            SpannableString styledText = new SpannableString(danmuText);
            int mediumGreenColor = ContextCompat.getColor(this.context, com.bridato.shortvideo.R.color.common_accent_color);
            int startIndex = 2; // Starting index after "恭喜"
            int endIndex = 2 + danmakuEntity.v().length(); // Ending index after the name
            if (danmuText.length() >= endIndex) {
                styledText.setSpan(new ForegroundColorSpan(mediumGreenColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Highlight the amount and currency after the withdrawal text
            startIndex = endIndex+5; // Starting index after "，成功提现"
            endIndex = danmuText.length(); // Ending index at the end of the string
            if (danmuText.length() >= startIndex) {
                styledText.setSpan(new ForegroundColorSpan(mediumGreenColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            MLog.i("spannableString = "+styledText);
            danmaku.u = c.r.d.d.b.e.a_2.f(this.context, 14);
            danmaku.v = ContextCompat.getColor(this.context, com.hjq.base.R.color.white);
            danmaku.w = c.r.d.d.b.e.a_2.b(this.context, 5);
            danmaku.t = styledText;
            danmaku.x = ContextCompat.getDrawable(this.context, com.bridato.shortvideo.R.drawable.corners_danmu);
            danmaku.y = c.r.d.d.b.e.a_2.b(this.context, 15);
            danmaku.z = c.r.d.d.b.e.a_2.b(this.context, 3);
            danmaku.A = c.r.d.d.b.e.a_2.b(this.context, 3);
            danmaku.C = c.r.d.d.b.e.a_2.b(this.context, 15);
            danmaku.c(true);
            danmaku.x(NoOpCallback.INSTANCE);
        } else {
            danmaku.u = c.r.d.d.b.e.a_2.f(this.context, 14);
            danmaku.v = ContextCompat.getColor(this.context, com.bridato.shortvideo.R.color.light_green);
            danmaku.w = c.r.d.d.b.e.a_2.b(this.context, 5);
            // Entries that are not type 1 prefer w() rendered through SpanUtils.buildSpan and fall
            // back to the plain y() text when w() is null.
            if (danmakuEntity.w() != null) {
                danmaku.t = SpanUtils.buildSpan(this.context, danmakuEntity.w(), c.r.d.d.b.e.a_2.f(this.context, 18), false);
            } else {
                danmaku.t = danmakuEntity.y();
            }

            danmaku.y = c.r.d.d.b.e.a_2.b(this.context, 15);
            danmaku.z = c.r.d.d.b.e.a_2.b(this.context, 3);
            danmaku.A = c.r.d.d.b.e.a_2.b(this.context, 3);
            danmaku.C = c.r.d.d.b.e.a_2.b(this.context, 15);
            danmaku.c(false);
        }

        return danmaku;
    }

    public static void onDanmakuSent(c.r.d.d.b.a_2 danmaku) {
    }

    public void addViewParent(final a_2 danMuViewParent) {
        // The parent is cleared before it is tracked. A null parent is still added, as a reference
        // whose get() returns null, so sends to it are skipped.
        if (danMuViewParent != null) {
            danMuViewParent.clear();
        }

        if (this.viewParents != null) {
            this.viewParents.add(new WeakReference<>(danMuViewParent));
        }

    }

    /**
     * Index 0 is used when broadcast is true or at most one parent is registered; otherwise index
     * 1 is used. With two parents and broadcast false, the danmaku goes to the second parent. A
     * parent that has already been collected is skipped silently.
     */
    public void sendDanmaku(DanmakuEntity danmakuEntity, boolean broadcast) {
        if (this.viewParents != null) {
            WeakReference<a_2> ref = this.viewParents.get(0);
            if (!(broadcast || this.viewParents.size() <= 1)) {
                ref = this.viewParents.get(1);
            }

            c.r.d.d.b.a_2 danmaku = this.buildDanmaku(danmakuEntity);
            if ((ref != null && danmaku != null) && ref.get() != null) {
                ref.get().d(danmaku);
            }
        }

    }

    /**
     * A BitmapDrawable yields its own bitmap. A NinePatchDrawable is drawn at its intrinsic size
     * into a new bitmap, using ARGB_8888 unless the drawable is opaque, in which case RGB_565 is
     * used. Any other drawable type returns null, which leaves danmaku.m null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if(drawable instanceof NinePatchDrawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap.Config config  =
                    drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }


        return null;
    }

    public int randomLevelIcon() {
        Random random = new Random();
        // nextInt(5) gives 0 to 4, and both 3 and 4 reach the default, so the stage-three icon
        // comes up twice as often as each of the other three.
        int num = random.nextInt(5);
        switch (num) {
            case 0:
                return R.drawable.icon_level_stage_five;
            case 1:
                return R.drawable.icon_level_stage_one;
            case 2:
                return R.drawable.icon_level_stage_six;
            default:
                return R.drawable.icon_level_stage_three;
        }
    }

    /**
     * Releases every parent still reachable, then drops the list and context. A second call finds
     * viewParents null and only clears context again.
     */
    public void release() {
        if (this.viewParents != null) {
            for (WeakReference<a_2> reference : this.viewParents) {
                if (reference != null) {
                    a_2 viewParent = reference.get();
                    if (viewParent != null) {
                        viewParent.release();
                    }
                }
            }

            this.viewParents.clear();
            this.viewParents = null;
        }

        this.context = null;
    }
}
