/*
 * Stand-in for the ConvenientBanner library, which no registry serves. A ViewPager of the pages
 * that the holder creator makes, turned on a timer while looping, with a row of indicator dots,
 * reporting a tapped page's position to the OnItemClickListener.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mListener;
    private int[] mIndicatorIds;
    private boolean mCanLoop;
    private long mTurningTime;

    private final Runnable mTurning = new Runnable() {
        @Override
        public void run() {
            if (mCanLoop && mDatas.size() > 1) {
                // After the last page this stub jumps back to page 0 of the pages it was given.
                // The library's looping pager instead shows the first page again as the next page
                // in the same direction.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicatorLayout, params);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    /**
     * @param indicatorIds the unselected dot, then the selected one
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            mIndicatorLayout.addView(dot);
            mIndicators.add(dot);
        }
        showIndicator(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        mTurningTime = turningTime;
        removeCallbacks(mTurning);
        postDelayed(mTurning, turningTime);
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(mIndicatorIds[i == position ? 1 : 0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
