package com.melralin.wechat.view.custome.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Indicator that follows a ViewPager, and is also notified of its page changes as a listener.
 */
public abstract interface PageIndicator
        extends ViewPager.OnPageChangeListener
{
    public abstract void setViewPager(ViewPager paramViewPager);

    /**
     * The int is the page to show first after attaching.
     */
    public abstract void setViewPager(ViewPager paramViewPager, int paramInt);

    public abstract void setCurrentItem(int paramInt);

    public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener);

    public abstract void notifyDataSetChanged();
}
