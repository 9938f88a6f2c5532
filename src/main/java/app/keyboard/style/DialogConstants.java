package app.keyboard.style;

import com.bridato.shortvideo.R;

/**
 * Window animation styles of the app's dialogs (style resources with windowEnter/ExitAnimation),
 * handed to the dialog builders' setStyle / setAnimation / w.
 */
public final class DialogConstants {

    /** Plain dialogs (CommonDialog): scale in. */
    public static final int DEFAULT_STYLE = R.style.DialogScaleAnim;
    /** Content dialogs (contact service, retain): fade in. */
    public static final int CONTENT_STYLE = R.style.DialogFadeAnim;
    /** Prompts (challenge, permission): scale in. */
    public static final int PROMPT_STYLE = R.style.DialogScaleAnim;
    /** Answer result and reward guide dialogs: scale in. */
    public static final int RESULT_STYLE = R.style.DialogScaleAnim;
    /** Answer reward dialog: scale in. */
    public static final int REWARD_STYLE = R.style.DialogScaleAnim;
    /** Extra-ad dialog: scale in. */
    public static final int DIALOG_ANIM = R.style.DialogScaleAnim;
    /** Feedback panel: slides up from the bottom. */
    public static final int DIALOG_ANIMATION = R.style.DialogBottomAnim;

    private DialogConstants() {
    }
}
