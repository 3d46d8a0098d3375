/*
 * Checks PullToRefreshView's header and footer. A drag down by more than the header's height takes
 * the header from normal to ready and, on release, to refreshing with one refresh callback, and
 * onHeaderRefreshFinish resets it; a drag up past the footer's height does the same for loading.
 * Touches go straight to dispatchTouchEvent with x fixed at 10, and both listeners append to a
 * shared events list.
 */
package com.talvefen.sdk.ui.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity);
        // A plain view 400 px tall goes in at index 1, after the first child, as the content being
        // pulled.
        view.addView(new View(activity), 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(view);
        view.setOnHeaderRefreshListener(v -> events.add("refresh"));
        view.setOnFooterLoadListener(v -> events.add("load"));
    }

    private void touch(int action, int y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshes() {
        AbListViewHeader header = view.getHeaderView();
        assertTrue(header.getHeaderHeight() > 0);
        assertEquals(AbListViewHeader.STATE_NORMAL, header.getState());

        touch(MotionEvent.ACTION_DOWN, 100);
        // With a 60 px header as an example, a drag of h/2 (30 px) keeps the state normal, and one
        // of h + 40 (100 px) makes it ready.
        touch(MotionEvent.ACTION_MOVE, 100 + header.getHeaderHeight() / 2);
        assertEquals(AbListViewHeader.STATE_NORMAL, header.getState());
        touch(MotionEvent.ACTION_MOVE, 100 + header.getHeaderHeight() + 40);
        assertEquals(AbListViewHeader.STATE_READY, header.getState());
        touch(MotionEvent.ACTION_UP, 100 + header.getHeaderHeight() + 40);

        // Releasing while ready starts the refresh and calls the header listener once.
        assertEquals(AbListViewHeader.STATE_REFRESHING, header.getState());
        assertEquals("[refresh]", events.toString());

        view.onHeaderRefreshFinish();
        assertEquals(AbListViewHeader.STATE_NORMAL, header.getState());
        // A negative top margin of the full height moves the header above the visible area again.
        assertEquals(-header.getHeaderHeight(), ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }

    @Test
    public void pullingUpPastTheFooterLoadsMore() {
        AbListViewFooter footer = view.getFooterView();
        assertTrue(footer.getFooterHeight() > 0);

        touch(MotionEvent.ACTION_DOWN, 300);
        // Moving up from y 300 by the footer height plus 40 px takes the footer past its
        // threshold.
        touch(MotionEvent.ACTION_MOVE, 300 - footer.getFooterHeight() - 40);
        assertEquals(AbListViewFooter.STATE_READY, footer.getState());
        touch(MotionEvent.ACTION_UP, 300 - footer.getFooterHeight() - 40);

        assertEquals(AbListViewFooter.STATE_LOADING, footer.getState());
        assertEquals("[load]", events.toString());

        view.onFooterLoadFinish();
        assertEquals(AbListViewFooter.STATE_NORMAL, footer.getState());
    }
}
