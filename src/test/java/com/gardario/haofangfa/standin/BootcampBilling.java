package com.gardario.haofangfa.standin;

import java.time.LocalDateTime;

/**
 * WeChat Pay's billing, for the tests only: it tells the running stand-in that a bootcamp order was paid, as
 * the billing service would once the member paid. Nothing in the app or the stand-in does this.
 */
public final class BootcampBilling {

    private BootcampBilling() {
    }

    /** The order of orderCode is paid now. */
    public static void paid(String orderCode) {
        PromotionHandlers handlers = PromotionHandlers.current;
        synchronized (handlers.store) {
            for (PromotionHandlers.Order order : handlers.orders.values()) {
                if (order.orderCode.equals(orderCode) && order.status == PromotionHandlers.UNPAID) {
                    order.status = PromotionHandlers.PAID;
                    order.payTime = LocalDateTime.now().format(Store.TIME);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no unpaid order " + orderCode);
    }
}
