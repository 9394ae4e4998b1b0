/*
 * Adapts Retrofit callbacks for coded responses into two abstract hooks, one for success and one
 * for failure. onResponse sends an HTTP 200 reply whose body has code 0 to onResponseSuccessful,
 * and every other reply to onResponseFailure. onFailure sends transport errors to
 * onResponseFailure too. Either hook fires only when no Context was given or the Context is a
 * BaseActivity that is not finishing.
 */
package com.fenneren.mediatiohost.rx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 类描述:自定义callback
 */
public abstract class ResponseCallBack<T extends BaseResponse> implements Callback<T>
{
    /**
     * Creation time in milliseconds plus one, exposed through getUdid; nothing else in this class
     * reads it.
     */
    private long udid;
    private Context context;

    public ResponseCallBack(Context context)
    {
        udid = System.currentTimeMillis();
        this.context = context;
        udid += 1;
    }

    public long getUdid()
    {
        return udid;
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        switch (response.raw().code())
        {
            case 200:
                // A non-null Context that is not a BaseActivity fails this test, so such callers
                // get no callback at all, not even on success.
                if (context == null || (context != null && context instanceof BaseActivity && !((BaseActivity) context)
                        .isFinishing()))
                {
                    if (response.body() != null)
                    {
                        if (response.body().code == 0)
                        {
                            onResponseSuccessful(response.body());
                        } else
                        {
                            // A nonzero code with a null or empty message falls back to a fixed
                            // text, so the failure hook always gets a non-empty string here.
                            if(!TextUtils.isEmpty(response.body().message))
                            {
                                onResponseFailure(false, response.body().message);
                            }else
                                onResponseFailure(false, "调用失败");
                        }
                    } else
                    {
                        onResponseFailure(false, response.message());
                    }
                }
                break;
            default:
                if (context == null || (context != null && context instanceof BaseActivity && !((BaseActivity) context)
                        .isFinishing()))
                {
                    // Any body is ignored for non-200 statuses; for example, a 500 reply reaches
                    // the hook as the fixed prefix followed by 500.
                    onResponseFailure(false, "服务器错误,错误码是" + response.raw().code());
                }
                break;
        }
    }

    public abstract void onResponseSuccessful(T body);

    public abstract void onResponseFailure(Boolean isNO, String message);

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        if (context == null || (context != null && context instanceof BaseActivity && !((BaseActivity) context)
                .isFinishing()))
        {
            Log.d("ResponseCallBack", t.getMessage()+"");
            onResponseFailure(false, t.getMessage());
        }
    }
}
