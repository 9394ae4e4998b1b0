/*
 * Shows a bottom sheet listing room invitees, filtered by a search field through a server request,
 * and reports the member the user taps. onCreate builds the views and the adapter over mList;
 * after that, each text change in the search field calls loadMediationSureLiveInvitees with the
 * text and the stored room id, and its success response refills mList and refreshes the list.
 * setData fills the same list from caller data. Because the adapter is created in onCreate,
 * setData and any arriving response need the dialog to have been shown once. Tapping an item
 * forwards its bean to the registered callback, which is read at tap time.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.SelectedMemberAdapter;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectedMemberDialog extends Dialog {

    private EditText dialog_selected_member_name;
    private ImageView add_group_member_close_img, selected_member_search;
    private RecyclerView selected_member_rv;
    private setOnRenmarkLisenter mListener;
    private Context mContext;
    private SelectedMemberAdapter adapter;
    /**
     * The list handed to the adapter; every update clears and refills it in place and then
     * notifies the adapter.
     */
    private List<LiveInvitedBean> mList = new ArrayList<>();
    /**
     * Room id sent with each search; 0 until loadMediationSureLiveInvitees is first called with a
     * room, and typing reuses whatever value is stored.
     */
    int mRoomId = 0;
    /**
     * Last search key; an empty string until a non-null key arrives.
     */
    String mKey = "";
    private AutoRelativeLayout selected_member_seach_ar;
    private AutoLinearLayout selected_member_seach_al;
    private TextView selected_member_seach_tv_quxiao;

    public BottomSelectedMemberDialog(@NonNull Context context) {
        super(context, R.style.PickCustomDialog);
        mContext = context;
    }

    /**
     * 设置对外额数据改变接口
     */
    public void setOnRenmarkLisenter(setOnRenmarkLisenter mistener) {
        this.mListener = mistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selected_member);
        dialog_selected_member_name = findViewById(R.id.dialog_selected_member_name);
        add_group_member_close_img = findViewById(R.id.add_group_member_close_img);
        selected_member_rv = findViewById(R.id.selected_member_rv);
        selected_member_search = findViewById(R.id.selected_member_search);
        selected_member_seach_al = findViewById(R.id.selected_member_seach_al);
        selected_member_seach_ar = findViewById(R.id.selected_member_seach_ar);
        selected_member_seach_tv_quxiao = findViewById(R.id.selected_member_seach_tv_quxiao);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        ViewGroup.LayoutParams ip = dialogWindow.getAttributes();
        ip.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ip.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(ip.width, ip.height);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        //输入框内容改变监听
        dialog_selected_member_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so typing "ab" sends two requests, one per letter, each
                // with the current room id; whichever response arrives last decides the list
                // shown.
                loadMediationSureLiveInvitees(s.toString(), mRoomId);
            }
        });
        add_group_member_close_img.setOnClickListener(v -> {
            // Clearing the text also triggers afterTextChanged, which searches again with an empty
            // key.
            dialog_selected_member_name.setText("");
        });

        adapter = new SelectedMemberAdapter(mContext, mList, new SelectedMemberAdapter.SelectedListener() {
            @Override
            public void seletedItemLisner(LiveInvitedBean bean) {
                if (mListener != null) {
                    mListener.onRenmarkerLisener(bean);
                }
            }
        });
        // The search icon swaps the title bar for the search bar; the cancel text swaps them back
        // without clearing the typed key.
        selected_member_search.setOnClickListener(v -> {
            selected_member_seach_al.setVisibility(View.VISIBLE);
            selected_member_seach_ar.setVisibility(View.GONE);
        });
        selected_member_seach_tv_quxiao.setOnClickListener(v -> {
            selected_member_seach_al.setVisibility(View.GONE);
            selected_member_seach_ar.setVisibility(View.VISIBLE);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        selected_member_rv.setLayoutManager(linearLayoutManager);
        selected_member_rv.setAdapter(adapter);
    }

    /**
     * A null list leaves the dialog empty rather than failing.
     */
    public void setData(List<LiveInvitedBean> beans) {
        mList.clear();
        if (beans != null) {
            mList.addAll(beans);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    public void loadMediationSureLiveInvitees(String key, int roomId) {
        // A null key keeps the previous key, while the room id is always replaced; for example, a
        // call with null and 12 resends the last typed key for room 12.
        if (key != null) {
            mKey = key;
        }
        mRoomId = roomId;
        // Asks for invitees of type "Member" on behalf of the logged-in IM user in this room.
        RetrofitUtil.loadMediationSureLiveInvitees(mKey, V2TIMManager.getInstance().getLoginUser()
                , String.valueOf(mRoomId), "Member", new ResponseCallBack<BaseResponse<List<LiveInvitedBean>>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<LiveInvitedBean>> listBaseResponse) {
                mList.clear();
                // Replaces the shown list with the response data.
                mList.addAll(listBaseResponse.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailure(Boolean isNetError, String msg) {
                Log.e("gjj",msg);
            }
          });
    }

    public interface setOnRenmarkLisenter {
        void onRenmarkerLisener(LiveInvitedBean invitee);
    }
}
