/*
 * Static targets for PlayerView.OnPlayListener events, namely start, resume, pause, stop, seek and
 * buffer. Each receives the listener and the player, and all six bodies are empty, so calling any
 * of them has no effect.
 */
package app.shortvideo2;

import com.bridato.shortvideo.widget.PlayerView;

/**
 * PlayerView event delegate
 */
public final class PlayerEvents {

    public static void handleStart(PlayerView.OnPlayListener controller, PlayerView player) {

    }

    public static void handleResume(PlayerView.OnPlayListener controller, PlayerView player) {

    }

    public static void handlePause(PlayerView.OnPlayListener controller, PlayerView player) {

    }

    public static void handleStop(PlayerView.OnPlayListener controller, PlayerView player) {

    }

    public static void handleSeek(PlayerView.OnPlayListener controller, PlayerView player) {

    }

    public static void handleBuffer(PlayerView.OnPlayListener controller, PlayerView player) {

    }

}
