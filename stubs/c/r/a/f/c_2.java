// Stand-in for the hjq base AnimAction (obfuscated c.r.a.f.c_2), not served by any registry.
package c.r.a.f;

/** Window animation styles handed to the dialog builder's w(int). */
public interface c_2 {
    /** Scale/fade animation of a centred dialog (the framework's dialog animation). */
    int h0 = android.R.style.Animation_Dialog;
}
