/*
 * Same guarded callback pattern as the coded-response variant, but for calls whose body is a bare
 * List. A non-null, non-empty list goes to onResponseSuccessful, and a null or empty one goes to
 * onResponseFailure. The HTTP status is never read, so an error reply, whose body Retrofit leaves
 * null, ends in the failure hook.
 */
package com.fenneren.mediatiohost.rx;

import android.content.Context;
import android.util.Log;

import com.fenneren.mediatiohost.base.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseHeaderCallBack<T extends List> implements Callback<T>
{
    private long udid;
    private Context context;

    public ResponseHeaderCallBack(Context context)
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
        // skipped when the context is set but is no longer an active BaseActivity
        if (context != null && (context == null || !(context instanceof BaseActivity) || ((BaseActivity) context)
                .isFinishing()))
        {
            return;
        }
        if (response.body() == null)
        {
            onResponseFailure(false, "请求失败");
            return;
        }
        // An empty list counts as a failure with the same message as a missing body; a 200 reply
        // of [] never reaches onResponseSuccessful.
        if (response.body().size() > 0)
            onResponseSuccessful(response.body());
        else
            onResponseFailure(false, "请求失败");
    }

    public abstract void onResponseSuccessful(T body);

    public abstract void onResponseFailure(Boolean isNO, String message);

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        // Transport errors pass the same Context test and log the exception message before
        // reporting it.
        if (context == null || (context != null && context instanceof BaseActivity && !((BaseActivity) context)
                .isFinishing()))
        {
            Log.d("ResponseCallBack", t.getMessage()+"");
            onResponseFailure(false, t.getMessage());
        }
    }
}
