/*
 * Covers integral balance, sign-in, integral records, addresses, shopping list, order records and
 * tracking, task score, class browsing and search, expiry notice, headdress and the score
 * reminder. Each call goes to this class's own IntegralRepository with itself as the LoadListener.
 * Every success or failure is forwarded unfiltered to the SimpleLoadListener, which must be set
 * before results arrive.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.IntegralRepository;

public class IntegralViewModel implements LoadListener, IViewModel {

    /**
     * Created with this object, so it is not shared with ErrorCodeViewModel's repository.
     */
    private IntegralRepository model = new IntegralRepository();
    private SimpleLoadListener uiListener;

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void getMyIntegral(String memberId) {
        model.loadMyIntegral(this, memberId);
    }

    public void getIntegralSign(String memberId) {
        model.signIn(this, memberId);
    }

    public void getIntegralRecord(String memberId, String page) {
        model.loadIntegralRecord(this, memberId, page);
    }

    public void getAddressManege(String memberId) {
        model.loadAddressList(this, memberId);
    }

    public void getAddressManegeEdit(String memberId) {
        model.loadAddressInfo(this, memberId);
    }

    public void setAddressManegeAddOrUpdate(String memberId, String localAreaNum, String localAreaName, String areaCode, String address, String isDefault) {
        // All six address fields, including isDefault as a string, go to saveAddress as given;
        // whether it adds or updates is left to the model.
        model.saveAddress(this, memberId, localAreaNum, localAreaName, areaCode, address, isDefault);
    }

    public void setAddressDefult(String memberId) {
        model.setDefaultAddress(this, memberId);
    }

    public void setAddressDelete(String memberId) {
        model.deleteAddress(this, memberId);
    }


    public void getIntegralShoppingList(String memberId) {
        model.loadShoppingList(this, memberId);
    }

    public void getIntegralShoppingOrderRecord(String memberId) {
        model.loadOrderRecords(this, memberId);
    }
    public void getIntegralTaskScore(String memberId) {
        model.addTaskScore(this, memberId);
    }
    public void getIntegralShoppingOrderTrackInfo(String trackNo, String phoneNo) {
        model.queryOrderTrack(this, trackNo, phoneNo);
    }

    public void getIntegralShoppingClassMore(int pageIndex, int pageSize) {
        // The page ints become decimal strings, so page 1 of size 20 is sent as "1" and "20".
        model.loadClassMore(this,""+pageIndex,""+pageSize);
    }

    public void getIntegralShoppingClassSearch(String keyword) {
          model.searchClassMore(this,keyword);
    }

     public  void getIntegralExpireShow(String memberId){
         model.loadExpireShow(this,memberId);
     }
    public  void getIntegralHeadRess(String memberId){
        model.wearHeadress(this,memberId);
    }

    public  void getIntegralShowPop(){
        // Calls closeScoreRemind with only the listener; no member id is sent.
        model.closeScoreRemind(this);
    }



    public void loadStart(int requestType) {

    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // Every request type is forwarded, so the screen tells the calls apart by requestType.
        uiListener.loadFailure(requestType, msg);
    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        uiListener.loadSuccess(requestType, obj);
    }

    @Override
    public void loadComplete(int requestType) {

    }

    /**
     * Does nothing; uiListener is not cleared, so late results still reach it.
     */
    @Override
    public void onDestroy() {

    }
}
