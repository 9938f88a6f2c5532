package app.action;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.widget.bar.TitleBar;

/**
 * getTitleBar may return null; every TitleBarHelper method checks it before use.
 */
public interface TitleBarHost extends c.r.d.b.c_2 {
    @Nullable
    TitleBar getTitleBar();

    void setLeftIconResource(int resId);

    @Nullable
    Drawable getLeftIcon();

    void setLeftIcon(Drawable logo);

    CharSequence getLeftTitle();

    void setLeftTitle(CharSequence right);

    void setLeftTitleResource(int logo);

    void setTitle(@StringRes int resId);

    void setTitle(CharSequence right);

    CharSequence getRightTitle();

    void setRightTitle(CharSequence right);

    void setRightTitleResource(int resId);

    @Nullable
    Drawable getRightIcon();

    void setRightIcon(Drawable logo);

    void setRightIconResource(int resId);

    /**
     * Called recursively by TitleBarHelper.findTitleBar for each nested ViewGroup, so an override
     * affects the whole search.
     */
    TitleBar findTitleBar(ViewGroup root);

    @Override
    void b(TitleBar toolbar);

    @Override
    void c(TitleBar toolbar);

    @Override
    void e(TitleBar toolbar);
}
