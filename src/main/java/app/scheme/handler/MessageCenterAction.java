package app.scheme.handler;

import android.net.Uri;

import app.common.JumpUtils;
import app.scheme.SchemeHandler;

public class MessageCenterAction implements SchemeHandler {

    private Uri uri;

    public MessageCenterAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {

        if (uri == null || uri.getHost() == null) {
            return;
        }

        switch (uri.getHost()) {
            case "commentMessage":
                JumpUtils.openSingleListType10();
                break;
            case "fansMessage":
                JumpUtils.openSingleListType10Again();
                break;
            case "officialNotice":
                JumpUtils.openSingleListType8();
                break;
            case "systemMessage":
                JumpUtils.openSingleListType9();
                break;
            case "myFans":
                JumpUtils.openSingleListType2();
                break;
            case "myMedal":
                JumpUtils.openSingleListType5();
                break;
            case "answerRecord":
                JumpUtils.openSingleListType4();
                break;
            case "myCollect":
                JumpUtils.openSingleListType6();
                break;
            case "myPraise":
                JumpUtils.openSingleListType3();
                break;
            case "myFollow":
                JumpUtils.openSingleListType1();
                break;
            case "myPublish":
                JumpUtils.openSingleListType12();
                break;
            case "praiseMessage":
                JumpUtils.openSingleListType11();
                break;
        }
    }
}
