/*
 * Holds the three parts of a temporary OSS credential; the class has only getters, so callers can
 * read but not change the access key id, secret and security token.
 */
package com.fenneren.mediatiohost.oss;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Temporary (STS) credentials for uploading to OSS, from aliyun/appOss/doPost.
 */
public class OssDoPostResponse extends Sbean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
