/*
 * Stand-in for the app's backend server, written from the app's calls: the member's points ("积分") and what they buy.
 * Daily sign-in and points tasks, the points history and its expiring part, the points shop (goods, courses and
 * membership cards by points, search), exchange orders with their freight paid by coins or WeChat Pay (unpaid until
 * Store.wechatPaid, set by a test only, holds the order's code) and their courier tracking, delivery addresses,
 * avatar decorations, and the payment password check the exchange asks for. Field names are those of the app's beans
 * (IntegralSignBean, IntegralRecordBean, IntegralShoppingExpireShowBean, IntegralShoppingListBean,
 * IntegralShoppingDetailBean, IntegralShoppingExchangeOrderBean, IntegralShoppingExchangeOrderSurePayFreight,
 * IntegralShoppingOrderRecordBean, IntegralShoppingOrderTrackInfoBean, AddressManageBean, AddressManageEditBean,
 * IntegralShoppingClassMoretBean, IntegralShoppingClassMoreSearchResultBean, HeadRessListBean, IntegralHeadRessBean,
 * HasPassWordBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsHandlers {

    private static final int PAGE_SIZE = 10;
    /** Goods types: 5 a thing sent by courier, 6 an avatar decoration, 7 a course, 8 a membership card. */
    private static final int PHYSICAL = 5, HEADRESS = 6, COURSE = 7, VIP_CARD = 8;

    /** One change of a member's points. */
    private static final class ScoreLog {
        final String remark, createTime;
        final int num;

        ScoreLog(String remark, int num) {
            this.remark = remark;
            this.num = num;
            this.createTime = LocalDateTime.now().format(Store.TIME);
        }
    }

    private static final class Address {
        int id, defaultFlag;
        String recipient, contact, city, address;

        Map<String, Object> item() {
            return object("id", id, "recipient", recipient, "contact", contact, "city", city,
                    "address", address, "defaultFlag", defaultFlag);
        }
    }

    private static final class Order {
        String orderCode, createTime, expressName = "", expressNum = "", expressCom = "";
        int goodsId, num, total, payType;
        double freight;
        boolean paid;
    }

    /** A decoration the member owns until endTime. */
    private static final class Headress {
        final JsonObject seed;
        final LocalDate endTime;

        Headress(JsonObject seed, LocalDate endTime) {
            this.seed = seed;
            this.endTime = endTime;
        }
    }

    private final Store store;
    private final Map<Integer, List<ScoreLog>> logs = new HashMap<>();
    private final Map<Integer, List<Address>> addresses = new HashMap<>();
    private final Map<Integer, List<Order>> orders = new HashMap<>();
    private final Map<Integer, Map<Integer, Headress>> headresses = new HashMap<>();
    /** Goods id -> stock left and how many were exchanged, starting from the data file. */
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final Map<Integer, Integer> exchanged = new HashMap<>();
    private int nextAddressId = 1;
    private int nextOrder = 1;

    private PointsHandlers(Store store) {
        this.store = store;
        for (JsonObject goods : store.seedList("goods", null, null)) {
            stock.put(goods.get("id").getAsInt(), goods.get("stock").getAsInt());
            exchanged.put(goods.get("id").getAsInt(), 0);
        }
    }

    static void register(StandInServer server, Store store) {
        PointsHandlers handlers = new PointsHandlers(store);
        server.on("score/saveSignInLog", handlers::signIn);
        server.on("score/getTaskScore", handlers::claimTask);
        server.on("score/expire/show", handlers::expireShow);
        server.on("score/remind/close", handlers::closeRemind);
        server.on("score/scoreLogPage", handlers::scoreLogPage);
        server.on("score/20241127/scoreGoodsPage", handlers::goodsPage);
        server.on("score/scoreGoodsInfo", handlers::goodsInfo);
        server.on("score/toExchange", handlers::toExchange);
        server.on("score/doExchange/202506", handlers::doExchange);
        server.on("score/exchange/physical/202506", handlers::exchangePhysical);
        server.on("score/cancel/order", handlers::cancelOrder);
        server.on("score/orderList", handlers::orderList);
        server.on("kuaidi/testQueryTrack", handlers::track);
        server.on("score/mall/courseOrVipcard/list", handlers::mallList);
        server.on("score/mall/courseOrVipcard/search", handlers::mallSearch);
        server.on("member/addressList", handlers::addressList);
        server.on("member/addressInfo", handlers::addressInfo);
        server.on("member/addOrUpdateAddress", handlers::saveAddress);
        server.on("member/setDefault", handlers::setDefaultAddress);
        server.on("member/delAddress", handlers::deleteAddress);
        server.on("headress/member/list", handlers::headressList);
        server.on("headress/member/wear", handlers::wearHeadress);
        server.on("headress/member/wear/cancel", handlers::cancelHeadress);
        // The payment password the exchange asks for (OrderPayPopupWindow): the same calls as the order screens'.
    }

    /**
     * The points tasks of kind (everydayTask or fixTask) with the member's status: 0 to do, 1 done and ready to
     * claim, 2 claimed (a daily task today, a fixed task ever). A task is done by what its doneBy names.
     */
    static List<JsonObject> tasks(Store store, Member member, String kind) {
        List<JsonObject> tasks = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonElement element : store.seed.getAsJsonObject("scoreTasks").getAsJsonArray(kind)) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            LocalDate claimed = member.claimedTasks.get(task.get("id").getAsInt());
            boolean daily = kind.equals("everydayTask");
            int status;
            if (claimed != null && (!daily || claimed.equals(today))) {
                status = 2;
            } else {
                status = done(member, task.get("doneBy").getAsString()) ? 1 : 0;
            }
            task.addProperty("status", status);
            task.remove("doneBy");
            tasks.add(task);
        }
        return tasks;
    }

    private static boolean done(Member member, String doneBy) {
        LocalDate today = LocalDate.now();
        switch (doneBy) {
            case "signIn":
                return today.equals(member.signedOn);
            case "play":
                for (long played : member.playLogs.values()) {
                    if (LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(played), java.time.ZoneId.systemDefault())
                            .toLocalDate().equals(today)) {
                        return true;
                    }
                }
                return false;
            case "course":
                return !member.ownedCourses.isEmpty();
            default:
                return false;
        }
    }

    /** The days signed in a row that still count: none once a day was missed or a week was completed before today. */
    static int signDays(Member member) {
        LocalDate today = LocalDate.now();
        if (today.equals(member.signedOn)) {
            return member.signDays;
        }
        if (today.minusDays(1).equals(member.signedOn) && member.signDays < 7) {
            return member.signDays;
        }
        return 0;
    }

    /** The member's points changes, the newest last; the points the member came with are the first. */
    private List<ScoreLog> logs(Member member) {
        return logs.computeIfAbsent(member.userid, id -> {
            List<ScoreLog> list = new ArrayList<>();
            if (member.score > 0) {
                list.add(new ScoreLog("账户积分转入", member.score));
            }
            return list;
        });
    }

    private void addScore(Member member, int num, String remark) {
        logs(member).add(new ScoreLog(remark, num));
        member.score += num;
    }

    /** Today's sign-in, once a day: the next day in a row (a new week after seven) and its points. */
    private Map<String, Object> signIn(Request request) {
        Member member = request.member();
        if (LocalDate.now().equals(member.signedOn)) {
            throw new Failure(4, "今天已经签到过了");
        }
        int days = signDays(member) + 1;
        member.signedOn = LocalDate.now();
        member.signDays = days;
        int points = store.seed.getAsJsonArray("signInScores").get(days - 1).getAsInt();
        addScore(member, points, "每日签到");
        return ok("days", days);
    }

    private Map<String, Object> claimTask(Request request) {
        Member member = request.member();
        int id = request.intOf("taskId", -1);
        for (String kind : new String[] {"everydayTask", "fixTask"}) {
            for (JsonObject task : tasks(store, member, kind)) {
                if (task.get("id").getAsInt() != id) {
                    continue;
                }
                if (task.get("status").getAsInt() == 0) {
                    throw new Failure(4, "任务还未完成");
                }
                if (task.get("status").getAsInt() == 2) {
                    throw new Failure(4, "您已经领取了");
                }
                member.claimedTasks.put(id, LocalDate.now());
                addScore(member, task.get("num").getAsInt(), task.get("name").getAsString());
                return ok();
            }
        }
        throw new Failure(4, "任务不存在");
    }

    /** The points about to expire: those the member's data file entry names as old, as far as they are not spent. */
    private Map<String, Object> expireShow(Request request) {
        Member member = request.member();
        int expiring = 0;
        for (JsonObject seeded : store.seedList("members", "telephone", member.telephone)) {
            expiring = seeded.has("expiringScore") ? seeded.get("expiringScore").getAsInt() : 0;
        }
        return ok("data", object("expireScore", Math.max(0, Math.min(expiring, member.score))));
    }

    private Map<String, Object> closeRemind(Request request) {
        request.member().scoreRemindClosed = true;
        return ok();
    }

    /** The points changes, newest first: all (type 0), those gained (1) or those spent (2), with this month's sums. */
    private Map<String, Object> scoreLogPage(Request request) {
        Member member = settled(request.member());
        int type = request.intOf("type", 0);
        String month = YearMonth.now().toString();
        int gained = 0;
        int spent = 0;
        List<Object> list = new ArrayList<>();
        for (ScoreLog log : logs(member)) {
            if (log.createTime.startsWith(month)) {
                gained += Math.max(0, log.num);
                spent -= Math.min(0, log.num);
            }
            if (type == 0 || (type == 1 && log.num > 0) || (type == 2 && log.num < 0)) {
                list.add(0, object("remark", log.remark, "createTime", log.createTime, "num", log.num));
            }
        }
        return ok("score", member.score, "monthGetScore", gained, "monthConsumeScore", spent,
                "pageUtils", object("pageSize", PAGE_SIZE,
                        "list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    private static int type(JsonObject goods) {
        return goods.has("type") ? goods.get("type").getAsInt() : PHYSICAL;
    }

    private Map<String, Object> goodsItem(JsonObject goods) {
        return object("id", goods.get("id").getAsInt(), "goodsName", goods.get("name").getAsString(),
                "goodsImg", goods.get("imgpath").getAsString(), "goodsIntegral", goods.get("score").getAsInt());
    }

    /** The shop: things sent by courier (goodsList), the rest (virtualList), and the courses and cards among them. */
    private Map<String, Object> goodsPage(Request request) {
        List<Object> goodsList = new ArrayList<>();
        List<Object> virtualList = new ArrayList<>();
        List<Object> courseOrVipCardList = new ArrayList<>();
        for (JsonObject goods : store.seedList("goods", null, null)) {
            int type = type(goods);
            (type == PHYSICAL ? goodsList : virtualList).add(goodsItem(goods));
            if (type == COURSE || type == VIP_CARD) {
                courseOrVipCardList.add(goodsItem(goods));
            }
        }
        return ok("goodsList", goodsList, "virtualList", virtualList, "courseOrVipCardList", courseOrVipCardList);
    }

    private JsonObject goods(Request request) {
        List<JsonObject> found = store.seedList("goods", "id", request.get("sid"));
        if (found.isEmpty()) {
            throw new Failure(4, "商品不存在");
        }
        return found.get(0);
    }

    /** A goods item and whether the member may exchange it: a decoration owned, a course owned, a card for members. */
    private Map<String, Object> goodsInfo(Request request) {
        Member member = request.member();
        JsonObject goods = goods(request);
        int type = type(goods);
        boolean owned = type == HEADRESS && owns(member, goods.get("headressId").getAsInt());
        boolean course = type == COURSE && member.ownedCourses.contains(goods.get("courseId").getAsInt());
        return ok("vipExist", 0, "goodsExist", owned ? 1 : 0, "courseExist", course ? 1 : 0,
                "goodsInfo", object("goodsType", type, "goodsName", goods.get("name").getAsString(),
                        "goodsImg", goods.get("imgpath").getAsString(),
                        "goodsImgList", List.of(goods.get("imgpath").getAsString()),
                        "goodsDetail", store.seed.get("scoreGoodsDetail").getAsString(),
                        "goodsIntegral", goods.get("score").getAsInt(),
                        "goodsExchangeNumber", exchanged.get(goods.get("id").getAsInt())));
    }

    /** The quantity asked (1 when none), refused as the app expects: 5100 for members only, 5101 beyond the stock. */
    private int checkExchange(Member member, JsonObject goods, Request request) {
        int num = Math.max(1, request.intOf("num", 1));
        if (goods.has("vipOnly") && goods.get("vipOnly").getAsBoolean() && !member.isVip()) {
            throw new Failure(5100, "该商品仅限会员兑换，开通会员后即可兑换");
        }
        int left = stock.get(goods.get("id").getAsInt());
        if (num > left) {
            throw new Failure(5101, left == 0 ? "该商品已兑完，请关注下次上新" : "库存不足，当前仅剩" + left + "件");
        }
        return num;
    }

    /** The address aid of the member, or the default one (the first when none is default) when aid is empty or 0. */
    private Address address(Member member, String aid) {
        aid = aid.equals("0") ? "" : aid;
        List<Address> list = addresses.computeIfAbsent(member.userid, id -> new ArrayList<>());
        for (Address address : list) {
            if (aid.isEmpty() ? address.defaultFlag == 1 : aid.equals(String.valueOf(address.id))) {
                return address;
            }
        }
        return aid.isEmpty() && !list.isEmpty() ? list.get(0) : null;
    }

    private static double freight(JsonObject goods) {
        return goods.has("freight") ? goods.get("freight").getAsDouble() : 0;
    }

    /** What the order screen shows before the exchange: the goods, the member's points and coins, address, freight. */
    private Map<String, Object> toExchange(Request request) {
        Member member = settled(request.member());
        JsonObject goods = goods(request);
        checkExchange(member, goods, request);
        Address address = type(goods) == PHYSICAL ? address(member, request.get("aid")) : null;
        return ok("score", member.score, "otherPlatformScore", 0, "coins", member.coins, "freight", freight(goods),
                "goodsInfo", object("goodsType", type(goods), "goodsName", goods.get("name").getAsString(),
                        "goodsImg", goods.get("imgpath").getAsString(), "goodsIntegral", goods.get("score").getAsInt()),
                "address", address == null ? null : address.item());
    }

    /** An order of num of goods: checked, and when paid (paid is false for WeChat Pay) its points taken and goods given. */
    private Order order(Member member, JsonObject goods, Request request, int payType, boolean paid) {
        int num = checkExchange(member, goods, request);
        int total = goods.get("score").getAsInt() * num;
        if (type(goods) == PHYSICAL && address(member, request.get("aid")) == null) {
            throw new Failure(4, "请先填写地址");
        }
        if (member.score < total) {
            throw new Failure(4, "积分不足");
        }
        Order order = new Order();
        order.orderCode = "JF" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%04d", nextOrder++);
        order.createTime = LocalDateTime.now().format(Store.TIME);
        order.goodsId = goods.get("id").getAsInt();
        order.num = num;
        order.total = total;
        order.payType = payType;
        order.freight = freight(goods);
        orders.computeIfAbsent(member.userid, id -> new ArrayList<>()).add(order);
        if (paid) {
            complete(member, goods, order);
        }
        return order;
    }

    private void complete(Member member, JsonObject goods, Order order) {
        order.paid = true;
        addScore(member, -order.total, "兑换" + goods.get("name").getAsString());
        int id = goods.get("id").getAsInt();
        stock.put(id, stock.get(id) - order.num);
        exchanged.put(id, exchanged.get(id) + order.num);
        int type = type(goods);
        if (type == PHYSICAL) {
            JsonObject express = store.seed.getAsJsonObject("express");
            order.expressName = express.get("name").getAsString();
            order.expressCom = express.get("com").getAsString();
            order.expressNum = express.get("prefix").getAsString() + order.orderCode.substring(2);
        } else if (type == COURSE) {
            member.ownedCourses.add(goods.get("courseId").getAsInt());
        } else if (type == VIP_CARD) {
            member.addVipDays(goods.get("vipDays").getAsInt());
        } else if (type == HEADRESS) {
            giveHeadress(member, goods.get("headressId").getAsInt());
        }
    }

    /** member, whose orders WeChat Pay has been paid for (Store.wechatPaid) are completed now. */
    private Member settled(Member member) {
        for (Order order : orders.computeIfAbsent(member.userid, id -> new ArrayList<>())) {
            if (!order.paid && store.wechatPaid.contains(order.orderCode)) {
                complete(member, store.seedList("goods", "id", String.valueOf(order.goodsId)).get(0), order);
            }
        }
        return member;
    }

    /** An exchange paid in points alone (no freight). */
    private Map<String, Object> doExchange(Request request) {
        Member member = request.member();
        JsonObject goods = goods(request);
        if (freight(goods) > 0) {
            throw new Failure(4, "请先支付运费");
        }
        order(member, goods, request, 0, true);
        return ok();
    }

    /** An exchange whose freight is paid in coins (payType 1, at once) or by WeChat Pay (2, unpaid until it pays). */
    private Map<String, Object> exchangePhysical(Request request) {
        Member member = request.member();
        JsonObject goods = goods(request);
        int payType = request.intOf("payType", 0);
        double freight = freight(goods);
        if (payType == 1) {
            if (member.coins < freight) {
                throw new Failure(4, "铜钱不足");
            }
            Order order = order(member, goods, request, payType, true);
            member.coins -= (int) Math.ceil(freight);
            return ok("data", object("payType", 1, "order", object("orderCode", order.orderCode)));
        }
        if (payType != 2) {
            throw new Failure(4, "请选择支付方式");
        }
        Order order = order(member, goods, request, payType, false);
        store.wechatPrepays.add(order.orderCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay would not accept these payment fields. In this stub the prepay id is just
        // "wx" plus the order code, and paySign is an MD5 of the order code and timestamp alone.
        // In WeChat Pay, the prepay id comes from WeChat's own order call, and the client's sign
        // is computed over the payment fields with the merchant's key.
        return ok("data", object("payType", 2, "order", object("orderCode", order.orderCode),
                "wxPayResult", object("partnerid", "standin-partner", "prepayid", "wx" + order.orderCode,
                        "noncestr", md5Hex(order.orderCode).substring(0, 16), "timestamp", timestamp,
                        "paySign", md5Hex(order.orderCode + timestamp))));
    }

    /** Cancels the member's unpaid order; a paid one stays. */
    private Map<String, Object> cancelOrder(Request request) {
        Member member = settled(request.member());
        List<Order> list = orders.computeIfAbsent(member.userid, id -> new ArrayList<>());
        for (Order order : list) {
            if (order.orderCode.equals(request.get("orderCode"))) {
                if (order.paid) {
                    throw new Failure(4, "订单已支付，不能取消");
                }
                list.remove(order);
                return ok();
            }
        }
        throw new Failure(4, "订单不存在");
    }

    /** The member's paid exchange orders, newest first. */
    private Map<String, Object> orderList(Request request) {
        Member member = settled(request.member());
        List<Object> list = new ArrayList<>();
        for (Order order : orders.computeIfAbsent(member.userid, id -> new ArrayList<>())) {
            if (order.paid) {
                JsonObject goods = store.seedList("goods", "id", String.valueOf(order.goodsId)).get(0);
                list.add(0, object("orderCode", order.orderCode, "goodsName", goods.get("name").getAsString(),
                        "goodsImg", goods.get("imgpath").getAsString(), "goodsIntegral", order.total,
                        "createTime", order.createTime, "expressName", order.expressName,
                        "expressNum", order.expressNum, "expressCom", order.expressCom));
            }
        }
        return ok("pageUtils", object("pageSize", PAGE_SIZE,
                "list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** The courier's steps of the parcel num of company com, the newest first. */
    private Map<String, Object> track(Request request) {
        for (List<Order> list : orders.values()) {
            for (Order order : list) {
                if (order.paid && !order.expressNum.isEmpty() && order.expressNum.equals(request.get("num"))
                        && order.expressCom.equals(request.get("com"))) {
                    LocalDateTime made = LocalDateTime.parse(order.createTime, Store.TIME);
                    List<Object> steps = new ArrayList<>();
                    steps.add(object("time", made.plusMinutes(30).format(Store.TIME),
                            "context", "【" + order.expressName + "】快件已揽收，运单号" + order.expressNum));
                    steps.add(object("time", order.createTime, "context", "商家已发货，订单" + order.orderCode));
                    return ok("trackInfo", object("data", steps));
                }
            }
        }
        throw new Failure(4, "没有查到物流信息");
    }

    /** The courses and membership cards by points, by page. */
    private Map<String, Object> mallList(Request request) {
        List<Object> list = new ArrayList<>();
        for (JsonObject goods : store.seedList("goods", null, null)) {
            if (type(goods) == COURSE || type(goods) == VIP_CARD) {
                list.add(goodsItem(goods));
            }
        }
        int limit = Math.max(1, request.intOf("limit", PAGE_SIZE));
        return ok("data", object("pageSize", limit, "list", StandInServer.page(list, request.intOf("page", 1), limit)));
    }

    /** The courses and membership cards whose names hold the keywords. */
    private Map<String, Object> mallSearch(Request request) {
        String keywords = request.get("keywords");
        if (keywords.isEmpty()) {
            throw new Failure(4, "请输入搜索内容");
        }
        List<Object> courses = new ArrayList<>();
        List<Object> cards = new ArrayList<>();
        for (JsonObject goods : store.seedList("goods", null, null)) {
            if (goods.get("name").getAsString().contains(keywords)) {
                if (type(goods) == COURSE) {
                    courses.add(goodsItem(goods));
                } else if (type(goods) == VIP_CARD) {
                    cards.add(goodsItem(goods));
                }
            }
        }
        return ok("data", object("courseList", courses, "vipCardList", cards));
    }

    private Map<String, Object> addressList(Request request) {
        List<Object> list = new ArrayList<>();
        for (Address address : addresses.computeIfAbsent(request.member().userid, id -> new ArrayList<>())) {
            list.add(address.item());
        }
        return ok("list", list);
    }

    private Address ownAddress(Request request) {
        Address address = request.get("aid").isEmpty() ? null : address(request.member(), request.get("aid"));
        if (address == null) {
            throw new Failure(4, "地址不存在");
        }
        return address;
    }

    private Map<String, Object> addressInfo(Request request) {
        Address address = ownAddress(request);
        return ok("memberAddressEntity", object("recipient", address.recipient, "contact", address.contact,
                "city", address.city, "address", address.address, "defaultFlag", address.defaultFlag));
    }

    /** Adds an address (no aid) or updates aid; the first address, or one marked default, becomes the default. */
    private Map<String, Object> saveAddress(Request request) {
        Member member = request.member();
        if (request.get("recipient").isEmpty() || !request.get("contact").matches("\\d{11}")
                || request.get("city").isEmpty() || request.get("address").isEmpty()) {
            throw new Failure(4, "请填写完整的收货信息");
        }
        List<Address> list = addresses.computeIfAbsent(member.userid, id -> new ArrayList<>());
        Address address;
        if (request.get("aid").isEmpty()) {
            address = new Address();
            address.id = nextAddressId++;
            list.add(address);
        } else {
            address = ownAddress(request);
        }
        address.recipient = request.get("recipient");
        address.contact = request.get("contact");
        address.city = request.get("city");
        address.address = request.get("address");
        if (request.intOf("defaultFlag", 0) == 1 || list.size() == 1) {
            makeDefault(list, address);
        } else {
            address.defaultFlag = 0;
        }
        return ok();
    }

    private static void makeDefault(List<Address> list, Address chosen) {
        for (Address address : list) {
            address.defaultFlag = address == chosen ? 1 : 0;
        }
    }

    private Map<String, Object> setDefaultAddress(Request request) {
        makeDefault(addresses.get(request.member().userid), ownAddress(request));
        return ok();
    }

    private Map<String, Object> deleteAddress(Request request) {
        Address address = ownAddress(request);
        List<Address> list = addresses.get(request.member().userid);
        list.remove(address);
        if (address.defaultFlag == 1 && !list.isEmpty()) {
            makeDefault(list, list.get(0));
        }
        return ok();
    }

    /** The member's decorations: those the data file gives the member, then those exchanged. */
    private Map<Integer, Headress> headresses(Member member) {
        return headresses.computeIfAbsent(member.userid, userid -> {
            Map<Integer, Headress> owned = new LinkedHashMap<>();
            for (JsonObject seeded : store.seedList("members", "telephone", member.telephone)) {
                if (seeded.has("headresses")) {
                    for (JsonElement id : seeded.getAsJsonArray("headresses")) {
                        JsonObject headress = store.seedList("headresses", "id", id.getAsString()).get(0);
                        owned.put(id.getAsInt(), new Headress(headress,
                                LocalDate.now().plusDays(headress.get("days").getAsInt())));
                    }
                }
            }
            return owned;
        });
    }

    private boolean owns(Member member, int headressId) {
        Headress headress = headresses(member).get(headressId);
        return headress != null && !headress.endTime.isBefore(LocalDate.now());
    }

    private void giveHeadress(Member member, int headressId) {
        JsonObject headress = store.seedList("headresses", "id", String.valueOf(headressId)).get(0);
        headresses(member).put(headressId, new Headress(headress,
                LocalDate.now().plusDays(headress.get("days").getAsInt())));
    }

    private Map<String, Object> headressList(Request request) {
        Member member = request.member();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Headress> entry : headresses(member).entrySet()) {
            String image = entry.getValue().seed.get("image").getAsString();
            if (!entry.getValue().endTime.isBefore(LocalDate.now())) {
                list.add(object("id", entry.getKey(), "name", entry.getValue().seed.get("name").getAsString(),
                        "extraImage", image, "endTime", entry.getValue().endTime.format(Store.DAY),
                        "wearStatus", image.equals(member.headdressImage) ? 1 : 0, "select", false));
            }
        }
        int limit = Math.max(1, request.intOf("limit", PAGE_SIZE));
        return ok("data", object("headImageVO", object("headImage", "", "headdressImage", member.headdressImage),
                "pageUtils", object("pageSize", limit, "list", StandInServer.page(list, request.intOf("page", 1), limit))));
    }

    private Map<String, Object> wearHeadress(Request request) {
        Member member = request.member();
        int id = request.intOf("id", -1);
        if (!owns(member, id)) {
            throw new Failure(4, "您还没有这个头像挂件");
        }
        member.headdressImage = headresses(member).get(id).seed.get("image").getAsString();
        return ok("data", object("image", member.headdressImage));
    }

    private Map<String, Object> cancelHeadress(Request request) {
        Member member = request.member();
        int id = request.intOf("id", -1);
        if (!owns(member, id) || !member.headdressImage.equals(headresses(member).get(id).seed.get("image").getAsString())) {
            throw new Failure(4, "没有佩戴这个头像挂件");
        }
        member.headdressImage = "";
        return ok();
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
