/*
 * Reduces Retrofit results whose body is a BaseBean to two outcomes: onSuccess, or onError with a
 * message string. An errCode of 0 is success, and other codes not handled specially pass the
 * server's msg to onError. For codes 1, 2 and 97 the callback opens a screen instead, and neither
 * onSuccess nor onError is called, so the caller hears nothing back. Transport failures, non-2xx
 * responses and null bodies become fixed messages meaning "network connection failed" or "unknown
 * error".
 */
package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.BaseBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseResponseCallback<T extends BaseBean> implements Callback<T>{
    public abstract void onSuccess(Call<T> call, Response<T> response);
    public abstract void onError(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseBean bean = response.body();
        if(response.isSuccessful() && bean != null) {
            // isSuccessful accepts any 2xx status, but this check accepts exactly 200. A 204 that
            // still carries a body therefore goes to onError with the bean's msg.
            if(200==response.code()){
                if(bean.getErrCode()==0){
                    onSuccess(call, response);
                }else if(bean.getErrCode()==2 || bean.getErrCode()==1){
                    // errCode 1 or 2: drop the stored session and go back to login
                    UserStore.getInstance().clear();
                    Navigator.openLoginClearTask(ECApplication.getInstance().getApplicationContext());

                }else if(bean.getErrCode()==97){
                    Navigator.openUserBlackList(ECApplication.getInstance().getApplicationContext());
                } else{
                    onError(bean.getMsg());
                }
            }else{
                onError(bean.getMsg());
            }
        }else {
            onError("网络连接失败");
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The message depends on connectivity at the moment the failure is handled, not on the
        // type of the throwable.
        if(!NetworkUtils.isConnected()){
            onError("网络连接失败");
            return;
        }
        onError("未知错误");
    }
}
