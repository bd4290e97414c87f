package com.qx.coach.backend;

import static com.qx.coach.backend.BackendStub.array;
import static com.qx.coach.backend.BackendStub.need;
import static com.qx.coach.backend.BackendStub.obj;
import static com.qx.coach.backend.BackendStub.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's api/ and openapi/ services on WELLDRIVE (user centre, coach info,
 * ads, cities, course material, promoter QR codes). Query parameters or a JSON body as each call
 * sends them; api/ calls need a token from uni/oauth/token ("Authorization: bearer <token>"),
 * except the exam videos, the promo code and the promoter info, which name their user (userId,
 * userName) and come with no token from a coach who logs in natively; openapi/ calls are checked
 * when they carry one; an unknown token gets HTTP 401. The answer is
 * {code, message, data} with 200 on success and data as text. Part of BackendStub.
 */
class OpenApi {
    private final BackendStub stub;

    OpenApi(BackendStub stub) {
        this.stub = stub;
    }

    JsonElement call(String path, HttpExchange exchange, Map<String, String> query, String body) {
        JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        query.forEach(req::addProperty);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject account = authorization == null ? null : stub.accessTokens.get(authorization.replaceFirst("(?i)^bearer", "").trim());
        if (authorization != null && account == null || path.startsWith("api/") && (account == null || str(account, "phone").isEmpty())
                && !(authorization == null && (path.endsWith("/product/appFunList") || path.endsWith("/promoter/promoCode") || path.endsWith("/promoter/info")))) {
            throw new BackendStub.Fail(401, "unauthorized", 401);
        }
        if (path.matches("openapi/usercenter/user/[^/]*/getUserRolesByUserName")) {
            String phone = path.split("/")[3];
            if (stub.where("users", u -> str(u, "userName").equals(phone)).isEmpty()) {
                throw new BackendStub.Fail(404, "用户不存在");
            }
            return new JsonPrimitive(stub.where("users", u -> str(u, "userName").equals(phone)).stream().map(u -> str(u, "roles")).collect(Collectors.joining(",")));
        }
        if (path.matches("api/usercenter/user/[^/]*/deviceId/update")) {
            String who = path.split("/")[3];
            if (!who.equals(str(account, "phone")) && own(account, who) == null) {
                throw new BackendStub.Fail(403, "不能修改其他用户");
            }
            account.addProperty("deviceId", need(str(req, "deviceId"), "deviceId"));
            return JsonNull.INSTANCE;
        }
        switch (path) {
            case "openapi/usercenter/user/isAlreadyRegisted":
                // registered in the user centre (users); a coach of the coach platform alone is not
                return new JsonPrimitive(String.valueOf(stub.first("users", u -> str(u, "userName").equals(str(req, "userName"))) != null));
            case "openapi/usercenter/user/sms/code": {
                String phone = need(str(req, "mobilePhone"), "mobilePhone");
                if (stub.first("accounts", a -> str(a, "phone").equals(phone)) == null) {
                    throw new BackendStub.Fail(404, "用户不存在");
                }
                stub.issueCode("oauth", phone);
                return JsonNull.INSTANCE;
            }
            case "api/usercenter/user/userCompanyAndRoleList":
                return array(stub.where("users", u -> str(u, "userName").equals(str(account, "phone"))));
            case "api/jp-train-noncore-svc/v1/coa/selectByUserid": {
                JsonObject user = own(account, str(req, "userid"));
                JsonObject coach = user == null ? null : stub.first("coaches", c -> str(c, "cid").equals(str(user, "cid")));
                if (coach == null) {
                    throw new BackendStub.Fail(404, "教练信息不存在");
                }
                return obj("cid", str(coach, "cid"), "coachname", str(coach, "fullName"), "coachnum", str(coach, "coachNum"), "mobile", str(coach, "userAccout"),
                        "idcard", str(coach, "identityCode"), "schoolId", str(coach, "schoolId"), "schoolName", str(coach, "schoolLabel"),
                        "cityCode", str(coach, "cityCode"), "sex", str(coach, "sexCd"), "teachpermitted", str(coach, "carType"), "drilicence", str(coach, "coachCertificate"),
                        "iscoach", "1", "employstatus", "0", "hiredate", str(coach, "veduDate"));
            }
            case "api/video-face/v1/shiti/promoter/promoCode": {
                if (account != null && own(account, str(req, "userId")) == null) {
                    throw new BackendStub.Fail(403, "不能查看其他用户的推广码");
                }
                String key = str(req, "userId") + "/" + str(req, "relationType");
                if (!stub.map("promoCodes").has(key)) {
                    stub.map("promoCodes").addProperty(key, BackendStub.newToken().substring(0, 8).toUpperCase());
                }
                return stub.map("promoCodes").get(key);
            }
            case "api/video-face/v1/shiti/promoter/info": {
                JsonObject promoter = stub.first("promoters", p -> str(p, "username").equals(str(req, "userName")));
                if (promoter == null) {
                    throw new BackendStub.Fail(5001, "该用户不是推广员");
                }
                return promoter;
            }
            case "openapi/jp-train-statistic-svc/v1/statistic/dynamic/insert/advLog":
                stub.arr("adEvents").addAll(req.getAsJsonArray("eventVo"));
                return JsonNull.INSTANCE;
            case "openapi/video-face/v1/advertisement/device/getLatestVersionAdAndDetail": {
                String fields = req.getAsJsonArray("adFieldList").toString();
                return array(stub.where("splashAds", a -> fields.matches(".*\"fieldNumber\":\"([^\"]*,)?" + str(a, "fieldNumber") + "(,[^\"]*)?\".*")
                        && (str(a, "areaCode").isEmpty() || str(a, "areaCode").equals(str(req, "areaCode")))));
            }
            case "openapi/usercenter/v1/city/selectAllHotCity":
                return stub.arr("cities");
            case "openapi/video-face/v1/course/material/list": {
                JsonObject course = stub.first("courses", c -> str(c, "id").equals(str(req, "courseId")));
                if (course == null) {
                    throw new BackendStub.Fail(404, "课程不存在");
                }
                return course;
            }
            case "api/video-face/v1/shiti/product/appFunList":
                return array(stub.where("examProducts", p -> str(p, "provinceCode").equals(str(req, "provinceCode"))
                        && str(p, "cityCode").equals(str(req, "cityCode")) && (str(req, "carTypes").isEmpty() || str(req, "carTypes").contains(str(p, "carTypeCode")))));
            case "api/video-face/v1/shiti/promoter/qrCode1/deviceState":
                device(str(req, "deviceId"));
                return JsonNull.INSTANCE;
            case "api/video-face/v1/shiti/promoter/qrCode1/submit": {
                JsonObject device = device(str(req, "deviceId"));
                JsonObject coach = coachNumbered(str(req, "coachNum"), str(req, "schoolNum"));
                // the coach's own binding (VerityInfoActivity) proves the identity number; a promoter binds without one
                if (!str(req, "idNumber").isEmpty() && !str(req, "idNumber").equalsIgnoreCase(str(coach, "identityCode"))) {
                    throw new BackendStub.Fail(5014, "证件号码与教练信息不一致");
                }
                device.addProperty("coachNum", str(req, "coachNum"));
                return JsonNull.INSTANCE;
            }
            case "api/video-face/v1/shiti/promoter/coach/checkInfo": {
                JsonObject coach = coachNumbered(str(req, "coachNum"), str(req, "schoolNum"));
                return obj("coachName", str(coach, "fullName"), "schoolName", str(coach, "schoolLabel"), "carType", str(coach, "carType"));
            }
            case "api/video-face/v1/shiti/promoter/invite/check": {
                JsonObject ticket = stub.first("tickets", t -> str(t, "ticketNum").equals(str(req, "ticketNum")));
                if (ticket == null) {
                    throw new BackendStub.Fail(5044, "邀请码不存在");
                }
                if (str(ticket, "status").equals("used")) {
                    throw new BackendStub.Fail(5045, "邀请码已被使用");
                }
                if (str(ticket, "expireDay").compareTo(stub.today.format(BackendStub.DAY)) < 0) {
                    throw new BackendStub.Fail(5046, "邀请码已过期");
                }
                return obj("ticketNum", str(ticket, "ticketNum"), "type", ticket.get("type").getAsInt());
            }
            case "api/video-face/v1/shiti/promoter/qrCode/scan": {
                JsonObject qr = qr(str(req, "qrCode"));
                if (!str(qr, "usedBy").isEmpty()) {
                    throw new BackendStub.Fail(str(req, "qrType").equals("3") ? 5034 : 5012, "该二维码已被领取");
                }
                qr.addProperty("usedBy", str(account, "phone"));
                return JsonNull.INSTANCE;
            }
            case "api/video-face/v1/shiti/promoter/robot/qrCode/submit": {
                JsonObject qr = qr(str(req, "qrCode"));
                qr.addProperty("status", need(str(req, "status"), "status"));
                JsonObject user = stub.first("users", u -> str(u, "userName").equals(str(account, "phone")));
                return obj("qrCode", str(qr, "qrCode"), "qrType", str(qr, "qrType"), "checkResult", str(req, "status"), "resultMsg", "提交成功",
                        "personId", str(user, "userId"), "personType", str(user, "roles"), "poscode", str(qr, "poscode"), "errorCode", "");
            }
            default:
                throw new BackendStub.Fail(404, "no such endpoint: " + path, 404);
        }
    }

