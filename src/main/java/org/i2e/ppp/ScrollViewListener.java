package org.i2e.ppp;

/**
 * Callback for scroll position changes of a CustomScrollView.
 */
public interface ScrollViewListener {

    void onScrollChanged(CustomScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
