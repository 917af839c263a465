/*
 * STAND-IN (part of the local backend, see BackendServer): the account server (udb.example): SMS code,
 * phone login and register, password, nickname, Huawei-ID bind, logout, user refresh, and the VIP
 * packages, orders and order status. Answers use the account envelope {ResultCode, ResultMessage, Data}
 * with ResultCode "Success" (BackendServer picks it for /OAuthApi/ and /VipApi/ paths).
 *
 * State is kept in memory: an SMS code is generated for each SendSmsCaptcha and checked once by the
 * login, register and password calls; users (seeded from data.json "accountUsers") keep nick, password
 * (the MD5 the app sends) and VIP fields. The app sends no account id with its calls, so the signed-in
 * user is kept per client Token (the push token in the request header). A new VIP order stays unpaid
 * (TradeStatus "0"): nothing here makes a user VIP except a test's own call to
 * /StandIn/PayVipOrder (plain JSON {TradeNo}). /StandIn/LastSmsCode?Phone=... answers the last code
 * sent (plain JSON), standing for the SMS a user reads on the phone.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountRoutes {

    static final String SUCCESS = "Success";
    /** Huawei ID, the only third-party provider the app uses. */
    static final String HMS_PROVIDER = "7";

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextAccountId = new AtomicLong(10001);
    /** phone -> SMS code not used yet */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phone -> user */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** client Token -> phone of the signed-in user */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** TradeNo -> order */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    private AccountRoutes(JsonObject data) {
        this.data = data;
        if (data.has("accountUsers")) {
            for (JsonElement e : data.getAsJsonArray("accountUsers")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject user = newUser(seed.get("Phone").getAsString());
                for (Map.Entry<String, JsonElement> field : seed.entrySet()) {
                    user.add(field.getKey(), field.getValue());
                }
                users.put(user.get("Phone").getAsString(), user);
            }
        }
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        AccountRoutes r = new AccountRoutes(data);
        routes.put("/OAuthApi/SendSmsCaptcha", r::sendSmsCaptcha);
        routes.put("/OAuthApi/PhoneLoginRegister", r::phoneLoginRegister);
        routes.put("/OAuthApi/LoginPhone", r::loginPhone);
        routes.put("/OAuthApi/registerPhone", r::registerPhone);
        routes.put("/OAuthApi/forgetPassword", r::forgetPassword);
        routes.put("/OAuthApi/ChangeNickName", r::changeNickName);
        routes.put("/OAuthApi/OpenLoginHms", r::openLoginHms);
        routes.put("/OAuthApi/BindOpenLoginHms", r::bindHms);
        routes.put("/OAuthApi/BindLoginDetailInfo", r::bindInfo);
        routes.put("/OAuthApi/RemoveBindLogin", r::removeBind);
        routes.put("/OAuthApi/Loginout", r::logout);
        routes.put("/OAuthApi/loginAuto", r::currentUser);
        routes.put("/OAuthApi/LoginRefresh", r::currentUser);
        routes.put("/VipApi/GetVipPackageAndPayChannel", call -> ok(data.get("vipPackageAndPayChannel")));
        routes.put("/VipApi/CreateVipPackageOrder", r::createOrder);
        routes.put("/VipApi/SearchVipOrder", r::searchOrder);
        routes.put("/StandIn/LastSmsCode", r::lastSmsCode);
        routes.put("/StandIn/PayVipOrder", r::payOrder);
    }

    static boolean isAccountPath(String path) {
        return path.startsWith("/OAuthApi/") || path.startsWith("/VipApi/");
    }

    // ---------------------------------------------------------------- helpers

    private static BackendServer.Answer ok(JsonElement data) {
        return new BackendServer.Answer(SUCCESS, "操作成功", data == null ? JsonNull.INSTANCE : data);
    }

    private static BackendServer.Answer fail(String code, String message) {
        return BackendServer.Answer.fail(code, message);
    }

    private static String str(BackendServer.Call call, String name) {
        if (!call.json.isJsonObject()) {
            return "";
        }
        JsonElement v = call.json.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String token(BackendServer.Call call) {
        JsonElement t = call.header.get("Token");
        return t == null || t.isJsonNull() ? "" : t.getAsString();
    }

    private JsonObject sessionUser(BackendServer.Call call) {
        String phone = sessions.get(token(call));
        return phone == null ? null : users.get(phone);
    }

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("AccountID", nextAccountId.getAndIncrement());
        user.addProperty("AccountIDSignature", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("Phone", phone);
        user.addProperty("NickName", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("AvatarUrl", BackendServer.IMAGE_HOST + "/img/avatar.png");
        user.addProperty("IsPassword", 0);
        user.addProperty("VipType", 0);
        user.addProperty("VipExpiry", 0);
        user.addProperty("VipStartTime", 0L);
        user.addProperty("VipEndTime", 0L);
        user.addProperty("VipRightsID", "");
        return user;
    }

    /** Checks and uses up the code sent to the phone; null when it matches. */
    private String checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        return null;
    }

    /** Signs the user in for this client and answers the user as the app stores it. */
    private BackendServer.Answer signIn(BackendServer.Call call, JsonObject user) {
        user.addProperty("LoginStamp", System.currentTimeMillis() / 1000);
        user.addProperty("LoginSignature", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("LoginCode", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        sessions.put(token(call), user.get("Phone").getAsString());
        return new BackendServer.Answer(SUCCESS, "登录成功", publicUser(user));
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Password");
        copy.remove("Bind");
        return copy;
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---------------------------------------------------------------- OAuthApi

    private BackendServer.Answer sendSmsCaptcha(BackendServer.Call call) {
        String phone = str(call, "Phone");
        if (!validPhone(phone)) {
            return fail("Phone", "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code only goes to the log and no text message is sent, whereas a real SMS captcha
        // service delivers it to the phone.
        BackendServer.log("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private BackendServer.Answer phoneLoginRegister(BackendServer.Call call) {
        String phone = str(call, "Phone");
        String problem = checkCode(phone, str(call, "CaptchaNo"));
        if (problem != null) {
            return fail("Captcha", problem);
        }
        JsonObject user = users.computeIfAbsent(phone, this::newUser);
        if (HMS_PROVIDER.equals(str(call, "OAuthProvider")) && !str(call, "UserCode").isEmpty()) {
            bind(user, str(call, "UserCode"), str(call, "DisPlayName"));
        }
        return signIn(call, user);
    }

    private BackendServer.Answer loginPhone(BackendServer.Call call) {
        String phone = str(call, "Phone");
        JsonObject user = users.get(phone);
        String password = str(call, "Password");
        if (!password.isEmpty()) {
            if (user == null || !user.has("Password") || !password.equals(user.get("Password").getAsString())) {
                return fail("Password", "手机号或密码错误");
            }
            return signIn(call, user);
        }
        String problem = checkCode(phone, str(call, "CaptchaNo"));
        if (problem != null) {
            return fail("Captcha", problem);
        }
        if (user == null) {
            return fail("NoUser", "帐号不存在");
        }
        return signIn(call, user);
    }

    private BackendServer.Answer registerPhone(BackendServer.Call call) {
        String phone = str(call, "Phone");
        if (users.containsKey(phone)) {
            return fail("Exist", "该手机号已注册");
        }
        String problem = checkCode(phone, str(call, "CaptchaNo"));
        if (problem != null) {
            return fail("Captcha", problem);
        }
        JsonObject user = newUser(phone);
        user.addProperty("Password", str(call, "Password"));
        user.addProperty("IsPassword", 1);
        users.put(phone, user);
        return signIn(call, user);
    }

    private BackendServer.Answer forgetPassword(BackendServer.Call call) {
        String phone = str(call, "Phone");
        JsonObject user = users.get(phone);
        if (user == null) {
            return fail("NoUser", "帐号不存在");
        }
        String problem = checkCode(phone, str(call, "CaptchaNo"));
        if (problem != null) {
            return fail("Captcha", problem);
        }
        user.addProperty("Password", str(call, "Password"));
        user.addProperty("IsPassword", 1);
        String signature = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("LoginSignature", signature);
        JsonObject result = new JsonObject();
        result.addProperty("LoginSignature", signature);
        return new BackendServer.Answer(SUCCESS, "密码修改成功", result);
    }

    private BackendServer.Answer changeNickName(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "请先登录");
        }
        String nick = str(call, "NickName");
        if (nick.length() < 3 || nick.length() > 20) {
            return fail("NickName", "昵称长度应为3-20个字符");
        }
        user.addProperty("NickName", nick);
        return ok(null);
    }

    private void bind(JsonObject user, String openId, String displayName) {
        JsonObject bind = new JsonObject();
        bind.addProperty("UserCode", openId);
        bind.addProperty("DisPlayName", displayName);
        user.add("Bind", bind);
    }

    private JsonObject userByOpenId(String openId) {
        for (JsonObject user : users.values()) {
            if (user.has("Bind") && openId.equals(user.getAsJsonObject("Bind").get("UserCode").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private BackendServer.Answer openLoginHms(BackendServer.Call call) {
        JsonObject user = userByOpenId(str(call, "UserCode"));
        if (user == null) {
            return fail("Register", "请绑定手机号");
        }
        return signIn(call, user);
    }

    private BackendServer.Answer bindHms(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "请先登录");
        }
        if (userByOpenId(str(call, "UserCode")) != null) {
            return fail("Bind", "该华为帐号已绑定其他帐号");
        }
        bind(user, str(call, "UserCode"), str(call, "DisPlayName"));
        return ok(null);
    }

    private BackendServer.Answer bindInfo(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "请先登录");
        }
        JsonObject map = new JsonObject();
        if (user.has("Bind")) {
            map.add(HMS_PROVIDER, user.getAsJsonObject("Bind").get("DisPlayName"));
        }
        return ok(map);
    }

    private BackendServer.Answer removeBind(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "请先登录");
        }
        user.remove("Bind");
        return ok(null);
    }

    private BackendServer.Answer logout(BackendServer.Call call) {
        sessions.remove(token(call));
        return ok(null);
    }

    private BackendServer.Answer currentUser(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "登录已失效");
        }
        return ok(publicUser(user));
    }

    // ---------------------------------------------------------------- VipApi

    private JsonObject find(String list, String idName, long id) {
        for (JsonElement e : data.getAsJsonObject("vipPackageAndPayChannel").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idName).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** End of a period as the app's DateUtil.addPeriod counts it: Live_Time_Type 1 day, 2 month, 3 year. */
    private static long addPeriod(int type, long start, int num) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(type == 3 ? java.util.Calendar.YEAR : type == 2 ? java.util.Calendar.MONTH : java.util.Calendar.DAY_OF_MONTH, num);
        return c.getTimeInMillis();
    }

    private BackendServer.Answer createOrder(BackendServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return fail("Login", "请先登录");
        }
        JsonObject pkg = find("PackageInfoList", "PackageID", call.json.getAsJsonObject().get("PackageID").getAsLong());
        JsonObject channel = find("PayChannelList", "ChannelID", call.json.getAsJsonObject().get("ChannelID").getAsLong());
        if (pkg == null || channel == null) {
            return fail("Package", "套餐或支付方式不存在");
        }
        long now = System.currentTimeMillis();
        long start = user.get("VipType").getAsInt() == 1 ? Math.max(now, user.get("VipEndTime").getAsLong()) : now;
        long end = addPeriod(pkg.get("Live_Time_Type").getAsInt(), start, pkg.get("Live_Time_Num").getAsInt());
        String tradeNo = "T" + System.currentTimeMillis() + random.nextInt(1000);
        String provider = channel.get("ChannelCode").getAsString();

        JsonObject payData = new JsonObject();
        // The pay data carries fixed values and an unsigned sign string, so it cannot start a
        // payment in the payment SDKs, which accept only data signed by the payment provider.
        payData.addProperty("sign", "stand-in-order-" + tradeNo);
        if ("Weixinpay".equals(provider)) {
            payData.addProperty("appid", "stand-in-appid");
            payData.addProperty("partnerid", "stand-in-partner");
            payData.addProperty("prepayid", "prepay-" + tradeNo);
            payData.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            payData.addProperty("timestamp", String.valueOf(now / 1000));
            payData.addProperty("packageValue", "Sign=WXPay");
        } else if ("Hmspay".equals(provider)) {
            payData.addProperty("productName", pkg.get("Name").getAsString());
            payData.addProperty("productDesc", pkg.get("Description").getAsString());
            payData.addProperty("merchantId", "stand-in-merchant");
            payData.addProperty("applicationID", "stand-in-app");
            payData.addProperty("amount", pkg.get("Price").getAsString());
            payData.addProperty("requestId", tradeNo);
            payData.addProperty("country", "CN");
            payData.addProperty("currency", "CNY");
            payData.addProperty("sdkChannel", 1);
            payData.addProperty("urlVer", "2");
            payData.addProperty("merchantName", "stand-in");
            payData.addProperty("serviceCatalog", "X6");
        }

        JsonObject order = new JsonObject();
        order.addProperty("ProviderCode", provider);
        order.addProperty("TradeNo", tradeNo);
        order.addProperty("MerchantNo", "M" + tradeNo);
        order.addProperty("VipStartTime", start);
        order.addProperty("VipEndTime", end);
        order.add("PayData", payData);
        JsonObject stored = order.deepCopy();
        stored.addProperty("TradeStatus", "0");
        stored.addProperty("Phone", user.get("Phone").getAsString());
        orders.put(tradeNo, stored);
        return ok(order);
    }

    private BackendServer.Answer searchOrder(BackendServer.Call call) {
        JsonObject order = orders.get(str(call, "TradeNo"));
        if (order == null) {
            return fail("Order", "订单不存在");
        }
        JsonObject status = new JsonObject();
        status.add("TradeStatus", order.get("TradeStatus"));
        return ok(status);
    }

    // ---------------------------------------------------------------- stand-in only (tests)

    private BackendServer.Answer lastSmsCode(BackendServer.Call call) {
        String code = smsCodes.get(String.valueOf(call.query.get("Phone")));
        return BackendServer.Answer.raw(code == null ? JsonNull.INSTANCE : new JsonPrimitive(code));
    }

    private BackendServer.Answer payOrder(BackendServer.Call call) {
        JsonObject order = orders.get(str(call, "TradeNo"));
        if (order == null) {
            return BackendServer.Answer.raw(new JsonPrimitive(false));
        }
        order.addProperty("TradeStatus", "1");
        JsonObject user = users.get(order.get("Phone").getAsString());
        user.addProperty("VipType", 1);
        user.addProperty("VipExpiry", 0);
        user.addProperty("VipStartTime", order.get("VipStartTime").getAsLong());
        user.addProperty("VipEndTime", order.get("VipEndTime").getAsLong());
        return BackendServer.Answer.raw(new JsonPrimitive(true));
    }
}
