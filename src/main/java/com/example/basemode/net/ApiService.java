/*
 * Retrofit interface for the game server. Each call is a POST with a JSON body built by
 * RequestUtils and emits the BaseModel envelope as an Observable. The relative paths resolve
 * against HostConfig.host, and each matches the path given to buildParams, as with
 * "/play/withdraw/list" and getWithdrawList.
 */
package com.example.basemode.net;

import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.entity.InviteProfitBean;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.model.BaseModel;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 游戏服务器接口
 */
public interface ApiService {
    @POST("play/login")
    Observable<BaseModel<UserInfo>> login(@Body RequestBody body);

    @POST("play/invitation/config")
    Observable<BaseModel<InviteInfoBean>> getInvitationConfig(@Body RequestBody body);

    @POST("play/invitation/profitdetails")
    Observable<BaseModel<InviteProfitBean>> getInvitationProfitDetails(@Body RequestBody body);

    @POST("play/invitation/getinvite")
    Observable<BaseModel<InviteInfoBean.Friend>> getInvite(@Body RequestBody body);

    @POST("play/invitation/invite")
    Observable<BaseModel<String>> bindInvite(@Body RequestBody body);

    @POST("play/withdraw/list")
    Observable<BaseModel<WithDraw>> getWithdrawList(@Body RequestBody body);
}
