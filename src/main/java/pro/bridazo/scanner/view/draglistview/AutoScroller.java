/*
 * Repeats a scroll step every 12 ms through a Handler until stopScroll is called. Each step calls
 * the listener's scrollBy with a fixed pixel offset, or, for sideways directions in COLUMN mode,
 * its scrollColumn. UP and LEFT give positive values, DOWN and RIGHT negative ones. Only one loop
 * runs at a time, because the start methods do nothing while scrolling is set.
 */
package pro.bridazo.scanner.view.draglistview;

import android.content.Context;
import android.os.Handler;

/**
 * Auto scroll helper.
 */
class AutoScroller {

    private AutoScrollMode scrollMode = AutoScrollMode.POSITION;
    private ScrollListener listener;
    private Handler mHandler;
    private int scrollStep;

    private boolean scrolling;
    private long lastColumnScrollTime;

    AutoScroller(Context context, ScrollListener listener) {
        mHandler = new Handler();
        this.listener = listener;
        // 8 dp in pixels; at density 2.0 that is 16 pixels per tick.
        this.scrollStep = (int) (context.getResources().getDisplayMetrics().density * 8f);
    }

    boolean isAutoScrolling() {
        return scrolling;
    }

    void stopScroll() {
        // The pending runnable still runs once more, sees the cleared flag and stops without
        // scrolling.
        scrolling = false;
    }

    void start(ScrollDirection direction) {
        switch (direction) {
            case UP:
                startPositionScroll(0, scrollStep);
                break;
            case DOWN:
                startPositionScroll(0, -scrollStep);
                break;
            case LEFT:
                if (scrollMode == AutoScrollMode.POSITION)
                    startPositionScroll(scrollStep, 0);
                else
                    startColumnScroll(1);
                break;
            case RIGHT:
                if (scrollMode == AutoScrollMode.POSITION)
                    startPositionScroll(-scrollStep, 0);
                else
                    startColumnScroll(-1);
                break;
        }
    }

    private void startPositionScroll(final int dx, final int dy) {
        if (!scrolling) {
            scrolling = true;
            postPositionScroll(dx, dy);
        }
    }

    private void postPositionScroll(final int dx, final int dy) {
        if (scrolling) {
            listener.scrollBy(dx, dy);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postPositionScroll(dx, dy);
                }
            }, 12);
        }
    }

    private void startColumnScroll(final int column) {
        if (!scrolling) {
            scrolling = true;
            postColumnScroll(column);
        }
    }

    private void postColumnScroll(final int column) {
        if (scrolling) {
            // A real column move happens at most once per second, and ticks in between send 0. The
            // first tick always moves, since lastColumnScrollTime starts at 0.
            if (System.currentTimeMillis() - lastColumnScrollTime > 1000) {
                listener.scrollColumn(column);
                lastColumnScrollTime = System.currentTimeMillis();
            } else {
                listener.scrollColumn(0);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postColumnScroll(column);
                }
            }, 12);
        }
    }

    interface ScrollListener {
        void scrollBy(int dx, int dy);

        void scrollColumn(int column);
    }

    enum ScrollDirection {
        UP, DOWN, LEFT, RIGHT
    }

    enum AutoScrollMode {
        POSITION, COLUMN
    }

}
