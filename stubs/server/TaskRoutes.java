// Part of the stand-in for the app's backend server: the /task paths (keys and app config, sign-in,
// daily tasks, rewards, wallet, gold history, withdrawals, invite codes, orders and their
// callbacks, sensitive words, reports).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

final class TaskRoutes {

    private final Store s;

    TaskRoutes(Store s) {
        this.s = s;
    }

    /** The day's publish key set, "binary"-coded; a new set once a day. Every set handed out stays valid. */
    Object getPublishKeyV2(Req r) {
        JsonObject keys = new JsonObject();
        if (s.publishKeys.isEmpty() || !Store.today().equals(s.keysDate)) {
            s.publishKeys.add(Crypto.randomKey(16));
            s.keysDate = Store.today();
            s.randomKey = Crypto.randomKey(16);
            s.simpleKey = Crypto.randomKey(16);
        }
        keys.addProperty("key", s.publishKeys.get(s.publishKeys.size() - 1));
        keys.addProperty("randomKey", s.randomKey);
        keys.addProperty("simpleKey", s.simpleKey);
        keys.addProperty("index", s.publishKeys.size());
        return Crypto.binaryEncode(keys.toString());
    }

    /** The TaskConfig JSON, sign-key encrypted. */
    Object getAppConfig(Req r) {
        return s.crypto.payEncrypt(s.seed.getAsJsonObject("appConfig").toString());
    }

    Object appStatistics(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("startPage", Crypto.binaryDecode(r.p("startPage")));
        o.addProperty("adInfo", Crypto.binaryDecode(r.p("adInfo")));
        s.reports.add(o);
        return "ok";
    }

    Object report(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("path", r.path);
        for (Map.Entry<String, String> e : r.params.entrySet()) o.addProperty(e.getKey(), e.getValue());
        s.reports.add(o);
        return "ok";
    }

    private JsonArray coins() {
        return s.seed.getAsJsonArray("signInCoins");
    }

    /** Signs in once a day: the first call of the day answers isSigned false with the gold given. */
    Object signIn(Req r) {
        Store.User u = r.user();
        Store.Day day = u.day();
        JsonObject o = new JsonObject();
        int gold = 0;
        if (!day.signed) {
            String yesterday = LocalDate.now().minusDays(1).toString();
            u.signDays = yesterday.equals(u.lastSignDate) ? u.signDays + 1 : 1;
            u.lastSignDate = Store.today();
            day.signed = true;
            day.activation++;
            gold = coins().get((u.signDays - 1) % coins().size()).getAsInt();
            s.addGold(u, gold, "签到奖励");
            o.addProperty("isSigned", false);
        } else {
            o.addProperty("isSigned", true);
        }
        o.addProperty("signGold", gold);
        o.addProperty("signDays", u.signDays);
        o.add("coins", coins());
        return o;
    }

    /** Sign-key encrypted {gold, wayType, uuid}; the amount must be offered and covered, the way bound. */
    Object withdrawMoney(Req r) {
        Store.User u = r.user();
        JsonObject body = Store.GSON.fromJson(r.payDecrypted("encrypt"), JsonObject.class);
        int gold;
        try {
            gold = Integer.parseInt(Req.str(body, "gold"));
        } catch (NumberFormatException e) {
            throw new Req.Fail(Req.FAILED, "提现金额无效");
        }
        boolean offered = false;
        for (JsonElement e : s.seed.getAsJsonArray("withdrawAmounts")) {
            if (e.getAsJsonObject().get("gold").getAsInt() == gold) offered = true;
        }
        if (!offered) throw new Req.Fail(Req.FAILED, "提现金额无效");
        if (gold > u.gold) throw new Req.Fail(Req.FAILED, "金币不足，还差" + (gold - u.gold) + "金币");
        boolean wx = "0".equals(Req.str(body, "wayType"));
        if (wx ? u.wxOpenId.isEmpty() : u.aliUserId.isEmpty()) {
            throw new Req.Fail(Req.FAILED, wx ? "请先绑定微信" : "请先绑定支付宝");
        }
        QuestionRoutes.useOnce(s, Req.str(body, "uuid"));
        s.addGold(u, -gold, "提现");
        JsonObject w = new JsonObject();
        w.addProperty("gold", gold);
        w.addProperty("date", System.currentTimeMillis());
        w.addProperty("name", wx ? "微信提现" : "支付宝提现");
        u.withdrawals.add(0, w);
        s.message(u, 0, null, "你的提现申请已提交，将在1-3个工作日内到账。", "查看", "dt://myBill");
        return "提现申请已提交";
    }

    /** Publish-key encrypted and signed ad reward; gold only when the ad reports the reward arrived. */
    Object submitDoubleRewardV4(Req r) {
        Store.User u = r.user();
        JsonObject body = r.keyDecrypted();
        QuestionRoutes.checkSigned(s, body);
        if (!"1".equals(Req.str(body, "arrivedReward"))) throw new Req.Fail(Req.FAILED, "奖励未到账");
        QuestionRoutes.useOnce(s, Req.str(body, "uuid"));
        int gold = s.rule("doubleRewardGold");
        s.addGold(u, gold, "看视频奖励");
        u.day().activation++;
        return s.wallet(u, gold);
    }

