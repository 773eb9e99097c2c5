/*
 * Relays the order-list screen's requests to OrderRemoteModel and passes the results back. Each
 * request method hands its arguments and this object to one model call. loadSuccess and
 * loadFailure forward codes 43, 45, 46 and 47 to the SimpleLoadListener from setUiListener. That
 * listener must be set before a result arrives, since it is used without a null check.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.OrderRemoteModel;

public class MyOrderListViewModel implements LoadListener, IViewModel {
    private SimpleLoadListener uiListener;//持有UI层的作用对象
    private int count = 0;
    private OrderRemoteModel model;//持有对象

    public MyOrderListViewModel() {
        model = new OrderRemoteModel();
    }

    /**
     * 获取我的订单列表数据
     *
     * @param orderType 订单类型
     * @param page      分页值
     */
    public void GetOrderListData(String orderType, String page) {
        model.getOrderList(this, orderType, page);
    }

    /**
     * 取消订单
     *
     * @param orderId 订单号
     */
    public void CancelOrder(String orderId) {
        // Only the order id is sent, and it goes to the model's getOrderSimpleInfo.
        model.getOrderSimpleInfo(this, orderId);
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 立即支付
     *
     * @param id id
     */
    public void pay(String id) {
        model.payOrder(this, id);
    }

    /**
     * 查询订单支付状态
     *
     * @param orderNum 订单号
     * @param orderId  order_no
     */
    public void queryOrder(String orderNum, String orderId) {
        model.queryOrder(this, orderNum, orderId);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        // A code other than 43, 45, 46 or 47 falls through every branch, so the UI never hears of
        // it.
        if (what == 46) {
            uiListener.loadSuccess(what, data);
        } else if (what == 47) {
            uiListener.loadSuccess(what, data);
        } else if (what == 43) {
            uiListener.loadSuccess(what, data);
        } else if (what == 45) {
            uiListener.loadSuccess(what, data);
        }

    }

    @Override
    public void loadFailure(int what, String errMsg) {
        if (what == 46) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 47) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 43) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 45) {
            uiListener.loadFailure(what, errMsg);
        }
    }

    /**
     * Start and completion callbacks have no effect in this class.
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
