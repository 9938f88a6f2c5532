/*
 * Static entry points that open the app's screens. Most build a Bundle of string, int, boolean or
 * serializable extras and hand it, with a target Activity class, to ActivityUtils to start. The
 * openSingleListTypeN helpers each funnel into openSingleList with a fixed type number and
 * needLogin set to true, and openQuestionDetail delegates to openQuestionDetailWithId. Optional
 * extras are added only when present, so the receiving screen sees a missing key rather than a
 * null or empty value. joinQqGroup instead fires an implicit URI intent and falls back to the
 * clipboard when nothing handles it.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.StringUtils;
import app.model.QuestionItem;
import app.model.StudyAnswerEntity;
import app.net.json.JsonParser;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.ui.activity.AboutActivity;
import com.bridato.shortvideo.ui.activity.AccountLogoutActivity;
import com.bridato.shortvideo.ui.activity.AccountSecurityActivity;
import com.bridato.shortvideo.ui.activity.BrowserActivity;
import com.bridato.shortvideo.ui.activity.EditInfoActivity;
import com.bridato.shortvideo.ui.activity.EditIntroActivity;
import com.bridato.shortvideo.ui.activity.EnergyPayActivity;
import com.bridato.shortvideo.ui.activity.FeedbackActivity;
import com.bridato.shortvideo.ui.activity.InputInviteCodeActivity;
import com.bridato.shortvideo.ui.activity.InviteActivity;
import com.bridato.shortvideo.ui.activity.LoginActivity;
import com.bridato.shortvideo.ui.activity.MessageActivity;
import com.bridato.shortvideo.ui.activity.MyBillActivity;
import com.bridato.shortvideo.ui.activity.PicturePreviewActivity;
import com.bridato.shortvideo.ui.activity.PublishQuestionActivity;
import com.bridato.shortvideo.ui.activity.QuestionDetailActivity;
import com.bridato.shortvideo.ui.activity.RankActivity;
import com.bridato.shortvideo.ui.activity.SearchActivity;
import com.bridato.shortvideo.ui.activity.SearchResultActivity;
import com.bridato.shortvideo.ui.activity.SettingActivity;
import com.bridato.shortvideo.ui.activity.SingleListActivity;
import com.bridato.shortvideo.ui.activity.StudyAnswerDetailActivity;
import com.bridato.shortvideo.ui.activity.StudyDetailActivity;
import com.bridato.shortvideo.ui.activity.StudyResultActivity;
import com.bridato.shortvideo.ui.activity.TaskActivity;
import com.bridato.shortvideo.ui.activity.UserHomeActivity;
import com.bridato.shortvideo.ui.activity.WithdrawActivity;

import java.util.List;

public class IntentRouter {

    public static void openPicturePreview(Activity ac, String url, View vHead) {
        Bundle bundle = new Bundle();
        // An empty or null url leaves the bundle without a mediaUrl key.
        if (!StringUtils.isEmpty(url)) {
            bundle.putString("mediaUrl", url);
        }
        ActivityUtils.startActivity(bundle, PicturePreviewActivity.class);
    }

    public static void openPublishQuestion() {
        ActivityUtils.startActivity(PublishQuestionActivity.class);
    }

    public static void joinQqGroup(Context context) {
        Intent intent = new Intent();
        // The intent carries only data, with no action or component, so it resolves only if an
        // installed app has registered this URI scheme.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_GROUP_KEY"));
        try {
            // startActivity throws ActivityNotFoundException when no app can handle the URI.
            // Catching Exception turns that into the clipboard fallback below instead of a crash.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // No app handles the QQ link: copy the group number instead
            ClipboardUtils.copyText("123456789");
            ToastUtils.showShort("已复制QQ群");
        }
    }

    public static void openRank() {
        ActivityUtils.startActivity(RankActivity.class);
    }

    public static void openSearch() {
        ActivityUtils.startActivity(SearchActivity.class);
    }

    public static void openSearchResult(Activity ac, String keyword) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(keyword))
            bundle.putString("keyWord", keyword);
        // Launched for result with request code 2, so whatever SearchResultActivity sets as its
        // result comes back to ac's onActivityResult with that code. An empty keyword omits the
        // keyWord extra.
        ActivityUtils.startActivityForResult(bundle, ac, SearchResultActivity.class, 2);
    }

    public static void openSearchResultForKeyword(String keyword) {
        // Whatever activity is on top acts as the caller, so the result goes back to that
        // activity.
        openSearchResult(ActivityUtils.getTopActivity(), keyword);
    }

    public static void openSettings() {
        ActivityUtils.startActivity(SettingActivity.class);
    }

    /**
     * The screen variant is chosen by the int type extra, and needLogin is passed through as
     * given. For example, openSingleListType9 calls this with 9 and true.
     */
    public static void openSingleList(int what, boolean needLogin) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", what);
        bundle.putBoolean("needLogin", needLogin);
        ActivityUtils.startActivity(bundle, SingleListActivity.class);
    }

    public static void openStudyAnswerDetail(String title, String questionListJson, int position) {
        Bundle bundle = new Bundle();
        // Title and JSON are added only when non-null, but position is always put, so the extra
        // exists even when there is no list.
        if (questionListJson != null)
            bundle.putString("questionListJson", questionListJson);
        if (title != null)
            bundle.putString("title", title);
        bundle.putInt("position", position);
        ActivityUtils.startActivity(bundle, StudyAnswerDetailActivity.class);
    }

    public static void openStudyDetail(String categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        // Both keys are put even when their values are null.
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        ActivityUtils.startActivity(bundle, StudyDetailActivity.class);
    }

    public static void openStudyResult(StudyAnswerEntity answer, List<QuestionItem> qList) {
        Bundle bundle = new Bundle();
        // The answer travels as a Serializable. The question list is turned into a JSON string by
        // JsonParser.toJson2 and stored under questionListJson, the same key openStudyAnswerDetail
        // uses.
        if (answer != null)
            bundle.putSerializable("studyAnswer", answer);
        if (qList != null)
            bundle.putString("questionListJson", JsonParser.toJson2(qList));
        ActivityUtils.startActivity(bundle, StudyResultActivity.class);
    }

    public static void openSingleListType9() {
        openSingleList(9, true);
    }

    public static void openTask() {
        ActivityUtils.startActivity(TaskActivity.class);
    }

    public static void openUserHome(String uid) {
        Bundle b = new Bundle();
        // An empty uid means no userId extra at all.
        if (!TextUtils.isEmpty(uid)) {
            b.putString("userId", uid);
        }
        ActivityUtils.startActivity(b, UserHomeActivity.class);
    }

    public static void openBrowser(String title, String url) {
        Activity ac = ActivityUtils.getTopActivity();
        // With no activity on top, nothing opens and the call returns silently. Otherwise
        // BrowserActivity.start builds its own intent, taking url before title.
        if (ac == null) return;
        BrowserActivity.start(ac, url, title);
    }

    public static void openWithdraw() {
        ActivityUtils.startActivity(WithdrawActivity.class);
    }

    public static void openAbout() {
        ActivityUtils.startActivity(AboutActivity.class);
    }

    public static void openAccountSecurity() {
        ActivityUtils.startActivity(AccountSecurityActivity.class);
    }

    public static void openSingleListType4() {
        openSingleList(4, true);
    }

    public static void openQuestionDetail(String categoryId, String categoryName) {
        // A null questionId fails the isEmpty check in openQuestionDetailWithId, so no questionId
        // key is set.
        openQuestionDetailWithId(categoryId, categoryName, null);
    }

    public static void openQuestionDetailWithId(String categoryId, String categoryName, String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        if (!TextUtils.isEmpty(questionId))
            bundle.putString("questionId", questionId);
        ActivityUtils.startActivity(bundle, QuestionDetailActivity.class);
    }

    public static void openEditInfo() {
        ActivityUtils.startActivity(EditInfoActivity.class);
    }

    public static void openEditIntro() {
        ActivityUtils.startActivity(EditIntroActivity.class);
    }

    public static void openEnergyPay() {
        ActivityUtils.startActivity(EnergyPayActivity.class);
    }

    public static void openSingleListType2() {
        openSingleList(2, true);
    }

    public static void openFeedback() {
        ActivityUtils.startActivity(FeedbackActivity.class);
    }

    public static void openSingleListType1() {
        openSingleList(1, true);
    }

    public static void openInputInviteCode() {
        ActivityUtils.startActivity(InputInviteCodeActivity.class);
    }

    public static void openInvite() {
        ActivityUtils.startActivity(InviteActivity.class);
    }

    public static void openLogin() {
        ActivityUtils.startActivity(LoginActivity.class);
    }

    public static void openAccountLogout() {
        ActivityUtils.startActivity(AccountLogoutActivity.class);
    }

    public static void openMain(Activity ac) {
        Intent intent = new Intent(ac, MainActivity.class);
        ac.startActivity(intent);
        // Called right after startActivity so the switch into MainActivity runs with no enter or
        // exit animation. Unlike most methods here, this one starts directly from the given
        // activity.
        ac.overridePendingTransition(0, 0);
    }

    public static void openMessage() {
        ActivityUtils.startActivity(MessageActivity.class);
    }

    public static void openSingleListType10() {
        openSingleList(10, true);
    }

    public static void openSingleListType10Again() {
        openSingleList(10, true);
    }

    public static void openSingleListType11() {
        openSingleList(11, true);
    }


    public static void openMyBill() {
        ActivityUtils.startActivity(MyBillActivity.class);
    }

    public static void openSingleListType6() {
        openSingleList(6, true);
    }

    public static void openSingleListType5() {
        openSingleList(5, true);
    }

    public static void openSingleListType3() {
        openSingleList(3, true);
    }

    public static void openSingleListType12() {
        openSingleList(12, true);
    }

    public static void openSingleListType8() {
        openSingleList(8, true);
    }

}
