/*
 * Stand-in for the auto image slider library's SliderView, which no registry here serves: a
 * FrameLayout that shows one page of its SliderViewAdapter at a time, with a row of indicator
 * dots along the bottom. A tap on a dot calls the indicator click listener with that position;
 * setCurrentPagePosition shows the page at a position.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Unlike the library's SliderView, whose pages sit in a pager that can be swiped and can cycle on
 * its own, this stub shows one page at a time and changes it only through setSliderAdapter and
 * setCurrentPagePosition; swipes do nothing and nothing cycles.
 */
public class SliderView extends FrameLayout {

    /** Called with the position of the indicator dot that was tapped. */
    public interface OnIndicatorClickListener {
        void onIndicatorClicked(int position);
    }

    private final FrameLayout pageContainer;
    private final LinearLayout indicator;
    private SliderViewAdapter<?> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private OnIndicatorClickListener indicatorClickListener;
    private int currentPosition;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pageContainer = new FrameLayout(context);
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        this.holder = null;
        this.currentPosition = 0;
        pageContainer.removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            holder = adapter.createHolder(pageContainer);
            pageContainer.addView(holder.itemView);
        }
        showPage();
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.indicatorClickListener = listener;
    }

    public void setCurrentPagePosition(int position) {
        this.currentPosition = position;
        showPage();
    }

    public int getCurrentPagePosition() {
        return currentPosition;
    }

    private void showPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (holder != null && count > 0) {
            holder.itemView.setVisibility(VISIBLE);
            adapter.bind(holder, currentPosition);
        } else if (holder != null) {
            holder.itemView.setVisibility(GONE);
        }
        drawIndicator(count);
    }

    private void drawIndicator(int count) {
        indicator.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == currentPosition ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            final int position = i;
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicatorClickListener != null) {
                        indicatorClickListener.onIndicatorClicked(position);
                    }
                }
            });
            indicator.addView(dot, params);
        }
    }
}