    /** The account's own user entry with that id, or null. */
    private JsonObject own(JsonObject account, String userId) {
        return stub.first("users", u -> str(u, "userId").equals(userId) && str(u, "userName").equals(str(account, "phone")));
    }

    /** A QR-code device that is not yet linked to a coach. */
    private JsonObject device(String deviceId) {
        JsonObject device = stub.first("devices", d -> str(d, "deviceId").equals(deviceId));
        if (device == null) {
            throw new BackendStub.Fail(5010, "二维码无效");
        }
        if (!str(device, "coachNum").isEmpty()) {
            throw new BackendStub.Fail(5011, "该二维码已被关联");
        }
        return device;
    }

    private JsonObject coachNumbered(String coachNum, String schoolNum) {
        JsonObject coach = stub.first("coaches", c -> str(c, "coachNum").equals(coachNum));
        JsonObject school = coach == null ? null : stub.first("schools", s -> str(s, "schoolId").equals(str(coach, "schoolId")));
        if (school == null || !schoolNum.isEmpty() && !str(school, "schoolNum").equals(schoolNum)) {
            throw new BackendStub.Fail(5013, "教练信息不存在");
        }
        return coach;
    }

    private JsonObject qr(String code) {
        JsonObject qr = stub.first("promoterQrs", q -> str(q, "qrCode").equals(code));
        if (qr == null) {
            throw new BackendStub.Fail(5001, "二维码无效");
        }
        return qr;
    }
}
