/*
 * Lays out RecyclerView items as a paged grid: each page holds rows × columns equal cells sized
 * from the padded view, and pages follow each other along the one scrollable axis. mOffset is the
 * single scroll position. onLayoutChildren and scrollBy both clamp it, call fill to place only the
 * cells that intersect the view, and then call dispatchPage to tell the listener what changed.
 * onScrollStateChanged snaps to the nearest page when scrolling goes idle and refuses later
 * settling scrolls until the next drag. When continuous scrolling is off, mStartPage limits a drag
 * to one page either side.
 */
package com.fenneren.mediatiohost.ui.metting.metting.widget.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格：每页 rows × columns 个格子，按页横向（或纵向）排列。
 * 停止滚动时对齐到最近的一页；不允许连续滚动时，一次拖动最多翻一页。
 */
public class MeetingPageLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Only HORIZONTAL and VERTICAL enable scrolling; any other value leaves both axes
     * unscrollable, while pageLength and fill treat it as vertical.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * rows and columns must be positive, because pageCount and fill divide by these values.
     */
    private final int mOnePageCount;
    private int mOffset;//沿翻页方向的滚动距离
    private int mStartPage;//开始拖动时的页
    private boolean mLocked;//已对齐到页，拖动前不接受惯性滚动
    private boolean mAllowContinuousScroll = true;
    private PageListener mPageListener;
    private RecyclerView mRecyclerView;
    /**
     * The -1 sentinels make the first dispatchPage always report the page count, the page index
     * and the visible range.
     */
    private int mPageSize = -1;
    private int mPageIndex = -1;
    private int mStartPos = -1;
    private int mEndPos = -1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);

        void onItemVisible(int startPos, int endPos);
    }

    public MeetingPageLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOrientation = orientation;
        mOnePageCount = rows * columns;
    }

    public void setAllowContinuousScroll(boolean allowContinuousScroll) {
        mAllowContinuousScroll = allowContinuousScroll;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept for onScrollStateChanged, which snaps through this view; until attachment that
        // method does nothing.
        mRecyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int pageLength() {
        return mOrientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Ceiling division: 9 items at 4 per page give (9 + 3) / 4 = 3 pages, and 0 items give 0.
     */
    private int pageCount() {
        return (getItemCount() + mOnePageCount - 1) / mOnePageCount;
    }

    /**
     * The largest offset shows the last page: with 3 pages of 1000 px it is 2000, and with 0 or 1
     * page it is 0.
     */
    private int maxOffset() {
        return Math.max(0, pageCount() - 1) * pageLength();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes place nothing, and a non-positive page length would make fill and
        // dispatchPage divide by zero.
        if (state.isPreLayout() || pageLength() <= 0) {
            return;
        }
        // Clamps after items are removed: dropping from 3 pages to 2 at 1000 px pulls an offset of
        // 2000 back to 1000.
        mOffset = Math.min(mOffset, maxOffset());
        fill(recycler);
        // 数据或画面变化后都要重新处理可见画面
        mStartPos = -1;
        dispatchPage();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int length = pageLength();
        // Once the view has snapped, scrolls during SETTLING are refused with 0 consumed, so a
        // fling or snap-helper scroll cannot leave the page until a drag clears mLocked.
        if (length <= 0 || mLocked && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return 0;
        }
        int min = 0;
        int max = maxOffset();
        if (!mAllowContinuousScroll) {
            // With continuous scroll off, the range is the start page plus one page each way:
            // start page 2 at 1000 px allows 1000 to 3000, still kept within 0..maxOffset.
            min = Math.max(min, (mStartPage - 1) * length);
            max = Math.min(max, (mStartPage + 1) * length);
        }
        int target = Math.max(min, Math.min(max, mOffset + delta));
        // Returning only the consumed amount lets RecyclerView see when an edge stops the scroll.
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        dispatchPage();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the page holding position: position 5 at 4 per page is page 1, so the offset
        // becomes one page length; onLayoutChildren clamps it on the requested layout.
        mStartPage = position / mOnePageCount;
        mOffset = mStartPage * pageLength();
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        int length = pageLength();
        if (length <= 0 || mRecyclerView == null) {
            return;
        }
        // Rounds to the nearest page: an offset of 1400 at 1000 px gives (1400 + 500) / 1000 = 1,
        // so the idle snap scrolls by -400.
        int nearest = (mOffset + length / 2) / length;
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            mLocked = false;
            // Dragging unlocks snapping and records the start page that bounds non-continuous
            // scrolling.
            mStartPage = nearest;
        } else if (state == RecyclerView.SCROLL_STATE_IDLE && !mLocked) {
            // 停下时对齐到最近一页，然后锁住，SnapHelper 按格子算出的对齐滚动不再生效
            int distance = nearest * length - mOffset;
            if (distance != 0) {
                if (mOrientation == HORIZONTAL) {
                    // The snap runs through scrollBy before mLocked is set, and the lock is
                    // applied only afterwards.
                    mRecyclerView.scrollBy(distance, 0);
                } else {
                    mRecyclerView.scrollBy(0, distance);
                }
            }
            mStartPage = nearest;
            mLocked = true;
        }
    }

    /**
     * 摆放与可视区域相交的格子
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every pass detaches all children to scrap and re-adds only the visible ones; scrap left
        // over is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int length = pageLength();
        // Cell size divides the padded width by columns and the padded height by rows whatever the
        // orientation, so one page length along the scroll axis spans a page's cells, up to
        // integer remainder.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        // Finds the pages that touch the viewport: an offset of 1400 at 1000 px gives first page 1
        // and last page (1400 + 999) / 1000 = 2, so positions 4 to 11 are considered at 4 per
        // page.
        int firstPage = mOffset / length;
        int lastPage = (mOffset + length - 1) / length;
        int end = Math.min(getItemCount(), (lastPage + 1) * mOnePageCount);
        for (int pos = firstPage * mOnePageCount; pos < end; pos++) {
            int page = pos / mOnePageCount;
            int index = pos % mOnePageCount;
            int left = getPaddingLeft() + index % mColumns * cellWidth;
            int top = getPaddingTop() + index / mColumns * cellHeight;
            if (mOrientation == HORIZONTAL) {
                // Shifts the cell by its page's distance from the scroll offset, along the scroll
                // axis only.
                left += page * length - mOffset;
            } else {
                top += page * length - mOffset;
            }
            // Skips only cells that lie wholly outside the view bounds, so partly visible cells
            // still get views.
            if (mOrientation == HORIZONTAL ? left + cellWidth <= 0 || left >= getWidth()
                    : top + cellHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(pos);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
        }
        // recycleView takes the holder out of the scrap list, so the list is copied to an array
        // before iterating.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * 通知页数、当前页和可见的成员范围
     */
    private void dispatchPage() {
        if (mPageListener == null) {
            return;
        }
        int pageSize = pageCount();
        if (pageSize != mPageSize) {
            mPageSize = pageSize;
            mPageListener.onPageSizeChanged(pageSize);
        }
        int length = pageLength();
        // Uses the same rounding as the snap, so the index changes once more than half of the next
        // page is shown.
        int pageIndex = (mOffset + length / 2) / length;
        if (pageIndex != mPageIndex) {
            mPageIndex = pageIndex;
            mPageListener.onPageSelect(pageIndex);
        }
        // With no children there is no visible range, though the page notifications above have
        // already run.
        if (getChildCount() == 0) {
            return;
        }
        // Starts from the extremes, then takes the minimum and maximum adapter position over the
        // laid-out children.
        int startPos = getItemCount();
        int endPos = -1;
        for (int i = 0; i < getChildCount(); i++) {
            int pos = getPosition(getChildAt(i));
            startPos = Math.min(startPos, pos);
            endPos = Math.max(endPos, pos);
        }
        if (startPos != mStartPos || endPos != mEndPos) {
            mStartPos = startPos;
            mEndPos = endPos;
            mPageListener.onItemVisible(startPos, endPos);
        }
    }
}
