package com.evdarex.mutualAid;

import static com.evdarex.mutualAid.AppTest.call;


import com.google.gson.JsonElement;


import java.math.BigDecimal;

import standin.StandInServer;

/** Test setup through the server's own calls, and finding what a user sees by its words. */
final class Accounts {
    static final String LAT = "22.5333", LNG = "113.9304";   // the default place, where the platform packets lie

    private Accounts() {
    }

    /** Signs a user in on the server only and answers its token. */
    static String token(StandInServer server, String phone) throws Exception {
        call("basic/verify", "type", "1", "phone", phone);
        return call("basic/login", "phone", phone, "code", server.smsCode(phone)).getAsJsonObject("data").get("token").getAsString();
    }

    /** A user who signed up with WeChat and then bound a phone, as LoginActivity and PhoneLoginActivity do. */
    static void weChatUser(StandInServer server, String phone) throws Exception {
        String token = call("basic/wxLogin", "openId", "o" + phone, "unionId", "u" + phone, "nickName", "微信" + phone.substring(7))
                .getAsJsonObject("data").get("token").getAsString();
        call("basic/verify", "type", "2", "phone", phone);
        call("basic/bindingPhone", "token", token, "phone", phone, "code", server.smsCode(phone));
    }

    /** Receives every platform packet in reach; answers the balance in yuan. */
    static BigDecimal receivePackets(String token) throws Exception {
        for (JsonElement bag : call("aid/findRedBag", "token", token, "lat", LAT, "lng", LNG).getAsJsonObject("data").getAsJsonArray("info")) {
            call("aid/receiveRedBag", "token", token, "publishBagId", bag.getAsJsonObject().get("publishBagId").getAsString());
        }
        return balance(token);
    }

    /** Other users receive platform packets and pass them on in one-share packets, until the user has the amount. */
    static BigDecimal collect(StandInServer server, String token, String yuan) throws Exception {
        for (int i = 10; balance(token).compareTo(new BigDecimal(yuan)) < 0; i++) {
            String helper = token(server, "139000000" + i);
            call("aid/sendBag", "token", helper, "type", "0", "num", "1", "price", receivePackets(helper).toPlainString(),
                    "lat", LAT, "lng", LNG, "scope", "5", "subId", "s111", "remark", "转给你", "payMethod", "0");
            receivePackets(token);
        }
        return balance(token);
    }

    static BigDecimal balance(String token) throws Exception {
        return new BigDecimal(call("info/myData", "token", token).getAsJsonObject("data").get("balance").getAsString());
    }
}
