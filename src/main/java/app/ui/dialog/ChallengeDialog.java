/*
 * Builds a cancelable challenge prompt from a fixed layout and the prompt style, with no views or
 * listeners wired here.
 */
package app.ui.dialog;

import android.content.Context;

import app.keyboard.style.DialogConstants;

import com.bridato.shortvideo.R;

public class ChallengeDialog {

    public static final class ChallengeDialogBuilder extends CommonDialog.Builder<ChallengeDialogBuilder> {

        public ChallengeDialogBuilder(Context context) {
            super(context);
            setLayout(R.layout.challenge_dialog);
            setStyle(DialogConstants.PROMPT_STYLE);
            setCancelable(true);
        }
    }

}
