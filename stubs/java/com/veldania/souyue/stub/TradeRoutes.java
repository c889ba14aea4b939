/*
 * Stand-in for the trade server's list and company requests and the app server's sign-in, part of
 * StubServer: companies by class, products by category, a company's page (tabs, messages,
 * address) and the inquiries of a user, from stubs/data/trade.json and "inquiries".
 */
package com.veldania.souyue.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.veldania.souyue.stub.StubServer.*;

class TradeRoutes {

    static void register(Map<String, Route> routes) {
        routes.put("trade/corp.list.groovy", q -> json(obj("body", find(arr("corps"), "ClassID", q.s("classid"), false))));
        routes.put("trade/product.list.groovy", q -> json(obj("body", products(q.s("cid")))));
        routes.put("trade/corp.detail.groovy", TradeRoutes::corp);
        routes.put("trade/inquiry.list.groovy", q -> json(obj("body", find(arr("inquiries"), "vsuid", q.s("vsuid"), false))));
        routes.put("webdata/user.login.groovy", q -> count(find(arr("logins"), "userName", q.s("userName"), false),
                "password", q.s("password")) > 0 ? data.get("user") : head(401, null));
    }

    /** The products of the categories in the comma list cid; all of them for "", "all" or no match. */
    private static JsonArray products(String cid) {
        List<String> ids = Arrays.asList(cid.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("products")) {
            if (ids.contains(e.getAsJsonObject().get("cid").getAsString())) out.add(e);
        }
        return out.size() > 0 ? out : arr("products");
    }

    private static Object corp(Req q) {
        JsonArray hit = find(arr("corps"), "igid", q.s("igid"), true);
        if (hit.size() == 0) return new Raw("", "text/plain");
        JsonObject c = hit.get(0).getAsJsonObject();
        return json(obj("navs", arr("corpNavs"), "comments", c.get("comments"), "contact", obj("companyName",
                c.get("corpname"), "linkAddress", c.get("address"), "postCode", c.get("postCode"),
                "lat", c.get("lat"), "lng", c.get("lng"))));
    }
}
