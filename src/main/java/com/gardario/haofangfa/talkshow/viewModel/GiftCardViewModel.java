/*
 * Sends gift-card actions to one GiftCardRepository with itself as the listener: buying, listing,
 * detail, purchase, friend transfer, physical-card exchange, records, order query and status
 * checks. Only eleven request types, 102 to 109, 45, 84 and 206, are passed to the
 * SimpleLoadListener, and the same set is used for success and failure. Results of any other type
 * are dropped without a callback.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.GiftCardRepository;

public class GiftCardViewModel implements LoadListener, IViewModel {

    private GiftCardRepository model = new GiftCardRepository();
    /**
     * Null until setUiListener runs; a listed request type arriving earlier throws a
     * NullPointerException.
     */
    private SimpleLoadListener uiListener;

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void getBuyGiftCard() {
        model.buyGiftCard(this);
    }

    public void getMyGiftCard() {
        model.getMyGiftCards(this);
    }

    public void getGiftCardDetail(String cardId) {
        model.getGiftCardDetail(this, cardId);
    }

    public void getGiftCardNowBuy(String cardId) {
        model.getGiftCardNowBuy(this, cardId);
    }

    /**
     * Despite the gift-card name, this calls payMemberVip with the given type and vipId.
     */
    public void getGiftCardOrder(String type, String vipId) {
        model.payMemberVip(this, type, vipId);
    }

    public void getGiftCardSendFriend(String cardCode) {
        model.sendGiftCardToFriend(this, cardCode);
    }

    public void getGiftCardSendFriendKeep(String phoneNum, String giftCardId) {
        // Phone number and card id go to the model unchanged; no format check happens here.
        model.postSendFriendRequest(this, phoneNum, giftCardId);
    }

    public void getGiftCardExchange(String cardCode) {
        model.exchangePhysicalCard(this, cardCode);
    }

    public void getGiftCardExchangeRecord(String page, String limit) {
        model.getGiftCardExchangeRecords(this, page, limit);
    }

    public void getGiftCardExchangeImage() {
        model.getGiftCardExchangeImages(this);
    }

    public void queryOrder(String orderId, String orderNo) {
        model.queryOrder(this, orderId, orderNo);
    }

    /**
     * Sends the card number to getSimpleStatus; the result arrives under whatever request type
     * that call reports.
     */
    public void CancelOrder(String cardNo) {
        model.getSimpleStatus(this, cardNo);
    }

    /**
     * Does nothing; the listener is kept, and outstanding requests still deliver to it.
     */
    @Override
    public void onDestroy() {

    }

    public void loadStart(int requestType) {

    }

    // only these request types are passed on to the UI
    @Override
    public void loadFailure(int requestType, String msg) {
        // For example, type 104 goes to the UI, while type 110 matches no branch and the failure
        // is lost.
        if (requestType == 102) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 103) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 104) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 45) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 84) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 105) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 106) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 107) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 108) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 109) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 206) {
            uiListener.loadFailure(requestType, msg);
        }

    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        // Keep this chain in step with loadFailure: a type added to only one of them reports just
        // one outcome to the screen.
        if (requestType == 102) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 103) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 104) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 45) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 84) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 105) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 106) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 107) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 108) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 109) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 206) {
            uiListener.loadSuccess(requestType, obj);
        }
    }

    /**
     * Completion is ignored.
     */
    @Override
    public void loadComplete(int requestType) {

    }
}
