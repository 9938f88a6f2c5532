/*
 * Link span that opens its target through SchemeRouter when tapped and draws with no underline, in
 * a chosen colour and weight.
 */
package com.bridato.shortvideo.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.scheme.SchemeRouter;

import com.blankj.utilcode.util.ColorUtils;
import com.bridato.shortvideo.R;

public class ClickURLSpan extends URLSpan {
    /**
     * Target opened by onClick; the four-argument constructor stores schemeUri here, so a tap
     * opens that while URLSpan's own URL stays url.
     */
    private String url;
    private boolean bold = false;
    private int textColor = 0;

    public ClickURLSpan(String url) {
        super(url);
        this.url = url;
        // The one-argument form is never bold and always uses this fixed link colour.
        textColor = ColorUtils.getColor(R.color.color_7194be);
    }

    public ClickURLSpan(String url, String schemeUri, boolean bold, int textColor) {
        super(url);
        this.url = schemeUri;
        this.bold = bold;
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {
        SchemeRouter.getInstance().openUriString(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super so these settings replace its underline and link colour.
        ds.setUnderlineText(false);//去掉下划线
        ds.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        ds.setColor(textColor);
    }
}
