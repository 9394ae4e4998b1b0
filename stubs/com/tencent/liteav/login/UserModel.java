package com.tencent.liteav.login;

/** Stand-in for the demo's UserModel: the signed-in user. */
public class UserModel {
    public String userId;
}
