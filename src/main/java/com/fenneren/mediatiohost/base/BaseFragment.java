/*
 * Provides an abstract fragment base that combines an optional RxBus subscription, intent extras,
 * layout inflation with view reuse, a shared title bar and a loading dialog. In onCreate, a
 * subclass that opts in is subscribed to the event type it names, and each event is passed to
 * onReceivedEvent. The disposable is stored under a per-instance key and released under that key
 * in onDestroy. onCreateView inflates the layout once and keeps it in mView, and onViewCreated
 * then calls initViewsAndEvents. The title helpers read views from mView, so they only work once
 * onCreateView has run.
 */
package com.fenneren.mediatiohost.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.dialog.LoadingDialog;
import com.fenneren.mediatiohost.event.RxBus;

/**
 * T is the event type this fragment receives from RxBus, as returned by GetReCeivedEventType.
 */
public abstract class BaseFragment<T> extends Fragment {
    /**
     * Set in onCreate from getContext, so tip, the loading dialog and the GotoActivity helpers
     * need onCreate to have run first.
     */
    protected Context mContext;//用于在某些时候获取Activity
    /**
     * Kept for the fragment's lifetime so onCreateView can hand back the same view tree when the
     * view is recreated.
     */
    protected View mView;
    /**
     * Must return a real layout resource; 0 makes onCreateView throw.
     */
    public  abstract int getLayoutID();
    protected TextView middle_tv;
    protected TextView left_tv;
    protected TextView right_tv;
    protected ImageView left_iv;
    protected ImageView right_iv;

    /**
     * 初始化view
     */
    protected abstract void initViewsAndEvents();

    protected abstract void getExtras(Bundle extras);
    /**
     * Rebuilt on every onCreateView and null before the first one, so showL and hideL do nothing
     * until a view exists.
     */
    private LoadingDialog mLoadDialog ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both opt-in flags are read once, here; changing what they return later has no effect on
        // the subscription.
        if (isregiestRxBus()) {
            io.reactivex.disposables.Disposable disposable;
            if (isreceivedStickyEvent()) {
                disposable = RxBus.getDefault().toObservableSticky(GetReCeivedEventType()).subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T event)throws Exception {
                        onReceivedEvent(event);
                    }
                });
            }else{
                disposable = RxBus.getDefault().toObservable(GetReCeivedEventType()).subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T event)throws Exception {
                        onReceivedEvent(event);
                    }
                });
            }
            // Stored under a key of this instance and released under the same key in onDestroy.
            RxBus.getDefault().addSubscription(getClass().getName() + hashCode(), disposable);
        }
        // Extras come from the hosting activity's launch intent, not from fragment arguments, and
        // getExtras is skipped when there are none.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            getExtras(extras);
        }
        // mContext is assigned after getExtras runs, so a getExtras override must not rely on
        // mContext.
        mContext = getContext();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutID() == 0){
            throw new RuntimeException("View not be null");
        }
        // On a second view creation the saved mView is reused. It is first detached from its old
        // parent, because Android refuses to add a view that already has a parent.
        if (mView == null) {
            mView = inflater.inflate(getLayoutID(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Uses mContext, which onCreate has already set by this point.
        mLoadDialog = new LoadingDialog(mContext);
        return mView;
    }

    protected void initCenter(String name){
        // Left back icon plus middle title; the right icon and both side texts are hidden.
        initTitle(true,true,false,false,false,R.mipmap.ic_launcher,name,0,"","");
    }
    /**
     * Middle title only; passing false for the left icon hides it even though an icon id is given.
     */
    protected void initOnlyCenter(String name){
        initTitle(false,true,false,false,false,R.mipmap.ic_launcher,name,0,"","");
    }
    /**
     * 初始化中间Tv左边iv右边iv
     * @param Name
     */
    protected void initCenterAndRight(String Name){
        // Same icon for left and right, with the title in the middle.
        initTitle(true,true,true,false,false,R.mipmap.ic_launcher,Name,R.mipmap.ic_launcher,"","");
    }
    protected void initCenterAndRightTv(String Name,String rightName){
        // Left icon, title and a right-hand text label; the right icon is hidden because its flag
        // is false.
        initTitle(true,true,false,false,true,R.mipmap.ic_launcher,Name,0,"",rightName);
    }
    /**
     * 初始化通用的Title，包括左右两个ImageView和三个TextView
     */

      public void initTitle(boolean isShowLeft_iv, boolean isShowMiddle_tv, boolean isShowRight_iv,
                          boolean isShowLeft_tv, boolean isShowRight_tv, int iv_left, String middle_text,
                          int iv_right, String left_text, String right_text) {
        // Views are looked up on every call, so the layout must contain all five ids or the
        // visibility calls below throw NullPointerException.
        left_iv = mView.findViewById(R.id.left_iv);
        right_iv = mView.findViewById(R.id.right_iv);
        left_tv = mView.findViewById(R.id.left_tv);
        middle_tv = mView.findViewById(R.id.tv_title);
        right_tv = mView.findViewById(R.id.right_tv);
        // An icon id of -1 hides the image even when its flag is true.
        if (isShowLeft_iv && iv_left != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(iv_left);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (isShowMiddle_tv) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(middle_text);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (isShowRight_iv && iv_right != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(iv_right);
        } else {
            right_iv.setVisibility(View.GONE);
        }
        if (isShowLeft_tv) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(left_text);
        } else {
            left_tv.setVisibility(View.GONE);
        }
        if (isShowRight_tv) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(right_text);
        } else {
            right_tv.setVisibility(View.GONE);
        }
          // The click listener is attached even when left_iv is GONE, and tapping it finishes the
          // whole host activity, not just this fragment.
          left_iv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  getActivity().finish();
              }
          });
    }
    public void tip(String message){
        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
    }
    public void showL(){
        if (mLoadDialog != null) {
            mLoadDialog.show();
        }
    }
    public void hideL(){
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * 监听rxbus事件使用的4个抽象方法
     */
      protected abstract Class<T> GetReCeivedEventType();

      protected abstract  boolean isregiestRxBus();

      protected abstract boolean isreceivedStickyEvent();

      protected abstract void onReceivedEvent(T value);



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //处理其他业务逻辑
        initViewsAndEvents();
    }

    /**
     * 页面跳转
     * @param clz
     */
    protected void GotoActivity(Class<?> clz) {
        // Starts through the context, while readyGo starts through the fragment itself and also
        // accepts a null bundle.
        mContext.startActivity(new Intent(mContext, clz));
    }

    /**
     * 携带数据的页面跳转
     *
     * @param clz
     * @param bundle
     */
    protected void GotoActivityWithBundel(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mContext, clz);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    protected void readyGo(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void Logger(String value){
        Log.e("gjj",value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same class-name-plus-hashCode key as addSubscription, so it releases only this
        // instance's subscription.
        RxBus.getDefault().unSubscribe(getClass().getName() + hashCode());
    }
}
