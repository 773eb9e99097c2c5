/*
 * Submits and loads integral-shop exchange orders, freight, cancellation and goods detail through
 * its own IntegralRepository, passing itself as an ObjectLoadListener. Failures carry the raw
 * response beside the message, and both outcomes go to the ResultListener for every request type.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.ObjectLoadListener;
import com.gardario.haofangfa.talkshow.listener.ResultListener;
import com.gardario.haofangfa.talkshow.model.IntegralRepository;

public class ErrorCodeViewModel implements ObjectLoadListener, IViewModel {

    private IntegralRepository model = new IntegralRepository();
    /**
     * Null until setUiListener runs; both callbacks dereference it without a check.
     */
    private ResultListener uiListener;

    public void setUiListener(ResultListener uiListener) {
        this.uiListener = uiListener;
    }


    public void getIntegralShoppingExchangeOrderSure(String orderId, String expressManId, String freightWeigDistance, String freightWeigKeepCost) {
        // Freight distance and keep-cost are forwarded as strings with no parsing here.
        model.submitExchangeOrder(this, orderId, expressManId, freightWeigDistance, freightWeigKeepCost);
    }

    public void getIntegralShoppingExchangeOrder(String memberId, String specScore, String shopId, String goodsId) {
        model.loadExchangeOrder(this, memberId, specScore, shopId, goodsId);
    }

    public void getIntegralShoppingExchangeOrderSurePayFreight(String shopId, String goodsId, String remainScore, String specScore, String goodsNum) {
        model.loadExchangePayFreight(this, shopId, goodsId, remainScore, specScore, goodsNum);
    }

    public void cancelOrderScore(String orderId) {
        model.cancelOrder(this, orderId);
    }

    public void getIntegralShoppingDetail(String goodsId) {
        model.loadShoppingDetail(this, goodsId);
    }

    public void loadStart(int requestType) {

    }

    @Override
    public void loadFailure(int requestType, String msg,Object response) {
        // The response object is passed through untouched, so the screen can read server data
        // returned with a failure.
        uiListener.loadFailure(requestType, msg,response);
    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        uiListener.loadSuccess(requestType, obj);
    }

    @Override
    public void loadComplete(int requestType) {

    }

    @Override
    public void onDestroy() {

    }
}
