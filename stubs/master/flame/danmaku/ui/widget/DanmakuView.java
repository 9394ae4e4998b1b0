/*
 * Stacks each added text as a TextView line for DURATION ms; after release, new text is dropped.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import master.flame.danmaku.controller.IDanmakuView;

/** Stand-in for DanmakuFlameMaster's DanmakuView: each comment shows as a line for a few seconds (no scrolling). */
public class DanmakuView extends LinearLayout implements IDanmakuView {
    private static final long DURATION = 5000;

    private boolean mReleased;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addDanmaku(CharSequence text) {
        if (mReleased) {
            return;
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        addView(item);
        postDelayed(() -> removeView(item), DURATION);
    }

    @Override
    public void release() {
        mReleased = true;
        removeAllViews();
    }
}
