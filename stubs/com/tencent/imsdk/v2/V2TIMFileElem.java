package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMFileElem: a sent file, kept as its local path and name. */
public class V2TIMFileElem {
    final String path;
    final String fileName;

    V2TIMFileElem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
