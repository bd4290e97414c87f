/*
 * Answers the coach platform's *.do calls from BackendStub's in-memory data, so every change lasts
 * only while that stub runs. The constructor builds each seeded coach's plans from planPattern for
 * the fourteen days from today, and any name not handled here falls through to ContinueEdu.
 */
package com.qx.coach.backend;

import static com.qx.coach.backend.BackendStub.array;
import static com.qx.coach.backend.BackendStub.need;
import static com.qx.coach.backend.BackendStub.obj;
import static com.qx.coach.backend.BackendStub.page;
import static com.qx.coach.backend.BackendStub.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the coach platform's *.do endpoints (WELLCOM_DEV): the body is the request JSON
 * AES-encrypted by the app, the "sign" header names the logged-in coach (DES-encrypted id plus
 * an MD5 over the token that coach was issued and the request's timestamp), and every answer is
 * {code, msg, systemDate, response} with code 0 on success, -3 for an ended session and 1 with a
 * message for a refused request. Part of BackendStub.
 */
class CoachPlatform {
    static final String ENDED = "登录已失效，请重新登录";
    private final BackendStub stub;

    CoachPlatform(BackendStub stub) {
        this.stub = stub;
        // Seeded plans are numbered 1, 2, 3 and on, while plans published later take numbers from
        // the stub's shared counter, which starts at 10000.
        int planId = 1;
        for (JsonElement c : stub.arr("coaches")) {
            JsonObject coach = c.getAsJsonObject();
            for (int day = 0; day < 14; day++) {
                for (JsonElement p : stub.arr("planPattern")) {
                    JsonObject plan = p.getAsJsonObject().deepCopy();
                    plan.addProperty("planId", planId++);
                    plan.add("cid", coach.get("cid"));
                    plan.addProperty("date", stub.today.plusDays(day).format(BackendStub.DAY));
                    plan.addProperty("schoolAddress", str(cfg(coach), "addressLabel"));
                    plan.addProperty("applyNum", 0);
                    plan.addProperty("confirmNum", 0);
                    plan.addProperty("leaveNum", 0);
                    plan.addProperty("confirmUsers", "");
                    stub.arr("plans").add(plan);
                }
            }
        }
    }

    static String answer(int code, String msg, JsonElement response) {
        JsonObject o = obj("code", code, "msg", msg, "systemDate", java.time.LocalDateTime.now().format(BackendStub.TIME));
        o.add("response", response);
        return o.toString();
    }

    /** doSchoolLogin.do (PasswordApi.loginSchool): the school administrator's account and password, answered as a raw token. */
    JsonObject schoolLogin(Map<String, String> query) {
        JsonObject account = stub.first("accounts", a -> str(a, "phone").equals(query.get("username")));
        if (account == null || !BackendStub.samePassword(str(account, "password"), query.get("password"))
                || !account.getAsJsonArray("busiTypes").toString().contains("COMPANY_ADMIN")) {
            return obj("code", 1, "msg", "用户名或密码错误");
        }
        String token = BackendStub.newToken();
        stub.accessTokens.put(token, account);
        return obj("access_token", token, "token_type", "bearer", "expires_in", "7200");
    }

    String call(String name, HttpExchange exchange, Map<String, String> query, String body) {
        // A body that already starts with "{" is taken as plain JSON and is not decrypted.
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(BackendStub.decryptBody(body)).getAsJsonObject();
        // The nonce is the query parameter with an empty name, as in "?=12345".
        JsonObject me = session(exchange.getRequestHeaders().getFirst("sign"), query.get(""));
        return answer(0, "success", handle(name, req, me));
    }

    /** The coach whose id and current token sign the request; null when unsigned; -3 when the token is not the one issued. */
    private JsonObject session(String sign, String nonce) {
        // A sign of 32 characters or fewer counts as unsigned: the call goes on with no coach, and
        // only the handlers that call login refuse it with -3.
        if (sign == null || sign.length() <= 32) {
            return null;
        }
        JsonObject coach = coach(BackendStub.decryptCoachId(sign.substring(0, sign.length() - 32)));
        if (coach == null || str(coach, "token").isEmpty() || nonce == null
                || !BackendStub.signDigest(str(coach, "token"), nonce).equalsIgnoreCase(sign.substring(sign.length() - 32))) {
            throw new BackendStub.Fail(-3, ENDED);
        }
        return coach;
    }

    private static JsonObject login(JsonObject me) {
        if (me == null) {
            throw new BackendStub.Fail(-3, ENDED);
        }
        return me;
    }

    private static BackendStub.Fail refuse(String message) {
        return new BackendStub.Fail(1, message);
    }

    private JsonElement handle(String name, JsonObject req, JsonObject me) {
        String cid = me == null ? "" : str(me, "cid");
        switch (name) {
            // ---- account ----
            case "sendCheckCode.do": {
                String phone = need(str(req, "phone"), "phone");
                String type = str(req, "typeCd");
                boolean known = account(phone) != null;
                if (type.equals("1") && known) {
                    throw refuse("该手机号已注册");
                }
                if (!type.equals("1") && !known) {
                    throw refuse("该手机号未注册");
                }
                // The code is only printed to the console by issueCode; for a reset (typeCd 2) it
                // is also answered back, as a one-row list of {smscode}.
                String code = stub.issueCode(type, phone);
                JsonArray sent = new JsonArray();
                sent.add(obj("smscode", code));
                return type.equals("2") ? sent : JsonNull.INSTANCE;
            }
            case "doRegisterCoach.do": {
                String phone = need(str(req, "phone"), "phone");
                if (account(phone) != null) {
                    throw refuse("该手机号已注册");
                }
                if (!stub.takeCode("1", phone, str(req, "checkCode"))) {
                    throw refuse("验证码错误或已过期");
                }
                // The new cid follows the count of coaches: with 3 coaches stored, the new one
                // gets 1000 + 3 + 1 = 1004.
                int newCid = 1000 + stub.arr("coaches").size() + 1;
                stub.arr("accounts").add(obj("phone", phone, "password", need(str(req, "password"), "password"), "cid", newCid,
                        "roles", "jl", "busiTypes", List.of("COACH"), "deviceId", ""));
                JsonObject coach = obj("cid", newCid, "userAccout", phone, "fullName", "", "ideStatusCd", 1, "generalStar", 5,
                        "star1", 5, "star2", 5, "star3", 5, "star4", 5, "star5", 5, "trainNum", 0, "orders", 0);
                stub.arr("coaches").add(coach);
                stub.map("coachCfg").add(String.valueOf(newCid), obj("cid", newCid, "modeCd", 1, "trainTypeCd", 0, "trainNum", 1, "addressLabel", "", "addressId", 0));
                return issue(coach);
            }
            case "validateCheckCodeByPhoneIdForCoach.do": {
                String phone = need(str(req, "phone"), "phone");
                JsonObject account = account(phone);
                if (account == null || !stub.takeCode("3", phone, str(req, "checkCode"))) {
                    throw refuse("验证码错误或已过期");
                }
                account.addProperty("deviceId", str(req, "phoneId"));
                return issue(coach(str(account, "cid")));
            }
            case "doResetCoachPassword.do": {
                String phone = need(str(req, "phone"), "phone");
                JsonObject account = account(phone);
                if (account == null || !stub.takeCode("2", phone, str(req, "checkCode"))) {
                    throw refuse("验证码错误或已过期");
                }
                account.addProperty("password", need(str(req, "password"), "password"));
                return JsonNull.INSTANCE;
            }
            case "updateCoachPassword.do": {
                JsonObject account = account(str(login(me), "userAccout"));
                if (!BackendStub.samePassword(str(account, "password"), str(req, "oldPassword"))) {
                    throw refuse("原密码错误");
                }
                account.addProperty("password", need(str(req, "newPassword"), "newPassword"));
                return JsonNull.INSTANCE;
            }
            case "getCoachLastVersion.do": {
                JsonObject latest = stub.map("appVersion");
                return newer(str(latest, "version"), str(req, "version")) ? latest : JsonNull.INSTANCE;
            }
            // ---- coach profile ----
            case "doCoachLogin.do":
            case "getCoachMoreDetail.do": {
                // PasswordApi.login reads the answer as a LoginBean; CoachApi.getCoachDetail(ctx, boolean) reads bsCoach.
                login(me);
                if (req.has("userAccout") && !str(req, "userAccout").equals(str(me, "userAccout"))) {
                    throw new BackendStub.Fail(-3, ENDED);
                }
                JsonObject answer = me.deepCopy();
                answer.add("bsCoach", me.deepCopy());
                answer.add("menuList", stub.arr("classMenu")); // the class codes and labels (AppPrefs.getClassList reads them from the stored login)
                JsonObject school = school(str(me, "schoolId"));
                answer.add("bsSchoolCfg", school == null ? new JsonObject() : school.get("cfg")); // the school's rules (AppPrefs.getSchoolCfg: signTime)
                return answer;
            }
            case "getCoachDetail.do":
                return login(me);
            case "findCoachCarType.do":
                return stub.arr("carTypes");
            case "doUpdateCoachHeadImg.do": {
                String url = stub.saveFile("head-" + str(login(me), "cid") + "-" + stub.newId("") + ".jpg", need(str(req, "headImg"), "headImg"));
                me.addProperty("headUrl", url);
                return new JsonPrimitive(url);
            }
            case "doUpdateCoachInfo.do":
                for (String key : new String[]{"fullName", "carLicense", "carType"}) {
                    login(me).addProperty(key, str(req, key));
                }
                return JsonNull.INSTANCE;
            case "doValidateCoachInfo.do": {
                login(me);
                for (Map.Entry<String, JsonElement> entry : req.entrySet()) {
                    if (!entry.getKey().equals("cid") && !entry.getKey().equals("token")) {
                        me.add(entry.getKey(), entry.getValue());
                    }
                }
                JsonObject school = school(str(me, "schoolId"));
                if (school != null) {
                    me.addProperty("schoolLabel", str(school, "schoolLabel"));
                }
                me.addProperty("ideStatusCd", 2); // 审核中: submitted, awaiting review
                JsonObject answer = new JsonObject();
                for (String key : new String[]{"ideStatusCd", "cid", "schoolId", "schoolLabel", "coachCertificate", "identityCode", "areaLabel", "gearboxCd"}) {
                    answer.add(key, me.has(key) ? me.get(key) : new JsonPrimitive(""));
                }
                return answer;
            }
            case "findCitySchoolList.do": {
                String label = str(req, "schoolLabel");
                JsonArray found = new JsonArray();
                stub.where("schools", s -> str(s, "cityCode").equals(str(req, "cityCode")) && str(s, "schoolLabel").contains(label))
                        .forEach(s -> found.add(obj("id", str(s, "schoolId"), "label", str(s, "schoolLabel"))));
                return new JsonPrimitive(found.toString());
            }
            case "doUploadCoachSignature.do": {
                login(me);
                String face = stub.saveFile("face-" + cid + "-" + stub.newId("") + ".jpg", need(str(req, "faceImg"), "faceImg"));
                String url = stub.saveFile("sign-" + cid + "-" + stub.newId("") + ".png", need(str(req, "signImg"), "signImg"));
                JsonObject sign = perCoach("signInfo", cid);
                sign.addProperty("photo", face);
                sign.addProperty("signedphoto", url);
                return JsonNull.INSTANCE;
            }
            case "getCoachSignInfo.do":
                return perCoach("signInfo", str(login(me), "cid"));
            case "getCoachHealthStatus.do":
                return perCoach("health", str(login(me), "cid"));
            // ---- training records to confirm ----
            case "findCoachTrainList.do":
            case "findCoachTrainHistoryList.do": {
                boolean history = name.startsWith("findCoachTrainHistory");
                login(me);
                return array(stub.where("trains", t -> str(t, "cid").equals(cid) && str(t, "coaconfirm").equals("0") != history
                        && str(t, "studentname").contains(str(req, "keyword"))));
            }
            case "doConfirmCoachTrain.do": {
                login(me);
                String typeCd = str(req, "typeCd");
                if (!typeCd.equals("1") && !typeCd.equals("2")) {
                    throw refuse("typeCd 无效");
                }
                for (String id : need(str(req, "trainIds"), "trainIds").split(",")) {
                    JsonObject train = stub.first("trains", t -> str(t, "trainid").equals(id) && str(t, "cid").equals(cid));
                    // a pending record is confirmed either way; an invalid one can only be restored to valid
                    if (train == null || str(train, "coaconfirm").equals("1") || str(train, "coaconfirm").equals(typeCd)) {
                        throw refuse("培训记录不存在或已确认：" + id);
                    }
                    train.addProperty("coaconfirm", typeCd);
                    train.addProperty("coachresult", typeCd);
                    train.addProperty("coachtime", stub.now());
                }
                return JsonNull.INSTANCE;
            }
            // ---- plans ----
            case "findCoachDailyPlan.do":
                return dailyPlans(login(me), need(str(req, "date"), "date"));
            case "doPublishCoachPlan.do":
            case "doPublishCoachPlanByTypes.do":
                publish(login(me), req, name.equals("doPublishCoachPlanByTypes.do") || str(req, "isPublish").equals("1"));
                return JsonNull.INSTANCE;
            case "doCancelCoachPlan.do": {
                login(me);
                List<String> ids = Arrays.asList(need(str(req, "ids"), "ids").split(","));
                List<JsonObject> plans = stub.where("plans", p -> str(p, "cid").equals(cid) && ids.contains(str(p, "planId")));
                if (plans.size() != ids.size()) {
                    throw refuse("计划不存在");
                }
                for (JsonObject plan : plans) {
                    if (plan.get("applyNum").getAsInt() > 0) {
                        throw refuse("已有学员预约，不能撤销");
                    }
                }
                plans.forEach(stub.arr("plans")::remove);
                return JsonNull.INSTANCE;
            }
            case "findSchoolAddressList.do":
                return schoolPart(req, "addresses");
            case "getSchoolPriceStandard.do":
                return schoolPart(req, "price");
            case "getSchoolClass.do":
                return schoolPart(req, "classes");
            case "getCoachCfg.do":
                return cfg(login(me));
            case "doUpdateCoachCfgTrainAddress.do": {
                JsonObject cfg = cfg(login(me));
                JsonObject school = school(str(me, "schoolId"));
                String addressId = str(req, "addressId");
                if (school == null || !school.get("addresses").toString().contains("\"id\":" + addressId + ",")) {
                    throw refuse("训练地址不存在");
                }
                cfg.addProperty("addressId", Integer.parseInt(addressId));
                cfg.addProperty("addressLabel", str(req, "addressLabel"));
                return obj("addressLabel", str(cfg, "addressLabel"), "addressId", cfg.get("addressId"), "cid", me.get("cid"));
            }
            case "doUpdateCoachCfgTrainNum.do":
            case "doUpdateCoachCfgTrainMode.do":
            case "doUpdateCoachCfgTrainType.do": {
                String key = name.endsWith("TrainNum.do") ? "trainNum" : name.endsWith("TrainMode.do") ? "modeCd" : "trainTypeCd";
                int value = Integer.parseInt(need(str(req, key), key));
                cfg(login(me)).addProperty(key, value);
                return obj(key, value, "cid", me.get("cid"));
            }
            // ---- lesson orders ----
            case "findCoachOrderByDayList.do":
                return orderPage(obj("orderList", array(orders(login(me), o -> str(o, "planDate").equals(str(req, "planDate"))))));
            case "findCoachOrderGroupList.do": {
                Map<String, Integer> counts = new java.util.TreeMap<>();
                for (JsonObject o : orders(login(me), o -> !str(o, "orderStatus").equals("8"))) {
                    counts.merge(str(o, "planDate"), 1, Integer::sum);
                }
                JsonArray groups = new JsonArray();
                counts.forEach((day, n) -> groups.add(obj("planDate", day, "orderCount", n)));
                return obj("systemDate", stub.today.format(BackendStub.DAY), "orderGroupList", groups);
            }
            case "findCoachMonthOrderList.do":
                return orderPage(obj("searchData", page(orders(login(me), o -> str(o, "planDate").startsWith(str(req, "month").substring(0, 7))), str(req, "page"))));
            case "findCoachOrderListByType.do": {
                // the lists by type: 1 waiting for sign-in (booked, 2), 2 signed in (4), 4 the cancellations whose row tells
                // who cancelled (cancelled, 8, with cancelType 1 or 2) and opens the recorded reason; others by status
                if (str(req, "typeCd").equals("4")) {
                    return page(orders(login(me), o -> str(o, "orderStatus").equals("8") && List.of("1", "2").contains(str(o, "cancelType"))), str(req, "page"));
                }
                String status = Map.of("1", "2", "2", "4").getOrDefault(str(req, "typeCd"), str(req, "typeCd"));
                return page(orders(login(me), o -> str(o, "orderStatus").equals(status)), str(req, "page"));
            }
            case "findCoachMonthTotalList.do": {
                Map<String, JsonObject> months = new LinkedHashMap<>();
                for (JsonObject o : orders(login(me), o -> str(o, "orderStatus").equals("5"))) {
                    String month = str(o, "planDate").substring(0, 7);
                    JsonObject m = months.computeIfAbsent(month, k -> obj("cid", me.get("cid"), "totalYear", k.substring(0, 4),
                            "totalMonth", k.replace("-", ""), "moneyCost", 0, "couponCost", 0, "successNum", 0));
                    m.addProperty("moneyCost", m.get("moneyCost").getAsDouble() + o.get("realPayPrice").getAsDouble());
                    m.addProperty("successNum", m.get("successNum").getAsInt() + 1);
                }
                List<JsonObject> list = new ArrayList<>(months.values());
                list.sort(Comparator.comparing((JsonObject m) -> str(m, "totalMonth")).reversed());
                return obj("searchData", page(list, str(req, "page")));
            }
            case "getCoachOrderDetail.do":
                return order(login(me), str(req, "rltId"));
            case "doCoachSignOrderVldCode.do": {
                JsonObject order = order(login(me), str(req, "rltId"));
                if (!str(order, "sid").equals(str(req, "sid")) || !str(order, "vldCode").equals(str(req, "vldCode"))) {
                    throw refuse("签到码错误");
                }
                return signIn(order);
            }
            case "doCoachScanOrderCode.do": {
                login(me);
                JsonObject order = stub.first("orders", o -> str(o, "scanCode").equals(str(req, "scanCode")));
                if (order == null || !str(order, "cid").equals(cid)) {
                    throw refuse("无效的签到二维码");
                }
                return signIn(order);
            }
            case "doRemindStudentToPay.do": {
                JsonObject order = order(login(me), str(req, "rltId"));
                // the rows that offer it: booked (2, the list of type 1), and signed in (4) when paid after the lesson (payMode 4)
                if (!str(order, "orderStatus").equals("2") && !(str(order, "orderStatus").equals("4") && str(order, "payMode").equals("4"))) {
                    throw refuse("订单无需提醒支付");
                }
                // Only stamps remindTime on the order; no message is sent to the student.
                order.addProperty("remindTime", System.currentTimeMillis());
                return JsonNull.INSTANCE;
            }
            case "doCancelOrder.do": {
                JsonObject order = order(login(me), str(req, "rltId"));
                String status = str(order, "orderStatus");
                if (status.equals("8") || status.equals("5")) {
                    throw refuse("订单已结束，不能取消");
                }
                // 8: cancelled, the status whose row and OrderCancelActivity show the recorded reason
                order.addProperty("orderStatus", "8");
                order.addProperty("cancelType", Integer.parseInt(need(str(req, "typeCd"), "typeCd")));
                order.addProperty("simpleNote", str(req, "simpleNote"));
                order.addProperty("explainNote", str(req, "explainNote"));
                return JsonNull.INSTANCE;
            }
            case "getCancelOrder.do": {
                JsonObject order = order(login(me), str(req, "rltId"));
                return obj("simpleNote", str(order, "simpleNote"), "explainNote", str(order, "explainNote"));
            }
            // ---- students ----
            case "findCoachRltList.do": {
                login(me);
                String since = str(req, "relationVersion");
                long from = since.isEmpty() ? -1 : Long.parseLong(since);
                return obj("list", array(stub.where("relations", r -> str(r, "cid").equals(cid) && (r.has("ver") ? r.get("ver").getAsLong() : 0) > from)),
                        "relationVersion", String.valueOf(relationVersion()));
            }
            case "updateCoachRltGroupCd.do": {
                JsonObject rel = relation(login(me), str(req, "rltId"));
                rel.addProperty("groupCd", need(str(req, "groupCd"), "groupCd"));
                rel.addProperty("ver", bumpRelationVersion());
                return obj("relationVersion", String.valueOf(relationVersion()));
            }
            case "doRemoveCoachRlt.do":
                stub.arr("relations").remove(relation(login(me), str(req, "rltId")));
                return obj("relationVersion", String.valueOf(bumpRelationVersion()));
            case "findCoachBindList.do":
                login(me);
                return array(stub.where("binds", b -> str(b, "cid").equals(cid) && str(b, "statusCd").equals(str(req, "statusCd"))));
            case "doCoachOperateBind.do": {
                login(me);
                JsonObject bind = stub.first("binds", b -> str(b, "id").equals(str(req, "id")) && str(b, "cid").equals(cid)
                        && str(b, "sid").equals(str(req, "sid")));
                String typeCd = str(req, "typeCd");
                if (bind == null || !str(bind, "statusCd").equals("1")) {
                    throw refuse("绑定申请不存在或已处理");
                }
                if (!typeCd.equals("3") && !typeCd.equals("4")) {
                    throw refuse("typeCd 无效");
                }
                bind.addProperty("statusCd", typeCd);
                bind.addProperty("updateDate", stub.now());
                if (typeCd.equals("3")) {
                    stub.arr("relations").add(obj("id", Integer.parseInt(stub.newId("")), "cid", me.get("cid"), "targetUserId", bind.get("sid"),
                            "targetType", "1", "fullName", str(bind, "studentLabel"), "telePhone", str(bind, "studentAccout"),
                            "headUrl", str(bind, "studentHead"), "groupCd", "0", "classType", str(me, "classType"), "ver", bumpRelationVersion()));
                }
                return JsonNull.INSTANCE;
            }
            case "getStudentHours.do": {
                // each lesson {className, classTime, message} is answered as the {key, value} rows the app reads:
                // in infoList by class, and in timesList under its class by what was practised
                login(me);
                JsonObject hours = ownStudent(cid, str(req, "sid"), "studentHours").deepCopy();
                JsonArray infoList = new JsonArray();
                JsonObject times = new JsonObject();
                for (JsonElement lesson : hours.getAsJsonArray("infoList")) {
                    JsonObject info = lesson.getAsJsonObject();
                    String className = str(info, "className");
                    infoList.add(obj("key", className, "value", str(info, "classTime") + "学时 " + str(info, "message")));
                    if (!times.has(className)) {
                        times.add(className, new JsonArray());
                    }
                    times.getAsJsonArray(className).add(obj("key", str(info, "message"), "value", str(info, "classTime") + "学时"));
                }
                hours.add("infoList", infoList);
                hours.add("timesList", times);
                return hours;
            }
            case "findStudentExamInfo.do":
                return ownStudent(str(login(me), "cid"), str(req, "sid"), "tradeStats");
            // ---- voice broadcast ----
            case "loadCoachVoice.do": {
                login(me);
                JsonObject voiceCfg = perCoach("voiceCfg", cid);
                return obj("voiceLibrarys", array(stub.where("voices", v -> str(v, "cid").equals(cid))),
                        "voicePlans", array(stub.where("voiceLines", v -> str(v, "cid").equals(cid))),
                        "voiceSpeed", voiceCfg.has("voiceSpeed") ? voiceCfg.get("voiceSpeed").getAsInt() : 50,
                        "voiceType", voiceCfg.has("voiceType") ? str(voiceCfg, "voiceType") : "F");
            }
            case "updateCoachVoice.do": {
                login(me);
                JsonObject voice = upsert("voices", "lid", str(req, "lid"), cid, "L");
                voice.addProperty("title", need(str(req, "title"), "title"));
                voice.addProperty("content", need(str(req, "content"), "content"));
                voice.add("type", req.get("type"));
                return voice.get("lid");
            }
            case "updateCoachVoicePlan.do": {
                login(me);
                JsonElement points = JsonParser.parseString(need(str(req, "plan"), "plan"));
                for (JsonElement point : points.getAsJsonArray()) {
                    String lid = str(point.getAsJsonObject(), "lid");
                    if (stub.first("voices", v -> str(v, "lid").equals(lid) && str(v, "cid").equals(cid)) == null) {
                        throw refuse("语音不存在：" + lid);
                    }
                }
                JsonObject line = upsert("voiceLines", "pid", str(req, "pid"), cid, "P");
                line.addProperty("title", need(str(req, "title"), "title"));
                line.add("type", req.get("type"));
                line.add("plans", points);
                return line.get("pid");
            }
            case "deleteCoachVoiceOrPlan.do": {
                login(me);
                boolean voices = str(req, "type").equals("1");
                List<String> ids = Arrays.asList(need(str(req, "plid"), "plid").split(","));
                List<JsonObject> found = stub.where(voices ? "voices" : "voiceLines", v -> str(v, "cid").equals(cid)
                        && ids.contains(str(v, voices ? "lid" : "pid")));
                if (found.size() != ids.size()) {
                    throw refuse("要删除的内容不存在");
                }
                found.forEach(stub.arr(voices ? "voices" : "voiceLines")::remove);
                return JsonNull.INSTANCE;
            }
            case "updateVoiceCfg.do": {
                login(me);
                JsonObject voiceCfg = perCoach("voiceCfg", cid);
                voiceCfg.addProperty("voiceSpeed", Integer.parseInt(need(str(req, "speed"), "speed")));
                voiceCfg.addProperty("voiceType", str(req, "type"));
                return JsonNull.INSTANCE;
            }
            // ---- evaluations, feedback, menu, messages, ads ----
            case "findEvalListByCoach.do":
                return evaluations(login(me), req);
            case "doUserOpinion.do":
                stub.arr("opinions").add(obj("cid", str(login(me), "cid"), "content", need(str(req, "content"), "content"),
                        "version", str(req, "version"), "createDate", stub.now()));
                return JsonNull.INSTANCE;
            case "loadUrlBean.do": {
                String version = str(stub.db, "urlVersion");
                return obj("dataType", version.equals(str(req, "urlVersion")) ? "1" : "2", "urlVersion", version,
                        "blockNum", stub.arr("urls").size(), "cmUrlList", stub.arr("urls"));
            }
            case "findMessageList.do":
            case "findMessageListBySys.do": {
                String type = name.equals("findMessageList.do") ? "1" : "2";
                login(me);
                // receiveUserId 0: to every coach
                return array(stub.where("messages", m -> str(m, "type").equals(type) && (str(m, "receiveUserId").equals("0") || str(m, "receiveUserId").equals(cid))));
            }
            case "doUpdateMessage.do":
                login(me);
                for (String id : need(str(req, "ids"), "ids").split(",")) {
                    JsonObject message = stub.first("messages", m -> str(m, "id").equals(id));
                    if (message == null) {
                        throw refuse("消息不存在：" + id);
                    }
                    message.addProperty("readStatus", "1");
                }
                return JsonNull.INSTANCE;
            case "findAdsenseList.do":
                return array(stub.where("banners", b -> (str(b, "cityCode").isEmpty() || str(b, "cityCode").equals(str(req, "cityCode")))
                        && str(b, "provinceCode").equals(str(req, "provinceCode")) && str(b, "appType").equals(str(req, "appType"))
                        && str(b, "advertStatus").equals(str(req, "advertStatus")) && str(b, "advertPosition").equals(str(req, "advertPosition"))
                        && str(b, "advertTitle").contains(str(req, "advertTitle"))));
            case "findAdvertList.do":
                login(me);
                return array(stub.where("adverts", a -> str(a, "cityCode").equals(str(req, "cityCode")) && str(a, "showTypeCd").equals(str(req, "showTypeCd"))));
            default:
                return new ContinueEdu(stub).handle(name, req);
        }
    }

    // ---- helpers ----

    JsonObject coach(String cid) {
        return cid == null ? null : stub.first("coaches", c -> str(c, "cid").equals(cid));
    }

    private JsonObject account(String phone) {
        return stub.first("accounts", a -> str(a, "phone").equals(phone));
    }

    /** A fresh token for the coach (earlier sessions end), answered as the LoginBean. */
    private JsonObject issue(JsonObject coach) {
        coach.addProperty("token", BackendStub.newToken());
        return coach;
    }

    private JsonObject cfg(JsonObject coach) {
        return perCoach("coachCfg", str(coach, "cid"));
    }

    private JsonObject perCoach(String map, String cid) {
        JsonObject all = stub.map(map);
        if (!all.has(cid)) {
            all.add(cid, new JsonObject());
        }
        return all.getAsJsonObject(cid);
    }

    private JsonObject school(String schoolId) {
        return stub.first("schools", s -> str(s, "schoolId").equals(schoolId));
    }

    /** A new plan's price: the day price ("d=…;n=…;w=…") of the coach's own course-2 prices, else of his school's. */
    private int price(JsonObject me) {
        String prices = str(cfg(me), "mpPriceCourse2");
        if (prices.isEmpty() && school(str(me, "schoolId")) != null) {
            prices = str(school(str(me, "schoolId")).getAsJsonObject("price"), "mpPriceCourse2");
        }
        // Only the leading day price is read: "d=120;n=150;w=130" gives 120.
        return prices.isEmpty() ? 0 : Integer.parseInt(prices.replaceAll("^d=(\\d+).*", "$1"));
    }

    private JsonElement schoolPart(JsonObject req, String part) {
        JsonObject school = school(str(req, "schoolId"));
        if (school == null) {
            throw refuse("驾校不存在");
        }
        return school.get(part);
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.isEmpty() ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Any non-digit becomes 0 before parsing, so "2b" compares as 20.
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                // Parts compare as numbers: latest "1.2.10" against current "1.2.9" is newer. An
                // empty current version counts as all zeros, so any non-zero latest is newer.
                return x > y;
            }
        }
        return false;
    }

    /** The day's time slots of the coach's school (each hour of its hourTime, "HH:mm-HH:mm"): its plans, and free slots (status -1) where it has none. */
    private JsonArray dailyPlans(JsonObject me, String date) {
        JsonObject school = school(str(me, "schoolId"));
        List<String> periods = new ArrayList<>();
        if (school != null) {
            String[] hours = str(school.getAsJsonObject("classes"), "hourTime").split("-");
            // An hourTime of "08:00-18:00" gives ten slots, from "08:00-09:00" to "17:00-18:00".
            // Minutes are ignored.
            for (int h = Integer.parseInt(hours[0].split(":")[0]); h < Integer.parseInt(hours[1].split(":")[0]); h++) {
                periods.add(String.format("%02d:00-%02d:00", h, h + 1));
            }
        }
        List<JsonObject> plans = stub.where("plans", p -> str(p, "cid").equals(str(me, "cid")) && str(p, "date").equals(date));
        plans.forEach(p -> {
            if (!periods.contains(str(p, "timePeriod"))) {
                periods.add(str(p, "timePeriod"));
            }
        });
        periods.sort(null);
        JsonObject cfg = cfg(me);
        JsonArray day = new JsonArray();
        for (String period : periods) {
            JsonObject plan = plans.stream().filter(p -> str(p, "timePeriod").equals(period)).findFirst().orElse(null);
            if (plan != null) {
                // the places left, which the schedule shows (已约 applyNum/(applyNum + leaveNum)); a free slot offers the coach's number
                int places = str(plan, "trainNum").isEmpty() ? 0 : Integer.parseInt(str(plan, "trainNum"));
                plan.addProperty("leaveNum", Math.max(0, places - plan.get("applyNum").getAsInt()));
            }
            day.add(plan != null ? plan : obj("planId", 0, "timePeriod", period, "hours", 1, "status", -1, "price", price(me),
                    "typeCd", cfg.get("trainTypeCd"), "modeCd", cfg.get("modeCd"), "schoolAddress", str(cfg, "addressLabel"), "courseCode", "",
                    "applyNum", 0, "confirmNum", 0, "leaveNum", cfg.get("trainNum"), "confirmUsers", ""));
        }
        return day;
    }

    /** New periods become plans; "id-period" entries update the coach's plans; published (1) or saved (0). */
    private void publish(JsonObject me, JsonObject req, boolean published) {
        String date = need(str(req, "date"), "date");
        if (LocalDate.parse(date).isBefore(stub.today)) {
            throw refuse("不能修改过去的计划");
        }
        List<JsonObject> targets = new ArrayList<>();
        for (String entry : str(req, "idAndPeriods").split(",")) {
            if (!entry.isEmpty()) {
                String id = entry.split("-", 2)[0];
                JsonObject plan = stub.first("plans", p -> str(p, "planId").equals(id) && str(p, "cid").equals(str(me, "cid")));
                if (plan == null || plan.get("applyNum").getAsInt() > 0) {
                    throw refuse("计划不存在或已有学员预约");
                }
                targets.add(plan);
            }
        }
        for (String period : str(req, "timePeriods").split(",")) {
            if (!period.isEmpty()) {
                if (stub.first("plans", p -> str(p, "cid").equals(str(me, "cid")) && str(p, "date").equals(date) && str(p, "timePeriod").equals(period)) != null) {
                    throw refuse("该时段已有计划：" + period);
                }
                JsonObject plan = obj("planId", Integer.parseInt(stub.newId("")), "cid", me.get("cid"), "date", date, "timePeriod", period,
                        "hours", 1, "price", price(me), "applyNum", 0, "confirmNum", 0, "leaveNum", 0, "confirmUsers", "");
                stub.arr("plans").add(plan);
                targets.add(plan);
            }
        }
        if (targets.isEmpty()) {
            throw refuse("请选择时段");
        }
        for (JsonObject plan : targets) {
            plan.addProperty("status", published ? 1 : 0);
            // the app names a type only for new periods (from a free slot); saved plans keep theirs
            for (String key : new String[]{"typeCd", "modeCd"}) {
                if (!str(req, key).isEmpty() || !plan.has(key)) {
                    plan.addProperty(key, Integer.parseInt(need(str(req, key), key)));
                }
            }
            // publishing saved slots names no number (the schedule sends ""): they keep theirs; a new one takes the coach's
            if (!str(req, "trainNum").isEmpty() || !plan.has("trainNum")) {
                plan.addProperty("trainNum", str(req, "trainNum").isEmpty() ? str(cfg(me), "trainNum") : str(req, "trainNum"));
            }
            plan.addProperty("courseCode", str(req, "courseCode"));
            plan.addProperty("schoolAddress", str(req, "schoolAddress"));
            if (req.has("types")) {
                plan.addProperty("types", str(req, "types"));
            }
        }
    }

    private List<JsonObject> orders(JsonObject me, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = stub.where("orders", o -> str(o, "cid").equals(str(me, "cid")) && test.test(o));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "planDate")).thenComparing(o -> Integer.parseInt(str(o, "beginHour"))));
        return list;
    }

    private JsonObject orderPage(JsonObject page) {
        JsonObject rules = stub.map("orderRules");
        page.addProperty("isForcedSign", str(rules, "isForcedSign"));
        page.add("cancelLimit", rules.get("cancelLimit"));
        return page;
    }

    /** The coach's own order; another coach's order is refused like a missing one. */
    private JsonObject order(JsonObject me, String rltId) {
        JsonObject order = stub.first("orders", o -> str(o, "rltId").equals(rltId));
        if (order == null || !str(order, "cid").equals(str(me, "cid"))) {
            throw refuse("订单不存在");
        }
        return order;
    }

    private JsonElement signIn(JsonObject order) {
        if (!str(order, "orderStatus").equals("2") || !str(order, "planDate").equals(stub.today.format(BackendStub.DAY))) {
            throw refuse("该订单当前不能签到");
        }
        // 4: signed in, the status the order rows mark with the sign icon
        order.addProperty("orderStatus", "4");
        return JsonNull.INSTANCE;
    }

    private long relationVersion() {
        return stub.db.has("relationVersion") ? stub.db.get("relationVersion").getAsLong() : 0;
    }

    private long bumpRelationVersion() {
        stub.db.addProperty("relationVersion", relationVersion() + 1);
        return relationVersion();
    }

    private JsonObject relation(JsonObject me, String rltId) {
        JsonObject rel = stub.first("relations", r -> str(r, "id").equals(rltId) && str(r, "cid").equals(str(me, "cid")));
        if (rel == null) {
            throw refuse("学员不存在");
        }
        return rel;
    }

    /** A record of a student who is one of the coach's students. */
    private JsonObject ownStudent(String cid, String sid, String collection) {
        if (stub.first("relations", r -> str(r, "cid").equals(cid) && str(r, "targetUserId").equals(sid)) == null) {
            throw refuse("不是您的学员");
        }
        JsonObject record = stub.first(collection, s -> str(s, "sid").equals(sid));
        if (record == null) {
            throw refuse("暂无该学员的数据");
        }
        return record;
    }

    private JsonObject upsert(String collection, String key, String id, String cid, String prefix) {
        if (!id.isEmpty()) {
            JsonObject found = stub.first(collection, v -> str(v, key).equals(id) && str(v, "cid").equals(cid));
            if (found == null) {
                throw refuse("要修改的内容不存在");
            }
            found.addProperty("updateDate", stub.now());
            return found;
        }
        JsonObject created = obj(key, stub.newId(prefix), "cid", Long.parseLong(cid), "updateDate", stub.now());
        stub.arr(collection).add(created);
        return created;
    }

    /** Evaluations older than createDate, by kind (1 all, 2 good, 3 middle, 4 poor), with text only if asked; ten at a time. */
    private JsonObject evaluations(JsonObject me, JsonObject req) {
        String before = str(req, "createDate");
        String type = str(req, "evalType");
        boolean withText = str(req, "isContent").equals("1");
        List<JsonObject> all = stub.where("evaluations", e -> str(e, "cid").equals(str(me, "cid")));
        all.sort(Comparator.comparing((JsonObject e) -> str(e, "createDate")).reversed());
        List<JsonObject> list = new ArrayList<>();
        int good = 0, middle = 0, poor = 0, anonymous = 0, text = 0;
        for (JsonObject e : all) {
            int star = e.get("generalStar").getAsInt();
            // generalStar 4 or 5 counts as good, 3 as middle, and anything lower as poor.
            String kind = star >= 4 ? "2" : star >= 3 ? "3" : "4";
            good += kind.equals("2") ? 1 : 0;
            middle += kind.equals("3") ? 1 : 0;
            poor += kind.equals("4") ? 1 : 0;
            anonymous += str(e, "isAnonymous").equals("Y") ? 1 : 0;
            text += str(e, "evalNote").isEmpty() ? 0 : 1;
            if ((type.equals("1") || type.equals(kind)) && (!withText || !str(e, "evalNote").isEmpty())
                    && (before.isEmpty() || str(e, "createDate").compareTo(before) < 0) && list.size() < 10) {
                list.add(e);
            }
        }
        return obj("evalList", array(list), "evalNum", obj("cid", me.get("cid"), "schoolId", str(me, "schoolId"), "allNum", all.size(),
                "goodNum", good, "middleNum", middle, "fallNum", poor, "anonymousNum", anonymous, "realNum", all.size() - anonymous, "contextNum", text));
    }
}
