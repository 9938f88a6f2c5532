/*
 * Cycles one-line notices in a TextSwitcher on a Handler timer. Setup runs in order: setTextStyle
 * (optional) sets the values makeView reads, setAnimTime installs this view as factory and sets
 * the slide animations, and setTextStillTime creates the Handler that startScroll and stopScroll
 * use directly. Each scroll tick builds its text from a random three-character GBK string, masked
 * to its first and last character, and a random entry of rewardAmounts, then queues the next tick;
 * textList only decides whether text is set and sizes the click index. cancelScroll, also run on
 * detach, clears every queued message.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.util.StringUtils;
import app.util.DensityUtils;

import com.bridato.shortvideo.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    // 点击监听
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only isIdle and isScrolling read these; the handler loop never checks state.
     */
    private static final int STATE_SCROLLING = 3;
    private static final int STATE_IDLE = 2;
    private ArrayList<String> textList;
    private int textColor;
    private int padding;
    private ItemClickListener itemClickListener;
    private float textSize;
    private int state;
    private Context context;
    /**
     * -1 means no tick has run since construction or the last setTextList, so clicks are ignored
     * until then.
     */
    private int scrollIndex;

    private Handler handler;

    // 滚动
    private static final int MSG_SCROLL = 0;

    // 不滚动
    private static final int MSG_STOP = 1;

    private int[] rewardAmounts;

    public VerticalScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textSize = 16;
        this.padding = 32;
        this.textColor = Color.parseColor("#000000");
        this.state = STATE_IDLE; // 当前滚动状态

        this.scrollIndex = -1; // 当前滚动的下标
        this.rewardAmounts = new int[]{1, 5, 10, 5, 10}; // 赏金金额

        this.context = context;
        this.textList = new ArrayList<>();
        // Two empty placeholders keep the list non-empty before setTextList, so ticks set text and
        // clicks are reported from the start.
        this.textList.add("");
        this.textList.add("");
    }

    // 生成随机的中文汉字
    private String createRandomGbkString(int chineseCount) {
        // Per character, draws a high byte in 176..214 and a low byte in 161..253 and decodes the
        // pair as GBK.
        String randomChineseStr = "";
        for (int kk = 0; kk < chineseCount; kk++) {
            String str = null;
            int hightPos, lowPos;
            Random random = new Random();
            hightPos = (176 + Math.abs(random.nextInt(39)));
            lowPos = (161 + Math.abs(random.nextInt(93)));
            byte[] b = new byte[2];
            b[0] = (new Integer(hightPos).byteValue());
            b[1] = (new Integer(lowPos).byteValue());
            try {
                str = new String(b, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            randomChineseStr = StringUtils.concat(randomChineseStr, str);
        }
        return randomChineseStr;
    }

    // 文字点击
    private void onTextClick(View view) {
        if (itemClickListener != null && !textList.isEmpty()) {
            if (scrollIndex != -1) {
                // Example: scrollIndex 5 with two entries reports position 1.
                itemClickListener.onItemClick(scrollIndex % textList.size());
            }
        }
    }

    /**
     * 设置动画时间
     */
    public void setAnimTime(long animtime) {
        // makeView reads textSize, padding and textColor here, so setTextStyle must come before
        // this call to affect the views.
        this.setFactory(this);
        // The animation time is also used as the travel distance in pixels: 500 enters from 500 px
        // below over 500 ms and leaves 500 px upward.
        Animation in = new TranslateAnimation(0, 0, animtime, 0);
        in.setDuration(animtime);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -animtime);
        out.setDuration(animtime);
        out.setInterpolator(new AccelerateInterpolator());
        this.setInAnimation(in);
        this.setOutAnimation(out);
    }

    /**
     * 停止滚动
     */
    public void cancelScroll() {
        // Drops both queued MSG_SCROLL and MSG_STOP messages, ending the loop.
        this.state = STATE_IDLE;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 是否空闲状态
     */
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * 是否滚动状态
     */
    public boolean isScrolling() {
        return state == STATE_SCROLLING;
    }

    // 设置文字大小/行距/颜色
    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
    }

    /**
     * 设置文字停留时间
     */
    public void setTextStillTime(final long millisecond) {
        // The no-argument Handler binds to the looper of the calling thread, so this must run on
        // the UI thread that owns the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL:   //滚动
                        if (textList.size() > 0) {
                            scrollIndex++;
                            try {
                                String randomName = createRandomGbkString(3);
                                // Keeps the first and last of the three characters: "ABC" becomes
                                // "A**C".
                                String newName = randomName.substring(0, 1) + "**" + randomName.substring(randomName.length() - 1);
                                int nextInt = new Random().nextInt(rewardAmounts.length);
                                VerticalScrollTextView.this.setText(newName + "  成功赚到 " + rewardAmounts[nextInt] + " 元");
                            } catch (Exception ignored) {
                            }
                        }
                        // The next tick is queued even when textList is empty, so the loop runs
                        // until MSG_STOP or cancelScroll.
                        handler.sendEmptyMessageDelayed(MSG_SCROLL, millisecond);
                        break;

                    case MSG_STOP:  //停止
                        // Removes only queued ticks; a tick already being handled finishes
                        // normally.
                        handler.removeMessages(MSG_SCROLL);
                        break;
                }
            }
        };
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setMaxLines(1);
        t.setPadding(0, padding, 0, padding); // 上下 padding
        t.setTextColor(textColor); // 文字颜色
        t.setTextSize(textSize); // 文字大小
        t.setCompoundDrawablePadding(DensityUtils.dpToPx(8f)); // 图片与文字的间距
        t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_horn, 0, 0, 0); // 带图片的文本资源
        t.setClickable(true);
        t.setOnClickListener(this::onTextClick);
        return t;
    }

    // 开始滚动
    public void startScroll() {
        this.state = STATE_SCROLLING;
        // Requires setTextStillTime to have been called, since handler is used without a null
        // check.
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    // 停止滚动
    public void stopScroll() {
        this.state = STATE_IDLE;
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScroll();
    }

    // 设置文字点击监听
    public void setOnItemClickListener(ItemClickListener itemclicklistener) {
        this.itemClickListener = itemclicklistener;
    }

    /**
     * 设置要滚动的文本
     */
    public void setTextList(List<String> datas) {
        // Resetting the index makes clicks ignored until the next tick, so positions never refer
        // to the old list.
        this.textList.clear();
        this.textList.addAll(datas);
        // 重置角标
        this.scrollIndex = -1;
    }

    
}
