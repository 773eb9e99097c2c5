/*
 * Stand-in for the app's backend server, written from the app's calls: orders and payment. The order preview and
 * submission (order/toCalNew3, pay/submitOrder20), the order list, cancel, pay again and the order query, the
 * member's coupons, coins (balance, recharge products, recharge orders, the coin log) and the payment password
 * (set, check, change, reset by the SMS code that AccountHandlers' send/sendMessageByUid sends; member/hasPassword is
 * AccountHandlers' too). Field names are those of the app's beans (OrderBean, SubmitOrderBean,
 * QueryOrderBean, MyOrderBean, PayBean, CouponBean, MyCoinBean, RechargeBean, TransactionInfoNewBean,
 * HasPassWordBean, SimpleBean).
 * The "biz" requests carry one JSON field, biz, signed with md5 hex of URLEncoder.encode(biz) + token + timestamp +
 * the salt, the sign and timestamp in headers. WeChat Pay is a billing service that answers unpaid: an order to be
 * paid by WeChat stays unpaid until Store.wechatPaid holds its number, which only a test sets (the test-side pay
 * code). An order that nothing is left to pay of by WeChat (coins, a coupon) is paid only once the member's payment
 * password was checked; the coins of an order partly paid by WeChat are spent when WeChat has been paid.
 * VipHandlers (registered from here) makes its membership and gift-card orders here too, so that doQuery and
 * cancelOrder serve them.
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

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class OrderHandlers {

    static final int UNPAID = 1, PAID = 4, CANCELLED = 5;
    private static final int ORDERS_PAGE_SIZE = 10;
    private static final int LOG_PAGE_SIZE = 20;
    /** How long a checked payment password lets coins be spent, and the wrong tries before it locks. */
    /** The salt of the app's SignUtils. */
    private static final String SIGN_KEY = "haofangfa-talkshow-sign";
    private static final int PASSWORD_VALID_MINUTES = 10, PASSWORD_TRIES = 5, LOCK_MINUTES = 30;

    /** One order of a member: what it buys, what it costs and how it is paid. */
    static final class Order {
        String orderNum, name, imgpath, ordertime, source;
        int userid, status = UNPAID, goodsType, goodsId;
        /** In yuan: the goods' price, the coupon, the coins spent, what is left to pay by WeChat. */
        BigDecimal total, couponCost = BigDecimal.ZERO, coins = BigDecimal.ZERO, cash;
        int couponId;
        int coinsBefore, coinsAfter;
        /** What paying gives the member (the course, the membership, the coins, the gift card). */
        Consumer<Member> onPaid;
    }

    /** A coupon the member holds. */
    static final class Coupon {
        int id, kind, threshold;
        BigDecimal cost;
        String title;
        LocalDateTime expires;
        boolean used;
    }

    /**
     * The payment state of a member: coupons, coin log, password checks and SMS-code reset; made at the member's first
     * request here, with the coupons and unpaid course orders that the seed's members entry gives.
     */
    private static final class Wallet {
        final List<Coupon> coupons = new ArrayList<>();
        final List<Map<String, Object>> coinLog = new ArrayList<>();
        LocalDateTime passwordChecked, lockedUntil, codeChecked;
        int wrongTries;
    }

    private final Store store;
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Order> orderList = new ArrayList<>();
    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private int nextOrder = 1, nextCoupon = 1;

    private OrderHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        OrderHandlers handlers = new OrderHandlers(store);
        server.on("order/toCalNew3", handlers::preview);
        server.on("pay/submitOrder20", handlers::submit);
        server.signed("order/doQuery", handlers::query);
        server.signed("order/myOrderPage", handlers::orderPage);
        server.signed("order/cancelOrder", handlers::cancel);
        server.signed("order/toPay", handlers::payAgain);
        server.signed("coupon/coupons", handlers::coupons);
        server.signed("member/myCoin", handlers::myCoin);
        server.on("new-iap/productionList", handlers::rechargeProducts);
        server.on("order/toRecharge", handlers::recharge);
        server.signed("order/rechargeQuery", handlers::rechargeQuery);
        server.on("order/newCoinlog", handlers::coinLog);
        server.on("member/secretPayLock", handlers::payLock);
        server.on("member/addPassword", handlers::addPassword);
        server.on("member/checkPassword", handlers::checkPassword);
        server.on("member/modifyPassword", handlers::modifyPassword);
        server.on("member/checkCodeByUid", handlers::checkCode);
        VipHandlers.register(server, store, handlers);
    }

    // ---- orders ----

    /** A new unpaid order of member for total yuan, named name; onPaid runs once it is paid. */
    Order order(Member member, String name, String imgpath, int goodsType, int goodsId, BigDecimal total,
            Consumer<Member> onPaid) {
        Order order = new Order();
        order.orderNum = "HF" + System.currentTimeMillis() % 100000000 + String.format("%04d", nextOrder++);
        order.userid = member.userid;
        order.name = name;
        order.imgpath = imgpath;
        order.goodsType = goodsType;
        order.goodsId = goodsId;
        order.total = total;
        order.cash = total;
        order.coinsBefore = member.coins;
        order.coinsAfter = member.coins;
        order.ordertime = LocalDateTime.now().format(Store.TIME);
        order.source = goodsType == 1 ? "课程" : goodsType == 3 ? "课程包" : "会员";
        order.onPaid = onPaid;
        orders.put(order.orderNum, order);
        orderList.add(0, order);
        return order;
    }

    /** The member's order of that number; an unknown number or another's order is refused. */
    Order orderOf(Member member, String orderNum) {
        Order order = orders.get(orderNum);
        if (order == null || order.userid != member.userid) {
            throw new Failure(4, "订单不存在");
        }
        return order;
    }

    /**
     * Whether order is paid, completing it when WeChat Pay has been paid for it (Store.wechatPaid, set by a test
     * only) or nothing is left to pay by WeChat.
     */
    boolean settle(Member member, Order order) {
        if (order.status == UNPAID && (order.cash.signum() == 0 || store.wechatPaid.contains(order.orderNum))) {
            if (order.coins.signum() > 0 && member.coins < order.coins.intValue()) {
                throw new Failure(4, "铜钱不足");
            }
            order.coinsBefore = member.coins;
            member.coins -= order.coins.intValue();
            order.coinsAfter = member.coins;
            if (order.coins.signum() > 0) {
                logCoins(member, order.orderNum, order.name, order.coins, 2);
            }
            for (Coupon coupon : wallet(member).coupons) {
                if (coupon.id == order.couponId) {
                    coupon.used = true;
                }
            }
            order.status = PAID;
            order.onPaid.accept(member);
        }
        return order.status == PAID;
    }

    /** The price of a course or package of the catalogue. */
    private BigDecimal price(int courseId) {
        for (JsonObject course : store.seedList("courses", null, null)) {
            if (course.get("id").getAsInt() == courseId) {
                return course.get("price").getAsBigDecimal();
            }
        }
        throw new Failure(4, "商品不存在");
    }

    private Map<String, Object> preview(Request request) {
        Member member = request.member();
        JsonObject biz = biz(request, member);
        int goodsId = intOf(biz, "goodsId");
        if (member.ownedCourses.contains(goodsId)) {
            throw new Failure(4, "您已购买过该课程");
        }
        BigDecimal total = price(goodsId);
        List<Object> usable = new ArrayList<>();
        for (Coupon coupon : wallet(member).coupons) {
            if (usable(coupon, total)) {
                usable.add(object("id", coupon.id, "title", coupon.title, "ftype", coupon.threshold,
                        "cost", coupon.cost.toPlainString(), "select", false));
            }
        }
        return ok("deductionPrice", 0, "coins", String.valueOf(member.coins), "cutCoursePrice", "0",
                "couponWarn", false, "resultList", List.of(object("goodsId", goodsId, "price", total.toPlainString())),
                "couponsList", usable);
    }

    /**
     * Submits an order: the catalogue's price, less the chosen coupon, less the coins (coinFlag 1) as far as they
     * reach; what is left is paid by WeChat (weChat -1 with the pay parameters) or a friend (otherPay 1).
     * An order with nothing left to pay is paid at once, once the payment password was checked.
     */
    private Map<String, Object> submit(Request request) {
        Member member = request.member();
        JsonObject biz = biz(request, member);
        String[] ids = biz.get("foreignId").getAsString().split(",");
        String[] types = biz.get("type").getAsString().split(",");
        if ("2".equals(types[0].trim())) {
            return chapterOrder(member, biz, Integer.parseInt(ids[0].trim()));
        }
        BigDecimal total = BigDecimal.ZERO;
        List<Integer> courseIds = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (String id : ids) {
            int courseId = Integer.parseInt(id.trim());
            if (member.ownedCourses.contains(courseId)) {
                throw new Failure(4, "您已购买过该课程");
            }
            total = total.add(price(courseId));
            courseIds.add(courseId);
            name.append(name.length() > 0 ? "、" : "").append(store.courses.get(courseId).name);
        }
        int first = courseIds.get(0);
        Order order = order(member, name.toString(), store.courses.get(first).imgpath,
                Integer.parseInt(types[0].trim()), first, total, paid -> paid.ownedCourses.addAll(courseIds));
        int couponId = intOf(biz, "couponId");
        if (couponId != 0) {
            Coupon coupon = couponOf(member, couponId);
            if (!usable(coupon, total)) {
                throw new Failure(4, "优惠券不可用");
            }
            order.couponId = couponId;
            order.couponCost = coupon.cost.min(total);
        }
        BigDecimal left = total.subtract(order.couponCost);
        if ("1".equals(string(biz, "coinFlag"))) {
            order.coins = left.min(BigDecimal.valueOf(member.coins)).max(BigDecimal.ZERO);
        }
        order.cash = left.subtract(order.coins);
        if (order.cash.signum() == 0) {
            requirePasswordChecked(member);
            settle(member, order);
            return ok("orderNum", order.orderNum, "weChat", 0, "scoreNumNew", 0,
                    "totalCoin", order.coins.toPlainString(), "gold", "0",
                    "oldcoppercash", String.valueOf(order.coinsBefore), "newcoppercash", String.valueOf(order.coinsAfter),
                    "couponsCost", order.couponCost.toPlainString(), "openingDescriptionImg", "", "give_coupon", "");
        }
        Map<String, Object> answer = ok("weChat", -1, "scoreNumNew", 0);
        answer.putAll(payParameters(order));
        return answer;
    }

    /**
     * A member-library chapter bought singly (type 2): its price less the coins (coinFlag 1), the rest paid by
     * WeChat; once paid the member may hear the chapter.
     */
    private Map<String, Object> chapterOrder(Member member, JsonObject biz, int chapterId) {
        Store.Chapter chapter = store.chapter(chapterId);
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        if (member.unlockedChapters.contains(chapterId)) {
            throw new Failure(4, "该章节已解锁");
        }
        Order order = order(member, chapter.chaptername, chapter.imgpath, 2, chapterId,
                BigDecimal.valueOf(SearchHandlers.CHAPTER_PRICE), paid -> paid.unlockedChapters.add(chapterId));
        if ("1".equals(string(biz, "coinFlag"))) {
            order.coins = order.total.min(BigDecimal.valueOf(member.coins)).max(BigDecimal.ZERO);
        }
        order.cash = order.total.subtract(order.coins);
        if (order.cash.signum() == 0) {
            settle(member, order);
            return ok("orderNum", order.orderNum, "weChat", 0, "scoreNumNew", 0);
        }
        Map<String, Object> answer = ok("weChat", -1, "scoreNumNew", 0);
        answer.putAll(payParameters(order));
        return answer;
    }

    /** What WeChat Pay is asked with for order (a prepay of the stand-in's own billing; it stays unpaid). */
    Map<String, Object> payParameters(Order order) {
        store.wechatPrepays.add(order.orderNum);
        return object("orderNum", order.orderNum, "partnerid", "1900000109", "prepayid", "wx" + order.orderNum,
                "noncestr", Long.toHexString(order.orderNum.hashCode() & 0xffffffffL),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "paySign", md5Hex(order.orderNum + order.cash.toPlainString()));
    }

    /** The order query: a paid order's figures (price in fen), an unpaid one is refused. */
    private Map<String, Object> query(Request request) {
        Member member = request.member();
        String orderNum = request.get("orderNum").isEmpty() ? request.get("order_no") : request.get("orderNum");
        Order order = orderOf(member, orderNum);
        if (order.status == CANCELLED) {
            throw new Failure(4, "订单已取消");
        }
        if (!settle(member, order)) {
            throw new Failure(4, "订单未支付");
        }
        return ok("price", order.cash.movePointRight(2).toBigInteger().toString(),
                "totalPrice", order.total.toPlainString(), "totalCoin", order.coins.toPlainString(), "gold", "0",
                "oldcoppercash", String.valueOf(order.coinsBefore), "newcoppercash", String.valueOf(order.coinsAfter),
                "couponsCost", order.couponCost.toPlainString(), "scoreNum", 0, "give_coupon", "");
    }

    /** The member's course orders by state: "" all, "1" unpaid, "4" paid; ten a page, the newest first. */
    private Map<String, Object> orderPage(Request request) {
        Member member = request.member();
        wallet(member);
        String state = request.get("orderStatus");
        List<Object> list = new ArrayList<>();
        for (Order order : orderList) {
            if (order.userid == member.userid && (order.goodsType == 1 || order.goodsType == 3)) {
                settle(member, order);
                if (state.isEmpty() || state.equals(String.valueOf(order.status))) {
                    list.add(listItem(order));
                }
            }
        }
        int page = Math.max(1, request.intOf("page", 1));
        int totalPage = (list.size() + ORDERS_PAGE_SIZE - 1) / ORDERS_PAGE_SIZE;
        return ok("orderList", object("currPage", page, "totalPage", totalPage,
                "list", StandInServer.page(list, page, ORDERS_PAGE_SIZE)));
    }

    private Map<String, Object> listItem(Order order) {
        Map<String, Object> goods = object("orderSource", order.source, "orderSourceType", order.goodsType,
                "activitycash", "0", "couponscash", order.couponCost.toPlainString());
        if (order.goodsType == 3) {
            goods.put("vipCardEntity", object("cardname", order.name, "cardimg", order.imgpath,
                    "cardprice", order.total.toPlainString()));
        } else {
            goods.put("courseInfoEntity", object("coursename", order.name, "courseimgurl", order.imgpath,
                    "activityprice", order.total.toPlainString()));
        }
        return object("ordercode", order.orderNum, "ordertime", order.ordertime, "orderstatus", order.status,
                "orderamount", order.cash.toPlainString(), "spendcoin", order.coins.toPlainString(),
                "cutCoursePrice", 0, "chapterCard", 0, "goodsOrderRelationList", List.of(goods));
    }

    /** Cancels an unpaid order; a paid or cancelled one is refused. */
    private Map<String, Object> cancel(Request request) {
        Member member = request.member();
        Order order = orderOf(member, request.get("orderNum"));
        if (settle(member, order)) {
            throw new Failure(4, "订单已支付，不能取消");
        }
        if (order.status == CANCELLED) {
            throw new Failure(4, "订单已取消");
        }
        order.status = CANCELLED;
        return ok();
    }

    /** Pays an unpaid order again: the WeChat parameters of its remaining amount. */
    private Map<String, Object> payAgain(Request request) {
        Member member = request.member();
        Order order = orderOf(member, request.get("orderNum"));
        if (settle(member, order) || order.status == CANCELLED) {
            throw new Failure(4, order.status == CANCELLED ? "订单已取消" : "订单已支付");
        }
        if (order.coins.signum() > 0 && member.coins < order.coins.intValue()) {
            throw new Failure(4, "铜钱不足");
        }
        Map<String, Object> answer = ok();
        answer.putAll(payParameters(order));
        return answer;
    }

    // ---- coupons ----

    private Wallet wallet(Member member) {
        Wallet wallet = wallets.get(member.userid);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(member.userid, wallet);
            for (JsonObject seeded : store.seedList("members", "telephone", member.telephone)) {
                if (seeded.has("coupons")) {
                    for (JsonElement kind : seeded.getAsJsonArray("coupons")) {
                        give(wallet, kind.getAsInt());
                    }
                }
                if (seeded.has("orders")) {
                    for (JsonElement id : seeded.getAsJsonArray("orders")) {
                        int courseId = id.getAsInt();
                        Store.Course course = store.courses.get(courseId);
                        order(member, course.name, course.imgpath, 1, courseId, price(courseId),
                                paid -> paid.ownedCourses.add(courseId));
                    }
                }
            }
        }
        return wallet;
    }

    /** Gives the coupon of that kind (the seed's coupons), valid for its days from now (already expired when negative). */
    private void give(Wallet wallet, int kind) {
        for (JsonObject seeded : store.seedList("coupons", null, null)) {
            if (seeded.get("id").getAsInt() == kind) {
                Coupon coupon = new Coupon();
                coupon.id = nextCoupon++;
                coupon.kind = kind;
                coupon.title = seeded.get("name").getAsString();
                coupon.cost = seeded.get("amount").getAsBigDecimal();
                coupon.threshold = seeded.get("threshold").getAsInt();
                coupon.expires = LocalDateTime.now().plusDays(seeded.get("days").getAsInt());
                wallet.coupons.add(coupon);
            }
        }
    }

    private Coupon couponOf(Member member, int id) {
        for (Coupon coupon : wallet(member).coupons) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        throw new Failure(4, "优惠券不存在");
    }

    private static boolean usable(Coupon coupon, BigDecimal total) {
        return !coupon.used && coupon.expires.isAfter(LocalDateTime.now())
                && total.compareTo(BigDecimal.valueOf(coupon.threshold)) >= 0;
    }

    /** The member's coupons: status 1 used; status 2 unused, out 2 still valid, out 1 expired. */
    private Map<String, Object> coupons(Request request) {
        Member member = request.member();
        String status = request.get("status");
        String out = request.get("out");
        List<Object> list = new ArrayList<>();
        for (Coupon coupon : wallet(member).coupons) {
            boolean expired = !coupon.expires.isAfter(LocalDateTime.now());
            boolean wanted = "1".equals(status) ? coupon.used
                    : !coupon.used && ("1".equals(out) ? expired : !expired);
            if (wanted) {
                list.add(object("id", coupon.id, "title", coupon.title, "ftype", coupon.threshold,
                        "cost", coupon.cost.intValue(), "time", coupon.expires.format(Store.DAY) + "到期",
                        "couponColorType", coupon.kind, "giveFlag", coupon.used || expired ? 0 : 1));
            }
        }
        return ok("resultList", list);
    }

    // ---- coins ----

    private void logCoins(Member member, String orderNum, String what, BigDecimal coins, int flow) {
        wallet(member).coinLog.add(0, object("ordercode", orderNum, "resourceName", what,
                "coinvalue", coins.toPlainString(), "flowflag", flow,
                "createtime", LocalDateTime.now().format(Store.TIME)));
    }

    private Map<String, Object> myCoin(Request request) {
        Member member = request.member();
        return ok("coins", String.valueOf(member.coins), "score", member.score);
    }

    private Map<String, Object> rechargeProducts(Request request) {
        request.member();
        List<Object> results = new ArrayList<>();
        for (JsonObject product : store.seedList("rechargeProducts", null, null)) {
            results.add(object("id", product.get("id").getAsInt(), "name", product.get("name").getAsString(),
                    "price", product.get("price").getAsString(), "rebate", product.get("coins").getAsString(),
                    "select", false));
        }
        return ok("rechargeFlag", 1, "rechargeInfo", "", "results", results);
    }

    /** A recharge order for product rid, paid by WeChat: the coins come once it is paid. */
    private Map<String, Object> recharge(Request request) {
        Member member = request.member();
        for (JsonObject product : store.seedList("rechargeProducts", null, null)) {
            if (product.get("id").getAsString().equals(request.get("rid"))) {
                int coins = product.get("coins").getAsInt();
                String name = product.get("name").getAsString();
                Order[] made = new Order[1];
                made[0] = order(member, name, "", 0, product.get("id").getAsInt(), product.get("price").getAsBigDecimal(),
                        paid -> {
                            paid.coins += coins;
                            logCoins(paid, made[0].orderNum, "充值" + name, BigDecimal.valueOf(coins), 1);
                        });
                made[0].source = "充值";
                Map<String, Object> answer = ok();
                answer.putAll(payParameters(made[0]));
                return answer;
            }
        }
        throw new Failure(4, "充值商品不存在");
    }

    private Map<String, Object> rechargeQuery(Request request) {
        Member member = request.member();
        Order order = orderOf(member, request.get("orderNum"));
        if (!settle(member, order)) {
            throw new Failure(4, "订单未支付");
        }
        return ok("value", member.coins);
    }

    private Map<String, Object> coinLog(Request request) {
        Member member = request.member();
        return ok("logList", object("list",
                StandInServer.page(wallet(member).coinLog, request.intOf("page", 1), LOG_PAGE_SIZE)));
    }

    // ---- payment password ----

    /** time: empty while the password may be tried; the end of the lock after too many wrong tries. */
    private Map<String, Object> payLock(Request request) {
        Wallet wallet = wallet(request.member());
        if (wallet.lockedUntil != null && wallet.lockedUntil.isAfter(LocalDateTime.now())) {
            return object("errCode", 0, "msg", "密码错误次数过多，请于" + wallet.lockedUntil.format(Store.TIME) + "后再试",
                    "password", 0, "time", wallet.lockedUntil.format(Store.TIME));
        }
        return ok("password", 0, "time", "");
    }

    /** Sets the password (newPwd, md5 hex); one already set is replaced only after an SMS code was checked. */
    private Map<String, Object> addPassword(Request request) {
        Member member = request.member();
        Wallet wallet = wallet(member);
        String newPwd = string(biz(request, member), "newPwd");
        if (!newPwd.matches("[0-9a-f]{32}")) {
            throw new Failure(4, "密码格式错误");
        }
        boolean reset = wallet.codeChecked != null && wallet.codeChecked.plusMinutes(PASSWORD_VALID_MINUTES)
                .isAfter(LocalDateTime.now());
        if (member.payPassword != null && !reset) {
            throw new Failure(4, "已设置过支付密码");
        }
        member.payPassword = newPwd;
        wallet.codeChecked = null;
        wallet.wrongTries = 0;
        wallet.lockedUntil = null;
        return ok();
    }

    private Map<String, Object> checkPassword(Request request) {
        Member member = request.member();
        checkPassword(member, string(biz(request, member), "pwd"));
        wallet(member).passwordChecked = LocalDateTime.now();
        return ok();
    }

    private Map<String, Object> modifyPassword(Request request) {
        Member member = request.member();
        JsonObject biz = biz(request, member);
        checkPassword(member, string(biz, "oldPwd"));
        String newPwd = string(biz, "newPwd");
        if (!newPwd.matches("[0-9a-f]{32}")) {
            throw new Failure(4, "密码格式错误");
        }
        member.payPassword = newPwd;
        return ok();
    }

    private void checkPassword(Member member, String pwd) {
        Wallet wallet = wallet(member);
        if (member.payPassword == null) {
            throw new Failure(4, "请先设置支付密码");
        }
        if (wallet.lockedUntil != null && wallet.lockedUntil.isAfter(LocalDateTime.now())) {
            throw new Failure(4, "密码错误次数过多，请稍后再试");
        }
        if (!member.payPassword.equals(pwd)) {
            if (++wallet.wrongTries >= PASSWORD_TRIES) {
                wallet.lockedUntil = LocalDateTime.now().plusMinutes(LOCK_MINUTES);
                wallet.wrongTries = 0;
            }
            throw new Failure(4, "支付密码错误");
        }
        wallet.wrongTries = 0;
    }

    /** An order paid without WeChat needs the payment password checked in the last minutes; a check serves once. */
    void requirePasswordChecked(Member member) {
        LocalDateTime checked = wallet(member).passwordChecked;
        if (checked == null || checked.plusMinutes(PASSWORD_VALID_MINUTES).isBefore(LocalDateTime.now())) {
            throw new Failure(4, "请先验证支付密码");
        }
        wallet(member).passwordChecked = null;
    }

    private Map<String, Object> checkCode(Request request) {
        Member member = request.member();
        String code = request.get("code");
        if (code.isEmpty() || !code.equals(store.lastCode(member.telephone))) {
            throw new Failure(4, "验证码错误");
        }
        wallet(member).codeChecked = LocalDateTime.now();
        return ok();
    }

    // ---- the "biz" signing ----

    /** The biz JSON of a request, once its sign (header) is md5 hex of encode(biz) + token + timestamp + salt. */
    private static JsonObject biz(Request request, Member member) {
        String biz = request.get("biz");
        String sign = request.get("sign");
        try {
            if (biz.isEmpty() || !sign.equals(md5Hex(URLEncoder.encode(biz, "UTF-8") + request.token
                    + request.get("timestamp") + SIGN_KEY))) {
                throw new Failure(3, "签名错误");
            }
            return JsonParser.parseString(biz).getAsJsonObject();
        } catch (java.io.UnsupportedEncodingException | IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Failure(4, "参数错误");
        }
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static int intOf(JsonObject object, String name) {
        try {
            return Integer.parseInt(string(object, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
