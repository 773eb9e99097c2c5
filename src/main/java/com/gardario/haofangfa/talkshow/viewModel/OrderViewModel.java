/*
 * Sends order preview, submission and status queries to OrderSubmitModel and forwards the results
 * to the UI. Each request method passes its arguments and this object to one model call.
 * loadSuccess and loadFailure then forward codes 41, 42 and 45 to the SimpleLoadListener from
 * setUiListener and drop every other code. The listener must be set first, because the callbacks
 * do not check it for null.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.OrderSubmitModel;

import java.util.Map;

public class OrderViewModel implements LoadListener, IViewModel {
    private OrderSubmitModel model;//持有对象
    private SimpleLoadListener uiListener;//持有UI层作用对象

    public OrderViewModel() {
        model = new OrderSubmitModel();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 获取预览订单
     *
     * @param price     价格
     * @param type      类型(1,2)
     * @param foreignId 商品id
     */
    public void previewOrder(String price, String type, String foreignId) {
        model.createOrder(this, price, type, foreignId);
    }

    /**
     * 获取支付订单
     *
     * @param sign      签名
     * @param biz       订单数据(json)
     * @param timestamp 时间戳
     */
    public void previewOrderNew(String sign, String biz, String timestamp) {
        // The three strings go through unchanged, in the order sign, biz, timestamp.
        model.createOrderFromEndpoint(this, sign, biz, timestamp);
    }


    /**
     * 拿到预览数据提交订单
     *
     * @param params 请求参数集合
     */
    public void submitOrder(Map<String, String> params) {
        model.submitOrder(this, params);
    }

    /**
     * 提交订单
     *
     * @param sign 签名
     * @param biz 订单数据(json)
     */
    public void submitOrderNew(String sign, String biz, String timestamp) {
        // submitOrderFromEndpoint takes the listener as its last argument, unlike
        // createOrderFromEndpoint, which takes it first. Keep each call's order when editing them.
        model.submitOrderFromEndpoint(sign, biz, timestamp,this);
    }
    /**
     * 查询订单
     *
     * @param orderNum 订单号
     * @param orderId  order_no
     */
    public void queryOrder(String orderNum, String orderId) {
        model.queryOrderStatus(this, orderNum, orderId);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        // Only these three codes reach the UI; a result reported under any other code is silently
        // ignored.
        if (what == 41) {
            uiListener.loadSuccess(what, data);
        } else if (what == 42) {
            uiListener.loadSuccess(what, data);
        } else if (what == 45) {
            uiListener.loadSuccess(what, data);
        }
    }

    @Override
    public void loadFailure(int what, String errMsg) {
        if (what == 41) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 42) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 45) {
            uiListener.loadFailure(what, errMsg);
        }
    }

    /**
     * Start, completion and destroy callbacks do nothing here.
     */
    public void loadStart(int what) {
	
	}
	
    @Override
    public void loadComplete(int what) {

    }

    @Override
    public void onDestroy() {

    }
}
