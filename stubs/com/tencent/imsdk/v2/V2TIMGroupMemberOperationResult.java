package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMGroupMemberOperationResult: the outcome of inviting or removing one member. */
public class V2TIMGroupMemberOperationResult {
    public static final int OPERATION_RESULT_FAIL = 0;
    public static final int OPERATION_RESULT_SUCC = 1;
    /** Invalid, e.g. the user is already a member. */
    public static final int OPERATION_RESULT_INVALID = 2;

    final String memberID;
    final int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
