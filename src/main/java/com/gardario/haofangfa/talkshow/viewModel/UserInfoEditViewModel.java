/*
 * Drives the profile editing screens: each request method hands its arguments to a
 * ProfileDataLoader with this object as the LoadListener, and the callbacks route each result by
 * status code to the baby-info listener, the address-info listener or both. Codes 18, 19 and 22 go
 * to the baby-info listener, codes 20, 21 and 164 go to the address-info listener, code 23 goes to
 * whichever of the two are set, and any other code is dropped.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.ProfileDataLoader;

import java.io.File;

public class UserInfoEditViewModel implements LoadListener, IViewModel {

    private ProfileDataLoader model;
    /**
     * Either listener may be null if its setter was never called, so each screen needs to set only
     * the listener for the codes it handles.
     */
    private SimpleLoadListener babyInfoUiListener, addressInfoUiListener;

    public UserInfoEditViewModel() {
        model = new ProfileDataLoader();
    }

    /**
     * Like the other requests, its result is delivered only if its status is one of the codes
     * routed below.
     */
    public void uploadUserIcon(File file) {
        model.uploadUserIcon(this, file);
    }

    public void setBabyInfoUiListener(SimpleLoadListener babyInfoUiListener) {
        this.babyInfoUiListener = babyInfoUiListener;
    }

    public void setAddressInfoUiListener(SimpleLoadListener addressInfoUiListener) {
        this.addressInfoUiListener = addressInfoUiListener;
    }

    public void loadBabyInfo() {
        model.loadBabyInfo(this);
    }

    public void editBabyInfo(String userName, String birthday, String sex, String region) {
        // The four fields go to submitSimpleForm in the same order, after the listener.
        model.submitSimpleForm(this, userName, birthday, sex, region);
    }


    public void editAddressInfo(String linkMan, String mobile, String addrRegion, String addrDetail, String addrZip) {
        // The five address fields are forwarded to submitSignedForm in the same order.
        model.submitSignedForm(this, linkMan, mobile, addrRegion, addrDetail, addrZip);
    }

    public void loadAddressInfo() {

        model.loadAddressInfo(this);
    }

    public void loadProvinceData() {
        model.loadProvinces(this);
    }

    public void loadSelectInfo(String code) {
        // code is forwarded unchanged to requestSimpleResult.
        model.requestSimpleResult(this, code);
    }

    public void loadStart(int status) {

    }


    @Override
    public void loadSuccess(int status, Object jsonString) {
        // Only the status 23 branch checks for null here; the others call their listener directly,
        // so status 20 arriving with no address listener set throws NullPointerException.
        if (status == 18) {
            babyInfoUiListener.loadSuccess(status, jsonString);
        } else if (status == 20) {
            addressInfoUiListener.loadSuccess(status, jsonString);
        } else if (status == 22) {
            babyInfoUiListener.loadSuccess(status, jsonString);
        } else if (status == 23) {
            if (babyInfoUiListener != null) {
                babyInfoUiListener.loadSuccess(status, jsonString);
            }
            if (addressInfoUiListener != null) {
                addressInfoUiListener.loadSuccess(status, jsonString);
            }
        } else if (status == 19) {
            babyInfoUiListener.loadSuccess(status, jsonString);
        } else if (status == 21) {
            addressInfoUiListener.loadSuccess(status, jsonString);
        } else if (status == 164) {
            addressInfoUiListener.loadSuccess(status, jsonString);
        }
    }

    @Override
    public void loadFailure(int status, String code) {
        // Unlike loadSuccess, every branch here checks its listener for null, so a failure meant
        // for a screen with no listener is ignored, as is any unmatched code.
        if (status == 18) {
            if (babyInfoUiListener != null) {
                babyInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 20) {
            if (addressInfoUiListener != null) {
                addressInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 22) {
            if (babyInfoUiListener != null) {
                babyInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 23) {
            if (babyInfoUiListener != null) {
                babyInfoUiListener.loadFailure(status, code);
            }
            if (addressInfoUiListener != null) {
                addressInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 19) {
            if (babyInfoUiListener != null) {
                babyInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 21) {
            if (addressInfoUiListener != null) {
                addressInfoUiListener.loadFailure(status, code);
            }
        } else if (status == 164) {
            if (addressInfoUiListener != null) {
                addressInfoUiListener.loadFailure(status, code);
            }
        }
    }

    /**
     * Completion is ignored, and onDestroy below keeps both listeners.
     */
    @Override
    public void loadComplete(int status) {

    }

    @Override
    public void onDestroy() {

    }
}
