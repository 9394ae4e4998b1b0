/*
 * Common base for the app's activities. onCreate registers the activity with AppManagerUtils,
 * attaches the shared IM forced-offline listener, requests runtime permissions, styles the system
 * bars, inflates the subclass layout and optionally subscribes to RxBus, then hands extras and
 * view setup to the subclass. The abstract hooks are called in a fixed order: isNeedFullScreen,
 * getLayoutID, isregiestRxBus with isreceivedStickyEvent and GetReCeivedEventType, getExtras, then
 * initViewsAndEvents. The stack entry and the RxBus subscription are both released in onDestroy.
 * Helpers cover navigation, a shared title bar, a loading dialog, toasts, window dimming and
 * forced logout.
 */
package com.fenneren.mediatiohost.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.dialog.LoadingDialog;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.util.AppManagerUtils;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * T is used only to type received EventCenter events and the Class arguments of the Goto helpers.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected ImageView left_iv;
    protected ImageView right_iv;
    protected TextView left_tv;
    protected TextView middle_tv;
    protected TextView right_tv;

    /**
     * Set from getLocalClassName in onCreate. The permission choice matches substrings of it, and
     * Log uses it as the tag.
     */
    protected String TAG = "";

    protected Context mContext;
    /**
     * Created anew by whichever permission request runs, and stays null on screens that request
     * none.
     */
    RxPermissions rxPermissions;
    /**
     * Created in setContentView, so showL and hideL do nothing before onCreate reaches that point.
     */
    private LoadingDialog mLoadDialog;
    /**
     * Requested by every screen except splash, empty and the home web view. Each result is only
     * logged, and a denial blocks nothing.
     */
    private final static String[] permissionsGroup = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO};
    /**
     * A smaller storage and location set, used only for the home web view screen.
     */
    private final static String[] permissionsGroupForHome = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * A single consumer, so both sticky and normal subscriptions route events to onReceivedEvent.
     */
    private Consumer<EventCenter> customerEvent = new Consumer<EventCenter>() {
        @Override
        public void accept(EventCenter center) throws Exception {
            onReceivedEvent(center);
        }
    };
    /**
     * 实现IMEventListener接口的onForceOffline回调，在这里处理用户被踢下线的逻辑。
     */
    public static IMEventListener mIMEventListener = new IMEventListener() {
        // Static and shared by every activity; onCreate adds this same instance to TUIKit each
        // time an activity is created.
        @Override
        public void onForceOffline() {

            ToastUtil.toastLongMessage("您的帐号已在其它终端登录,\n请保护好自己的账户密码安全");
            Log.e("BaseActivity","=========你已经被踢下来了==========");
            // The local logout runs in both callbacks, so stored data is cleared and screens are
            // closed even when the IM logout fails.
            TUIKit.logout(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    logout(MyApplication.getInstance());
                }

                @Override
                public void onError(String module, int code, String desc) {
                    logout(MyApplication.getInstance());
                }
            });

        }
    };

    /**
     * Clears every SharePreferUtil value, including the token isLogin checks. It then opens
     * EmptyActivity and finishes the activities tracked by AppManagerUtils.
     */
    public static void logout(Context context){
        // 清除本地保存的数据
        SharePreferUtil.clearAll();

        // 跳转到EmptyActivity
        Intent mainIntent = new Intent(context, EmptyActivity.class);
        // NEW_TASK is needed because the caller may pass a non-activity context, as the
        // forced-offline path does with the application instance.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);

        //关闭全部Activity
        AppManagerUtils.getAppManager().finishAllActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every subclass, so the screen stays on while any of these activities is in
        // front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManagerUtils.getAppManager().addActivity(this);
        // This must come before setContentView below, because window features can't be requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // The permission branch and the Log tag depend on this value, so it is set before them.
        TAG = getLocalClassName();

        TUIKit.addIMEventListener(mIMEventListener);

        // This only shows a toast, and startup continues whether or not location is on.
        if (!AppUtils.isLocationEnabled(mContext)) {
            tip("请前往开启定位");
        }

        // Matching is by substring of the class name, so any class whose name contains one of
        // these strings gets the same treatment.
        if (TAG.contains("HomepagerWebviewActivity")) {
            requestPermissionForHome();
        } else {
            if (!TAG.contains("SplashActivity") && !TAG.contains("EmptyActivity")) {
                requestPermission();
            }
        }

        // Without fullscreen, API 23+ gets dark status-bar icons on a white status bar. With
        // fullscreen, content is laid out behind the bars and navigation is hidden in immersive
        // mode.
        if (!isNeedFullScreen()) {
            // 6.0以上修改状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//设计为白底黑字
            }
            getWindow().setStatusBarColor(Color.WHITE);
        } else {
            // 全屏沉浸，隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Goes through the override below, which also creates the loading dialog.
        setContentView(getLayoutID());

        if (isregiestRxBus()){
            Disposable disposable;
            // The subclass chooses sticky or normal delivery; both feed customerEvent.
            if (isreceivedStickyEvent()){
                disposable = RxBus.getDefault().toObservableSticky(GetReCeivedEventType()).subscribe(customerEvent);
            } else {
                disposable = RxBus.getDefault().toObservable(GetReCeivedEventType()).subscribe(customerEvent);
            }
            // Stored under the local class name, which is the same key onDestroy passes to
            // unSubscribe.
            RxBus.getDefault().addSubscription(getLocalClassName(),disposable);
        }
        //获取额外的数据
        Bundle extras = getIntent().getExtras();
        // getExtras is skipped entirely when the intent has no extras, so subclasses can't rely on
        // it being called.
        if (extras!=null) {
             getExtras(extras);
        }
        Log.d("gjj", "阿珍爱上了阿强" +this);
        // Runs last, once the layout, dialog, bus subscription and extras are in place.
        initViewsAndEvents();
    }

    /**
     * Requests each permission separately and logs each grant result; nothing waits for or acts on
     * the outcome.
     */
    private void requestPermission() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(permissionsGroup)
                .subscribe(permission -> {
                    Log.i("BaseActivity", "权限名称:" + permission.name + ",申请结果:" + permission.granted);
                });
    }

    private void requestPermissionForHome() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(permissionsGroupForHome)
                .subscribe(permission -> {
                    Log.i("BaseActivity", "权限名称:" + permission.name + ",申请结果:" + permission.granted);
                });
    }

    /**
     * 默认事件类型
     * @return
     */
    protected Class<EventCenter> GetReCeivedEventType(){
        return EventCenter.class;
    }

    /**
     * 去容器activity
     * @param type
     */
    protected void readyGoContainer(int type){
        Bundle bundle=new Bundle();
        // The type travels in the extras under ContainerActivity.KEY.
        bundle.putInt(ContainerActivity.KEY,type);
        readyGo(ContainerActivity.class,bundle);
    }

    protected void readyGo(Class activityClass, Bundle extras){
        Intent mainIntent = new Intent(mContext, activityClass);
        // With null extras the activity is started with a bare intent.
        if(extras != null){
            mainIntent.putExtras(extras);
        }
        startActivity(mainIntent);
    }

    /**
     * 设置根布局参数
     */
    @Override
    public void setContentView(int layoutResID) {
        // A zero id skips inflation, but the loading dialog is still created.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
        mLoadDialog = new LoadingDialog(this);
    }
    /**
     * 判断是否已经登录
     *
     * @return true 已经登录
     */
    protected boolean isLogin() {
        // Logged in means a non-empty stored token, which logout clears.
        return !TextUtils.isEmpty(SharePreferUtil.getString("token", ""));
    }


    protected abstract void getExtras(Bundle extras);
    /**
     * 设置整个activity的布局
     */
    protected abstract int getLayoutID();

    /**
     * 初始化title、控件和事件等
     */
    protected abstract void initViewsAndEvents();

    /**
     * [该方法跟状态栏有关，特殊页面可以自己设定]
     *
     * @return
     */
    protected abstract boolean isApplyKitKatTranslucency();

    /**
     * [是否全屏显示]
     *
     * @return
     */
    protected abstract boolean isNeedFullScreen();

    /**
     * [是否注册事件分发]
     *
     * @return true绑定
     */
    protected abstract boolean isregiestRxBus();


    /**
     * [是否接收粘性事件]
     *
     * @return
     */
    protected abstract boolean isreceivedStickyEvent();


    /**
     * [接收到分发到事件]
     *
     * @param eventInfo
     */
    protected abstract void onReceivedEvent(EventCenter<T> eventInfo);

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 跳转
     *
     * @param t
     */
    public void GotoActivity(@NonNull Class<T> t) {
        Intent intent = new Intent(this, t);
        startActivity(intent);
    }

    /**
     * 携带参数跳转
     *
     * @param t
     * @param mBundle
     */
    public void GotoActivityWithBundle(@NonNull Class<T> t, Bundle mBundle) {
        Intent intent = new Intent(this, t);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * 获取数据跳转
     *
     * @param t
     * @param REQUEST_CODE
     */
    public void GotoActivityForResult(@NonNull Class<T> t, int REQUEST_CODE) {
        Intent intent = new Intent(this, t);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 恢复窗口亮度
     *
     */
    protected void openLight() {
        setWindowBack(1f);
    }

    /**
     * 调暗窗口
     *
     */
    protected void closeLight() {
        setWindowBack(0.5f);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 初始化公共的头部
     *
     * @param left_iv_show     左边图片是否显示
     * @param middle_tv_show   中间内容是否显示
     * @param rihgt_iv_show    右边图片是否显示
     * @param left_tv_show     左边文字是否显示
     * @param right_tv_show    右边文字是否显示
     * @param left_iv_res      左边图片的资源id
     * @param middle_tv_title  中间文字的内容
     * @param right_iv_res     右边图片的资源id
     * @param left_tv_content  左边文字的内容
     * @param right_tv_content 右边文字的内容
     */
    public void initTitle(boolean left_iv_show, boolean middle_tv_show, boolean rihgt_iv_show, boolean left_tv_show, boolean right_tv_show, int left_iv_res, String middle_tv_title, int right_iv_res, String left_tv_content, String right_tv_content) {
        // The layout must contain all five ids or the calls below fail on null views. An image
        // resource of -1 hides that image even when its show flag is true.
        left_iv = findViewById(R.id.left_iv);
        right_iv = findViewById(R.id.right_iv);

        left_tv = findViewById(R.id.left_tv);
        middle_tv = findViewById(R.id.tv_title);
        right_tv = findViewById(R.id.right_tv);

        //判读是否显示
        if (left_iv_show && left_iv_res != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(left_iv_res);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (middle_tv_show) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(middle_tv_title);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (rihgt_iv_show && right_iv_res != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(right_iv_res);
        } else {
            right_iv.setVisibility(View.GONE);
        }
        if (left_tv_show) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(left_tv_content);
        } else {
            left_tv.setVisibility(View.GONE);
        }
        if (right_tv_show) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(right_tv_content);
        } else {
            right_tv.setVisibility(View.GONE);
        }

    }



    /**
     * 改变状态栏颜色
     *
     * @param draw
     */
    protected void setSystemBarTintDrawable(Drawable draw) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // create our manager instance after the content view is set
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            if (draw != null) {
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintDrawable(draw);
            } else {
                tintManager.setStatusBarTintEnabled(false);
                tintManager.setTintDrawable(null);
            }
        }
    }

    /**
     * 返回键监听
     */
    protected void registBack() {
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化不是透明的，左侧和中间显示
     *
     * @param content
     */
    protected void initLeftAndCenter(String content) {
        // Only the back icon and title are shown; the right image id 0 is unused because its flag
        // is false.
        initTitle(true, true, false, false, false, R.mipmap.ic_launcher, content, 0, "", "");
        registBack();
    }


    /**
     * 通过ID获取
     *
     * @param id
     * @return
     */
    protected <T extends View> T $(View containView,int id) {
        return containView.findViewById(id);
    }

    /**
     * Does nothing until setContentView has created the dialog.
     */
    public void showL() {
        if (mLoadDialog != null)
            mLoadDialog.show("加载中...");
    }

    public void hideL() {
        if (mLoadDialog != null)
            mLoadDialog.dismiss();
    }

    /**
     * 吐司
     *
     * @param msg
     */
    protected void tip(String msg) {
        // Null or empty messages are dropped, and the overload below ignores resource id 0.
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void tip(int resID) {
        if (resID != 0) Toast.makeText(this, getResources().getString(resID), Toast.LENGTH_SHORT).show();
    }

    /**
     * 打印日志
     */
    protected void Log(String msg) {
        // Logs at error level with the activity instance as a prefix; empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) android.util.Log.e(TAG, this + "=============" + msg);
    }


    /**
     * 设置屏幕的亮暗
     *
     * @param bgAlpha
     */
    public void setWindowBack(float bgAlpha) {
        // An alpha of 1f restores full opacity, and closeLight's 0.5f makes the whole window half
        // transparent.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
    }

    /**
     * 触控时隐藏软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // When a view has focus, this hides the keyboard and returns that call's result
            // without calling super. The base touch handling runs only when nothing is focused.
            return ((InputMethodManager) getSystemService(mContext.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
        return super.onTouchEvent(event);
    }


    public boolean isNull(String str) {
        // The literal text null in any case counts as empty, so "NULL" returns true, as do null
        // and "".
        return str == null || str.equals("") || str.equalsIgnoreCase("null");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the tracked stack directly, pairing with addActivity in
        // onCreate.
        AppManagerUtils.getAppManager().activityStack.remove(this);
        // Uses the same key as the subscription made in onCreate.
        RxBus.getDefault().unSubscribe(this.getLocalClassName());
    }


}
