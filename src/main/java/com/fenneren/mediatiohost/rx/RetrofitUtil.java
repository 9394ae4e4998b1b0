/*
 * Holds one lazily built Retrofit proxy for the Apis interface and offers a static wrapper per
 * endpoint that builds or forwards the request and enqueues it with the caller's callback. Every
 * wrapper goes through getIMotionApisService, so the first call builds the OkHttp client with the
 * logging interceptor, the Gson converter and the main-looper callback executor, and later calls
 * reuse it. Wrappers differ in how they supply auth: some read the saved token from
 * SharePreferUtil and add a Bearer prefix, some take a token argument, and others pass none.
 * Results and errors arrive later through the ResponseCallBack hooks.
 */
package com.fenneren.mediatiohost.rx;

import com.fenneren.mediatiohost.api.Apis;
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
import com.fenneren.mediatiohost.util.SharePreferUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Cached proxy: null until the first getIMotionApisService call, and then kept for the life of
     * the process.
     */
    private static Apis service;

    public static Apis getIMotionApisService()
    {
        // Built only once, so a change to the base URL system property after the first call has no
        // effect on later requests.
        if (service == null)
        {
            // The base URL comes from the mediatiohost.api system property, with a fixed default;
            // Retrofit rejects a base URL that does not end with a slash.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Every call made through the service passes through LoggingInterceptor on its way out
            // and back.
            builder.addInterceptor(new LoggingInterceptor());
            //实例化一个client对象
            OkHttpClient client = builder.build();
            //实例化一个service实例
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mediatiohost.api", "http://api.mediation.example:8085/api/"))
                    .addConverterFactory(GsonConverterFactory.create())//就手动指定Converter为GsonConvertFactory
                    .client(client)
                    //回调在主线程：Android上Retrofit本就如此，宿主(Robolectric)里它认不出Android平台
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();

            // Retrofit generates the Apis implementation from its annotations; each method returns
            // a fresh Call, which the wrappers below enqueue exactly once.
            service = retrofit.create(Apis.class);
        }
        return service;
    }

    public static void memberVerificationUserName(VerifiCationRequestBean requestBean,
                                                  final ResponseCallBack<BaseResponse<VerifiCationResponseBean>> callBack)
    {
        // enqueue returns at once, and the callback later runs on the main thread through the
        // executor set above, so hooks may touch views.
        getIMotionApisService().memberVerificationUserName(requestBean).enqueue(callBack);
    }

    public static void memberVerificationAuthCode(VerifiCationRequestBean requestBean,
                                                  final ResponseCallBack<BaseResponse> callBack)
    {
        getIMotionApisService().memberVerificationAuthCode(requestBean).enqueue(callBack);
    }

    public static void memberLogin(LoginRequest requestBean,
                                   final ResponseCallBack<BaseResponse<LoginResponse>> callBack)
    {
        getIMotionApisService().memberLogin(requestBean).enqueue(callBack);
    }

    public static void memberInitiateVerification(VerifiCationRequestBean requestBean,
                                                  final ResponseCallBack<BaseResponse> callBack)
    {
        getIMotionApisService().memberInitiateVerification(requestBean).enqueue(callBack);
    }

    public static void memberRefreshToken(final ResponseCallBack<BaseResponse> callBack)
    {
        // The saved token is sent unchanged, without the Bearer prefix most other wrappers add; if
        // no token was saved, an empty string is sent.
        String token = SharePreferUtil.getString("token", "");
        getIMotionApisService().memberRefreshToken(token).enqueue(callBack);
    }

    public static void resetPassword(String authCode, String password, String telephone,
                                     final ResponseCallBack<BaseResponse>  callBack)
    {
        // Packs the three arguments into the request body without checking them, so null or empty
        // values go to the server as they are.
        ResetPwdRequestBean requestBean = new ResetPwdRequestBean();
        requestBean.setAuthCode(authCode);
        requestBean.setPassword(password);
        requestBean.setTelephone(telephone);
        getIMotionApisService().resetPassword(requestBean).enqueue(callBack);
    }

    public static void interestLoadAllInterests(String token,
                                                final ResponseCallBack<BaseResponse<List<HobbyResponse>>> callBack)
    {
        // The caller supplies the bare token and the prefix is added here; for example, token abc
        // is sent as Bearer abc.
        getIMotionApisService().interestLoadAllInterests("Bearer " + token).enqueue(callBack);
    }

    public static void memberInterestCreateOrUpdate(String token, int id, HobbyRequestBean requestBean,
                                                    final ResponseCallBack<BaseResponse> callBack)
    {
        getIMotionApisService().memberInterestCreateOrUpdate("Bearer " + token, id, requestBean).enqueue(callBack);
    }

    public static void attorneyVerificationUserNam(VerifiCationRequestBean requestBean,
                                                   final ResponseCallBack<BaseResponse<VerifiCationResponseBean>> callBack)
    {
        // Attorney counterpart of memberVerificationUserName; it maps to the Apis method spelled
        // with the full name.
        getIMotionApisService().attorneyVerificationUserName(requestBean).enqueue(callBack);
    }

    public static void attorneyLogin(LoginRequest.OtherPhoneNumberBean requestBean,
                                     final ResponseCallBack<BaseResponse<AttorneyLoginResponse>> callBack)
    {
        // Takes the nested OtherPhoneNumberBean type rather than the LoginRequest used by
        // memberLogin.
        getIMotionApisService().attorneyLogin(requestBean).enqueue(callBack);
    }

    public static void ossPolicy(String token, final ResponseCallBack<BaseResponse<OssDoPostResponse>> callBack)
    {
        // The token argument is forwarded unchanged, so any prefix the server expects must already
        // be in it.
        getIMotionApisService().ossPolicy(token).enqueue(callBack);
    }

    public static void memberPurchaseAttorneyService(String token, PayBeanRequest payBeanRequest,
                                                     final ResponseCallBack<BaseResponse<PayBeanResponse>> callBack)
    {
        // As with ossPolicy, the token is passed through as given, next to the payment request
        // body.
        getIMotionApisService().memberPurchaseAttorneyService(token, payBeanRequest).enqueue(callBack);
    }

    public static void loadServiceProjects(String attorneyUserName,
                                           final ResponseCallBack<BaseResponse<ImServiceProjectResponseBean>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // Without a saved token the header is still sent, as the bare prefix followed by an empty
        // string.
        getIMotionApisService().loadServiceProjects("Bearer " + token, attorneyUserName).enqueue(callBack);
    }

    public static void loadRecommendationAttorney(String city,
                                                  final ResponseCallBack<BaseResponse<List<RecommandLawyerBeanResp>>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // The city is forwarded as given; a null or empty city is not replaced here.
        getIMotionApisService().loadRecommendationAttorney("Bearer " + token, city).enqueue(callBack);
    }

    public static void loadAttorneyByUserName(String userName,
                                              final ResponseCallBack<BaseResponse<AttorneyInfoBean>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        getIMotionApisService().loadAttorneyByUserName("Bearer " + token, userName).enqueue(callBack);
    }


    public static void addDisputeResolutionGroupId(UploadGroupInfoBean infoBean,
                                                   final ResponseCallBack<BaseResponse> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // Adds the same prefixed saved token as the lookups above; the group info bean is sent as
        // the body.
        getIMotionApisService().addDisputeResolutionGroupId("Bearer " + token, infoBean).enqueue(callBack);
    }

    public static void loadMemberServiceDetailsById(long id,
                                                    final ResponseCallBack<BaseResponse<MemberServiceDetailBean>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // This wrapper takes a long id, whereas loadDutyDetailsById takes an int.
        getIMotionApisService().loadMemberServiceDetailsById("Bearer " + token, id).enqueue(callBack);
    }

    public static void verificationThirdParty(String uid, final ResponseCallBack<BaseResponse<ThirdLoginResponseBean>> callBack)
    {
        // Wraps the uid in a ThirdTypeRequestBean, so callers pass only the identifier and no
        // token.
        getIMotionApisService().verificationThirdParty(new ThirdTypeRequestBean(uid)).enqueue(callBack);
    }

    public static void memberInfo(final ResponseCallBack<BaseResponse<LoginResponse.MemberBean>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // Fetches the logged-in member's details using the saved token, with the result typed as
        // LoginResponse.MemberBean.
        getIMotionApisService().memberInfo("Bearer " + token).enqueue(callBack);
    }

    public static void loadDisputeResolutionGroupInfo(String groupId, final ResponseCallBack<BaseResponse<List<GroupMemberInfoBean>>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // Returns the group's member list; as a ResponseCallBack, an empty list with code 0 still
        // counts as success.
        getIMotionApisService().loadDisputeResolutionGroupInfo("Bearer " + token, groupId).enqueue(callBack);
    }

    // 直播相关接口
    public static void liveInvitation(LiveInvitationRequestBean liveInvitationRequestBean, final ResponseCallBack<BaseResponse> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        // The invitation call and the invitee lookup after it are the only live wrappers that read
        // the saved token.
        getIMotionApisService().liveInvitation("Bearer " + token, liveInvitationRequestBean).enqueue(callBack);
    }

    public static void loadMediationLiveInvitees(String roomNumber, final ResponseCallBack<BaseResponse<List<LiveInvitedBean>>> callBack)
    {
        String token = SharePreferUtil.getString("token", "");
        getIMotionApisService().loadMediationLiveInvitees("Bearer " + token, roomNumber).enqueue(callBack);
    }

    public static void delLiveInvitation(LiveInvitationRequestBean liveInvitationRequestBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // From here to the end, each wrapper passes its arguments straight to Apis and supplies no
        // token at all.
        getIMotionApisService().delLiveInvitation(liveInvitationRequestBean).enqueue(callBack);
    }

    public static void loadGroupInfo(String groupId, String keyword, String phoneNumber, String userType, final ResponseCallBack<BaseResponse<List<LiveInvitedBean>>> callBack)
    {
        // The four strings are forwarded in this order, which must match the parameter order of
        // the Apis method.
        getIMotionApisService().loadGroupInfo(groupId, keyword, phoneNumber, userType).enqueue(callBack);
    }


    public static void attentionUser(AttentionRequestBean attentionRequestBean, final ResponseCallBack<BaseResponse> callBack)
    {
        getIMotionApisService().attentionUser(attentionRequestBean).enqueue(callBack);
    }

    public static void loadUserAttentionStatus(HashMap<String, String> hashMap, final ResponseCallBack<BaseResponse<LiveInvitedBean>> callBack)
    {
        // The map is handed to Apis unchanged, so its keys and values alone decide what the
        // request carries.
        getIMotionApisService().loadUserAttentionStatus(hashMap).enqueue(callBack);
    }

    public static void attentionUserTwo(AttentionRequestBean attentionRequestBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // Same argument type as attentionUser but a separate Apis method, so the two are not
        // interchangeable.
        getIMotionApisService().attentionUserTwo(attentionRequestBean).enqueue(callBack);
    }

    public static void loadMediationSureLiveInvitees(String keyword, String phoneNumber, String roomNumber, String userType, final ResponseCallBack<BaseResponse<List<LiveInvitedBean>>> callBack)
    {
        // Note that roomNumber is the third argument here but the first in
        // loadMediationLiveInvitees.
        getIMotionApisService().loadMediationSureLiveInvitees(keyword, phoneNumber, roomNumber, userType).enqueue(callBack);
    }

    public static void loadMemberInformationInTheLiveRoom(String phoneNumber, String attentionUserType, int attentionUserId, final ResponseCallBack<BaseResponse<LiveInvitedBean>> callBack)
    {
        // attentionUserId is an int, passed with the phone number and user type to look up one
        // member in the room.
        getIMotionApisService().loadMemberInformationInTheLiveRoom(phoneNumber, attentionUserType, attentionUserId).enqueue(callBack);
    }

    public static void loadMediationDetailsById(String roomNumber, final ResponseCallBack<BaseResponse<MediationDetailBean>> callBack)
    {
        // Keyed by room number rather than a numeric id, despite the ById in the name.
        getIMotionApisService().loadMediationDetailsById(roomNumber).enqueue(callBack);
    }

    public static void userLikeTheLiveRoom(LiveInvitationRequestBean liveInvitationRequestBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // Reuses LiveInvitationRequestBean as the body for the like action, as liveInvitation and
        // delLiveInvitation do.
        getIMotionApisService().userLikeTheLiveRoom(liveInvitationRequestBean).enqueue(callBack);
    }

    public static void loadMediationLiveBroadcastEndInformation(String phoneNumber, String roomNumber, String userType, final ResponseCallBack<BaseResponse<EndLiveInfomationBean>> callBack)
    {
        // Three strings identify the ended broadcast; their order matches the Apis method.
        getIMotionApisService().loadMediationLiveBroadcastEndInformation(phoneNumber, roomNumber, userType).enqueue(callBack);
    }

    public static void disputeResolutionDissolutionGroup(DissolutionGroupBean dissolutionGroupBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // Sends the dissolution bean as is; the callback's code and message report the outcome.
        getIMotionApisService().disputeResolutionDissolutionGroup(dissolutionGroupBean).enqueue(callBack);
    }

    public static void loadDutyDetailsById(int id, final ResponseCallBack<BaseResponse<DutyDetailBean>> callBack)
    {
        // Takes an int id and returns a DutyDetailBean through the same success and failure hooks.
        getIMotionApisService().loadDutyDetailsById(id).enqueue(callBack);
    }

    public static void getIntoDutyRecord(DutyParamsBean dutyParamsBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // Both duty record wrappers take a DutyParamsBean and differ only in the Apis method they
        // call.
        getIMotionApisService().getIntoDutyRecord(dutyParamsBean).enqueue(callBack);
    }

    public static void leaveDutyRecord(DutyParamsBean dutyParamsBean, final ResponseCallBack<BaseResponse> callBack)
    {
        // Like every wrapper here, it returns before the server answers; callers learn the result
        // only through the callback.
        getIMotionApisService().leaveDutyRecord(dutyParamsBean).enqueue(callBack);
    }

}
