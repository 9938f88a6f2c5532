// Stand-in for the hjq TitleBar (com.hjq.widget.bar), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import c.r.d.b.c_2;

/**
 * Bar with a left view (back icon and text), a centred title and a right view, laid out from the
 * default style. Clicks go to the listener set with D: b = left, c = right, e = title.
 * Obfuscated setters: Z = setTitle, k / l = left icon (res / drawable), r / s = left title
 * (res / text), J / K = right icon, P / Q = right title.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static c.r.d.b.f.c_2 defaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    @Nullable
    private c_2 listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (defaultStyle == null) {
            defaultStyle = new c.r.d.b.f.c_2();
        }
        c.r.d.b.f.c_2 style = defaultStyle;

        leftView = style.U(context);
        titleView = style.W(context);
        rightView = style.V(context);

        int horizontalPadding = style.A(context);
        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setSingleLine();
        leftView.setEllipsize(TextUtils.TruncateAt.END);
        // Text colours are fixed values in this stub, while the real TitleBar takes each view's
        // text colour from its style.
        leftView.setTextColor(Color.parseColor("#666666"));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.H(context));
        leftView.setCompoundDrawablePadding(style.n(context));
        leftView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        leftView.setBackground(style.Q(context));

        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.b(context));
        titleView.setCompoundDrawablePadding(style.v(context));
        titleView.setPadding(0, verticalPadding, 0, verticalPadding);

        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setSingleLine();
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        rightView.setTextColor(Color.parseColor("#666666"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.h(context));
        rightView.setCompoundDrawablePadding(style.x(context));
        rightView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        rightView.setBackground(style.s(context));

        // Only the three text views are added, so this stub draws no bottom line, which the real
        // TitleBar can show under the bar.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        if (getBackground() == null) {
            setBackground(style.O(context));
        }
        l(style.a(context));

        // Without a title of its own the bar shows the activity's label.
        Activity activity = findActivity(context);
        if (activity != null && activity.getTitle() != null) {
            CharSequence label = activity.getTitle();
            CharSequence appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (!TextUtils.equals(label, appLabel)) {
                titleView.setText(label);
            }
        }

        // The layout's app:title and app:rightTitle (attrs of the app's resources, looked up by name).
        if (attrs != null) {
            String pkg = context.getPackageName();
            int titleAttr = getResources().getIdentifier("title", "attr", pkg);
            int rightAttr = getResources().getIdentifier("rightTitle", "attr", pkg);
            // Only title and rightTitle are read from the layout here, while the real TitleBar
            // also reads others such as leftTitle, leftIcon and rightIcon from its own styleable.
            if (titleAttr != 0 && rightAttr != 0) {
                boolean titleFirst = titleAttr < rightAttr;
                android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                        titleFirst ? new int[]{titleAttr, rightAttr} : new int[]{rightAttr, titleAttr});
                CharSequence title = a.getText(titleFirst ? 0 : 1);
                CharSequence right = a.getText(titleFirst ? 1 : 0);
                a.recycle();
                if (title != null) titleView.setText(title);
                if (right != null) rightView.setText(right);
            }
        }

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Style used by every title bar created afterwards. */
    public static void setDefaultStyle(c.r.d.b.f.c_2 style) {
        defaultStyle = style;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.b(this);
        } else if (view == rightView) {
            listener.c(this);
        } else if (view == titleView) {
            listener.e(this);
        }
    }

    public TitleBar D(@Nullable c_2 listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar Z(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    // ---- left ----

    public TitleBar k(@DrawableRes int id) {
        return l(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar l(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        leftView.setCompoundDrawablesRelative(drawable, null, null, null);
        return this;
    }

    @Nullable
    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawablesRelative()[0];
    }

    public TitleBar r(@StringRes int id) {
        return s(getResources().getString(id));
    }

    public TitleBar s(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    // ---- right ----

    public TitleBar J(@DrawableRes int id) {
        return K(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar K(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        rightView.setCompoundDrawablesRelative(null, null, drawable, null);
        return this;
    }

    @Nullable
    public Drawable getRightIcon() {
        return rightView.getCompoundDrawablesRelative()[2];
    }

    public TitleBar P(@StringRes int id) {
        return Q(getResources().getString(id));
    }

    public TitleBar Q(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return rightView.getText();
    }
}
