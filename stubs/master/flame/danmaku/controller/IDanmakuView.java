package master.flame.danmaku.controller;

/** Stand-in for DanmakuFlameMaster's IDanmakuView: a surface that shows passing comments. */
public interface IDanmakuView {
    void addDanmaku(CharSequence text);

    void release();
}
