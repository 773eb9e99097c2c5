/*
 * Stand-in for the app's backend server, written from the app's calls: buying the talk-show membership and gift
 * cards, and physical gift cards. The membership plans (the data file's setMeals), the order (talkshow/buy/vip:
 * type 1 a plan, type 2 a gift card, paid with the member's coins as far as they reach, confirmed with the payment
 * password when they pay it all, and the rest by WeChat Pay, which answers unpaid), the membership orders, the gift cards on sale (giftCards), the member's cards and giving one
 * to a friend's phone, and redeeming a physical card by its password (physicalCards). The orders are OrderHandlers'
 * orders, so order/doQuery and order/cancelOrder serve them. Field names are those of the app's beans
 * (MemberSetMealBean, MemberVipPayInfoBean, MemberVipPayBean, MemberOpenRecordBean, BuyGiftCardBean,
 * GiftCardNowBuyBean, MyGiftCardBean, GiftCardSendFriendBean, GiftCardDetailBean, GiftCardExchangeImageBean,
 * GiftCardExchangeRecordBean, SimpleBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.OrderHandlers.Order;
import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VipHandlers {

    private static final String DESCRIPTION_IMG = "img/member/opening.png";
    private static final int EXCHANGES_PAGE_SIZE = 10;

    /** A gift card a member bought: unused until given to a friend. */
    private static final class Card {
        String orderCode, vipName, imgPath, price, givenTo, givenAt;
        int days;
    }

    private final Store store;
    private final OrderHandlers orders;
    /** Per member: the membership bought (record rows), the gift cards bought, the physical cards redeemed. */
    private final Map<Integer, List<Map<String, Object>>> vipRecords = new HashMap<>();
    private final Map<Integer, List<Card>> cards = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> exchanges = new HashMap<>();
    /** The physical card passwords already redeemed. */
    private final Map<String, Integer> redeemed = new HashMap<>();

    private VipHandlers(Store store, OrderHandlers orders) {
        this.store = store;
        this.orders = orders;
    }

    static void register(StandInServer server, Store store, OrderHandlers orders) {
        VipHandlers handlers = new VipHandlers(store, orders);
        server.on("v2/talkshow/buy/vip/info", handlers::plans);
        server.on("vipPay/getVipInfo", handlers::planPayInfo);
        server.on("talkshow/buy/vip", handlers::buy);
        server.on("talkshow/order/list", handlers::vipOrders);
        server.on("giftCard/list", handlers::giftCards);
        server.on("giftCard/info", handlers::giftCardInfo);
        server.on("vipPay/toCalNew", handlers::giftCardPayInfo);
        server.on("giftCard/myGiftCards", handlers::myGiftCards);
        server.on("giftCard/toGive", handlers::toGive);
        server.on("giftCard/toGiveFriend", handlers::giveFriend);
        server.on("physicalCard/info", handlers::physicalInfo);
        server.on("physical/exchangePhysicalCard", handlers::redeem);
        server.on("physical/exchangeList", handlers::redeemedList);
    }

    private JsonObject seeded(String list, String id) {
        for (JsonObject item : store.seedList(list, null, null)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new Failure(4, list.equals("setMeals") ? "会员套餐不存在" : "礼品卡不存在");
    }

    private static Map<String, Object> plan(JsonObject meal) {
        return object("id", meal.get("id").getAsInt(), "name", meal.get("name").getAsString(),
                "days", meal.get("days").getAsInt(), "activityPrice", meal.get("price").getAsInt(),
                "orignalPrice", meal.get("price").getAsInt(), "unit", "元", "status", 1, "type", 1,
                "extraRemark", meal.get("days").getAsInt() + "天畅听", "extraPriceRemark", "",
                "recommendIconRemark", "", "douyinJumpSwitch", 0, "image", "img/member/plan.png");
    }

    private static String vipRemark(Member member) {
        return member.isVip() ? "会员有效期至" + member.vipEndTime().substring(0, 10) : "开通会员畅听知识脱口秀";
    }

    /** The plans, the member and the member's membership state. */
    private Map<String, Object> plans(Request request) {
        Member member = request.member();
        List<Object> meals = new ArrayList<>();
        for (JsonObject meal : store.seedList("setMeals", null, null)) {
            meals.add(plan(meal));
        }
        return ok("data", object("vipStatusRemark", vipRemark(member), "talkShowOpeningDescriptionImg", DESCRIPTION_IMG,
                "memberEntity", object("userid", member.userid, "username", member.username, "headimage", "",
                        "telephone", member.telephone, "vipType", member.isVip() ? 1 : 0,
                        "vipEndTime", member.vipEndTime()),
                "vipTalkShowEntityList", meals));
    }

    private Map<String, Object> planPayInfo(Request request) {
        Member member = request.member();
        JsonObject meal = seeded("setMeals", request.get("vid"));
        return ok("coins", member.coins, "talkShowPurchaseInstructionsBuyDesc", "购买后立即生效，会员期间畅听全部节目",
                "vipTalkShow", object("name", meal.get("name").getAsString(), "image", "img/member/plan.png",
                        "activityPrice", meal.get("price").getAsInt()));
    }

    /**
     * Buys a plan (type 1) or a gift card (type 2): the coins pay as far as they reach, the rest by WeChat Pay.
     * payType 1: paid now by coins (once the payment password was checked); 2: to be paid by WeChat.
     */
    private Map<String, Object> buy(Request request) {
        Member member = request.member();
        boolean plan = "1".equals(request.get("type"));
        if (!plan && !"2".equals(request.get("type"))) {
            throw new Failure(4, "购买类型错误");
        }
        JsonObject item = seeded(plan ? "setMeals" : "giftCards", request.get("vipId"));
        String name = item.get("name").getAsString();
        int days = item.get("days").getAsInt();
        BigDecimal price = item.get("price").getAsBigDecimal();
        Order[] made = new Order[1];
        made[0] = orders.order(member, name, plan ? "img/member/plan.png" : item.get("imgPath").getAsString(), plan ? 5 : 6,
                item.get("id").getAsInt(), price, paid -> {
                    if (plan) {
                        LocalDateTime start = paid.isVip() ? paid.vipEnd : LocalDateTime.now();
                        paid.addVipDays(days);
                        records(vipRecords, paid).add(0, object("vipName", name, "price", price.toPlainString(),
                                "payType", made[0].cash.signum() > 0 ? "微信支付" : "铜钱支付",
                                "payTime", LocalDateTime.now().format(Store.TIME),
                                "startTime", start.format(Store.DAY), "endTime", paid.vipEnd.format(Store.DAY)));
                    } else {
                        Card card = new Card();
                        card.orderCode = made[0].orderNum;
                        card.vipName = name;
                        card.imgPath = item.get("imgPath").getAsString();
                        card.price = price.toPlainString();
                        card.days = days;
                        records(cards, paid).add(0, card);
                    }
                });
        Order order = made[0];
        order.source = plan ? "会员" : "礼品卡";
        order.coins = price.min(BigDecimal.valueOf(member.coins));
        order.cash = price.subtract(order.coins);
        if (order.cash.signum() == 0) {
            orders.requirePasswordChecked(member);
        }
        Map<String, Object> data = object("orderNum", order.orderNum, "payType", order.cash.signum() == 0 ? 1 : 2,
                "totalPrice", price.toPlainString(), "wxPrice", order.cash.toPlainString(),
                "coinPrice", order.coins.toPlainString(), "scoreNumNew", 0, "openingDescriptionImg", DESCRIPTION_IMG);
        if (order.cash.signum() == 0) {
            orders.settle(member, order);
        } else {
            data.put("wxPayResult", orders.payParameters(order));
        }
        return ok("data", data);
    }

    private static <T> List<T> records(Map<Integer, List<T>> all, Member member) {
        return all.computeIfAbsent(member.userid, id -> new ArrayList<>());
    }

    private Map<String, Object> vipOrders(Request request) {
        return ok("data", object("vos", records(vipRecords, request.member())));
    }

    // ---- gift cards ----

    private Map<String, Object> giftCards(Request request) {
        request.member();
        List<Object> list = new ArrayList<>();
        for (JsonObject card : store.seedList("giftCards", null, null)) {
            list.add(object("id", card.get("id").getAsInt(), "name", card.get("name").getAsString(),
                    "imgPath", card.get("imgPath").getAsString(), "activityPrice", card.get("price").getAsString()));
        }
        return ok("talkShowOpeningDescriptionImg", DESCRIPTION_IMG, "list", list);
    }

    private Map<String, Object> giftCardInfo(Request request) {
        JsonObject card = seeded("giftCards", request.get("cardId"));
        return ok("giftCard", object("name", card.get("name").getAsString(), "imgPath", card.get("imgPath").getAsString(),
                "activityPrice", card.get("price").getAsDouble(), "cardDesc", card.get("cardDesc").getAsString()));
    }

    /** The price of a gift card, the member's coins, what they cover and what is left to pay. */
    private Map<String, Object> giftCardPayInfo(Request request) {
        Member member = request.member();
        JsonObject card = seeded("giftCards", request.get("cardId"));
        BigDecimal price = card.get("price").getAsBigDecimal();
        BigDecimal cut = price.min(BigDecimal.valueOf(member.coins));
        return ok("giftCard", object("name", card.get("name").getAsString(), "imgPath", card.get("imgPath").getAsString(),
                "activityPrice", price.doubleValue()), "coins", member.coins, "cutCoins", cut.doubleValue(),
                "realPay", price.subtract(cut).toPlainString());
    }

    private Map<String, Object> myGiftCards(Request request) {
        Member member = request.member();
        List<Object> kept = new ArrayList<>();
        List<Object> given = new ArrayList<>();
        for (Card card : records(cards, member)) {
            if (card.givenTo == null) {
                kept.add(object("orderCode", card.orderCode, "vipName", card.vipName, "vipPrice", card.price,
                        "imgPath", card.imgPath));
            } else {
                given.add(object("telephone", card.givenTo, "headImage", "", "receiveDate", card.givenAt));
            }
        }
        return ok("noReceive", kept, "receive", given);
    }

    private Card cardOf(Member member, String orderCode) {
        for (Card card : records(cards, member)) {
            if (card.orderCode.equals(orderCode)) {
                if (card.givenTo != null) {
                    throw new Failure(4, "礼品卡已赠送");
                }
                return card;
            }
        }
        throw new Failure(4, "礼品卡不存在");
    }

    private Map<String, Object> toGive(Request request) {
        Card card = cardOf(request.member(), request.get("orderCode"));
        return ok("data", object("vipName", card.vipName, "vipPrice", card.price, "imgPath", card.imgPath));
    }

    /** Gives the card (id: its order code) to the member of the phone m, whose membership grows by its days. */
    private Map<String, Object> giveFriend(Request request) {
        Member member = request.member();
        Card card = cardOf(member, request.get("id"));
        String phone = request.get("m");
        Member friend = store.memberByPhone(phone);
        if (friend == null) {
            throw new Failure(4, "该手机号尚未注册");
        }
        if (friend == member) {
            throw new Failure(4, "不能赠送给自己");
        }
        friend.addVipDays(card.days);
        card.givenTo = phone;
        card.givenAt = LocalDateTime.now().format(Store.DAY);
        return ok();
    }

    // ---- physical gift cards ----

    private Map<String, Object> physicalInfo(Request request) {
        request.member();
        return ok("data", object("talkShowOpeningDescriptionImg", DESCRIPTION_IMG));
    }

    /** Redeems the physical card of that password: the member's membership grows by its days, once. */
    private Map<String, Object> redeem(Request request) {
        Member member = request.member();
        String password = request.get("cardPassword");
        for (JsonObject card : store.seedList("physicalCards", null, null)) {
            if (card.get("password").getAsString().equalsIgnoreCase(password)) {
                if (redeemed.containsKey(card.get("password").getAsString())) {
                    throw new Failure(4, "该卡已被兑换");
                }
                redeemed.put(card.get("password").getAsString(), member.userid);
                member.addVipDays(card.get("days").getAsInt());
                records(exchanges, member).add(0, object("vipName", card.get("vipName").getAsString(),
                        "receiveOrderCode", card.get("cardNo").getAsString(),
                        "receiveTime", LocalDateTime.now().format(Store.TIME)));
                return ok();
            }
        }
        throw new Failure(4, "卡密错误");
    }

    private Map<String, Object> redeemedList(Request request) {
        Member member = request.member();
        int limit = Math.max(1, request.intOf("limit", EXCHANGES_PAGE_SIZE));
        return ok("exchangeList", object("list",
                StandInServer.page(records(exchanges, member), request.intOf("page", 1), limit)));
    }
}
