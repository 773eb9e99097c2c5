/*
 * Stand-in for the app's backend server, written from the app's calls: login by SMS code, logout, the member's
 * membership, points, free-membership claim and expiry notice, Douyin order exchange and teacher entry, and the
 * My tab's work showcase. Field names are those of the app's beans (SimpleBean, PhoneLoginBean,
 * MemberVipInfoBean, MyIntegralBean, BaseDataBean, TalkshowPopBean, DouYinExchangeDataBean, TeacherDataBean,
 * TaskShowInfoBean). No SMS is sent: the code is printed, and tests read it with StandInServer.smsCode.
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberHandlers {

    /** Days before its end from which the membership's "expires soon" notice shows. */
    private static final int NOTICE_DAYS = 7;
    private static final int WORKS_PAGE_SIZE = 10;

    private final Store store;

    private MemberHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        MemberHandlers handlers = new MemberHandlers(store);
        server.signed("send/sendMessage", handlers::sendCode);
        server.signed("member/login", handlers::login);
        server.signed("member/logout", handlers::logout);
        server.on("vip/queryVipInfo", handlers::vipInfo);
        server.on("score/myScorePage", handlers::scorePage);
        server.on("talkshow/order/claim/free/vip", handlers::claimFreeVip);
        server.on("talkshow/popupWindow/info", handlers::expiryNotice);
        server.on("talkshow/popupWindow/close", handlers::closeExpiryNotice);
        server.on("douyin/exchange/ordercode/auto-exchange", handlers::douyinExchange);
        server.on("douyin/teacher/entry/show", handlers::teacherEntry);
        server.on("haofangfa/embed/goodWork/changeList/20230612", handlers::goodWorks);
    }

    private Map<String, Object> sendCode(Request request) {
        String mobile = request.get("mobile");
        if (!mobile.matches("\\d{6,15}")) {
            throw new Failure(4, "请输入正确的手机号");
        }
        System.out.println("stand-in server: SMS code for " + mobile + ": " + store.sendCode(mobile));
        return ok();
    }

    /** A login with the code sent to mobile: the member (made at the first login) with a new token. */
    private Map<String, Object> login(Request request) {
        if (!store.seedList("blockedPhones", "telephone", request.get("mobile")).isEmpty()) {
            throw new Failure(97, "账号已被禁用");
        }
        String token = store.login(request.get("mobile"), request.get("code"));
        if (token == null) {
            throw new Failure(4, "验证码错误");
        }
        return loginAnswer(store.member(token), token);
    }

    /** The answer of a login (by SMS code, WeChat or a binding): the member with the session's token. */
    static Map<String, Object> loginAnswer(Member member, String token) {
        return ok("memberEntity", object("userid", member.userid, "username", member.username,
                "telephone", member.telephone, "headimage", member.headimage, "createtime", member.createtime,
                "vipType", member.isVip() ? 1 : 0, "vipEndTime", member.vipEndTime(), "score", member.score,
                "token", token), "couponFlag", 0);
    }

    /** The session of the token ends; later requests with it are a guest's. */
    private Map<String, Object> logout(Request request) {
        store.logout(request.token);
        return ok();
    }

    private Map<String, Object> vipInfo(Request request) {
        Member member = request.member();
        String remark = member.isVip() ? "会员有效期至" + member.vipEnd.format(Store.DAY)
                : member.vipEnd != null ? "会员已于" + member.vipEnd.format(Store.DAY) + "到期" : "开通会员畅听知识脱口秀";
        Map<String, Object> answer = ok("memberEntity", object("userid", member.userid, "status", 1,
                "username", member.username, "telephone", member.telephone, "headimage", member.headimage,
                "createtime", member.createtime, "vipType", member.isVip() ? 1 : 0,
                "vipEndTime", member.vipEndTime()), "totalWeekTime", "0", "vipStatusRemark", remark);
        for (Map.Entry<String, JsonElement> setting : store.seed.getAsJsonObject("vipSettings").entrySet()) {
            answer.put(setting.getKey(), setting.getValue());
        }
        boolean staff = store.seed.getAsJsonArray("commentStaff").contains(new JsonPrimitive(member.telephone));
        answer.put("commentManage", staff ? 1 : 0);
        if (!member.headdressImage.isEmpty()) {
            answer.put("headdressStatus", 1);
            answer.put("headdressImage", member.headdressImage);
        }
        return answer;
    }

    private Map<String, Object> scorePage(Request request) {
        Member member = request.member();
        List<Object> reminds = new ArrayList<>();
        for (JsonObject remind : store.seedList("scoreReminds", null, null)) {
            reminds.add(object("title", remind.get("title").getAsString(), "h5Html", remind.get("h5Html").getAsString(),
                    "showPopup", remind.get("showPopup").getAsBoolean() && !member.scoreRemindClosed));
        }
        return ok("score", String.valueOf(member.score), "days", PointsHandlers.signDays(member),
                "signIn", LocalDate.now().equals(member.signedOn),
                "everydayTask", PointsHandlers.tasks(store, member, "everydayTask"),
                "fixTask", PointsHandlers.tasks(store, member, "fixTask"), "scoreRemindH5", reminds);
    }

    /** The free membership (freeVipDays of the data file), once a member. */
    private Map<String, Object> claimFreeVip(Request request) {
        Member member = request.member();
        if (member.freeVipClaimed) {
            throw new Failure(4, "已经领取过了");
        }
        member.freeVipClaimed = true;
        member.addVipDays(store.seed.get("freeVipDays").getAsInt());
        return ok();
    }

    /** The "expires soon" notice: days left and the end date, while the member has not closed it. */
    private Map<String, Object> expiryNotice(Request request) {
        Member member = request.member();
        if (!member.isVip() || member.vipEndTime().equals(member.noticeClosedFor)
                || member.vipEnd.isAfter(LocalDateTime.now().plusDays(NOTICE_DAYS))) {
            return ok();
        }
        long days = Duration.between(LocalDateTime.now(), member.vipEnd).toDays() + 1;
        return ok("data", object("days", days, "expiryTime", member.vipEnd.format(Store.DAY)));
    }

    private Map<String, Object> closeExpiryNotice(Request request) {
        Member member = request.member();
        member.noticeClosedFor = member.vipEndTime();
        return ok();
    }

    /** Exchanges the Douyin orders of the member's phone not yet exchanged, and lists those it exchanged now. */
    private Map<String, Object> douyinExchange(Request request) {
        Member member = request.member();
        List<Object> exchanged = new ArrayList<>();
        for (JsonObject order : store.seedList("douyinOrders", "telephone", member.telephone)) {
            String code = order.get("orderCode").getAsString();
            if (!member.douyinExchanges.containsKey(code)) {
                LocalDate end = LocalDate.now().plusDays(order.get("days").getAsInt());
                member.douyinExchanges.put(code, end);
                member.ownedCourses.add(order.get("courseId").getAsInt());
                exchanged.add(object("courseName", store.courses.get(order.get("courseId").getAsInt()).name,
                        "courseExpiration", "有效期至" + end.format(Store.DAY), "message", "抖音订单" + code + "已自动兑换",
                        "teacherImg", store.seed.get("teacherImg").getAsString()));
            }
        }
        return ok("data", object("list", exchanged));
    }

    /** The teacher entry shows for a member who exchanged a Douyin order. */
    private Map<String, Object> teacherEntry(Request request) {
        Member member = request.member();
        return ok("data", object("show", !member.douyinExchanges.isEmpty(),
                "teacherImg", store.seed.get("teacherImg").getAsString()));
    }

    private Map<String, Object> goodWorks(Request request) {
        List<JsonObject> works = store.seedList("goodWorks", null, null);
        return ok("goodWorkList", object("pageSize", WORKS_PAGE_SIZE,
                "list", StandInServer.page(works, request.intOf("page", 1), WORKS_PAGE_SIZE)));
    }
}
