package com.qx.coach.backend;

import static com.qx.coach.backend.BackendStub.array;
import static com.qx.coach.backend.BackendStub.need;
import static com.qx.coach.backend.BackendStub.obj;
import static com.qx.coach.backend.BackendStub.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in for the platform's continuing-education and payment *.do endpoints (ContinueEduApi):
 * schools, orders and fees come from the state; the coach is named by his identity number. The
 * status is "0" unpaid (the screens offer pay and cancel only then), "1" paid, "3" cancelled. The
 * payment side is a plain stand-in: no bank card is ever bound and no payment goes through, so an
 * order stays unpaid. Part of BackendStub.
 */
class ContinueEdu {
    private final BackendStub stub;

    ContinueEdu(BackendStub stub) {
        this.stub = stub;
    }

    JsonElement handle(String name, JsonObject req) {
        switch (name) {
            case "continueeduschool.do":
                coach(req);
                return array(stub.where("eduSchools", s -> str(s, "cityCode").equals(str(req, "cityCode"))));
            case "continueeduorder.do":
                coach(req);
                return array(stub.where("eduOrders", o -> str(o, "idnum").equals(str(req, "idNum")) && str(o, "cityCode").equals(str(req, "cityCode"))));
            case "submitconeduorder.do": {
                JsonObject coach = coach(req);
                JsonObject school = stub.first("eduSchools", s -> str(s, "schoolcode").equals(str(req, "continueEduSchoolcode")));
                if (school == null || !str(school, "cityCode").equals(str(req, "cityCode"))) {
                    throw new BackendStub.Fail(1, "继续教育学校不存在");
                }
                if (Double.parseDouble(need(str(req, "totalPrice"), "totalPrice")) != Double.parseDouble(str(school, "totalprice"))) {
                    throw new BackendStub.Fail(1, "订单金额与学校收费不符");
                }
                if (stub.first("eduOrders", o -> str(o, "idnum").equals(str(req, "idNum")) && str(o, "continueEduCode").equals(str(school, "schoolcode"))
                        && str(o, "status").equals("0")) != null) {
                    throw new BackendStub.Fail(1, "该学校已有待支付的订单");
                }
                String id = stub.newId("EO");
                JsonObject order = obj("orderid", id, "orderno", "CE" + id, "idnum", str(req, "idNum"), "continueEduCode", str(school, "schoolcode"),
                        "schoolName", str(school, "schoolname"), "coachName", str(coach, "fullName"), "telphone", str(coach, "userAccout"),
                        "coachLicense", str(coach, "coachCertificate"), "totalprice", str(school, "totalprice"), "payamount", "0.00", "status", "0",
                        "statusname", "待支付", "ordertitle", "继续教育", "ordertype", "1", "ordertypename", "继续教育", "createtime", stub.now(), "paytime", "",
                        "payfactory", "", "payfactoryname", "", "businessid", id, "businessType", "1", "bankchannelid", "1", "cityCode", str(req, "cityCode"));
                stub.arr("eduOrders").add(order);
                JsonArray created = new JsonArray();
                created.add(order);
                return created;
            }
            case "cancelconeduorder.do": {
                JsonObject order = stub.first("eduOrders", o -> str(o, "orderid").equals(str(req, "orderCode"))
                        && str(o, "continueEduCode").equals(str(req, "continueEduCode")));
                if (order == null || !str(order, "status").equals("0")) {
                    throw new BackendStub.Fail(1, "订单不存在或不能取消");
                }
                order.addProperty("status", "3");
                order.addProperty("statusname", "已取消");
                return JsonNull.INSTANCE;
            }
            case "querycashoutfee.do":
                return array(stub.where("fees", f -> str(f, "bankChannelId").equals(str(req, "bankChannelId")) && str(f, "feeType").equals(str(req, "feeType"))));
            case "agreementbindcardinfo.do":
                coach(req);
                return obj("dataCount", 0, "resultData", new JsonArray());
            case "agreementbindcard.do":
                throw new BackendStub.Fail(1, "银行卡签约暂不可用");
            case "agreepayunbind.do":
            case "agreepaysmssendmsg.do":
                throw new BackendStub.Fail(1, "未找到该银行卡");
            case "submitrecharge.do":
                throw new BackendStub.Fail(1, "支付未完成");
            default:
                throw new BackendStub.Fail(404, "no such endpoint: " + name, 404);
        }
    }

    /** The coach with this identity number; another number is refused. */
    private JsonObject coach(JsonObject req) {
        JsonObject coach = stub.first("coaches", c -> str(c, "identityCode").equals(str(req, "idNum")));
        if (coach == null) {
            throw new BackendStub.Fail(1, "未找到教练信息");
        }
        return coach;
    }
}
