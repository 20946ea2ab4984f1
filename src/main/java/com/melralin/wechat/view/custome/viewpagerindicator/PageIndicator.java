/*
 * Interface for a view that follows a ViewPager's pages. It gets the pager's page-change
 * callbacks, attaches to a pager, selects a page and refreshes when the data changes.
 */
package com.melralin.wechat.view.custome.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator
        extends ViewPager.OnPageChangeListener
{
    void setViewPager(ViewPager viewPager);

    /**
     * initialPosition is the page to show first after attaching.
     */
    void setViewPager(ViewPager viewPager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
