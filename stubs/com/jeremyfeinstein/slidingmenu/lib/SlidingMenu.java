package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (not served). attachToActivity moves the window's content (with the
 * action bar: SLIDING_WINDOW) into this view and puts this view in its place; the menu view
 * lies behind it on the left. toggle() shows the menu by moving the content right, leaving the
 * behind offset of it visible, and hides it again, calling the OnClosedListener. While sliding is
 * enabled, a swipe from the left margin opens the menu and a tap on the content beside it closes
 * it; toggle() works either way. No animation: the menu opens and closes at once.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private OnClosedListener onClosedListener;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float downX = -1;
    private final int touchSlop;
    private final int margin;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Only LEFT is offered. */
    public void setMode(int mode) {
    }

    /** Only TOUCHMODE_MARGIN is offered: a swipe must start near the left edge. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** Menus here do not slide, so there is no fade. */
    public void setFadeDegree(float degree) {
    }

    /** Only SLIDING_WINDOW is offered. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        View content = parent.getChildAt(0);
        parent.removeView(content);
        above.addView(content);
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        above.setTranslationX(menuWidth());
        invalidate();
    }

    private void showContent() {
        menuShowing = false;
        behind.setVisibility(GONE);
        above.setTranslationX(0);
        invalidate();
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) {
            above.setTranslationX(menuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // A touch on the content beside the open menu belongs to the menu.
                return menuShowing && downX >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                return !menuShowing && downX >= 0 && downX <= margin && event.getX() - downX > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Nothing below took the touch: keep it if it may become a swipe from the margin.
            downX = event.getX();
            return menuShowing || downX <= margin;
        }
        if (action == MotionEvent.ACTION_MOVE && !menuShowing && downX >= 0 && downX <= margin
                && event.getX() - downX > touchSlop) {
            showMenu();
        } else if (action == MotionEvent.ACTION_UP && menuShowing && downX >= menuWidth()) {
            showContent();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downX = -1;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadow != null && shadowWidth > 0) {
            int right = menuWidth();
            shadow.setBounds(right - shadowWidth, 0, right, getHeight());
            shadow.draw(canvas);
        }
    }
}
