/*
 * Declares a Retrofit service that POSTs the form-encoded fields sign, timestamp and type to
 * ad/androidVersion and returns a Call typed as VersionBean; the outer class only namespaces the
 * interface.
 */
package com.gardario.haofangfa.talkshow.http.retrofitInterface

import com.gardario.haofangfa.talkshow.bean.VersionBean

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class VersionApi {

    interface VersionService {
        @FormUrlEncoded
        @POST("ad/androidVersion")
        fun checkVersion(@Field("sign") sign : String,
                         @Field("timestamp") time : String,
                         @Field("type") type : String)
                : Call<VersionBean>
    }
}