    /** Sign-key encrypted code (case and spaces ignored); unknown, own or second codes are refused. */
    Object submitInviteCode(Req r) {
        Store.User u = r.user();
        String code = r.payDecrypted("inviteCode").replaceAll("\\s", "").toUpperCase();
        if (!u.invitedBy.isEmpty()) throw new Req.Fail(Req.FAILED, "你已填写过邀请码");
        if (code.equals(u.inviteCode)) throw new Req.Fail(Req.FAILED, "不能填写自己的邀请码");
        Store.User inviter = null;
        for (Store.User x : s.users.values()) {
            if (code.equals(x.inviteCode)) inviter = x;
        }
        if (inviter == null) throw new Req.Fail(Req.FAILED, "邀请码不存在");
        u.invitedBy = inviter.id;
        u.energy += s.rule("inviteEnergy");
        s.addGold(inviter, s.rule("inviterGold"), "邀请奖励");
        s.message(inviter, 0, u, u.name + " 填写了你的邀请码", "查看", "dt://myBill");
        return "填写成功";
    }

    private JsonObject energyTask(Store.User u) {
        JsonObject t = s.seed.getAsJsonObject("energyTask").deepCopy();
        t.addProperty("currentCount", u == null ? 0 : u.day().energyTaskCount);
        return t;
    }

    /** The energy task (watch an ad for energy), up to its daily count. */
    Object submitTask(Req r) {
        Store.User u = r.user();
        JsonObject t = energyTask(u);
        if (!t.get("taskId").getAsString().equals(r.p("taskId"))) throw new Req.Fail(Req.FAILED, "任务不存在");
        Store.Day day = u.day();
        if (day.energyTaskCount >= t.get("maxCount").getAsInt()) throw new Req.Fail(Req.FAILED, "今日次数已用完");
        if (!r.p("uuid").isEmpty()) QuestionRoutes.useOnce(s, r.p("uuid"));
        day.energyTaskCount++;
        u.energy += t.get("rewardEnergy").getAsInt();
        return energyTask(u);
    }

    /** Outside tasks give gold once a day each; a repeat answers currentGold 0. */
    Object submitThirdTask(Req r) {
        Store.User u = r.user();
        String taskId = r.p("taskId");
        int gold = 0;
        if (!taskId.isEmpty() && u.day().thirdTasks.add(taskId)) {
            gold = s.rule("thirdTaskGold");
            s.addGold(u, gold, "任务奖励");
        }
        return s.wallet(u, gold);
    }

    Object submitUUIDV2(Req r) {
        JsonObject body = r.keyDecrypted();
        JsonObject o = new JsonObject();
        o.addProperty("path", r.path);
        o.addProperty("uuid", Req.str(body, "uuid"));
        s.reports.add(o);
        return "ok";
    }

    Object getFloatReward(Req r) {
        return s.seed.getAsJsonObject("floatReward");
    }

