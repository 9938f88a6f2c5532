// Part of the stand-in for the app's backend server: the /question paths (categories, questions,
// answering, likes, collections, comments and replies, search, rank, medals, messages, publishing
// and review, feedback).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class QuestionRoutes {

    private final Store s;

    QuestionRoutes(Store s) {
        this.s = s;
    }

    private Store.Question question(String id) {
        Store.Question q = s.questions.get(id);
        if (q == null) throw new Req.Fail(Req.FAILED, "题目不存在");
        return q;
    }

    private int pageSize(Req r) {
        return r.intP("pageSize", s.rule("pageSize"));
    }

    private List<Store.Question> approved(String categoryId) {
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : s.questions.values()) {
            if (q.status == 1 && (categoryId == null || q.categoryId.equals(categoryId))) list.add(q);
        }
        return list;
    }

    private List<Store.Question> byIds(List<String> ids) {
        List<Store.Question> list = new ArrayList<>();
        for (String id : ids) {
            Store.Question q = s.questions.get(id);
            if (q != null) list.add(q);
        }
        return list;
    }

    /** Same letters in any order: "BA" answers "AB". */
    static String normalize(String answer) {
        char[] c = answer.toUpperCase().replaceAll("[^A-Z0-9]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    // ------------------------------------------------------------------ reading

    Object getCategoryList(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Category c : s.categories.values()) {
            JsonObject o = Store.GSON.toJsonTree(c).getAsJsonObject();
            int answers = 0;
            List<Store.Question> qs = approved(c.categoryId);
            for (Store.Question q : qs) answers += q.count;
            o.addProperty("answersCount", answers);
            o.addProperty("questionsCount", qs.size());
            // The category picker (CategoryAdapter) shows rows of item type 1; the home lists set their own.
            o.addProperty("itemType", 1);
            a.add(o);
        }
        return a;
    }

    /** Encrypted (sign key) list of a category (all categories for an empty id); a seed other than 0 fixes a shuffled order. */
    Object getQuestionListByCategoryId(Req r) {
        String categoryId = r.p("categoryId");
        if (!categoryId.isEmpty() && !s.categories.containsKey(categoryId)) throw new Req.Fail(Req.FAILED, "分类不存在");
        List<Store.Question> list = approved(categoryId.isEmpty() ? null : categoryId);
        int seed = r.intP("seed", 0);
        if (seed != 0) Collections.shuffle(list, new Random(seed));
        JsonArray a = s.questionList(Store.page(list, r.intP("pageNum", 1), pageSize(r)), r.userOrNull());
        for (JsonElement e : a) e.getAsJsonObject().addProperty("seed", seed);
        return s.crypto.payEncrypt(a.toString());
    }

    Object getQuestionById(Req r) {
        Store.Question q = question(r.p("questionId"));
        return s.crypto.payEncrypt(s.questionView(q, r.userOrNull()).toString());
    }

    /** Encrypted list: the caller's own questions (all states) for an empty userId, else that user's approved ones. */
    Object getQuestionListByUserId(Req r) {
        String userId = r.p("userId");
        List<Store.Question> list = new ArrayList<>();
        Store.User viewer;
        if (userId.isEmpty()) {
            viewer = r.user();
            list = s.publishedBy(viewer);
        } else {
            viewer = r.userOrNull();
            for (Store.Question q : s.questions.values()) {
                if (q.userId.equals(userId) && q.status == 1) list.add(q);
            }
        }
        Collections.reverse(list);
        return s.crypto.payEncrypt(s.questionList(Store.page(list, r.intP("pageNum", 1), pageSize(r)), viewer).toString());
    }

    Object getCollectQuestionList(Req r) {
        Store.User me = r.user();
        return s.questionList(Store.page(byIds(me.collected), r.intP("pageNum", 1), pageSize(r)), me);
    }

    Object getPraiseListByUserId(Req r) {
        Store.User me = r.user();
        return s.questionList(Store.page(byIds(me.praised), r.intP("pageNum", 1), pageSize(r)), me);
    }

    Object getAnswerRecordList(Req r) {
        Store.User me = r.user();
        JsonArray a = new JsonArray();
        for (JsonObject rec : Store.page(me.records, r.intP("pageNum", 1), pageSize(r))) {
            Store.Question q = s.questions.get(Req.str(rec, "questionId"));
            JsonObject o = q == null ? new JsonObject() : s.questionView(q, me);
            o.addProperty("questionId", Req.str(rec, "questionId"));
            o.addProperty("selectAnswer", Req.str(rec, "selectAnswer"));
            o.add("isCorrect", rec.get("isCorrect"));
            o.add("createTime", rec.get("time"));
            a.add(o);
        }
        return a;
    }

    Object getSearchResultList(Req r) {
        String keyword = r.p("keyword").trim();
        List<Store.Question> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            s.searchCounts.merge(keyword, 1, Integer::sum);
            for (Store.Question q : approved(null)) {
                if (q.description.contains(keyword) || q.explanation.contains(keyword)
                        || q.options.toString().contains(keyword)) {
                    found.add(q);
                }
            }
        }
        return s.questionList(Store.page(found, r.intP("pageNum", 1), pageSize(r)), r.userOrNull());
    }

    Object getHotWordsList(Req r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(s.searchCounts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", w.getKey());
            o.addProperty("scheme", "dt://keywordSearch?keyWord=" + URLEncoder.encode(w.getKey(), StandardCharsets.UTF_8));
            a.add(o);
        }
        return a;
    }

    /**
     * type 2: by gold ("智慧点"); type 3: by energy ("精力点"); any other type: by questions answered.
     * The app asks for the whole board in one answer (it sends no page) and RankAdapter shows row 0
     * as the caller's own ("我"): a signed-in caller's row comes first, then the top 10, fewer rows
     * than the app's page, so its list does not load the same board again as a next page.
     */
    Object getRankList(Req r) {
        int type = r.intP("type", 1);
        List<Store.User> all = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (!u.blocked) all.add(u);
        }
        all.sort(Comparator.comparingInt((Store.User u) -> type == 2 ? -u.gold : type == 3 ? -u.energy : -u.answered));
        JsonArray a = new JsonArray();
        Store.User me = r.userOrNull();
        if (me != null && all.contains(me)) a.add(rankRow(all, all.indexOf(me)));
        for (int i = 0; i < Math.min(10, all.size()); i++) {
            a.add(rankRow(all, i));
        }
        return a;
    }

    private static JsonObject rankRow(List<Store.User> all, int i) {
        Store.User u = all.get(i);
        JsonObject o = new JsonObject();
        o.addProperty("index", i);
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.name);
        o.addProperty("userAvatar", u.avatar);
        o.addProperty("energyNum", u.energy);
        o.addProperty("questionNum", u.answered);
        o.addProperty("totalGoldNum", u.gold);
        return o;
    }

    Object getMyMedalList(Req r) {
        Store.User me = r.user();
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("medals")) {
            JsonObject m = e.getAsJsonObject();
            String stat = m.get("stat").getAsString();
            int value = "answered".equals(stat) ? me.answered : "right".equals(stat) ? me.right
                    : "signDays".equals(stat) ? me.signDays : s.publishedBy(me).size();
            int max = m.get("maxProgress").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("name", m.get("name").getAsString());
            o.addProperty("introduction", m.get("introduction").getAsString());
            o.addProperty("progress", Math.min(value, max));
            o.addProperty("maxProgress", max);
            a.add(o);
        }
        return a;
    }

    /** Messages of one type, as SingleListActivity lists them (0 system, 1 official, 2 comments and replies, 4 likes); the page read is marked read. */
    Object getMessageListByUserId(Req r) {
        Store.User me = r.user();
        int type = r.intP("type", 0);
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject m : me.messages) {
            if (m.get("type").getAsInt() == type) ofType.add(m);
        }
        JsonArray a = new JsonArray();
        for (JsonObject m : Store.page(ofType, r.intP("pageNum", 1), pageSize(r))) {
            m.addProperty("read", true);
            a.add(m);
        }
        return a;
    }

    Object getReviewList(Req r) {
        List<Store.Question> pending = new ArrayList<>();
        for (Store.Question q : s.questions.values()) {
            if (q.status == 0) pending.add(q);
        }
        return s.questionList(Store.page(pending, r.intP("pageNum", 1), pageSize(r)), r.userOrNull());
    }

    Object refreshQuestionPanel(Req r) {
        Store.User me = r.userOrNull();
        JsonArray a = new JsonArray();
        for (String id : r.p("ids").split(",")) {
            Store.Question q = s.questions.get(id.trim());
            if (q == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("questionId", q.id);
            o.addProperty("commentNum", s.commentCount(q.id));
            o.addProperty("praiseNum", q.praisedBy.size());
            o.addProperty("isPraise", me != null && q.praisedBy.contains(me.id));
            o.addProperty("isCollect", me != null && q.collectedBy.contains(me.id));
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ answering

    /** Counts one answer of a user to a question; returns whether it was right. */
    private boolean answer(Store.User u, Store.Question q, String selected) {
        boolean right = !selected.isEmpty() && normalize(selected).equals(normalize(q.answer));
        q.count++;
        if (right) q.correctCount++; else q.wrongCount++;
        u.answered++;
        Store.Day day = u.day();
        day.answered++;
        day.activation++;
        if (right) {
            u.right++;
            day.right++;
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("questionId", q.id);
        rec.addProperty("selectAnswer", selected);
        rec.addProperty("isCorrect", right);
        rec.addProperty("time", System.currentTimeMillis());
        u.records.add(0, rec);
        return right;
    }

    /** Checks the freshness of a signed request's time and that its signature has the form of the app's gold sign (HMAC-SHA256 hex; the key is device-side, so the value cannot be recomputed here). */
    static void checkSigned(Store s, JsonObject body) {
        long time;
        try {
            time = Long.parseLong(Req.str(body, "time"));
        } catch (NumberFormatException e) {
            throw new Req.Fail(Req.ENCRYPT_ERROR, "签名校验失败");
        }
        if (!Req.str(body, "sign").matches("[0-9a-f]{64}")
                || Math.abs(System.currentTimeMillis() - time) > s.rule("signTimeWindowMillis")) {
            throw new Req.Fail(Req.ENCRYPT_ERROR, "签名校验失败");
        }
    }

    static void useOnce(Store s, String uuid) {
        if (uuid.isEmpty() || !s.usedUuids.add(uuid)) {
            throw new Req.Fail(Req.FAILED, "请勿重复提交");
        }
    }

    /** Publish-key encrypted and signed; uuid is "time_userId" and counts once; costs one energy. */
    Object submitAnswerV2(Req r) {
        Store.User u = r.user();
        JsonObject body = r.keyDecrypted();
        checkSigned(s, body);
        String uuid = Req.str(body, "uuid");
        if (!uuid.equals(Req.str(body, "time") + "_" + u.id)) {
            throw new Req.Fail(Req.ENCRYPT_ERROR, "签名校验失败");
        }
        Store.Question q = question(Req.str(body, "questionId"));
        if (u.energy <= 0) throw new Req.Fail(Req.ENERGY_LACK, "能量不足");
        useOnce(s, uuid);
        u.energy--;
        int gold = answer(u, q, Req.str(body, "answer")) ? s.rule("answerRightGold") : 0;
        s.addGold(u, gold, "答题奖励");
        return s.wallet(u, gold);
    }

    /** A whole exam: md5 must be md5(userId + "&" + uuid); costs one energy; a grade of 60 or more earns gold. */
    Object submitStudyAnswer(Req r) {
        Store.User u = r.user();
        String uuid = r.p("uuid");
        if (!Crypto.md5Hex(u.id + "&" + uuid).equalsIgnoreCase(r.p("md5"))) {
            throw new Req.Fail(Req.ENCRYPT_ERROR, "数据校验失败");
        }
        JsonArray answers = r.json == null || !r.json.has("answers") ? new JsonArray() : r.json.getAsJsonArray("answers");
        if (answers.size() == 0) throw new Req.Fail(Req.FAILED, "没有答题记录");
        if (u.energy <= 0) throw new Req.Fail(Req.ENERGY_LACK, "能量不足");
        useOnce(s, uuid);
        u.energy--;
        JsonArray out = new JsonArray();
        int right = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            Store.Question q = question(Req.str(a, "questionId"));
            String selected = Req.str(a, "selectAnswer");
            boolean ok = answer(u, q, selected);
            if (ok) right++;
            JsonObject o = new JsonObject();
            o.addProperty("questionId", q.id);
            o.addProperty("selectAnswer", selected);
            o.addProperty("answer", q.answer);
            o.addProperty("isCorrect", ok);
            out.add(o);
        }
        int grade = Math.round(right * 100f / answers.size());
        int gold = grade >= 60 ? s.rule("studyGold") : 0;
        s.addGold(u, gold, "测验奖励");
        JsonObject result = new JsonObject();
        result.addProperty("uuid", uuid);
        result.addProperty("md5", r.p("md5"));
        result.add("answers", out);
        result.addProperty("grade", grade);
        result.addProperty("time", System.currentTimeMillis());
        result.add("goldTable", s.wallet(u, gold));
        return result;
    }

    // ------------------------------------------------------------------ likes and collections

    Object questionPraise(Req r) {
        Store.User me = r.user();
        Store.Question q = question(r.p("questionId"));
        if (q.praisedBy.add(me.id)) {
            me.praised.add(0, q.id);
            Store.User author = s.users.get(q.userId);
            if (author != null && author != me) s.message(author, 4, me, me.name + " 赞了你的题目", "查看", "dt://questionDetail?questionId=" + q.id);
        }
        return "点赞成功";
    }

    Object cancelQuestionPraise(Req r) {
        Store.User me = r.user();
        Store.Question q = question(r.p("questionId"));
        q.praisedBy.remove(me.id);
        me.praised.remove(q.id);
        return "已取消点赞";
    }

    Object collectQuestion(Req r) {
        Store.User me = r.user();
        Store.Question q = question(r.p("questionId"));
        if (q.collectedBy.add(me.id)) me.collected.add(0, q.id);
        return "收藏成功";
    }

    Object cancelCollectQuestion(Req r) {
        Store.User me = r.user();
        Store.Question q = question(r.p("questionId"));
        q.collectedBy.remove(me.id);
        me.collected.remove(q.id);
        return "已取消收藏";
    }

    // ------------------------------------------------------------------ comments

    /** Comments of a question, newest first (1-based pages). */
    Object getCommentList(Req r) {
        Store.User me = r.userOrNull();
        String questionId = r.p("questionId");
        List<Store.Comment> top = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.questionId.equals(questionId) && c.parentId.isEmpty()) top.add(0, c);
        }
        JsonArray a = new JsonArray();
        for (Store.Comment c : Store.page(top, r.intP("pageNum", 1), r.intP("pageSize", s.rule("commentPageSize")))) {
            a.add(s.commentView(c, me));
        }
        return a;
    }

    /** Replies under one comment, oldest first. */
    Object getReplyList(Req r) {
        Store.User me = r.userOrNull();
        String parentId = r.p("parentId");
        List<Store.Comment> replies = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.parentId.equals(parentId)) replies.add(c);
        }
        JsonArray a = new JsonArray();
        for (Store.Comment c : Store.page(replies, r.intP("pageNum", 1), r.intP("pageSize", 3))) {
            a.add(s.commentView(c, me));
        }
        return a;
    }

    /** {questionId, content} comments on a question; {parentId, commentId, replyUserId, replyUserName, content} replies. */
    Object publishCommentOrReply(Req r) {
        Store.User me = r.user();
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new Req.Fail(Req.FAILED, "内容不能为空");
        if (!s.sensitiveIn(content).isEmpty()) throw new Req.Fail(Req.FAILED, "内容包含敏感词");
        Store.Comment c = new Store.Comment();
        c.id = s.newId();
        c.userId = me.id;
        c.content = content;
        c.createTime = System.currentTimeMillis();
        String parentId = r.p("parentId");
        if (parentId.isEmpty()) {
            Store.Question q = question(r.p("questionId"));
            c.questionId = q.id;
            Store.User author = s.users.get(q.userId);
            if (author != null && author != me) s.message(author, 2, me, me.name + " 评论了你的题目：" + content, "查看", "dt://questionDetail?questionId=" + q.id);
        } else {
            Store.Comment parent = s.comments.get(parentId);
            if (parent == null) throw new Req.Fail(Req.FAILED, "评论不存在");
            c.questionId = parent.questionId;
            c.parentId = parent.parentId.isEmpty() ? parent.id : parent.parentId;
            Store.Comment replied = s.comments.get(r.p("commentId"));
            if (replied == null) replied = parent;
            Store.User to = s.users.get(replied.userId);
            c.replyUserId = replied.userId;
            c.replyUserName = to == null ? r.p("replyUserName") : to.name;
            if (to != null && to != me) s.message(to, 2, me, me.name + " 回复了你：" + content, "查看", "dt://questionDetail?questionId=" + c.questionId);
        }
        s.comments.put(c.id, c);
        return s.commentView(c, me);
    }

    /** Toggles the like; answers the new state. */
    Object praiseComment(Req r) {
        Store.User me = r.user();
        Store.Comment c = s.comments.get(r.p("commentId"));
        if (c == null) throw new Req.Fail(Req.FAILED, "评论不存在");
        if (c.praisedBy.remove(me.id)) return false;
        c.praisedBy.add(me.id);
        return true;
    }

    /** Only the comment's writer may delete it; its replies go with it. */
    Object deleteComment(Req r) {
        Store.User me = r.user();
        Store.Comment c = s.comments.get(r.p("commentId"));
        if (c == null) throw new Req.Fail(Req.FAILED, "评论不存在");
        if (!c.userId.equals(me.id)) throw new Req.Fail(Req.FAILED, "只能删除自己的评论");
        s.comments.remove(c.id);
        s.comments.values().removeIf(x -> x.parentId.equals(c.id));
        return "删除成功";
    }

    // ------------------------------------------------------------------ publishing and review

    Object publishQuestion(Req r) {
        Store.User me = r.user();
        String text = r.p("question").trim();
        if (text.length() < 4) throw new Req.Fail(Req.FAILED, "题目至少4个字");
        JsonArray options = new JsonArray();
        if (r.json != null && r.json.has("selectionArray")) {
            JsonElement sel = r.json.get("selectionArray");
            options = sel.isJsonArray() ? sel.getAsJsonArray() : Store.GSON.fromJson(sel.getAsString(), JsonArray.class);
        }
        if (options.size() < 2) throw new Req.Fail(Req.FAILED, "至少需要两个选项");
        StringBuilder all = new StringBuilder(text).append(r.p("explain"));
        List<String> values = new ArrayList<>();
        for (JsonElement e : options) {
            String optionText = Req.str(e.getAsJsonObject(), "text");
            if (optionText.trim().isEmpty()) throw new Req.Fail(Req.FAILED, "选项不能为空");
            all.append(optionText);
            values.add(Req.str(e.getAsJsonObject(), "value").toUpperCase());
        }
        String answer = r.p("answer");
        if (normalize(answer).isEmpty()) throw new Req.Fail(Req.FAILED, "请设置正确答案");
        for (char ch : normalize(answer).toCharArray()) {
            if (!values.contains(String.valueOf(ch))) throw new Req.Fail(Req.FAILED, "答案不在选项中");
        }
        if (!s.categories.containsKey(r.p("categoryId"))) throw new Req.Fail(Req.FAILED, "请选择分类");
        if (!s.sensitiveIn(all.toString()).isEmpty()) throw new Req.Fail(Req.FAILED, "内容包含敏感词");
        Store.Question q = new Store.Question();
        q.id = s.newId();
        q.categoryId = r.p("categoryId");
        q.description = text;
        q.answer = answer;
        q.options = options;
        q.explanation = r.p("explain");
        q.image = s.fileUrl(r.p("mediaUrl"));
        q.mediaWidth = r.intP("mediaWidth", 0);
        q.mediaHeight = r.intP("mediaHeight", 0);
        q.status = 0;
        q.userId = me.id;
        q.createTime = System.currentTimeMillis();
        s.questions.put(q.id, q);
        return "提交成功，等待审核";
    }

    /** The writer may delete a question; anyone reviewing may delete one still waiting for review. */
    Object forceDeleteQuestion(Req r) {
        Store.User me = r.user();
        Store.Question q = question(r.p("questionId"));
        if (!q.userId.equals(me.id) && q.status != 0) throw new Req.Fail(Req.FAILED, "无权删除该题目");
        s.questions.remove(q.id);
        s.comments.values().removeIf(c -> c.questionId.equals(q.id));
        for (Store.User u : s.users.values()) {
            u.collected.remove(q.id);
            u.praised.remove(q.id);
        }
        return "删除成功";
    }

    Object feedback(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        Store.User me = r.userOrNull();
        o.addProperty("userId", me == null ? "" : me.id);
        o.addProperty("time", System.currentTimeMillis());
        s.feedback.add(o);
        if (me != null) s.message(me, 0, null, "感谢你的反馈，我们会尽快处理。", "知道了", "");
        return "提交成功";
    }
}
