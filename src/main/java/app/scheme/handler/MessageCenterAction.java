/*
 * Routes a message-center or profile-list deep link by its host name to one of IntentRouter's
 * single-list methods. Each recognised host has its own method.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class MessageCenterAction implements SchemeHandler {

    private Uri uri;

    public MessageCenterAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {

        // A null URI or host leaves nothing to match, so the link is ignored.
        if (uri == null || uri.getHost() == null) {
            return;
        }

        // Host matching is exact and case-sensitive. An unknown host falls through the switch, and
        // nothing opens.
        switch (uri.getHost()) {
            case "commentMessage":
                IntentRouter.openSingleListType9();
                break;
            case "fansMessage":
                IntentRouter.openSingleListType10Again();
                break;
            case "officialNotice":
                IntentRouter.openSingleListType8();
                break;
            case "systemMessage":
                // System messages are the one case routed through the general openSingleList call,
                // with type 7 and a true flag, instead of a dedicated method.
                IntentRouter.openSingleList(7, true);
                break;
            case "myFans":
                IntentRouter.openSingleListType2();
                break;
            case "myMedal":
                IntentRouter.openSingleListType5();
                break;
            case "answerRecord":
                IntentRouter.openSingleListType4();
                break;
            case "myCollect":
                IntentRouter.openSingleListType6();
                break;
            case "myPraise":
                IntentRouter.openSingleListType3();
                break;
            case "myFollow":
                IntentRouter.openSingleListType1();
                break;
            case "myPublish":
                IntentRouter.openSingleListType12();
                break;
            case "praiseMessage":
                IntentRouter.openSingleListType11();
                break;
        }
    }
}
