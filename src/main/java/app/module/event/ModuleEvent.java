package app.module.event;

/**
 * The app's name for a danmaku item (the hjq widget library's item model {@code c.r.d.d.b.a_2}),
 * as handed to an item's touch listener.
 */
public class ModuleEvent extends c.r.d.d.b.a_2 {
}
