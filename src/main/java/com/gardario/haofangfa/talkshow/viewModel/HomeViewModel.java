/*
 * Sends boot-camp requests for title, paged home list, order confirmation and submit, payment,
 * detail, the user's own list, cancellation and order query, each to one BootcampRepository with
 * itself as the listener. Every result is passed unfiltered to the SimpleLoadListener, which must
 * be set first.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.BootcampRepository;

public class HomeViewModel implements LoadListener, IViewModel {

    private BootcampRepository homeModel = new BootcampRepository();
    /**
     * Null until setUiListener runs; the callbacks use it unchecked.
     */
    private SimpleLoadListener uiListener;

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void getBootCampTitle() {
        homeModel.getBootcampTitle(this);
    }

    public void getBootCampHome(String page, String addressType) {
        homeModel.getBootcampHome(this, page, addressType);
    }

    public void getBootCampSure(String goodsId) {
        homeModel.getBootcampSure(this, goodsId);
    }

    public void setBootCampSureSubmit(String orderNum) {
        // submitBootcampSure takes the listener last, unlike the other repository calls here.
        homeModel.submitBootcampSure(orderNum, this);
    }

    public void getBootCampPay(String orderNum) {
        homeModel.getBootcampPay(this, orderNum);
    }

    public void getBootCampPaySubmit(String orderNo, String payType) {
        homeModel.getBootcampPayPair(this, orderNo, payType);
    }

    public void getBootCampDetail(String classId) {
        homeModel.getBootcampDetail(this, classId);
    }

    public void getBootCampMy() {
        homeModel.getBootcampMy(this);
    }

    /**
     * Despite its name, this sends goodsId to getBootcampDetailById.
     */
    public void cancelBootcampOrder(String goodsId) {
        homeModel.getBootcampDetailById(this, goodsId);
    }

    /**
     * Sends the order code to getBootcampPayInfo.
     */
    public void queryBootcampOrder(String orderNumCode) {
        homeModel.getBootcampPayInfo(this, orderNumCode);
    }

    @Override
    public void onDestroy() {

    }

    public void loadStart(int requestType) {

    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // No filtering: a failure of any type reaches the screen, keyed by requestType.
        uiListener.loadFailure(requestType, msg);
    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        uiListener.loadSuccess(requestType, obj);
    }

    @Override
    public void loadComplete(int requestType) {

    }
}
