/*
 * Answers the bill (CRM) service paths from BackendStub's in-memory store, so customers, bills,
 * return visits and photos last only while that stub runs; a photo is kept only as bytes served
 * back at this stub's own uploadPicFile/ path.
 */
package com.qx.coach.backend;

import static com.qx.coach.backend.BackendStub.array;
import static com.qx.coach.backend.BackendStub.need;
import static com.qx.coach.backend.BackendStub.obj;
import static com.qx.coach.backend.BackendStub.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the bill (CRM) services on BILL_HOST, {BILL_HOST}/services/...: customers, product
 * and service types, repair bills, return visits and bill photos (served back under
 * /uploadPicFile/). Plain JSON bodies; answers {code, msgInfo, ...} with "1" on success ("0" for a
 * stored photo, as the upload's caller checks) and "0" with a message when refused. Part of
 * BackendStub.
 */
class BillServices {
    private final BackendStub stub;

    BillServices(BackendStub stub) {
        this.stub = stub;
    }

    JsonObject call(String path, String body) {
        JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/customer/getProductTypeList":
                return ok("productTypeList", stub.arr("productTypes"), "serviceTypeList", stub.arr("serviceTypes"));
            case "/customer/validateMobile":
                return ok("isexist", customer(need(str(req, "mobile"), "mobile")) == null ? "2" : "1");
            case "/customer/addCustomer": {
                if (customer(need(str(req, "mobile"), "mobile")) != null) {
                    throw new BackendStub.Fail(0, "该手机号已是客户");
                }
                stub.arr("billCustomers").add(req);
                return ok();
            }
            case "/bill/doAddBill": {
                JsonObject customer = customer(str(req, "mobile"));
                JsonObject product = type("productTypes", str(req, "productType"));
                JsonObject service = type("serviceTypes", str(req, "serviceType"));
                if (customer == null) {
                    throw new BackendStub.Fail(0, "客户不存在");
                }
                String id = stub.newId("B");
                stub.arr("bills").add(obj("billId", id, "billCode", "WX" + id, "clientMobile", str(customer, "mobile"), "productType", str(product, "id"),
                        "productTypeCN", str(product, "name"), "serviceType", str(service, "id"), "serviceTypeCN", str(service, "name"),
                        "content", need(str(req, "content"), "content"), "deviceserialnumber", str(req, "deviceserialnumber"), "createTime", stub.now(),
                        "repairDept", "", "repairMan", "", "repairManMobile", "", "billState", "1", "billStateCN", "待处理", "appointTime", "",
                        "clientLinkAddress", str(req, "address"), "isLocale", "0", "sysfiles", new java.util.ArrayList<>()));
                return ok("billId", id);
            }
            case "/bill/doAddReturnVisite": {
                JsonObject bill = bill(str(req, "billid"));
                if (bill.has("returnVisit")) {
                    throw new BackendStub.Fail(0, "该工单已评价");
                }
                bill.add("returnVisit", req);
                bill.addProperty("billState", "4"); // visited: the 已回访 tab lists it
                bill.addProperty("billStateCN", "已回访");
                return ok();
            }
            case "/bill/getBillListByMobile":
                return ok("list", array(stub.where("bills", b -> str(b, "clientMobile").equals(str(req, "mobile"))
                        && str(b, "billState").equals(str(req, "billState")))));
            case "/bill/uploadPicture": {
                JsonObject bill = stub.first("bills", b -> str(b, "billId").equals(str(req, "billId")));
                if (bill == null) {
                    throw new BackendStub.Fail(-1, "工单不存在");
                }
                String name = "bill-" + str(bill, "billId") + "-" + stub.newId("") + ".jpg";
                stub.saveFile(name, need(str(req, "file"), "file"));
                bill.getAsJsonArray("sysfiles").add(obj("filepath", name, "billId", str(bill, "billId")));
                return obj("code", "0", "msgInfo", "上传成功", "filepath", name);
            }
            default:
                throw new BackendStub.Fail(0, "no such service: " + path, 404);
        }
    }

    private static JsonObject ok(Object... more) {
        JsonObject answer = obj(more);
        answer.addProperty("code", "1");
        answer.addProperty("msgInfo", "成功");
        return answer;
    }

    private JsonObject customer(String mobile) {
        return stub.first("billCustomers", c -> str(c, "mobile").equals(mobile));
    }

    private JsonObject type(String collection, String id) {
        JsonObject type = stub.first(collection, t -> str(t, "id").equals(id));
        if (type == null) {
            throw new BackendStub.Fail(0, "类型不存在：" + id);
        }
        return type;
    }

    private JsonObject bill(String billId) {
        JsonObject bill = stub.first("bills", b -> str(b, "billId").equals(billId));
        if (bill == null) {
            throw new BackendStub.Fail(0, "工单不存在");
        }
        return bill;
    }
}
