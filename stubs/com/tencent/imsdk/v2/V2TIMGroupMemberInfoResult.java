package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for Tencent IM SDK's V2TIMGroupMemberInfoResult: one page (here: all) of a group's members. */
public class V2TIMGroupMemberInfoResult {
    final List<V2TIMGroupMemberFullInfo> memberInfoList;

    V2TIMGroupMemberInfoResult(List<V2TIMGroupMemberFullInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
