/*
 * A single shared listener whose onEvent ignores every event, for use wherever a listener is
 * required but no reaction is wanted.
 */
package app.moderation;

import app.module.event.ModuleEvent;
import app.module.listener.ModuleEventListener;

public final class NoOpCallback implements ModuleEventListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onEvent(ModuleEvent event) {
    }
}
