/*
 * Shows every interest the server offers in a flexbox RecyclerView and submits the member's
 * choice. initViewsAndEvents creates responseList, hands that same list to HobbiesAdapter, then
 * fills it with getAllHobby. The selection flags on those items are read back when the user
 * submits. Both the text link and the complete button call memberInterestCreateOrUpdate. On
 * success it clears interestStatus, opens the home web view and finishes this screen.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.HobbiesAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.HobbyResponse;
import com.fenneren.mediatiohost.bean.socketRequest.HobbyRequestBean;
import com.fenneren.mediatiohost.bean.socketRequest.HobbySingleBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣列表
 */
public class SelectHobbiesActivity extends BaseActivity {


    RecyclerView select_hobbies_rv;
    TextView select_hobbies_tv1;
    Button select_hobbies_btn_complete;


    /**
     * Shares responseList with this activity, so appending to the list followed by
     * notifyDataSetChanged is how new items appear.
     */
    HobbiesAdapter adapter;

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_hobbies;
    }

    @Override
    protected void initViewsAndEvents() {
        select_hobbies_rv = findViewById(R.id.select_hobbies_rv);
        select_hobbies_btn_complete = findViewById(R.id.select_hobbies_btn_complete);
        select_hobbies_tv1 = findViewById(R.id.select_hobbies_tv1);
        select_hobbies_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 submits an empty interest list.
                memberInterestCreateOrUpdate(1);
            }
        });
        select_hobbies_btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 submits only the items marked selected.
                memberInterestCreateOrUpdate(2);
            }
        });
        responseList = new ArrayList<>();
        adapter = new HobbiesAdapter(mContext, responseList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // Items flow along rows and are packed toward the start edge, so interests of different
        // widths sit side by side.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        select_hobbies_rv.setLayoutManager(flexboxLayoutManager);
        select_hobbies_rv.setAdapter(adapter);
        getAllHobby();
    }

    /**
     * Builds the request from the stored token and member id, which default to an empty string and
     * 0 when absent. For type 2, each selected item adds one HobbySingleBean carrying its id: with
     * five items of which two are selected, the request carries two ids. Any other type replaces
     * the data with an empty list.
     */
    private void memberInterestCreateOrUpdate(int type) {
        String token = SharePreferUtil.getString("token", "");
        int member_id = SharePreferUtil.getInt("id", 0);
        HobbyRequestBean requestBean = new HobbyRequestBean();
        if (type == 2) {
            for (HobbyResponse response : responseList) {
                if (response.isSelected()) {
                    HobbySingleBean bean = new HobbySingleBean();
                    bean.setInterestId(response.getId());
                    requestBean.getData().add(bean);
                }
            }
        } else {
            requestBean.setData(new ArrayList<>());

        }

        RetrofitUtil.memberInterestCreateOrUpdate(token, member_id, requestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                // interestStatus is set false only after the server accepts the request, whether
                // the submitted list was empty or not.
                SharePreferUtil.putBoolean("interestStatus", false);
                GotoActivity(HomepagerWebviewActivity.class);
                finish();
            }

            @Override
            public void onResponseFailure(Boolean isSessionOutTime, String errorMsg) {
                tip(errorMsg);
            }
        });
    }

    /**
     * Created in initViewsAndEvents before the first load; getAllHobby and
     * memberInterestCreateOrUpdate both rely on it being non-null.
     */
    private List<HobbyResponse> responseList;

    /**
     * Appends the loaded interests to responseList. A null response is ignored. Null or empty data
     * leaves the list unchanged but still refreshes the adapter. Because it appends, repeated
     * calls would add items again; it is called once, from initViewsAndEvents.
     */
    private void getAllHobby() {

        RetrofitUtil.interestLoadAllInterests(SharePreferUtil.getString("token", ""), new ResponseCallBack<BaseResponse<List<HobbyResponse>>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<HobbyResponse>> response) {
                if (response == null) return;
                if (response.data != null && response.data.size() > 0) {
                    responseList.addAll(response.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailure(Boolean isSessionOutTime, String errorMsg) {
                tip(errorMsg);
            }
        });
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }
}
