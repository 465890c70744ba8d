/*
 * Extends ViewPager so that pages are plain views, held in order by a private adapter, which
 * callers add, find, select and remove by view rather than by position. A page-change listener
 * passes each newly selected view to a single whenPageChanged callback, except while removePage
 * restores the current selection, and tracks whether a scroll animation is still running.
 * flingEnabled can switch swiping off, and the wrapContent flags make the pager size itself to its
 * largest child. Smooth scrolling is used only when the app's animation scale is nonzero.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PageViewPager extends ViewPager implements AppScoped {
    private static final class PageAdapter extends PagerAdapter {
        /**
         * The adapter's item objects are these views themselves, so positions are their indexes in
         * this list.
         */
        private List<View> pageViews = new ArrayList<>();

        public PageAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i2, Object obj) {
            viewGroup.removeView(this.pageViews.get(i2));
        }

        @Override
        public int getCount() {
            return this.pageViews.size();
        }

        @Override
        public int getItemPosition(Object obj) {
            // Views no longer in the list return -2, PagerAdapter.POSITION_NONE, so ViewPager
            // drops them; views still listed report their current index.
            int index = CollectionsKt.indexOf(this.pageViews, obj);
            if (index == -1) {
                return -2;
            }
            return index;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == obj;
        }

        public final void insertPage(int index, View view) {
            pageViews.add(index, view);
            // Tells the pager to rebuild after the insert.
            notifyDataSetChanged();
        }

        public final void appendPage(View view) {
            pageViews.add(view);
            notifyDataSetChanged();
        }

        public final List<View> getPageList() {
            return pageViews;
        }

        public final void removePageView(View view) {
            // Does not notify; removePage detaches and reattaches the adapter around this call
            // instead.
            pageViews.remove(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * True only while removePage restores the previous selection, so that restore does not reach
     * whenPageChanged.
     */
    private boolean suppressPageChange;
    private boolean wrapContentWidth;
    private boolean wrapContentHeight;
    /**
     * True from a selection made during a scroll until the scroll state returns to idle.
     */
    private boolean animationRunning;
    private Function1<? super View, Unit> whenPageChanged;
    private final AppScoped delegate;
    private boolean flingEnabled;
    /**
     * Fixed at construction: false when the animation duration scale is 0.
     */
    private final boolean smoothScroll;

    public PageViewPager(Context context) {
        super(context);
        this.delegate = ContextUtils.createContextHost(context);
        this.flingEnabled = true;
        this.smoothScroll = AppAccessorsKt.requireChessApp(this).getDebugInfo().getAnimationDurationScale() != 0.0F;
        setAdapter(new PageAdapter());
        setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Last scroll state reported; 0 is idle.
            private int scrollState;

            @Override
            public void onPageScrollStateChanged(int i2) {
                this.scrollState = i2;
                // An idle state means any page animation has finished.
                if (i2 == 0) {
                    PageViewPager.this.setAnimationRunning(false);
                }
            }

            @Override
            public void onPageSelected(int i2) {
                // Set before the callback runs when a scroll is under way, and left true until the
                // scroll state returns to idle.
                PageViewPager.this.setAnimationRunning(this.scrollState != 0);
                if (!PageViewPager.access$getSuppressPageChange$p(PageViewPager.this)) {
                    Function1<View, Unit> whenPageChanged = PageViewPager.this.getWhenPageChanged();
                    if (whenPageChanged != null) {
                        // Passes the selected view, looked up by position in the adapter's list.
                        whenPageChanged.invoke(PageViewPager.this.getPage(i2));
                    }
                }
            }
        });
    }

    public static final boolean access$getSuppressPageChange$p(PageViewPager pageViewPager) {
        return pageViewPager.suppressPageChange;
    }

    /**
     * Measures each child with the given width spec and an unspecified height (mode 0), then
     * returns the tallest measured height, or 0 when there are no children. For example, children
     * 40, 120 and 80 tall give 120.
     */
    private final int measureMaxHeight(int i2) {
        Iterable iterable = ViewGroupsKt.getChildViews(this);
        Collection<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            view.measure(i2, MeasureSpec.makeMeasureSpec(0, 0));
            arrayList.add(view.getMeasuredHeight());
        }
        Integer num = (Integer) CollectionsKt.maxOrNull(arrayList);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    /**
     * Mirror of measureMaxHeight: an unspecified width against the given height spec, returning
     * the widest child or 0.
     */
    private final int measureMaxWidth(int i2) {
        Iterable iterable = ViewGroupsKt.getChildViews(this);
        Collection<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            view.measure(MeasureSpec.makeMeasureSpec(0, 0), i2);
            arrayList.add(view.getMeasuredWidth());
        }
        Integer num = (Integer) CollectionsKt.maxOrNull(arrayList);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    private final PageAdapter get_simpleAdapter() {
        return (PageAdapter) getAdapter();
    }

    public final void addPageAt(int i2, View view) {
        get_simpleAdapter().insertPage(i2, view);
    }

    public final void addPage(View view) {
        get_simpleAdapter().appendPage(view);
    }

    public final View getPage(int i2) {
        return get_simpleAdapter().getPageList().get(i2);
    }

    public final int indexOfPage(View view) {
        return ((PageAdapter) getAdapter()).getPageList().indexOf(view);
    }

    public final View getCurrentPage() {
        // Null when there are no pages; otherwise the view at the current item.
        if (getPageCount() == 0) {
            return null;
        }
        return getPage(getCurrentItem());
    }

    public final boolean getFlingEnabled() {
        return this.flingEnabled;
    }

    public final int getPageCount() {
        return get_simpleAdapter().getPageList().size();
    }

    public final List<View> getPages() {
        return get_simpleAdapter().getPageList();
    }

    public final Function1<View, Unit> getWhenPageChanged() {
        return (Function1<View, Unit>) this.whenPageChanged;
    }

    public final boolean getWrapContentHeight() {
        return this.wrapContentHeight;
    }

    public final boolean getWrapContentWidth() {
        return this.wrapContentWidth;
    }

    public final boolean isAnimationRunning() {
        return this.animationRunning;
    }

    public final void removePage(View view) {
        View currentPage = getCurrentPage();
        PageAdapter pageAdapter = get_simpleAdapter();
        // Detaching and reattaching the adapter makes ViewPager rebuild from the shortened list.
        // That can move the selection, so the previous current page is selected again afterwards.
        // If the removed view was itself current, the selection left by setAdapter is kept and the
        // callback is not suppressed.
        setAdapter(null);
        pageAdapter.removePageView(view);
        setAdapter(pageAdapter);
        if (currentPage != null && !Intrinsics.areEqual(currentPage, view)) {
            this.suppressPageChange = true;
            setCurrentPageNoAnimation(currentPage);
            this.suppressPageChange = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With fling disabled, touches are neither intercepted nor handled, so swiping does
        // nothing.
        if (this.flingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    protected void onMeasure(int i2, int i3) {
        // 1073741824 is MeasureSpec.EXACTLY. With wrapContentHeight and children 40 and 120 tall,
        // the pager is measured at exactly 120; width works the same way against the incoming
        // height spec.
        super.onMeasure(this.wrapContentWidth ? MeasureSpec.makeMeasureSpec(measureMaxWidth(i3), 1073741824) : i2, this.wrapContentHeight ? MeasureSpec.makeMeasureSpec(measureMaxHeight(i2), 1073741824) : i3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.flingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public final void setAnimationRunning(boolean z) {
        this.animationRunning = z;
    }

    public final void setCurrentPage(View view) {
        int index = CollectionsKt.indexOf(get_simpleAdapter().getPageList(), view);
        // Views not in the list are ignored.
        if (index != -1) {
            if (this.smoothScroll) {
                setCurrentItem(index);
            } else {
                setCurrentItem(index, false);
            }
        }
    }

    public final void setCurrentPageNoAnimation(View view) {
        int indexOf = get_simpleAdapter().getPageList().indexOf(view);
        if (indexOf != -1) {
            setCurrentItem(indexOf, false);
        }
    }

    public final void setFlingEnabled(boolean z) {
        this.flingEnabled = z;
    }

    public final void setWhenPageChanged(Function1<? super View, Unit> listener) {
        this.whenPageChanged = listener;
    }

    public final void setWrapContentHeight(boolean z) {
        this.wrapContentHeight = z;
        // Requests layout so that onMeasure runs again with the new flag.
        requestLayout();
    }

    public final void setWrapContentWidth(boolean z) {
        this.wrapContentWidth = z;
        requestLayout();
    }

    @Override
    public int scaleToPixels(int i2) {
        return this.delegate.scaleToPixels(i2);
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int i2) {
        return this.delegate.scaleToDp(i2);
    }
}
