package com.fenneren.mediatiohost.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OSS上传：用STS临时凭证把本地文件PUT到 endpoint/bucket/objectKey。
 * endpoint可由设置mediatiohost.oss覆盖；回调在后台线程。
 */
public class OssManager {
    private static final String BUCKET_NAME = "mediatiohost";
    private static OssManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public static synchronized OssManager getInstance() {
        if (instance == null) {
            instance = new OssManager();
        }
        return instance;
    }

    public void init(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        this.endpoint = System.getProperty("mediatiohost.oss", endpoint);
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    /**
     * 上传文件，成功返回文件地址，失败返回原因
     */
    public void upload(String objectKey, String localPath, final uploadListner listner) {
        final String resource = "/" + BUCKET_NAME + "/" + objectKey;
        final String url = endpoint + resource;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .header("Date", date)
                    .header("x-oss-security-token", securityToken)
                    .header("Authorization", "OSS " + accessKeyId + ":" + sign("PUT\n" + date + "\n" + resource))
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)))
                    .build();
        } catch (Exception e) {
            listner.uploadFaild(e.toString());
            return;
        }
        // 文件在OkHttp的后台线程读取和上传
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listner.uploadFaild(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    listner.uploadSuccess(url);
                } else {
                    listner.uploadFaild(response.code() + " " + response.message());
                }
                response.close();
            }
        });
    }

    /**
     * HMAC-SHA1签名，Base64编码
     */
    private String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public interface uploadListner {
        void uploadSuccess(String url);

        void uploadFaild(String reason);
    }
}
