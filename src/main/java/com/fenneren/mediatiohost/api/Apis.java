/*
 * Declares the Retrofit HTTP endpoints the app calls: member sign-up checks and login, interests,
 * an upload policy, recommended attorneys, live-room mediation and group membership, follow and
 * like actions, purchasable services, duty sign-in and sign-out, and attorney login. Each method
 * only describes a request. Retrofit builds the implementation, resolves the relative path against
 * the base URL of the Retrofit instance that creates it, and returns an unexecuted Call that the
 * caller must execute or enqueue. Every response is wrapped in BaseResponse, typed with a payload
 * bean where one is declared. Authorized endpoints take the token as a plain String that goes
 * verbatim into the Authorization header, so callers must pass it in the form the server expects.
 */
package com.fenneren.mediatiohost.api;

import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.AttentionRequestBean;
import com.fenneren.mediatiohost.bean.AttorneyInfoBean;
import com.fenneren.mediatiohost.bean.EndLiveInfomationBean;
import com.fenneren.mediatiohost.bean.HobbyResponse;
import com.fenneren.mediatiohost.bean.LiveInvitationRequestBean;
import com.fenneren.mediatiohost.bean.MediationDetailBean;
import com.fenneren.mediatiohost.bean.RecommandLawyerBeanResp;
import com.fenneren.mediatiohost.bean.ResetPwdRequestBean;
import com.fenneren.mediatiohost.bean.ThirdLoginResponseBean;
import com.fenneren.mediatiohost.bean.ThirdTypeRequestBean;
import com.fenneren.mediatiohost.bean.UploadGroupInfoBean;
import com.fenneren.mediatiohost.bean.duty.DutyDetailBean;
import com.fenneren.mediatiohost.bean.duty.DutyParamsBean;
import com.fenneren.mediatiohost.bean.imbean.DissolutionGroupBean;
import com.fenneren.mediatiohost.bean.imbean.GroupMemberInfoBean;
import com.fenneren.mediatiohost.bean.imbean.ImServiceProjectResponseBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.bean.imbean.MemberServiceDetailBean;
import com.fenneren.mediatiohost.bean.pay.PayBeanRequest;
import com.fenneren.mediatiohost.bean.pay.PayBeanResponse;
import com.fenneren.mediatiohost.bean.socketRequest.HobbyRequestBean;
import com.fenneren.mediatiohost.bean.socketRequest.LoginRequest;
import com.fenneren.mediatiohost.bean.socketRequest.VerifiCationRequestBean;
import com.fenneren.mediatiohost.bean.socketResponse.AttorneyLoginResponse;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.bean.socketResponse.VerifiCationResponseBean;
import com.fenneren.mediatiohost.oss.OssDoPostResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Apis {

    /**
     * The VerifiCationRequestBean body type is shared by this user-name check and the two
     * verification-code requests below, so any field change affects all three requests.
     */
    @POST("member/verificationUserName")
    Call<BaseResponse<VerifiCationResponseBean>> memberVerificationUserName(@Body VerifiCationRequestBean requestBean);

    /**
     * No payload type is declared, so callers get only the wrapper and no typed result.
     */
    @POST("verification/initiateVerification")
    Call<BaseResponse> memberInitiateVerification(@Body VerifiCationRequestBean requestBean);

    /**
     * Checks an auth code, posted in the same bean type used to start verification.
     */
    @POST("verification/verificationAuthCode")
    Call<BaseResponse> memberVerificationAuthCode(@Body VerifiCationRequestBean requestBean);

    /**
     * Takes a ThirdTypeRequestBean instead of credentials, and its typed payload is
     * ThirdLoginResponseBean rather than the LoginResponse returned by memberLogin.
     */
    @POST("member/verificationThirdParty")
    Call<BaseResponse<ThirdLoginResponseBean>> verificationThirdParty(@Body ThirdTypeRequestBean requestBean);


    /**
     * memberInfo below reuses the nested LoginResponse.MemberBean, so both calls map member fields
     * through the same class.
     */
    @POST("member/login")
    Call<BaseResponse<LoginResponse>> memberLogin(@Body LoginRequest loginRequest);

    /**
     * The token is sent exactly as given; Retrofit adds no scheme prefix.
     */
    @GET("member/info")
    Call<BaseResponse<LoginResponse.MemberBean>> memberInfo(@Header("Authorization") String token);

    /**
     * Sends the current token as a GET with no body; the reply is the untyped wrapper.
     */
    @GET("member/refreshToken")
    Call<BaseResponse> memberRefreshToken(@Header("Authorization") String token);

    /**
     * Carries no Authorization header; everything the server gets travels in ResetPwdRequestBean.
     */
    @POST("member/resetPassword")
    Call<BaseResponse> resetPassword(@Body ResetPwdRequestBean requestBean);

    /**
     * The payload is a whole List of HobbyResponse, deserialized by the converter configured on
     * the Retrofit instance.
     */
    @GET("interest/loadAllInterests")
    Call<BaseResponse<List<HobbyResponse>>> interestLoadAllInterests(@Header("Authorization") String token);

    /**
     * The int replaces {memberId} in the path, so 42 gives
     * interest/memberInterestCreateOrUpdate/42, while the chosen interests travel in the request
     * body.
     */
    @POST("interest/memberInterestCreateOrUpdate/{memberId}")
    Call<BaseResponse> memberInterestCreateOrUpdate(
            @Header("Authorization") String token,
            @Path("memberId") int id,
            @Body HobbyRequestBean hobbyRequestBean
    );

    // 获取OSS上传策略
    @GET("aliyun/appOss/doPost")
    Call<BaseResponse<OssDoPostResponse>> ossPolicy(@Header("Authorization") String token);

    //律师
    //查询指定城市下推荐律师  city:城市名称
    @GET("attorney/loadRecommendationAttorney")
    Call<BaseResponse<List<RecommandLawyerBeanResp>>> loadRecommendationAttorney(@Header("Authorization") String token,@Query("city") String city);


    //直播间
    //发起直播邀请
    @POST("mediation/liveInvitation")
    Call<BaseResponse> liveInvitation(@Header("Authorization") String token,@Body LiveInvitationRequestBean requestBean);

    /**
     * Posts UploadGroupInfoBean with the token; the reply declares no payload type.
     */
    @POST("mediation/addDisputeResolutionGroupId")
    Call<BaseResponse> addDisputeResolutionGroupId(@Header("Authorization") String token, @Body UploadGroupInfoBean requestBean);
    /**
     * 通过roomNumber获取直播间详细信息
     * @param roomNumber 房间id
     * @return MediationDetailBean
     */
    @GET("mediation/loadMediationDetailsByRoomNumber")
    Call<BaseResponse<MediationDetailBean>> loadMediationDetailsById(@Query("roomNumber") String roomNumber);

    //查询已确认的直播受邀人员
    @GET("mediation/loadMediationSureLiveInvitees")
    Call<BaseResponse<List<LiveInvitedBean>>> loadMediationSureLiveInvitees(@Query("keyword") String keyword,@Query("phoneNumber") String phoneNumber,@Query("roomNumber") String roomNumber,@Query("userType") String userType);

    //获得对应群信息
    @GET("mediation/loadDisputeResolutionGroupInfo")
    Call<BaseResponse<List<GroupMemberInfoBean>>> loadDisputeResolutionGroupInfo(@Header("Authorization") String token, @Query("groupId") String groupId);

    /**
     * Unlike the group-info lookup above, this sends no Authorization header; the group is
     * identified only through DissolutionGroupBean.
     */
    @POST("mediation/disputeResolutionDissolutionGroup")
    Call<BaseResponse> disputeResolutionDissolutionGroup(@Body DissolutionGroupBean requestBean);


    //直播结束时请求响应数据
    @GET("mediation/loadMediationLiveBroadcastEndInformation")
    Call<BaseResponse<EndLiveInfomationBean>> loadMediationLiveBroadcastEndInformation(@Query("phoneNumber") String phoneNumber,@Query("roomNumber") String roomNumber ,@Query("userType") String userType);

    //查询直播受邀人员
    @GET("mediation/loadMediationLiveInvitees")
    Call<BaseResponse<List<LiveInvitedBean>>> loadMediationLiveInvitees(@Header("Authorization") String token,@Query("roomNumber") String roomNumber);

    //通过关键字或手机号查找群成员
    @GET("mediation/loadGroupInfo")
    Call<BaseResponse<List<LiveInvitedBean>>> loadGroupInfo(@Query("groupId") String groupId, @Query("keyword") String keyword, @Query("phoneNumber") String phoneNumber, @Query("userType") String userType);

    //关注人
    @POST("mediation/attentionUser")
    retrofit2.Call<BaseResponse> attentionUser(@Body AttentionRequestBean requestBean);
    /**
     * Same body type and untyped reply as attentionUser but a separate path. The fully qualified
     * retrofit2.Call used here and below is the same type as the imported Call.
     */
    @POST("mediation/attentionUserTwo")
    retrofit2.Call<BaseResponse> attentionUserTwo(@Body AttentionRequestBean requestBean);
    //喜欢直播间
    @POST("mediation/userLikeTheLiveRoom")
    retrofit2.Call<BaseResponse> userLikeTheLiveRoom(@Body LiveInvitationRequestBean requestBean);
    //删除直播邀请
    @POST("mediation/delLiveInvitation")
    retrofit2.Call<BaseResponse> delLiveInvitation(@Body LiveInvitationRequestBean requestBean);
    //查询用户的关注状态
    @GET("mediation/loadUserAttentionStatus")
    retrofit2.Call<BaseResponse<LiveInvitedBean>> loadUserAttentionStatus(@QueryMap HashMap<String,String> requestBean);

    //查询直播间内成员信息
    @GET("mediation/loadMemberInformationInTheLiveRoom")
    Call<BaseResponse<LiveInvitedBean>> loadMemberInformationInTheLiveRoom(@Query("phoneNumber") String phoneNumber,@Query("attentionUserType") String attentionUserType,@Query("attentionUserId") int attentionUserId);
    //根据律师用户名查询律师信息
    @GET("attorney/loadAttorneyByUserName")
    Call<BaseResponse<AttorneyInfoBean>> loadAttorneyByUserName(@Header("Authorization") String token, @Query("userName") String userName);

    //服务
//    查询律师的服务项目
    @GET("service/loadServiceProjects")
    Call<BaseResponse<ImServiceProjectResponseBean>> loadServiceProjects(
            @Header("Authorization") String token
            , @Query("attorneyUserName") String userName
    );
//    查看会员服务详情
    @GET("service/loadMemberServiceDetailsById")
    Call<BaseResponse<MemberServiceDetailBean>> loadMemberServiceDetailsById(
            @Header("Authorization") String token
            , @Query("communicationServiceId") long id
    );
//    购买服务
    @POST("service/memberPurchaseAttorneyService")
    Call<BaseResponse<PayBeanResponse>> memberPurchaseAttorneyService(
            @Header("Authorization") String token
            , @Body PayBeanRequest request
    );

//    签到签退
//    签到
    @POST("duty/getIntoDutyRecord")
    Call<BaseResponse> getIntoDutyRecord(@Body DutyParamsBean request);
//    签退
    @POST("duty/leaveDutyRecord")
    Call<BaseResponse> leaveDutyRecord(@Body DutyParamsBean request);
//    签到详情
    @GET("duty/loadDutyDetailsById")
    Call<BaseResponse<DutyDetailBean>> loadDutyDetailsById(@Query("id")int id);

    //    律师端
//    验证用户名是否存在
    @POST("legalPersonnel/verificationUserName")
    Call<BaseResponse<VerifiCationResponseBean>> attorneyVerificationUserName(@Body VerifiCationRequestBean requestBean);

//    登录
    @POST("legalPersonnel/login")
    Call<BaseResponse<AttorneyLoginResponse>> attorneyLogin(@Body LoginRequest.OtherPhoneNumberBean loginRequest);
}
