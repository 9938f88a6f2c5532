/*
 * Shows three countdown tiles for 3, 5 and 10 minutes plus a give-gold button, and turns taps on
 * them into calls on an EggDareListener. The constructor inflates the layout, looks up the views,
 * writes the starting minute labels and wires the click handlers. updateWatchMinutes stores the
 * watched minutes and relabels each tile with the minutes still needed or, once reached, a collect
 * or collected label chosen from AppPrefs. Each click first asks AppPrefs.isEggDareRewarded for
 * its tier, and taps do nothing while no listener is set.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bridato.shortvideo.R;

import app.prefs.AppPrefs;
import app.util.StringUtils;
import pl.droidsonroids.gif.GifImageView;

public class TaskEggDareLayout extends LinearLayout {

    private TextView threeText;
    private TextView fiveText;
    private TextView tenText;
    private LinearLayout threeLayout;
    private LinearLayout fiveLayout;
    private LinearLayout tenLayout;
    private GifImageView giveGoldImage;

    private EggDareListener listener;

    /**
     * Starts at 0 and changes only through updateWatchMinutes; the click handlers subtract it from
     * the tier, so before any update the count passed on equals the tier itself.
     */
    private int watchMinutes = 0;

    
    public TaskEggDareLayout(Context context) {
        this(context, null);
    }

    
    public TaskEggDareLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public TaskEggDareLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_egg_dare, this);

        giveGoldImage = findViewById(R.id.iv_give_gold);

        threeText = findViewById(R.id.tv_three);
        fiveText = findViewById(R.id.tv_five);
        tenText = findViewById(R.id.tv_ten);

        threeLayout = findViewById(R.id.ll_three);
        fiveLayout = findViewById(R.id.ll_five);
        tenLayout = findViewById(R.id.ll_ten);

        // Starting labels use the full tier values; updateWatchMinutes replaces them once it is
        // called.
        setMinutesText(threeText, "3");
        setMinutesText(fiveText, "5");
        setMinutesText(tenText, "10");

        threeLayout.setOnClickListener(this::onThreeClick);
        fiveLayout.setOnClickListener(this::onFiveClick);
        tenLayout.setOnClickListener(this::onTenClick);

        findViewById(R.id.ll_give_gold).setOnClickListener(this::onGiveGoldClick);

    }

    
    private void onThreeClick(View view) {
        if (listener != null) {
            if (AppPrefs.isEggDareRewarded(3)) {
                listener.onAlreadyRewarded();
                return;
            }
            // needCount is not clamped: with watchMinutes at 4 the listener receives -1 for this
            // tier.
            listener.onDareClick(3 - watchMinutes, 3);
        }
    }

    
    private void onFiveClick(View view) {
        if (listener != null) {
            if (AppPrefs.isEggDareRewarded(5)) {
                listener.onAlreadyRewarded();
                return;
            }
            listener.onDareClick(5 - watchMinutes, 5);
        }
    }

    
    private void onTenClick(View view) {
        if (listener != null) {
            if (AppPrefs.isEggDareRewarded(10)) {
                listener.onAlreadyRewarded();
                return;
            }
            listener.onDareClick(10 - watchMinutes, 10);
        }
    }

    // 送金蛋
    private void onGiveGoldClick(View view) {
        if (listener != null) {
            // The give-gold button uses key 0 in AppPrefs, apart from the minute tiers, and
            // reports onDareClick(0, 0).
            if (AppPrefs.isEggDareRewarded(0)) {
                listener.onAlreadyRewarded();
                return;
            }
            listener.onDareClick(0, 0);
        }
    }

    
    /**
     * Formats R.string.egg_dare_minutes with the number and styles the characters from index 2 to
     * index 2 plus the number's length as black, 0.9x size and bold, so the number is expected to
     * start at index 2; for "10" the spans cover indices 2 and 3. A formatted string of two
     * characters or fewer leaves the old text in place.
     */
    private void setMinutesText(TextView textView, String minutes) {
        String str = getResources().getString(R.string.egg_dare_minutes, minutes);
        if (str.length() > 2) {
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
            spannableString.setSpan(foregroundColorSpan, 2, minutes.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
            spannableString.setSpan(sizeSpan, 2, minutes.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, minutes.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    
    public void setOnEggDareListener(EggDareListener eggDareListener) {
        this.listener = eggDareListener;
    }

    
    public int getWatchMinutes() {
        return watchMinutes;
    }

    
    /**
     * Worked example with minutes 4: the 3-minute tile gets -1 and switches to the reward label,
     * the 5-minute tile shows 1 and the 10-minute tile shows 6.
     */
    public void updateWatchMinutes(int minutes) {
        watchMinutes = minutes;
        int m3 = 3 - watchMinutes;
        if (m3 > 0) {
            setMinutesText(threeText, StringUtils.concatNumber(m3, ""));
        } else {
            boolean threeRewarded = AppPrefs.isEggDareRewarded(3);
            // The label depends only on whether this tier is already marked rewarded in AppPrefs.
            threeText.setText(threeRewarded ? "已收金币" : "收金币");
        }
        int m5 = 5 - watchMinutes;
        if (m5 > 0) {
            setMinutesText(fiveText, StringUtils.concatNumber(m5, ""));
        } else {
            boolean fiveRewarded = AppPrefs.isEggDareRewarded(5);
            fiveText.setText(fiveRewarded ? "已收金币" : "收金币");
        }

        int m10 = 10 - watchMinutes;
        if (m10 > 0) {
            setMinutesText(tenText, StringUtils.concatNumber(m10, ""));
        } else {
            boolean tenRewarded = AppPrefs.isEggDareRewarded(10);
            tenText.setText(tenRewarded ? "已收金币" : "收金币");
        }
    }

    
    /**
     * Only calls the superclass; the listener is kept after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    
    /**
     * needCount is the tier minus watchMinutes (0 for the give-gold button) and timeMinute is the
     * tier.
     */
    public interface EggDareListener {
        
        void onAlreadyRewarded();

        
        void onDareClick(int needCount, int timeMinute);
    }
}
