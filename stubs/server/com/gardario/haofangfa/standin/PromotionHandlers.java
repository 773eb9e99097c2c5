/*
 * Stand-in for the app's backend server, written from the app's calls: the promotion centre (the member's
 * invitations, the extension days they earned, the invitation rankings, the poster's remark) and the bootcamps
 * (options, list, detail, registration, orders, pay and its query, cancel). Invitations are the data file's
 * "invitations" (inviter and invitee phones, the invitee's membership order); bootcamps are its "bootcamps", their
 * filters "bootcampOptions". Bootcamp orders are kept per member while the server runs. WeChat Pay is a billing
 * service that is not here: an order paid by WeChat stays unpaid (status 1) until Store.wechatPaid holds its code,
 * which only a test sets; the member's coins pay here. Field names are those of the app's beans (PromotionBean,
 * PromotionCenterAddIncomeRankingBean, PromotionCenterAddIncomeMineRankingBean, PromotionCenterInComeBean,
 * PromotionCenterInvitePeopleBean, SharePosterRemarkBean, BootcampTitleBean, BootcampHomeBean, BootcampDetailBean,
 * BootcampSureBean, BootcampSureSubmitBean, BootcampPayBean, BootcampMyBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PromotionHandlers {

    /** Bootcamp order states, as HaoFangFaBootcampMyActivity shows them. */
    static final int UNPAID = 1, PAID = 2, CANCELLED = 3;

    /** One registration for a bootcamp. */
    static final class Order {
        final int id, campId, userid;
        final String orderCode, childName, childAge, phone;
        final String createTime = LocalDateTime.now().format(Store.TIME);
        int status = UNPAID;
        String payTime = "";

        Order(int id, int campId, int userid, String childName, String childAge, String phone) {
            this.id = id;
            this.campId = campId;
            this.userid = userid;
            this.orderCode = "XLY" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd"))
                    + String.format("%04d", id);
            this.childName = childName;
            this.childAge = childAge;
            this.phone = phone;
        }
    }

    private final Store store;
    /** Bootcamp orders by id, the oldest first. */
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextOrderId = 1;

    private PromotionHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        PromotionHandlers handlers = new PromotionHandlers(store);
        server.on("talkshow/invite/home", handlers::inviteHome);
        server.on("talkshow/invite/ranking", handlers::ranking);
        server.on("talkshow/invite/ranking/me", handlers::myRanking);
        server.on("talkshow/invite/ranking/invitation/extensionDays", handlers::extensionDays);
        server.on("talkshow/invite/ranking/invitation/count", handlers::invitees);
        server.on("share/poster/remark", handlers::posterRemark);
        String camp = "haofangfa/embed/training/camp/";
        server.on(camp + "homepage/options", request -> ok("data", store.seed.get("bootcampOptions")));
        server.on(camp + "homepage/list", handlers::camps);
        server.on(camp + "info", handlers::campInfo);
        server.on(camp + "registration/options", handlers::registrationOptions);
        server.on(camp + "order/submit", handlers::submit);
        server.on(camp + "order/info", handlers::orderInfo);
        server.on(camp + "order/pay", handlers::pay);
        server.on(camp + "wx/query", handlers::query);
        server.on(camp + "order/list", handlers::orderList);
        server.on(camp + "order/cancel", handlers::cancel);
    }

    // ---- promotion centre ----

    /** The invitations made by telephone, the newest first. */
    private List<JsonObject> invitationsOf(String telephone) {
        List<JsonObject> made = store.seedList("invitations", "inviter", telephone);
        made.sort(Comparator.comparing((JsonObject invitation) -> invitation.get("createTime").getAsString()).reversed());
        return made;
    }

    private static int daysOf(List<JsonObject> invitations) {
        int days = 0;
        for (JsonObject invitation : invitations) {
            days += invitation.get("days").getAsInt();
        }
        return days;
    }

    private static String masked(String telephone) {
        return telephone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** The inviters, each with its invitation count and extension days, ranked by days (type 1) or count. */
    private List<Map<String, Object>> rankingList(int type) {
        Map<String, Map<String, Object>> inviters = new LinkedHashMap<>();
        for (JsonObject invitation : store.seedList("invitations", null, null)) {
            String phone = invitation.get("inviter").getAsString();
            if (!inviters.containsKey(phone)) {
                List<JsonObject> made = invitationsOf(phone);
                inviters.put(phone, object("userName", nameOf(phone), "headImage", "", "telephone", phone,
                        "invitationCount", made.size(), "invitationExtensionDays", daysOf(made)));
            }
        }
        String first = type == 1 ? "invitationExtensionDays" : "invitationCount";
        String second = type == 1 ? "invitationCount" : "invitationExtensionDays";
        List<Map<String, Object>> ranked = new ArrayList<>(inviters.values());
        ranked.sort(Comparator.comparingInt((Map<String, Object> row) -> (Integer) row.get(first))
                .thenComparingInt(row -> (Integer) row.get(second)).reversed());
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).put("rank", i + 1);
        }
        return ranked;
    }

    /** The member's name, or the name a member of that phone gets, for one who never logged in. */
    private String nameOf(String telephone) {
        for (Member member : store.members()) {
            if (member.telephone.equals(telephone)) {
                return member.username;
            }
        }
        return "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
    }

    private Map<String, Object> inviteHome(Request request) {
        Member member = request.member();
        List<JsonObject> made = invitationsOf(member.telephone);
        List<JsonObject> all = store.seedList("invitations", null, null);
        all.sort(Comparator.comparing((JsonObject invitation) -> invitation.get("createTime").getAsString()).reversed());
        List<Object> broadcast = new ArrayList<>();
        for (JsonObject invitation : all) {
            broadcast.add(object("telephone", masked(invitation.get("inviter").getAsString())));
        }
        return ok("data", object("invitationCount", made.size(), "invitationExtensionDays", daysOf(made),
                "invitationBroadcastUserVos", broadcast));
    }

    private Map<String, Object> ranking(Request request) {
        request.member();
        int limit = Math.max(1, request.intOf("limit", 10));
        return ok("data", object("pageSize", limit, "list",
                StandInServer.page(rankingList(request.intOf("type", 1)), request.intOf("page", 1), limit)));
    }

    /** The member's place in the ranking of type; rank 0 for a member who invited no one. */
    private Map<String, Object> myRanking(Request request) {
        Member member = request.member();
        for (Map<String, Object> row : rankingList(request.intOf("type", 1))) {
            if (member.telephone.equals(row.get("telephone"))) {
                return ok("data", row);
            }
        }
        return ok("data", object("rank", 0, "userName", member.username, "headImage", "",
                "invitationCount", 0, "invitationExtensionDays", 0));
    }

    /** The member's invitees who opened a membership, with the days each added to the member's. */
    private Map<String, Object> extensionDays(Request request) {
        Member member = request.member();
        List<JsonObject> made = invitationsOf(member.telephone);
        List<Object> rows = new ArrayList<>();
        for (JsonObject invitation : made) {
            if (invitation.get("days").getAsInt() > 0) {
                rows.add(object("telephone", invitation.get("invitee").getAsString(), "headImage", "",
                        "vipName", invitation.get("vipName").getAsString(), "vipEndTime", member.vipEndTime(),
                        "orderTime", invitation.get("orderTime").getAsString(), "days", invitation.get("days").getAsInt()));
            }
        }
        int limit = Math.max(1, request.intOf("limit", 10));
        return ok("data", object("invitationExtensionDays", daysOf(made), "pageUtils", object("pageSize", limit,
                "list", StandInServer.page(rows, request.intOf("page", 1), limit))));
    }

    /** Everyone the member invited, the newest first. */
    private Map<String, Object> invitees(Request request) {
        Member member = request.member();
        List<JsonObject> made = invitationsOf(member.telephone);
        List<Object> rows = new ArrayList<>();
        for (JsonObject invitation : made) {
            String phone = invitation.get("invitee").getAsString();
            rows.add(object("telephone", masked(phone), "fullTelephone", phone, "headImage", "",
                    "createTime", invitation.get("createTime").getAsString()));
        }
        int limit = Math.max(1, request.intOf("limit", 10));
        return ok("data", object("invitationCount", made.size(), "pageUtils", object("pageSize", limit,
                "list", StandInServer.page(rows, request.intOf("page", 1), limit))));
    }

    private Map<String, Object> posterRemark(Request request) {
        Member member = request.member();
        long days = Duration.between(LocalDateTime.parse(member.createtime, Store.TIME), LocalDateTime.now()).toDays() + 1;
        return ok("data", object("invitationCountStr", "已邀请" + invitationsOf(member.telephone).size() + "人",
                "invitationRemark", store.seed.get("invitationRemark").getAsString(), "registerDays", days));
    }

    // ---- bootcamps ----

    private JsonObject camp(int id) {
        List<JsonObject> found = store.seedList("bootcamps", "id", String.valueOf(id));
        if (found.isEmpty()) {
            throw new Failure(4, "训练营不存在");
        }
        return found.get(0);
    }

    /** Registrants: the data file's count and the paid orders since. */
    private int registrants(JsonObject camp) {
        int count = camp.get("registrantsNum").getAsInt();
        for (Order order : orders.values()) {
            count += order.campId == camp.get("id").getAsInt() && settled(order).status == PAID ? 1 : 0;
        }
        return count;
    }

    /** 1 open for registration, 2 full, 3 ended. */
    private int status(JsonObject camp) {
        if (camp.get("ended").getAsBoolean()) {
            return 3;
        }
        return registrants(camp) >= camp.get("quota").getAsInt() ? 2 : 1;
    }

    private Map<String, Object> campItem(JsonObject camp) {
        return object("id", camp.get("id").getAsInt(), "img", camp.get("img").getAsString(),
                "title", camp.get("title").getAsString(), "campTime", camp.get("campTime").getAsString(),
                "ageList", camp.get("ageList"), "status", status(camp), "registrantsNum", registrants(camp),
                "registrationPrice", camp.get("registrationPrice").getAsString());
    }

    /** The bootcamps of an address and a status (0: any). */
    private Map<String, Object> camps(Request request) {
        int address = request.intOf("addressId", 0);
        int status = request.intOf("campStatus", 0);
        List<Object> list = new ArrayList<>();
        for (JsonObject camp : store.seedList("bootcamps", null, null)) {
            if ((address == 0 || camp.get("addressId").getAsInt() == address) && (status == 0 || status(camp) == status)) {
                list.add(campItem(camp));
            }
        }
        return ok("data", list);
    }

    private Map<String, Object> campInfo(Request request) {
        JsonObject camp = camp(request.intOf("id", -1));
        Map<String, Object> data = campItem(camp);
        for (String key : new String[] {"registrationInstructionsHtml", "registrationInstructionsDetailsHtml",
                "shareImg", "shareHeading", "shareSubtitle"}) {
            data.put(key, camp.get(key).getAsString());
        }
        return ok("data", data);
    }

    /** What the registration form offers; a full or ended bootcamp takes no registration. */
    private Map<String, Object> registrationOptions(Request request) {
        request.member();
        JsonObject camp = camp(request.intOf("id", -1));
        checkOpen(camp);
        return ok("data", object("campTitle", camp.get("title").getAsString(),
                "campTime", camp.get("campTime").getAsString(),
                "registrationPrice", camp.get("registrationPrice").getAsString(), "ageList", camp.get("ageList")));
    }

    private void checkOpen(JsonObject camp) {
        int status = status(camp);
        if (status != 1) {
            throw new Failure(4, status == 2 ? "名额已满" : "训练营已结束");
        }
    }

    /** A registration (JSON body): a new unpaid order of the member. */
    private Map<String, Object> submit(Request request) {
        Member member = request.member();
        JsonObject camp = camp(request.intOf("trainingCampId", -1));
        checkOpen(camp);
        String name = request.get("childName");
        String age = request.get("childAge");
        String phone = request.get("phone");
        if (name.isEmpty()) {
            throw new Failure(4, "请填写孩子姓名");
        }
        boolean ageOffered = false;
        for (com.google.gson.JsonElement offered : camp.getAsJsonArray("ageList")) {
            ageOffered |= offered.getAsString().equals(age);
        }
        if (!ageOffered) {
            throw new Failure(4, "请选择孩子年龄");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(4, "请输入正确的手机号");
        }
        Order order = new Order(nextOrderId++, camp.get("id").getAsInt(), member.userid, name, age, phone);
        orders.put(order.id, order);
        return ok("data", object("id", order.id));
    }

    private Order orderOf(Member member, Order order) {
        if (order == null || order.userid != member.userid) {
            throw new Failure(4, "订单不存在");
        }
        return settled(order);
    }

    /** order, paid now when WeChat Pay has been paid for it (Store.wechatPaid, set by a test only). */
    private Order settled(Order order) {
        if (order.status == UNPAID && store.wechatPaid.contains(order.orderCode)) {
            order.status = PAID;
            order.payTime = LocalDateTime.now().format(Store.TIME);
        }
        return order;
    }

    private Map<String, Object> payData(Member member, Order order) {
        JsonObject camp = camp(order.campId);
        return object("trainingCampId", order.campId, "campImg", camp.get("img").getAsString(),
                "campTitle", camp.get("title").getAsString(), "campTime", camp.get("campTime").getAsString(),
                "registrationPrice", camp.get("registrationPrice").getAsDouble(), "remainingCoins", member.coins,
                "orderCode", order.orderCode, "orderStatus", order.status, "payTime", order.payTime,
                "registrationInstructionsHtml", camp.get("registrationInstructionsHtml").getAsString());
    }

    private Map<String, Object> orderInfo(Request request) {
        Member member = request.member();
        return ok("data", payData(member, orderOf(member, orders.get(request.intOf("id", -1)))));
    }

    /**
     * Pays an unpaid order: with coins (payType 2) when the member has enough; else by WeChat for the price (less
     * the member's coins with payType 2), whose prepay parameters come back and whose billing, not being here,
     * leaves the order unpaid until Store.wechatPaid holds its code.
     */
    private Map<String, Object> pay(Request request) {
        Member member = request.member();
        Order order = orderOf(member, orders.get(request.intOf("id", -1)));
        if (order.status != UNPAID) {
            throw new Failure(4, "订单状态已变更");
        }
        JsonObject camp = camp(order.campId);
        checkOpen(camp);
        int price = (int) Math.ceil(camp.get("registrationPrice").getAsDouble());
        if (request.intOf("payType", 1) == 2 && member.coins >= price) {
            member.coins -= price;
            order.status = PAID;
            order.payTime = LocalDateTime.now().format(Store.TIME);
            return ok("data", payData(member, order));
        }
        store.wechatPrepays.add(order.orderCode);
        Map<String, Object> data = payData(member, order);
        data.put("wxPayResult", object("partnerid", "standin", "prepayid", "wx" + order.orderCode,
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "paySign", "unsigned"));
        return ok("data", data);
    }

    /** The order of orderCode as it stands. */
    private Map<String, Object> query(Request request) {
        Member member = request.member();
        for (Order order : orders.values()) {
            if (order.orderCode.equals(request.get("orderCode"))) {
                return ok("data", payData(member, orderOf(member, order)));
            }
        }
        throw new Failure(4, "订单不存在");
    }

    private Map<String, Object> orderList(Request request) {
        Member member = request.member();
        List<Object> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userid == member.userid) {
                settled(order);
                JsonObject camp = camp(order.campId);
                list.add(0, object("id", order.id, "trainingCampId", order.campId, "campImg", camp.get("img").getAsString(),
                        "campTitle", camp.get("title").getAsString(), "campTime", camp.get("campTime").getAsString(),
                        "registrationPrice", camp.get("registrationPrice").getAsString(), "orderCode", order.orderCode,
                        "orderStatus", order.status, "createTime", order.createTime));
            }
        }
        return ok("data", list);
    }

    /** Cancels a paid registration: it waits for its refund (status 3). */
    private Map<String, Object> cancel(Request request) {
        Member member = request.member();
        Order order = orderOf(member, orders.get(request.intOf("id", -1)));
        if (order.status != PAID) {
            throw new Failure(4, "该订单不能取消");
        }
        order.status = CANCELLED;
        return ok();
    }
}
