/*
 * Holds UserInfo, a plain holder with three public mutable String fields.
 */
package com.fenneren.mediatiohost.ui.metting.metting.impl;

public class TRTCMeetingDef {

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }
}
