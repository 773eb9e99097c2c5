/*
 * Connects login and account screens to AccountApi. Each public request method passes its
 * arguments to one AccountApi call, with this object as the listener. The LoadListener callbacks
 * loadSuccess and loadFailure receive results keyed by an int code and forward only the codes they
 * list to the SimpleLoadListener set through setUiListener. For several codes, a successful
 * PhoneLoginBean with errCode 0 also replaces the user held by the UserStore singleton.
 * setUiListener must be called before any result arrives, because the callbacks use the listener
 * without a null check.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.AccountApi;
import com.gardario.haofangfa.talkshow.store.UserStore;

public class LoginViewModel implements LoadListener, IViewModel {
    /**
     * Created once in the constructor and kept for the object's lifetime; every request method
     * goes through it.
     */
    private AccountApi loginModel;//持有对象
    /**
     * Null until setUiListener runs; every forwarding branch in the callbacks dereferences it
     * directly.
     */
    private SimpleLoadListener uiListener;//持有对象

    public LoginViewModel() {
        loginModel = new AccountApi();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 微信授权登录
     * @param openId openId
     * @param accessToken accessToken
     */
    public void weChatLogin(String openId, String accessToken) {
        // The values go to the model in the order openId, accessToken, the reverse of the
        // accessToken, openId order that oneBindingPhone passes.
        loginModel.bindPhone(this, openId, accessToken);
    }

    /**
     * 绑定手机号
     * @param tokenId tokenId
     * @param mobile 手机号
     * @param code 验证码
     * @param accessToken accessToken
     */
    public void bindingPhone(String tokenId, String mobile, String code, String accessToken, String openId) {
        // All five strings, openId included, reach registerWithPhone in the order received.
        loginModel.registerWithPhone(this, tokenId, mobile, code, accessToken, openId);

    }

    /**
     * 更改手机号
     * @param phone 手机号
     * @param code 验证码
     */
    public void changePhone(String phone, String code) {
        loginModel.changeTel(this, phone, code);
    }

    /**
     * 更改微信
     * @param accessToken accessToken
     * @param wxopenid wxopenid
     */
    public void changeWX(String accessToken, String wxopenid) {
        loginModel.bindWeChatOpenId(this, accessToken, wxopenid);
    }

    /**
     * 核对验证码
     * @param tel 手机号
     * @param code 验证码
     */
    public void checkCode(String tel, String code) {
        loginModel.checkVerifyCode(this, tel, code);
    }

    /**
     * 获取验证码
     * @param phone 手机号
     */
    public void requestCode(String phone) {
        loginModel.sendSmsCode(this, phone);
    }

    /**
     * 获取国际电话验证码
     * @param phone 手机号
     */
    public void requestIntermationalCode(String phone) {
        loginModel.sendVerifyCodeQuiet(this, phone);
    }

    /**
     * 登录
     * @param phone 手机号
     * @param code 验证码
     */
    public void phonelogin(String phone, String code) {
        loginModel.phoneLogin(this, phone, code);
    }

    /**
     * 请求微信token
     * @param wxcode 微信code
     */
    public void getAccessToken(String wxcode) {
        loginModel.fetchWeChatAccessToken(this, wxcode);
    }

    /**
     * 获取国家和地区编号
     * @param token 发送参数--鉴权
     */
    public void getCountryCode(String token) {
        loginModel.fetchCountryList(this, token);
    }

    /**
     * 获取完善资料数据
     * @param id id
     */
    public void getImproveInfoShow(String id) {
        loginModel.fetchImproveInfo(this, id);
    }

    public void getUserWxByTel(String tel) {
        loginModel.fetchWeChatByPhone(this, tel);
    }

    public void updateWxBindByTel(String tel) {
        loginModel.updateAccountStatus(this, tel);
    }

    /**
     * 一键登录
     * @param token token
     */
    public void oneLogin(String token) {
        loginModel.fetchUserProfile(this, token);
    }

    /**
     * 一键登录绑定手机
     * @param token token
     * @param accessToken accessToken
     * @param openId openId
     * @param phoneToken 一键登录token
     */
    public void oneBindingPhone(String token, String accessToken, String openId, String phoneToken) {
        // The four values go through in the order token, accessToken, openId, phoneToken; all are
        // Strings, so swapped arguments still compile.
        loginModel.registerOneClickWx(this, token, accessToken, openId, phoneToken);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        // Each branch handles one result code, and a code with no branch is ignored. A new request
        // type needs its own branch here before its result can reach the UI.
        if (what == 7) {
            uiListener.loadSuccess(what, data);
        } else if (what == 163) {
            uiListener.loadSuccess(what, data);
        } else if (what == 8 || what == 11) {
            uiListener.loadSuccess(what, data);
            // For codes 8 and 11, data must be a non-null PhoneLoginBean, or the cast or the
            // getErrCode call throws. The UI is told before the store changes, so a listener that
            // reads UserStore during this callback still sees the previous user.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                // The store is emptied and then given the new bean, so the save starts from an
                // empty store. Only errCode 0 replaces the user; any other errCode leaves the
                // stored user as it was.
                UserStore.getInstance().clear();
                UserStore.getInstance().save(phoneLoginBean);
            }
        } else if (what == 9) {
            uiListener.loadSuccess(what, data);
        } else if (what == 12) {
            // Here the store is updated before the UI is notified, and only when errCode is 0 and
            // getMemberEntity is non-null. Example: errCode 0 with a null member entity saves
            // nothing, but the UI still receives the bean.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                if (phoneLoginBean.getMemberEntity() != null) {
                    UserStore.getInstance().clear();
                    UserStore.getInstance().save(phoneLoginBean);
                }
            }
            uiListener.loadSuccess(what, data);
        } else if (what == 55) {
            uiListener.loadSuccess(what, data);
        } else if (what == 64) {
            uiListener.loadSuccess(what, data);
        } else if (what == 65) {
            // Same rule as code 12: save first on errCode 0 with a member entity, then notify.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                if (phoneLoginBean.getMemberEntity() != null) {
                    UserStore.getInstance().clear();
                    UserStore.getInstance().save(phoneLoginBean);
                }
            }
            uiListener.loadSuccess(what, data);
        } else if (what == 66) {
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                if (phoneLoginBean.getMemberEntity() != null) {
                    UserStore.getInstance().clear();
                    UserStore.getInstance().save(phoneLoginBean);
                }
            }
            uiListener.loadSuccess(what, data);
        } else if (what == 162) {
            uiListener.loadSuccess(what, data);
        } else if (what == 165) {
            uiListener.loadSuccess(what, data);
        } else if (what == 167) {
            uiListener.loadSuccess(what, data);
        } else if (what == 168) {
            uiListener.loadSuccess(what, data);
        } else if (what == 217) {
            uiListener.loadSuccess(what, data);
            // As with codes 8 and 11, the UI is told first, then errCode 0 replaces the stored
            // user without any member entity check.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                    UserStore.getInstance().clear();
                    UserStore.getInstance().save(phoneLoginBean);
            }
        } else if (what == 218) {
            uiListener.loadSuccess(what, data);
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                UserStore.getInstance().clear();
                UserStore.getInstance().save(phoneLoginBean);
            }
        }
    }

    @Override
    public void loadFailure(int what, String errMsg) {
        // Failures change no stored state and are forwarded only for the codes listed. Codes 9 and
        // 163 are forwarded by loadSuccess but have no branch here, so their failures are dropped.
        if (what == 55) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 7) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 8) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 11 || what == 12) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 64) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 65) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 66) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 162) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 165) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 167) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 168) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 217) {
            uiListener.loadFailure(what, errMsg);
        } else if (what == 218) {
            uiListener.loadFailure(what, errMsg);
        }
    }

    /**
     * Start, completion and destroy events do nothing; none of them reaches the UI listener.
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
