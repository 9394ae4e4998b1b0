/*
 * Shows an end-of-live summary. A caller starts it through startMediationOverActivity with phone,
 * room number and viewer count as extras. Once the views are bound, it requests the end-of-live
 * data for that phone and room with the user type "Attorney". On success it fills in the avatar,
 * name, duration, likes and fans, while the viewer count comes from the extra rather than the
 * response. On failure the views keep their layout defaults, and the return button simply
 * finishes.
 */
package com.fenneren.mediatiohost.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.EndLiveInfomationBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;

public class MediationOverActivity extends BaseActivity {

    /**
     * These are intent extra keys only; the starter and getExtras must use the same constants for
     * the values to arrive.
     */
    public static final String PHONENUMBER = "1000";
    public static final String ROOMNUMBER  = "1001";
    public static final String LOOKPERSONNUMBER  = "10002";
    ImageView mediation_over_avatar;
    TextView  mediation_over_name;
    TextView  mediation_over_time;
    TextView  mediation_over_like;
    TextView  mediation_over_look;
    TextView  mediation_over_fans;
    Button  mediation_over_return_btn;

    private String mPhoneNumber;
    private String mRoomNumber;
    /**
     * Shown unchanged as the viewer count; it is never fetched from the server.
     */
    private String lookPersonNumber;
    //userType
    private String userType = "Attorney";
    @Override
    protected int getLayoutID() {
        return R.layout.activity_mediation_over;
    }

    @Override
    protected void initViewsAndEvents() {
        mediation_over_avatar = findViewById(R.id.mediation_over_avatar);
        mediation_over_name = findViewById(R.id.mediation_over_name);
        mediation_over_time = findViewById(R.id.mediation_over_time);
        mediation_over_like = findViewById(R.id.mediation_over_like);
        mediation_over_look = findViewById(R.id.mediation_over_look);
        mediation_over_fans = findViewById(R.id.mediation_over_fans);
        mediation_over_return_btn = findViewById(R.id.mediation_over_return_btn);
        mediation_over_return_btn.setOnClickListener(v -> {
            finish();

        });

        // Called after every view is looked up, because the success callback writes straight into
        // these fields.
        loadMediationLiveBroadcastEndInformation();

    }

    /**
     * 获取调解直播结束信息数据
     */
    private void loadMediationLiveBroadcastEndInformation() {
        // mPhoneNumber and mRoomNumber come from getExtras and may be null if a caller skipped the
        // starter.
        RetrofitUtil.loadMediationLiveBroadcastEndInformation(mPhoneNumber,mRoomNumber,userType,new ResponseCallBack<BaseResponse<EndLiveInfomationBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<EndLiveInfomationBean> data) {
                // The placeholder shows until the icon loads (or if it fails), and circleCrop
                // renders it as a round avatar.
                Glide.with(mContext)
                        .load(data.data.getIcon())
                        .placeholder(R.mipmap.img_bg_default)
                        .circleCrop()
                        .into(mediation_over_avatar);

                // Falls back to the phone number when the nickname is null or empty.
                mediation_over_name.setText(!TextUtils.isEmpty(data.data.getNickname()) ? data.data.getNickname() : mPhoneNumber);
                mediation_over_time.setText("直播时长：   "+data.data.getLiveDuration());
                // Concatenating with "" turns the value into text; if the getter returns an int,
                // passing it directly would pick setText(int resId) instead.
                mediation_over_like.setText(""+data.data.getLikeNumber());
                mediation_over_look.setText(lookPersonNumber);
                mediation_over_fans.setText(""+data.data.getFansNumber());

            }

            @Override
            public void onResponseFailure(Boolean needToLogin, String msg) {


            }
        });
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {

    }

    @Override
    protected void getExtras(Bundle extras) {
        mPhoneNumber = extras.getString(PHONENUMBER);
        mRoomNumber = extras.getString(ROOMNUMBER);
        lookPersonNumber = extras.getString(LOOKPERSONNUMBER);
    }

    /**
     * Single entry point that puts all three extras under the matching keys.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * it.
     */
    public static void startMediationOverActivity(Context context,String phone,String roomNumber,String lookPersonNumber){
        Intent intent = new Intent(context,MediationOverActivity.class);
        intent.putExtra(PHONENUMBER,phone);
        intent.putExtra(ROOMNUMBER,roomNumber);
        intent.putExtra(LOOKPERSONNUMBER,lookPersonNumber);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        // Unlike the anchor screen, this summary asks the base class for full screen.
        return true;
    }
}
