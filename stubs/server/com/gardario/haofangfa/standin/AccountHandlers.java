/*
 * Stand-in for the app's backend server, written from the app's calls: the account's side of a member. SMS codes
 * for international numbers and by member id, the country list, WeChat login and binding (a WeChat account bound
 * to a member's phone), the account and security page (WeChat bound or not, payment password set or not, the
 * cancellation status), checking a code of the member's phone, changing the phone, cancelling the account, the
 * profile (name, sex, birthday, region, avatar upload, the region and choice lists), feedback, the FAQ and the
 * about page. Field names are those of the app's beans (SimpleBean, PhoneLoginBean, SelectCountryBean,
 * WeChatAccessTokenBean, UserWxBean, WeiXinByTelBean, HasPassWordBean, ShowAccountBean, CheckPhoneBean,
 * BabyInfoBean, ProvinceBean, UserIconUploadBean, QuestionBean, AboutUsBean).
 *
 * It also stands in for WeChat's sign-in service (access_token, which the app asks at the base URL of
 * talkshow.weChatBaseUrl, the server's own when unset): a plain stand-in where an authorisation code, used once,
 * gives an access token and an openid and unionid of its own (made from the code's part before its first "-",
 * which names the WeChat account), and the WeChat nickname and avatar are made from the openid.
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class AccountHandlers {

    /** The WeChat avatar every WeChat account shows here. */
    private static final String WECHAT_AVATAR = "img/wechat/avatar.png";

    private final Store store;
    /** WeChat access token -> the openid it was given for. */
    private final Map<String, String> weChatTokens = new HashMap<>();
    private final Set<String> usedWeChatCodes = new HashSet<>();
    /** openid -> the member it is bound to, and member id -> the openid bound to it. */
    private final Map<String, Member> weChatMembers = new HashMap<>();
    private final Map<Integer, String> weChatOf = new HashMap<>();
    /** member id -> when the member asked to cancel the account. */
    private final Map<Integer, String> cancellations = new HashMap<>();
    /** member id -> the feedback the member sent, oldest first. */
    private final Map<Integer, List<String>> opinions = new HashMap<>();
    private int uploads;

    private AccountHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        AccountHandlers handlers = new AccountHandlers(store);
        server.signed("send/sendInternationalMessage", handlers::sendInternationalCode);
        server.on("send/sendMessageByUid", handlers::sendCodeByUid);
        server.on("member/countryCode", handlers::countries);
        server.on("access_token", handlers::weChatAccessToken);
        server.signed("member/newWxlog", handlers::weChatLogin);
        server.signed("member/newWxRegister", handlers::weChatRegister);
        server.on("member/getUserWxByTel", handlers::weChatByPhone);
        server.on("member/updateWxBindByTel", handlers::unbindWeChatByPhone);
        server.on("member/getUserWx", handlers::weChatOfMember);
        server.on("member/updateWxBind", handlers::unbindWeChat);
        server.signed("member/newTelRegister", handlers::bindWeChat);
        server.signed("member/changeWechat", handlers::changeWeChat);
        server.on("member/hasPassword", handlers::hasPassword);
        server.on("member/cancellation/show/status", handlers::cancellationStatus);
        server.on("member/cancellation", handlers::cancel);
        server.signed("member/checkCode", handlers::checkCode);
        server.signed("member/changeTel", handlers::changePhone);
        server.signed("talkshow/member/info", handlers::profile);
        server.on("talkshow/member/info/update", handlers::updateProfile);
        server.signed("member/areaList", handlers::areas);
        server.on("member/selectInfo", handlers::selectInfo);
        server.on("member/uploadPhoto", handlers::uploadPhoto);
        server.signed("member/opinion", handlers::opinion);
        server.signed("member/question", handlers::questions);
        server.on("about/us/license/information", handlers::aboutUs);
    }

    /** A code for a number with its country code in front (e.g. 85261234567). */
    private Map<String, Object> sendInternationalCode(Request request) {
        String mobile = request.get("mobile");
        if (!mobile.matches("\\d{6,15}")) {
            throw new Failure(4, "请输入正确的手机号");
        }
        System.out.println("stand-in server: SMS code for +" + mobile + ": " + store.sendCode(mobile));
        return ok();
    }

    /** A code to the logged-in member's own phone. */
    private Map<String, Object> sendCodeByUid(Request request) {
        Member member = request.member();
        System.out.println("stand-in server: SMS code for " + member.telephone + ": "
                + store.sendCode(member.telephone));
        return ok();
    }

    /** The countries with their dialling codes, as the JSON text SelectCountryActivity parses. */
    private Map<String, Object> countries(Request request) {
        return ok("countryCode", new Gson().toJson(store.seed.get("countries")));
    }

    // WeChat's sign-in service

    private Map<String, Object> weChatAccessToken(Request request) {
        String code = request.get("code");
        if (code.isEmpty() || !"authorization_code".equals(request.get("grant_type"))) {
            return object("errCode", 40029, "errMsg", "invalid code");
        }
        if (!usedWeChatCodes.add(code)) {
            return object("errCode", 40163, "errMsg", "code been used");
        }
        // The code names the WeChat account it signs in: its part before the first "-".
        String openId = "o" + hex(code.split("-")[0]).substring(0, 20);
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        weChatTokens.put(accessToken, openId);
        return object("errCode", 0, "access_token", accessToken, "expires_in", 7200, "openid", openId,
                "unionid", "u" + hex(openId).substring(0, 20), "scope", "snsapi_userinfo");
    }

    /** The openid that accessToken was given for, which must be the one the app sends. */
    private String weChatAccount(String accessToken, String openId) {
        String owner = weChatTokens.get(accessToken);
        if (owner == null || !owner.equals(openId)) {
            throw new Failure(4, "微信授权已失效，请重新授权");
        }
        return owner;
    }

    private static String weChatName(String openId) {
        return "微信用户" + openId.substring(openId.length() - 4);
    }

    // WeChat login and binding

    /** Logs in the member the WeChat account is bound to; an account bound to no one gets no member. */
    private Map<String, Object> weChatLogin(Request request) {
        String openId = weChatAccount(request.get("accessToken"), request.get("openId"));
        Member member = weChatMembers.get(openId);
        if (member == null) {
            return ok();
        }
        return MemberHandlers.loginAnswer(member, store.newToken(member));
    }

    /** Binds the WeChat account to the member of mobile (made at its first login), checked by the SMS code. */
    private Map<String, Object> weChatRegister(Request request) {
        String openId = weChatAccount(request.get("accessToken"), request.get("openId"));
        String mobile = request.get("mobile");
        if (!store.useCode(mobile, request.get("code"))) {
            throw new Failure(4, "验证码错误");
        }
        Member owner = store.memberByPhone(mobile);
        if (owner != null && weChatOf.containsKey(owner.userid) && !openId.equals(weChatOf.get(owner.userid))) {
            throw new Failure(4, "您的手机号已被其它微信绑定");
        }
        if (weChatMembers.containsKey(openId)) {
            throw new Failure(4, "该微信已绑定其它手机号");
        }
        // The code was right: the member of mobile logs in (made at its first login), as by an SMS-code login.
        String token = store.login(mobile, store.sendCode(mobile));
        Member member = store.member(token);
        bind(member, openId);
        return MemberHandlers.loginAnswer(member, token);
    }

    private void bind(Member member, String openId) {
        weChatMembers.put(openId, member);
        weChatOf.put(member.userid, openId);
    }

    private void unbind(Member member) {
        String openId = weChatOf.remove(member.userid);
        if (openId == null) {
            throw new Failure(4, "未绑定微信");
        }
        weChatMembers.remove(openId);
    }

    private Map<String, Object> weChatByPhone(Request request) {
        Member member = store.memberByPhone(request.get("tel"));
        String openId = member == null ? null : weChatOf.get(member.userid);
        if (openId == null) {
            throw new Failure(4, "该手机号未绑定微信");
        }
        return ok("wxnikename", weChatName(openId), "wxheadimage", WECHAT_AVATAR);
    }

    private Map<String, Object> unbindWeChatByPhone(Request request) {
        Member member = store.memberByPhone(request.get("tel"));
        if (member == null) {
            throw new Failure(4, "该手机号未绑定微信");
        }
        unbind(member);
        return ok();
    }

    private Map<String, Object> weChatOfMember(Request request) {
        String openId = weChatOf.get(request.member().userid);
        if (openId == null) {
            return ok("wxFlag", false);
        }
        return ok("wxFlag", true, "wxnikename", weChatName(openId), "wxheadimage", WECHAT_AVATAR);
    }

    private Map<String, Object> unbindWeChat(Request request) {
        unbind(request.member());
        return ok();
    }

    /** Binds a WeChat account to the logged-in member (from the account page). */
    private Map<String, Object> bindWeChat(Request request) {
        Member member = request.member();
        String openId = weChatAccount(request.get("accessToken"), request.get("openId"));
        if (weChatMembers.containsKey(openId)) {
            throw new Failure(4, "该微信已绑定其它手机号");
        }
        if (weChatOf.containsKey(member.userid)) {
            throw new Failure(4, "已绑定微信，请先解绑");
        }
        bind(member, openId);
        return MemberHandlers.loginAnswer(member, request.token);
    }

    /** Puts another WeChat account in place of the member's. */
    private Map<String, Object> changeWeChat(Request request) {
        Member member = request.member();
        String openId = weChatAccount(request.get("accessToken"), request.get("wxopenid"));
        if (weChatMembers.containsKey(openId) && weChatMembers.get(openId) != member) {
            throw new Failure(4, "该微信已绑定其它手机号");
        }
        if (weChatOf.containsKey(member.userid)) {
            unbind(member);
        }
        bind(member, openId);
        return MemberHandlers.loginAnswer(member, request.token);
    }

    // The account and security page

    /** password 1: no payment password set yet (the page offers to set one), 0: one is set. */
    private Map<String, Object> hasPassword(Request request) {
        return ok("password", request.member().payPassword == null ? 1 : 0, "time", "");
    }

    /** data 1: the account may be cancelled; 0: its cancellation is recorded. */
    private Map<String, Object> cancellationStatus(Request request) {
        return ok("data", cancellations.containsKey(request.member().userid) ? 0 : 1);
    }

    /** Records the cancellation, checked by the code sent to the member's phone, and ends the member's sessions. */
    private Map<String, Object> cancel(Request request) {
        Member member = request.member();
        if (cancellations.containsKey(member.userid)) {
            throw new Failure(4, "注销申请已提交");
        }
        if (!store.useCode(member.telephone, request.get("phoneCode"))) {
            throw new Failure(4, "验证码错误");
        }
        cancellations.put(member.userid, LocalDateTime.now().format(Store.TIME));
        store.logoutAll(member);
        return ok();
    }

    /** Checks a code sent to the member's own phone. */
    private Map<String, Object> checkCode(Request request) {
        Member member = request.member();
        if (!member.telephone.equals(request.get("mobile"))) {
            throw new Failure(4, "请输入当前绑定的手机号");
        }
        if (!store.useCode(member.telephone, request.get("code"))) {
            throw new Failure(4, "验证码错误");
        }
        return ok();
    }

    /** Moves the member to a new phone, checked by the code sent to it. */
    private Map<String, Object> changePhone(Request request) {
        Member member = request.member();
        String mobile = request.get("mobile");
        if (mobile.equals(member.telephone)) {
            throw new Failure(4, "新手机号与当前手机号相同");
        }
        if (store.memberByPhone(mobile) != null) {
            throw new Failure(4, "该手机号已被其它账号使用");
        }
        if (!store.useCode(mobile, request.get("code"))) {
            throw new Failure(4, "验证码错误");
        }
        store.changePhone(member, mobile);
        return MemberHandlers.loginAnswer(member, request.token);
    }

    // The profile

    private Map<String, Object> profile(Request request) {
        Member member = request.member();
        return ok("data", object("userName", member.username, "headImage", member.headimage, "sex", member.sex,
                "birthday", member.birthday, "region", member.region));
    }

    /** Keeps the fields sent (an empty birthday, sex or region keeps the one held); an empty name is refused, a
     * region must be one of the area list. */
    private Map<String, Object> updateProfile(Request request) {
        Member member = request.member();
        String name = request.get("userName");
        if (name.isEmpty()) {
            throw new Failure(4, "昵称不能为空");
        }
        String region = request.get("region");
        if (!region.isEmpty() && store.seedList("areas", "provinceName", region).isEmpty()) {
            throw new Failure(4, "没有这个地区：" + region);
        }
        String birthday = request.get("birthday");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new Failure(4, "生日格式不对");
        }
        member.username = name;
        member.sex = request.intOf("sex", member.sex);
        member.birthday = birthday.isEmpty() ? member.birthday : birthday;
        member.region = region.isEmpty() ? member.region : region;
        return ok();
    }

    private Map<String, Object> areas(Request request) {
        request.member();
        return ok("areaList", store.seedList("areas", null, null));
    }

    /** The choices of a profile list (edu_version, course_select), comma-separated. */
    private Map<String, Object> selectInfo(Request request) {
        JsonObject lists = store.seed.getAsJsonObject("selectInfo");
        if (!lists.has(request.get("key"))) {
            throw new Failure(4, "没有这个选项：" + request.get("key"));
        }
        return ok("info", lists.get(request.get("key")).getAsString());
    }

    /** Keeps the imgFile part of a multipart upload as the member's avatar, served at the path answered. */
    private Map<String, Object> uploadPhoto(Request request) {
        Member member = request.member();
        byte[] image = filePart(request, "imgFile");
        if (image == null || image.length == 0) {
            throw new Failure(4, "请选择图片");
        }
        String path = "upload/avatar/" + member.userid + "-" + (++uploads) + ".jpg";
        store.uploads.put(path, image);
        member.headimage = path;
        return ok("url", path);
    }

    /** The bytes of the multipart part name, or null. */
    private static byte[] filePart(Request request, String name) {
        int at = request.contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + request.contentType.substring(at + 9).replace("\"", "").trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // Feedback, FAQ and about

    private Map<String, Object> opinion(Request request) {
        Member member = request.member();
        String remark = request.get("remark");
        if (remark.isEmpty()) {
            throw new Failure(4, "请输入反馈内容");
        }
        opinions.computeIfAbsent(member.userid, id -> new ArrayList<>()).add(remark);
        return ok("value", opinions.get(member.userid).size());
    }

    private Map<String, Object> questions(Request request) {
        request.member();
        return ok("areaList", store.seedList("questions", null, null));
    }

    private Map<String, Object> aboutUs(Request request) {
        JsonObject about = store.seed.getAsJsonObject("aboutUs");
        return ok("data", about);
    }

    private static String hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
