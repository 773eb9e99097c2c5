/*
 * Variant of the BaseBean Retrofit callback that passes the Response along with the error message,
 * so callers can inspect it. It clears no session and opens no screen. An errCode of 1 goes to
 * onError like any other failure code, while 2 and 97 produce no callback at all.
 */
package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.bean.BaseBean;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public abstract class DetailedResponseCallback<T extends BaseBean> implements Callback<T>{
    public abstract void onSuccess(Call<T> call, Response<T> response);
    public abstract void onError(String msg,Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseBean bean = response.body();
        if(response.isSuccessful() && bean != null) {
            if (200 == response.code()) {
                if (bean.getErrCode() == 0) {
                    onSuccess(call, response);
                } else if (bean.getErrCode() != 2 && bean.getErrCode() != 97) {
                    // errCode 2 and 97 are silently ignored here
                    onError(bean.getMsg(), response);
                }
            } else {
                onError(bean.getMsg(), response);
            }
        }else
            onError("网络连接失败",response);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if(!NetworkUtils.isConnected()){
            // No Response exists on a transport failure, so onError gets null here, and
            // implementations must allow for that.
            onError("网络连接失败",null);
            return;
        }
        onError("未知错误",null);
    }
}
