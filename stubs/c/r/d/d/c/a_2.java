// Stand-in for the danmaku view parent interface of the hjq widget library (obfuscated c.r.d.d.c.a_2), not served by any registry.
package c.r.d.d.c;

/** A view that shows danmaku items: d = add an item. */
public interface a_2 {
    void d(c.r.d.d.b.a_2 danmaku);

    /** Drops every item shown or waiting. */
    void clear();

    /** Drops every item and stops the view's animation. */
    void release();
}
