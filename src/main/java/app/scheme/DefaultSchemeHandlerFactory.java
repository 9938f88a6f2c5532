/*
 * Maps a dt link to the handler that acts on it by switching on its host; each call builds a new
 * handler, and most constructors receive the whole Uri so they can read their own query
 * parameters. Links with another scheme, no host, or a host not listed here yield null, so callers
 * must check the result before using it.
 */
package app.scheme;

import android.net.Uri;

import app.scheme.handler.CategoryAction;
import app.scheme.handler.CurrentActivityNavAction;
import app.scheme.handler.DefaultPageAction;
import app.scheme.handler.DouyinProfileAction;
import app.scheme.handler.EditInfoAction;
import app.scheme.handler.GalleryTaskAction;
import app.scheme.handler.KeywordSearchAction;
import app.scheme.handler.LoginAwareAltNavAction;
import app.scheme.handler.LoginAwareNavAction;
import app.scheme.handler.LoginGatedAction;
import app.scheme.handler.LoginGatedMyAction;
import app.scheme.handler.LoginPageAction;
import app.scheme.handler.MessageCenterAction;
import app.scheme.handler.MiniProgramAction;
import app.scheme.handler.MyBillAction;
import app.scheme.handler.PackageInstallAction;
import app.scheme.handler.QuestionDetailAction;
import app.scheme.handler.RankAction;
import app.scheme.handler.RewardAdAction;
import app.scheme.handler.SearchAction;
import app.scheme.handler.SettingsAction;
import app.scheme.handler.TaskAction;
import app.scheme.handler.WebPageAction;

/**
 * The app's host table: maps the host of a {@code dt://host?query} link to its handler. The query
 * is read by the handler itself. Unknown hosts and other schemes give null.
 */
public class DefaultSchemeHandlerFactory implements SchemeFactoryManager.Factory {

    public static final String SCHEME = "dt";

    @Override
    public SchemeHandler create(Uri uri) {
        // The null-host check must come before the switch: switching on a null String throws
        // NullPointerException.
        if (uri == null || !SCHEME.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return null;
        }
        switch (uri.getHost()) {
            case "webView":             // url, title
                return new WebPageAction(uri);
            case "questionDetail":      // categoryId, categoryName, questionId
                return new QuestionDetailAction(uri);
            case "category":            // categoryId, categoryName -> category exam
                return new CategoryAction(uri);
            case "main":
                return new CurrentActivityNavAction(uri);
            case "feedback":
                return new DefaultPageAction(uri);
            case "douyinProfile":       // id
                return new DouyinProfileAction(uri);
            // editInfo and search below build handlers without the Uri, so any query on those
            // links is not passed on.
            case "editInfo":
                return new EditInfoAction();
            case "galleryTask":         // taskId
                return new GalleryTaskAction(uri);
            case "keywordSearch":       // keyWord
                return new KeywordSearchAction(uri);
            case "invite":
                return new LoginAwareAltNavAction(uri);
            case "inputInviteCode":
                return new LoginAwareNavAction(uri);
            case "publishQuestion":
                return new LoginGatedAction(uri);
            case "withdraw":
                return new LoginGatedMyAction(uri);
            case "login":
                return new LoginPageAction(uri);
            // These twelve hosts share one handler type; each instance still receives the full
            // Uri, including its host.
            case "commentMessage":
            case "fansMessage":
            case "officialNotice":
            case "systemMessage":
            case "myFans":
            case "myMedal":
            case "answerRecord":
            case "myCollect":
            case "myPraise":
            case "myFollow":
            case "myPublish":
            case "praiseMessage":
                return new MessageCenterAction(uri);
            case "miniProgram":         // appId, path
                return new MiniProgramAction(uri);
            case "myBill":
                return new MyBillAction(uri);
            case "packageInstall":      // packageName, copy, taskId, yyb
                return new PackageInstallAction(uri);
            case "rank":
                return new RankAction(uri);
            case "rewardAd":            // type=reward, rewardType
                return new RewardAdAction(uri);
            case "search":
                return new SearchAction();
            case "settings":
                return new SettingsAction(uri);
            case "task":
                return new TaskAction(uri);
            // A new host needs its own case here; without one, the link resolves to null.
            default:
                return null;
        }
    }
}
