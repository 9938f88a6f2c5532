// Part of the stand-in for the app's backend server: its in-memory state (accounts, questions,
// comments, wallets, orders, uploads), started from the seed in seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final Gson GSON = new Gson();

    final JsonObject seed;
    final JsonObject rules;
    final Crypto crypto;

    final Map<String, User> users = new LinkedHashMap<>();
    /** login identity ("wx:openId", "qq:openId", "ali:code", "dev:id") to user id */
    final Map<String, String> identities = new HashMap<>();
    /** every token ever issued to the user it was issued to */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** publish keys handed out by /task/getPublishKeyV2, newest last */
    final List<String> publishKeys = new ArrayList<>();
    String keysDate = "";
    String randomKey = "";
    String simpleKey = "";
    /** one-time ids of rewarded requests (answers, ads, quiz and rain gold) */
    final Set<String> usedUuids = new HashSet<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** every API path requested, oldest first (read by tests) */
    final List<String> requested = new ArrayList<>();
    /** the answer of /task/checkCompliance */
    boolean complianceAnswer;
    /** answers set by a test for the next request of a path: code and message, no data */
    final Map<String, Req.Fail> refusals = new HashMap<>();
    final List<String> sensitiveWords = new ArrayList<>();

    /** the server's base URL (set when it starts), under which uploads are served at /file/<key> */
    String baseUrl = "";

    private long nextId = 10001;

    private Store(JsonObject seed) {
        this.seed = seed;
        this.rules = seed.getAsJsonObject("rules");
        JsonObject keys = seed.getAsJsonObject("keys");
        this.crypto = new Crypto(keys.get("signKey").getAsString(), keys.get("salt").getAsString());
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category c = GSON.fromJson(e, Category.class);
            categories.put(c.categoryId, c);
        }
        long created = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = new Question();
            q.id = o.get("questionId").getAsString();
            q.categoryId = o.get("categoryId").getAsString();
            q.description = o.get("description").getAsString();
            q.answer = o.get("answer").getAsString();
            q.options = o.getAsJsonArray("options");
            q.explanation = o.has("explanation") ? o.get("explanation").getAsString() : "";
            q.image = o.has("image") ? o.get("image").getAsString() : "";
            q.status = 1;
            q.userId = "0";
            q.createTime = created;
            questions.put(q.id, q);
        }
        for (JsonElement e : seed.getAsJsonArray("sensitiveWords")) {
            sensitiveWords.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("hotWords")) {
            searchCounts.put(e.getAsString(), 0);
        }
    }

    static Store load() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("server/seed.json is not on the class path");
            }
            return new Store(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int rule(String name) {
        return rules.get(name).getAsInt();
    }

    /** A stored upload's key as the URL at which the server serves the file; any other value as it is. */
    String fileUrl(String key) {
        return files.containsKey(key) ? baseUrl + "/file/" + key : key;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Sensitive words of the seed list that the text contains. */
    List<String> sensitiveIn(String text) {
        List<String> found = new ArrayList<>();
        if (text == null) return found;
        for (String w : sensitiveWords) {
            if (text.contains(w)) found.add(w);
        }
        return found;
    }

    User newUser(String identity, String name, String avatar) {
        User u = new User();
        u.id = newId();
        u.name = name == null || name.isEmpty() ? "用户" + u.id : name;
        u.avatar = avatar == null ? "" : avatar;
        u.inviteCode = Crypto.randomKey(6).toUpperCase();
        u.energy = rule("initialEnergy");
        u.maxEnergy = rule("maxEnergy");
        users.put(u.id, u);
        identities.put(identity, u.id);
        int gift = rule("newUserGold");
        u.rewardGold = gift;
        addGold(u, gift, "新人奖励");
        return u;
    }

    String issueToken(User u) {
        u.token = Crypto.randomKey(32);
        tokens.put(u.token, u.id);
        return u.token;
    }

    void addGold(User u, int gold, String title) {
        if (gold == 0) return;
        u.gold += gold;
        JsonObject n = new JsonObject();
        n.addProperty("gold", gold);
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("title", title);
        u.goldNotices.add(0, n);
    }

    void message(User to, int type, User from, String content, String goText, String route) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("goText", goText);
        m.addProperty("route", route);
        m.addProperty("userId", from == null ? "" : from.id);
        m.addProperty("userAvatar", from == null ? "" : from.avatar);
        m.addProperty("read", false);
        to.messages.add(0, m);
    }

    // ------------------------------------------------------------------ views sent to the app

    JsonObject wallet(User u, int earned) {
        JsonObject o = new JsonObject();
        o.addProperty("currentGold", earned);
        o.addProperty("totalGoldNum", u.gold);
        o.addProperty("energyNum", u.energy);
        o.addProperty("maxEnergy", u.maxEnergy);
        o.addProperty("todayActivation", u.day().activation);
        return o;
    }

    JsonObject userView(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.name);
        o.addProperty("userAvatar", u.avatar);
        o.addProperty("introduction", u.intro);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("followersCount", fansOf(u).size());
        o.addProperty("followUsersCount", u.follows.size());
        o.addProperty("articleCount", publishedBy(u).size());
        o.addProperty("isFollow", viewer != null && viewer.follows.contains(u.id));
        if (viewer == u) {
            o.addProperty("token", u.token);
            o.addProperty("inviteCode", u.inviteCode);
            o.addProperty("rewardGold", u.rewardGold);
            o.addProperty("wxOpenId", u.wxOpenId);
            o.addProperty("qqOpenid", u.qqOpenid);
            o.addProperty("aliUserId", u.aliUserId);
        }
        return o;
    }

    JsonObject questionView(Question q, User viewer) {
        JsonObject o = new JsonObject();
        Category c = categories.get(q.categoryId);
        User author = users.get(q.userId);
        o.addProperty("questionId", q.id);
        o.addProperty("categoryId", q.categoryId);
        o.addProperty("categoryName", c == null ? "" : c.name);
        o.addProperty("description", q.description);
        if (!q.image.isEmpty()) o.addProperty("image", q.image);
        o.addProperty("mediaWidth", q.mediaWidth);
        o.addProperty("mediaHeight", q.mediaHeight);
        o.addProperty("answer", q.answer);
        o.addProperty("selectionArray", q.options.toString());
        o.addProperty("explanation", q.explanation);
        o.addProperty("count", q.count);
        o.addProperty("correctCount", q.correctCount);
        o.addProperty("wrongCount", q.wrongCount);
        o.addProperty("countLikes", q.praisedBy.size());
        o.addProperty("countComments", commentCount(q.id));
        o.addProperty("isPraise", viewer != null && q.praisedBy.contains(viewer.id));
        o.addProperty("isCollect", viewer != null && q.collectedBy.contains(viewer.id));
        o.addProperty("userId", q.userId);
        o.addProperty("userName", author == null ? "官方" : author.name);
        o.addProperty("userAvatar", author == null ? "" : author.avatar);
        o.addProperty("createTime", q.createTime);
        o.addProperty("status", q.status);
        o.addProperty("scheme", "dt://questionDetail?categoryId=" + q.categoryId + "&categoryName="
                + URLEncoder.encode(c == null ? "" : c.name, StandardCharsets.UTF_8) + "&questionId=" + q.id);
        return o;
    }

    JsonObject commentView(Comment c, User viewer) {
        User author = users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("parentId", c.parentId);
        o.addProperty("questionId", c.questionId);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        o.addProperty("userId", c.userId);
        o.addProperty("userName", author == null ? "" : author.name);
        o.addProperty("userAvatar", author == null ? "" : author.avatar);
        o.addProperty("replyUserId", c.replyUserId);
        o.addProperty("replyUserName", c.replyUserName);
        o.addProperty("praiseNumber", c.praisedBy.size());
        o.addProperty("isPraise", viewer != null && c.praisedBy.contains(viewer.id));
        return o;
    }

    JsonArray questionList(List<Question> list, User viewer) {
        JsonArray a = new JsonArray();
        for (Question q : list) a.add(questionView(q, viewer));
        return a;
    }

    int commentCount(String questionId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.questionId.equals(questionId)) n++;
        }
        return n;
    }

    List<User> fansOf(User u) {
        List<User> fans = new ArrayList<>();
        for (User x : users.values()) {
            if (x.follows.contains(u.id)) fans.add(x);
        }
        return fans;
    }

    List<Question> publishedBy(User u) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.userId.equals(u.id)) list.add(q);
        }
        return list;
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        if (from >= all.size() || pageSize <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    // ------------------------------------------------------------------ records

    static final class Category {
        String categoryId;
        String name;
        String tabName;
        String icon;
        String description;
    }

    static final class Question {
        String id;
        String categoryId;
        String description;
        String answer;
        JsonArray options;
        String explanation;
        String image = "";
        int mediaWidth;
        int mediaHeight;
        /** 1 approved, 0 waiting for review */
        int status;
        String userId;
        long createTime;
        int count;
        int correctCount;
        int wrongCount;
        final Set<String> praisedBy = new LinkedHashSet<>();
        final Set<String> collectedBy = new LinkedHashSet<>();
    }

    static final class Comment {
        String id;
        String questionId;
        /** "" for a comment, the top comment's id for a reply */
        String parentId = "";
        String userId;
        String content;
        String replyUserId = "";
        String replyUserName = "";
        long createTime;
        final Set<String> praisedBy = new LinkedHashSet<>();
    }

    static final class Order {
        String tradeNo;
        String userId;
        String way;
        String taskId;
        String amount;
        int energy;
        boolean paid;
        long createTime;
    }

    /** Counters that start again every day. */
    static final class Day {
        String date = today();
        int activation;
        int right;
        int answered;
        boolean signed;
        int energyTaskCount;
        final Set<String> thirdTasks = new HashSet<>();
    }

    static final class User {
        String id;
        String name;
        String avatar = "";
        String intro = "";
        int sex;
        String birthday = "";
        String province = "";
        String city = "";
        String inviteCode;
        String token;
        boolean blocked;
        String wxOpenId = "";
        String qqOpenid = "";
        String aliUserId = "";
        int rewardGold;
        int gold;
        int energy;
        int maxEnergy;
        int answered;
        int right;
        int signDays;
        String lastSignDate = "";
        String invitedBy = "";
        final Set<String> follows = new LinkedHashSet<>();
        /** collected question ids, newest first */
        final List<String> collected = new ArrayList<>();
        final List<String> praised = new ArrayList<>();
        final List<JsonObject> records = new ArrayList<>();
        final List<JsonObject> goldNotices = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        private Day day = new Day();

        Day day() {
            if (!day.date.equals(today())) {
                day = new Day();
            }
            return day;
        }
    }
}
