package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.PromotionModel;

/**
 * Forwards codes 58, 59, 60, 208, 209, 211 and 212 to the UI; other codes are dropped in both
 * callbacks.
 */
public class PromotionViewModel implements LoadListener, IViewModel {
    private PromotionModel model;//持有对象、
    private SimpleLoadListener uiListener;//持有UI层的作用对象

    public PromotionViewModel() {
        model = new PromotionModel();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 获取推广数据
     */
    public void getPromotionData() {
        model.getPromotion(this);
    }

    /**
     * 推广中心增收排行数据
     *
     * @param page  页码
     * @param limit 每页数量
     * @param type  类别
     */
    public void getPromotionCenterAddIncomeRanking(int page, int limit, int type) {
        // Numbers become plain decimal strings with no padding, e.g. page 3 becomes "3" and type
        // 1 becomes "1". They are sent in the order page, limit, type.
        model.getPromotionCenterAddIncomeRanking(this, page + "", limit + "", type + "");
    }

    /**
     * 推广中心排行我的数据
     *
     * @param type 类别
     */
    public void getPromotionCenterAddIncomeMineRanking(int type) {
        model.getPromotionCenterAddIncomeMineRanking(this, type + "");
    }

    /**
     * 推广中心收益数据
     *
     * @param page  页码
     * @param limit 每页数量
     */
    public void getPromotionCenterInCome(int page, int limit) {
        // This method takes page before limit, the same order as the ranking call; swapped ints still
        // compile, so check callers.
        model.getPromotionCenterInCome(this, page + "", limit + "");
    }

    /**
     * 推广中心邀请人数数据
     *
     * @param page  页码
     * @param limit 每页数量
     */
    public void getPromotionCenterInvitePeople(int page, int limit) {
        model.getPromotionCenterInvitePeople(this, page + "", limit + "");
    }

    /**
     * 推广中心订单列表获取
     *
     * @param date 时间戳
     * @param page 分页值
     * @param pageSize 每页数据大小
     */
    public void getPromotionOrderList(int date, int page, String pageSize) {
        // pageSize is a String here but an int for the client list; both go to the model
        // unchanged.
        model.getPromotionOrderList(this, date, page, pageSize);
    }

    /**
     * 推广中心客户列表获取
     *
     * @param date 时间戳
     * @param page 分页值
     * @param pageSize 每页数据大小
     */
    public void getPromotionClientList(int date, int page, int pageSize) {
        model.getPromotionClientList(this, date, page, pageSize);
    }

    /**
     * uiListener must be set before a response arrives, because it is called without a null check.
     */
    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 58) {
            uiListener.loadSuccess(what, data);
        } else if (what == 60) {
            uiListener.loadSuccess(what, data);
        } else if (what == 59) {
            uiListener.loadSuccess(what, data);
        } else if (what == 208) {
            uiListener.loadSuccess(what, data);
        } else if (what == 209) {
            uiListener.loadSuccess(what, data);
        } else if (what == 211) {
            uiListener.loadSuccess(what, data);
        } else if (what == 212) {
            uiListener.loadSuccess(what, data);
        }


    }

    @Override
    public void loadFailure(int what, String errMsg) {

        if (what == 58) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 60) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 59) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 208) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 209) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 211) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 212) {
            uiListener.loadFailure(what, errMsg);
        }
    }

    public void loadStart(int what) {
	
	}
	
    @Override
    public void loadComplete(int what) {

    }

    @Override
    public void onDestroy() {

    }
}
