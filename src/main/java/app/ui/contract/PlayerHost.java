/*
 * Contract whose report takes an id, key, personality string, flag and duration.
 */
package app.ui.contract;

import com.bridato.shortvideo.base.AppActivity;

public interface PlayerHost {
    AppActivity n0();

    void report(int id2, String key, String personality, boolean desc, long duration);
}
