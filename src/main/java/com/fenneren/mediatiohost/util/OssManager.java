/*
 * Uploads a local file to OSS with one signed HTTP PUT through OkHttp. init derives the bucket URL
 * from the endpoint and stores the STS key id, secret and security token that upload uses for
 * every request, so init must run first. upload builds the string to sign from the same date,
 * content type and token that it sends as headers, and signs it with HMAC-SHA1 in sign. It then
 * reports either the object URL or a failure reason through uploadListner.
 */
package com.fenneren.mediatiohost.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.net.URI;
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
 * OSS上传：用STS临时凭证把本地文件PUT到 http://bucket.endpoint主机/objectKey。
 * bucket地址可由设置mediatiohost.oss覆盖（签名的资源仍是/bucket/objectKey）；回调在后台线程。
 */
public class OssManager {
    private static final String BUCKET_NAME = "mediatiohost";
    private static final String CONTENT_TYPE = "application/octet-stream";
    private static OssManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private String bucketUrl;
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
        URI uri = URI.create(endpoint);
        // Puts the bucket name in front of the endpoint authority, keeping the scheme and port and
        // dropping any path; the system property, if set, replaces the whole result.
        this.bucketUrl = System.getProperty("mediatiohost.oss", uri.getScheme() + "://" + BUCKET_NAME + "." + uri.getAuthority());
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    /**
     * 上传文件，成功返回文件地址，失败返回原因
     */
    public void upload(String objectKey, String localPath, final uploadListner listner) {
        // The signed resource always names the bucket, even when the URL host comes from the
        // override.
        final String resource = "/" + BUCKET_NAME + "/" + objectKey;
        final String url = bucketUrl + "/" + objectKey;
        // The date must be in GMT with a US locale so day and month names are English, and the
        // same string goes into both the signature and the Date header.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        // 签名内容：VERB、Content-MD5（空）、Content-Type、Date、x-oss-*头、资源
        String content = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n"
                + "x-oss-security-token:" + securityToken + "\n" + resource;
        Request request;
        try {
            // The headers must carry exactly the Date, token and Content-Type used in content, or
            // the signature checked by OSS will not match.
            request = new Request.Builder().url(url)
                    .header("Date", date)
                    .header("x-oss-security-token", securityToken)
                    .header("Authorization", "OSS " + accessKeyId + ":" + sign(content))
                    .put(RequestBody.create(MediaType.parse(CONTENT_TYPE), new File(localPath)))
                    .build();
        } catch (Exception e) {
            // Build or signing errors are reported at once on the caller's thread, and no request
            // is sent.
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
                    // Non-2xx responses report the status code and message; the body is not read.
                    listner.uploadFaild(response.code() + " " + response.message());
                }
                // Closing releases the connection in both branches.
                response.close();
            }
        });
    }

    /**
     * HMAC-SHA1签名，Base64编码
     */
    private String sign(String content) throws Exception {
        // The key is the secret's UTF-8 bytes; NO_WRAP keeps the Base64 value free of line breaks
        // so it fits in one header.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Each upload call ends in one of these two methods.
     */
    public interface uploadListner {
        void uploadSuccess(String url);

        void uploadFaild(String reason);
    }
}
