/*
 * A mixin for screens with an optional TitleBar, giving setters and getters for left, centre and
 * right titles and icons. Implementors supply only getTitleBar, which may return null, and every
 * default method forwards to TitleBarHelper, which ignores calls while no bar exists. It extends
 * c.r.d.b.c_2 and implements its b, c and e methods by passing the bar to helper methods with
 * empty bodies.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.widget.bar.TitleBar;

public interface TitleBarHost extends c.r.d.b.c_2 {
    /**
     * May return null; setters then do nothing, icon getters return null and title getters return
     * an empty string.
     */
    @Nullable
    TitleBar getTitleBar();

    default void setLeftIconResource(int resId) {
        TitleBarHelper.setLeftIconResource(this, resId);
    }

    @Nullable
    default Drawable getLeftIcon() {
        return TitleBarHelper.getLeftIcon2(this);
    }

    default void setLeftIcon(Drawable logo) {
        TitleBarHelper.setLeftIcon(this, logo);
    }

    default CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle2(this);
    }

    default void setLeftTitle(CharSequence right) {
        TitleBarHelper.setLeftTitle(this, right);
    }

    default void setLeftTitleResource(int logo) {
        TitleBarHelper.setLeftTitleResource(this, logo);
    }

    /**
     * The resource overload resolves the string and then calls setTitle(CharSequence) below, so
     * overriding that one method covers both.
     */
    default void setTitle(@StringRes int resId) {
        TitleBarHelper.setTitleResource(this, resId);
    }

    default void setTitle(CharSequence right) {
        TitleBarHelper.setCenterTitle(this, right);
    }

    default CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle2(this);
    }

    default void setRightTitle(CharSequence right) {
        TitleBarHelper.setRightTitle(this, right);
    }

    default void setRightTitleResource(int resId) {
        TitleBarHelper.setRightTitleResource(this, resId);
    }

    @Nullable
    default Drawable getRightIcon() {
        return TitleBarHelper.getRightIcon2(this);
    }

    default void setRightIcon(Drawable logo) {
        TitleBarHelper.setRightIcon(this, logo);
    }

    default void setRightIconResource(int resId) {
        TitleBarHelper.setRightIconResource(this, resId);
    }

    /**
     * Other helpers call this for each nested ViewGroup, so an override here controls the whole
     * recursive search.
     */
    default TitleBar findTitleBar(ViewGroup root) {
        return TitleBarHelper.findTitleBar(this, root);
    }

    /**
     * This and the two overrides below pass the bar to helper methods with empty bodies, so an
     * implementor must override them to react.
     */
    @Override
    default void b(TitleBar toolbar) {
        TitleBarHelper.onTitleBarChanged(this, toolbar);
    }

    @Override
    default void c(TitleBar toolbar) {
        TitleBarHelper.onTitleBarDetached(this, toolbar);
    }

    @Override
    default void e(TitleBar toolbar) {
        TitleBarHelper.onTitleBarAttached(this, toolbar);
    }
}