    Object checkCompliance(Req r) {
        return s.complianceAnswer && r.userOrNull() != null;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    Object getGoldList(Req r) {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (JsonObject n : Store.page(u.goldNotices, r.intP("pageNum", 1), r.intP("pageSize", 20))) a.add(n);
        return listData(a);
    }

    Object getWithdrawAmountList(Req r) {
        Store.User u = r.user();
        JsonArray a = new JsonArray();
        for (JsonObject n : Store.page(u.withdrawals, r.intP("pageNum", 1), r.intP("pageSize", 20))) a.add(n);
        return listData(a);
    }

    Object getAmountList(Req r) {
        return s.seed.getAsJsonArray("withdrawAmounts");
    }

    Object getWallet(Req r) {
        return s.wallet(r.user(), 0);
    }

    /** Daily tasks; sign-in and right-answer tasks report status 1 once done today. */
    Object getTaskDailyList(Req r) {
        Store.User u = r.userOrNull();
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("dailyTasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String kind = t.has("kind") ? t.remove("kind").getAsString() : "";
            int target = t.has("target") ? t.remove("target").getAsInt() : 0;
            boolean done = u != null && ("signIn".equals(kind) ? u.day().signed
                    : "rightAnswers".equals(kind) && u.day().right >= target);
            t.addProperty("status", done ? 1 : 0);
            a.add(t);
        }
        return a;
    }

    Object getPayData(Req r) {
        Store.User u = r.user();
        JsonObject o = new JsonObject();
        o.add("task", energyTask(u));
        o.add("amountList", s.seed.getAsJsonArray("payAmounts"));
        return o;
    }

    Object getMsgUnRead(Req r) {
        Store.User u = r.user();
        int unread = 0;
        for (JsonObject m : u.messages) {
            if (!m.get("read").getAsBoolean()) unread++;
        }
        return unread;
    }

    /**
     * Publish-key encrypted and signed quiz answer; costs one energy. The app sends only right answers
     * ("answer" = the index of the option chosen, 0 or 1; the feed knows which is right), so each pays.
     */
    Object addQuizGoldV2(Req r) {
        Store.User u = r.user();
        JsonObject body = r.keyDecrypted();
        QuestionRoutes.checkSigned(s, body);
        if (u.energy <= 0) throw new Req.Fail(Req.ENERGY_LACK, "能量不足");
        QuestionRoutes.useOnce(s, Req.str(body, "groupId").isEmpty() ? Req.str(body, "uuid") : Req.str(body, "groupId"));
        u.energy--;
        u.day().activation++;
        int gold = s.rule("quizGold");
        s.addGold(u, gold, "答题奖励");
        return s.wallet(u, gold);
    }

    /** Publish-key encrypted and signed red-rain gold, once per uuid. */
    Object addRedRainGoldV3(Req r) {
        Store.User u = r.user();
        JsonObject body = r.keyDecrypted();
        QuestionRoutes.checkSigned(s, body);
        QuestionRoutes.useOnce(s, Req.str(body, "uuid"));
        int gold = s.rule("redRainGold");
        s.addGold(u, gold, "红包雨奖励");
        u.day().activation++;
        return s.wallet(u, gold);
    }

    /** The seed's sensitive words that the text contains (an empty list when it is clean). */
    Object detectSensitiveWord(Req r) {
        JsonArray a = new JsonArray();
        for (String w : s.sensitiveIn(r.p("word"))) a.add(w);
        return a;
    }

    private JsonObject payAmount(String id) {
        JsonArray all = s.seed.getAsJsonArray("payAmounts");
        if (id.isEmpty()) return all.get(0).getAsJsonObject();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Req.Fail(Req.FAILED, "充值项不存在");
    }

    /** Makes an unpaid order for an energy amount (way "wx" or "ali"); nothing is credited until its callback. */
    Object createOrder(Req r, String way, String taskId, String fee) {
        Store.User u = r.user();
        JsonObject item = payAmount(taskId);
        String amount = item.get("amount").getAsString();
        if (!fee.isEmpty()) {
            try {
                if (Double.parseDouble(fee) != item.get("amount").getAsDouble()) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new Req.Fail(Req.FAILED, "金额不符");
            }
        }
        Store.Order o = new Store.Order();
        o.tradeNo = way.toUpperCase() + System.currentTimeMillis() + Crypto.randomKey(6);
        o.userId = u.id;
        o.way = way;
        o.taskId = item.get("id").getAsString();
        o.amount = amount;
        // the energy the app shows for the item (PayAdapter): amount + extraAmount, amounts in fen
        o.energy = item.get("amount").getAsInt() + item.get("extraAmount").getAsInt();
        o.createTime = System.currentTimeMillis();
        s.orders.put(o.tradeNo, o);
        JsonObject p = new JsonObject();
        p.addProperty("tradeno", o.tradeNo);
        if ("wx".equals(way)) {
            String nonce = Crypto.randomKey(16);
            String timestamp = String.valueOf(o.createTime / 1000);
            String prepay = "wx" + Crypto.randomKey(24);
            p.addProperty("appid", "wx_stand_in_app");
            p.addProperty("partnerid", "1900000000");
            p.addProperty("prepayid", prepay);
            p.addProperty("noncestr", nonce);
            p.addProperty("timestamp", timestamp);
            p.addProperty("packagestr", "Sign=WXPay");
            // The sign is only the upper-case MD5 of the prepay id, nonce and timestamp, with no
            // merchant key, while WeChat Pay's own app-pay sign covers all of the sorted payment
            // fields together with the merchant's key.
            p.addProperty("sign", Crypto.md5Hex(prepay + nonce + timestamp).toUpperCase());
        } else {
            // This order string has no sign or sign_type, which Alipay's app-pay order strings
            // carry, and it puts out_trade_no and total_amount at the top level, while Alipay puts
            // them inside biz_content.
            p.addProperty("orderInfo", "app_id=stand_in_app&method=alipay.trade.app.pay&out_trade_no=" + o.tradeNo
                    + "&total_amount=" + new java.math.BigDecimal(amount).movePointLeft(2) + "&subject=energy");
        }
        return p;
    }

    /** The payment report for an order: credits its energy once. */
    Object payCallback(Req r, String way) {
        Store.User u = r.user();
        Store.Order o = s.orders.get(r.p("tradeNo"));
        if (o == null || !o.userId.equals(u.id) || !o.way.equals(way)
                || (!r.p("taskId").isEmpty() && !r.p("taskId").equals(o.taskId))) {
            throw new Req.Fail(Req.FAILED, "订单不存在");
        }
        if (o.paid) throw new Req.Fail(Req.FAILED, "订单已处理");
        o.paid = true;
        u.energy += o.energy;
        s.message(u, 0, null, "充值成功，获得" + o.energy + "点能量。", "查看", "dt://task");
        return s.wallet(u, 0);
    }
}
