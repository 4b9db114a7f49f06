// Stand-in for the unserved library dragtoplayout (github.chenupt): only the members this project calls.
package github.chenupt.dragtoplayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pulling the content view down reveals the top view above it; pushing it back up hides it.
 * Starts closed. Closed, a downward drag anywhere opens it; open, an upward drag that starts on
 * the content (below the top view), or on a part of the top view that takes no touches, closes it.
 */
public class DragTopLayout extends FrameLayout {
    // XML children: exactly two: 1st the top view (a wrapper of definite height, e.g. match_parent + marginBottom; that height is the pull distance), 2nd the drag content view (match_parent).

    public enum PanelState { COLLAPSED, EXPANDED }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onRefresh(); // declared for callers; this layout has no refresh gesture

        void onSliding(float ratio);
    }

    private final int touchSlop;
    private PanelListener listener;
    private PanelState state = PanelState.COLLAPSED;
    private float offset, downX, downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout listener(PanelListener listener) {
        this.listener = listener;
        return this;
    }

    public void closeTopView(boolean anim) {
        if (state == PanelState.COLLAPSED && offset == 0 && !dragging) {
            return;
        }
        dragging = false;
        settle(false, anim);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An open panel follows the top view's height.
        if (state == PanelState.EXPANDED && !dragging && (animator == null || !animator.isRunning())) {
            getChildAt(1).setTranslationY(offset = range());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev, false);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev, true);
                } else {
                    setOffset(Math.max(0, Math.min(range(), offset + ev.getY() - lastY)));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Opening needs a third of the distance, closing two thirds back.
                    float needed = state == PanelState.COLLAPSED ? range() / 3f : range() * 2 / 3f;
                    settle(offset > needed, true);
                }
                return true;
        }
        return false;
    }

    /** untaken: no child took this touch, so an open panel may be pushed up from the top view too. */
    private void startDragIfPulled(MotionEvent ev, boolean untaken) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        boolean pulled = state == PanelState.COLLAPSED ? dy > touchSlop
                : dy < -touchSlop && (untaken || downY >= offset);
        if (pulled && Math.abs(dy) > Math.abs(dx) && range() > 0) {
            if (animator != null) {
                animator.cancel();
            }
            dragging = true;
            lastY = ev.getY();
        }
    }

    private int range() {
        return getChildAt(0).getHeight();
    }

    private void setOffset(float value) {
        offset = value;
        getChildAt(1).setTranslationY(value);
        getChildAt(0).setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        if (listener != null) {
            listener.onSliding(range() > 0 ? value / range() : 0);
        }
    }

    private void settle(final boolean open, boolean anim) {
        if (animator != null) {
            animator.cancel();
        }
        float target = open ? range() : 0;
        if (!anim) {
            setOffset(target);
            setState(open ? PanelState.EXPANDED : PanelState.COLLAPSED);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setState(open ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
            }
        });
        animator.start();
    }

    private void setState(PanelState newState) {
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onPanelStateChanged(newState);
            }
        }
    }
}
