/*
 * Asks PayCouponModel for a share coupon with the given token and passes the outcome to the
 * listener set through setUiListener. Success or failure is forwarded only for code 69, and every
 * other code is ignored. The listener must be set before a result arrives.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.PayCouponModel;

public class PaySucViewModel implements LoadListener, IViewModel {
    private PayCouponModel model;//model对象
    private SimpleLoadListener uiListener;//ui层作用对象

    public PaySucViewModel() {
        model = new PayCouponModel();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 分享获取优惠券
     *
     * @param token token
     */
    public void shareCouponFlag(String token) {
        model.getPayCoupon(this, token);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 69) {
            uiListener.loadSuccess(what, data);
        }

    }

    @Override
    public void loadFailure(int what, String errMsg) {
        if (what == 69) {
            uiListener.loadFailure(what, errMsg);
        }
    }

    /**
     * Start, completion and destroy callbacks have no effect.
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
