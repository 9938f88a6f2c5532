// Stand-in for the app's backend server (the /task, /question, /user, /wxPay and /aliPay API at the
// app's base URL), which is not available: a small in-process HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) with in-memory state started from seed.json, plus the upload store
// (POST /upload or POST /, GET /file/<key>) that the upload stand-in writes to.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static HttpServer http;
    private static ExecutorService executor;
    private static String baseUrl;
    private static Store current;

    private BackendServer() {
    }

    /** Starts the server (once) on a free port of 127.0.0.1 with a fresh seeded state; returns its base URL. */
    public static synchronized String start() {
        if (http != null) {
            return baseUrl;
        }
        Store store = Store.load();
        current = store;
        Map<String, Handler> table = routes(store);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> serve(store, table, exchange));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            http = server;
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            store.baseUrl = baseUrl;
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server; its state is dropped. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
            baseUrl = null;
            current = null;
        }
    }

    /** For tests: sets one field of the app config that /task/getAppConfig hands out, e.g. ("update", "version", 999). */
    public static void setAppConfig(String section, String field, Object value) {
        synchronized (current) {
            current.seed.getAsJsonObject("appConfig").getAsJsonObject(section).add(field, Store.GSON.toJsonTree(value));
        }
    }

    /** For tests: the answer of /task/checkCompliance to a logged-in caller (true = the account breaks the rules). */
    public static void setComplianceAnswer(boolean answer) {
        synchronized (current) {
            current.complianceAnswer = answer;
        }
    }

    /** For tests: the next request of path is answered with this code and message and no data. */
    public static void answerNext(String path, int code, String message) {
        synchronized (current) {
            current.refusals.put(path, new Req.Fail(code, message));
        }
    }

    /** For tests: credits gold to a user as a reward would, with its bill record. */
    public static void addGold(String userId, int gold, String title) {
        synchronized (current) {
            current.addGold(current.users.get(userId), gold, title);
        }
    }

    /** For tests: the paths requested so far, oldest first. */
    public static java.util.List<String> requestedPaths() {
        synchronized (current) {
            return new java.util.ArrayList<>(current.requested);
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** The dispatch table: every path the app requests. */
    private static Map<String, Handler> routes(Store s) {
        UserRoutes u = new UserRoutes(s);
        QuestionRoutes q = new QuestionRoutes(s);
        TaskRoutes t = new TaskRoutes(s);
        Map<String, Handler> m = new HashMap<>();
        m.put("/user/loginByDeviceId", u::loginByDeviceId);
        m.put("/user/loginByWX", u::loginByWX);
        m.put("/user/loginByQQ", u::loginByQQ);
        m.put("/user/loginByALI", u::loginByALI);
        m.put("/user/authWX", u::authWX);
        m.put("/user/authQQ", u::authQQ);
        m.put("/user/authALI", u::authALI);
        m.put("/user/updateUser", u::updateUser);
        m.put("/user/getUserById", u::getUserById);
        m.put("/user/followUser", u::followUser);
        m.put("/user/cancelFollowUser", u::cancelFollowUser);
        m.put("/user/isFollowedUser", u::isFollowedUser);
        m.put("/user/getFollowUserList", u::getFollowUserList);
        m.put("/user/getFanList", u::getFanList);
        m.put("/user/getMineTabList", u::getMineTabList);
        m.put("/user/blockedUser", u::blockedUser);

        m.put("/question/getCategoryList", q::getCategoryList);
        m.put("/question/getExamCategoryList", q::getCategoryList);
        m.put("/question/getQuestionListByCategoryId", q::getQuestionListByCategoryId);
        m.put("/question/getQuestionById", q::getQuestionById);
        m.put("/question/getQuestionListByUserId", q::getQuestionListByUserId);
        m.put("/question/getCollectQuestionList", q::getCollectQuestionList);
        m.put("/question/getPraiseListByUserId", q::getPraiseListByUserId);
        m.put("/question/getAnswerRecordList", q::getAnswerRecordList);
        m.put("/question/getSearchResultList", q::getSearchResultList);
        m.put("/question/getHotWordsList", q::getHotWordsList);
        m.put("/question/getRankList", q::getRankList);
        m.put("/question/getMyMedalList", q::getMyMedalList);
        m.put("/question/getMessageListByUserId", q::getMessageListByUserId);
        m.put("/question/getReviewList", q::getReviewList);
        m.put("/question/refreshQuestionPanel", q::refreshQuestionPanel);
        m.put("/question/submitAnswerV2", q::submitAnswerV2);
        m.put("/question/submitStudyAnswer", q::submitStudyAnswer);
        m.put("/question/questionPraise", q::questionPraise);
        m.put("/question/cancelQuestionPraise", q::cancelQuestionPraise);
        m.put("/question/collectQuestion", q::collectQuestion);
        m.put("/question/cancelCollectQuestion", q::cancelCollectQuestion);
        m.put("/question/getCommentList", q::getCommentList);
        m.put("/question/getReplyList", q::getReplyList);
        m.put("/question/publishCommentOrReply", q::publishCommentOrReply);
        m.put("/question/praiseComment", q::praiseComment);
        m.put("/question/deleteComment", q::deleteComment);
        m.put("/question/publishQuestion", q::publishQuestion);
        m.put("/question/forceDeleteQuestion", q::forceDeleteQuestion);
        m.put("/question/feedback", q::feedback);

        m.put("/task/getPublishKeyV2", t::getPublishKeyV2);
        m.put("/task/getAppConfig", t::getAppConfig);
        m.put("/task/appStatistics", t::appStatistics);
        m.put("/task/signIn", t::signIn);
        m.put("/task/withdrawMoney", t::withdrawMoney);
        m.put("/task/submitDoubleRewardV4", t::submitDoubleRewardV4);
        m.put("/task/submitInviteCode", t::submitInviteCode);
        m.put("/task/submitTask", t::submitTask);
        m.put("/task/submitThirdTask", t::submitThirdTask);
        m.put("/task/submitUUIDV2", t::submitUUIDV2);
        m.put("/task/getFloatReward", t::getFloatReward);
        m.put("/task/checkCompliance", t::checkCompliance);
        m.put("/task/getGoldList", t::getGoldList);
        m.put("/task/getWithdrawAmountList", t::getWithdrawAmountList);
        m.put("/task/getAmountList", t::getAmountList);
        m.put("/task/getWallet", t::getWallet);
        m.put("/task/getTaskDailyList", t::getTaskDailyList);
        m.put("/task/getPayData", t::getPayData);
        m.put("/task/getMsgUnRead", t::getMsgUnRead);
        m.put("/task/addQuizGoldV2", t::addQuizGoldV2);
        m.put("/task/addRedRainGoldV3", t::addRedRainGoldV3);
        m.put("/task/detectSensitiveWord", t::detectSensitiveWord);
        m.put("/task/reportPixelClick", t::report);
        m.put("/task/reportPlugin", t::report);
        m.put("/task/reportRewardError", t::report);
        m.put("/task/wxPay", r -> t.createOrder(r, "wx", r.p("taskId"), r.p("totalFee")));
        m.put("/task/aliPay", r -> t.createOrder(r, "ali", r.p("taskId"), r.p("amount")));
        m.put("/wxPay/appPay", r -> t.createOrder(r, "wx", "", ""));
        m.put("/aliPay/appPay", r -> t.createOrder(r, "ali", "", ""));
        m.put("/task/wxPayCallback", r -> t.payCallback(r, "wx"));
        m.put("/task/aliPayCallback", r -> t.payCallback(r, "ali"));
        return m;
    }

    private static void serve(Store store, Map<String, Handler> table, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // a form upload may also be posted to the root, as cloud-storage upload clients do
            if (path.endsWith("/upload") || ("/".equals(path) && "POST".equals(ex.getRequestMethod()))) {
                synchronized (store) {
                    send(ex, 200, "application/json; charset=utf-8",
                            Uploads.store(store, contentType, body).toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            int file = path.indexOf("/file/");
            if (file >= 0) {
                String key = java.net.URLDecoder.decode(path.substring(file + 6), StandardCharsets.UTF_8);
                byte[] data;
                String type;
                synchronized (store) {
                    data = store.files.get(key);
                    type = store.fileTypes.get(key);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            synchronized (store) {
                store.requested.add(path);
            }
            Handler handler = table.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : table.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
            }
            JsonObject answer = new JsonObject();
            int status = 200;
            if (handler == null) {
                status = 404;
                answer.addProperty("code", 404);
                answer.addProperty("message", "no such path: " + path);
            } else {
                Req req = new Req(store, path, ex.getRequestURI().getRawQuery(), contentType, body,
                        ex.getRequestHeaders().getFirst("Authorization"));
                try {
                    Object data;
                    synchronized (store) {
                        Req.Fail refusal = store.refusals.remove(path);
                        if (refusal != null) {
                            throw refusal;
                        }
                        data = handler.handle(req);
                    }
                    answer.addProperty("code", Req.OK);
                    answer.addProperty("message", "success");
                    if (data != null) {
                        answer.add("data", data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
                    }
                } catch (Req.Fail f) {
                    answer.addProperty("code", f.code);
                    answer.addProperty("message", f.getMessage());
                }
            }
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", Req.FAILED);
            answer.addProperty("message", "server error: " + e);
            send(ex, 500, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
