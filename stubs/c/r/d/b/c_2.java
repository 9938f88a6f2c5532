// Stand-in for the hjq widget OnTitleBarListener (obfuscated c.r.d.b.c_2), not served by any registry.
package c.r.d.b;

import com.hjq.widget.bar.TitleBar;

/** Title bar clicks: b = left view, c = right view, e = title
 * (the app's right-click handlers, e.g. PublishQuestionActivity and EditIntroActivity, override c). */
public interface c_2 {
    default void b(TitleBar titleBar) {
    }

    default void c(TitleBar titleBar) {
    }

    default void e(TitleBar titleBar) {
    }
}
