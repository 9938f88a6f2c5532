package app.module.listener;

import app.module.event.ModuleEvent;

/**
 * The app's name for the danmaku item touch listener ({@code c.r.d.d.b.a_2.OnTouchListener}), so
 * an implementation can be set on an item with {@code x(..)}.
 */
public interface ModuleEventListener extends c.r.d.d.b.a_2.OnTouchListener<ModuleEvent> {
    @Override
    void onEvent(ModuleEvent event);
}
