/*
 * Moves itself with translation and never by changing its layout. A pending position given in dp
 * is applied once at the next layout. onInterceptTouchEvent lets a touch reach the children until
 * it moves past the touch slop, then takes the gesture over. onTouchEvent follows the finger with
 * translation clamped by moveTo, and on release either clicks or animates to the nearer side. The
 * dragging flag is shared by both handlers and holds back the pending position while it is set.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating button holder: placed at a position in its parent, it can be dragged (a drag shorter
 * than the touch slop is a tap on the content), kept inside its parent less the margins, and on
 * release moved to the nearer side edge.
 */
public class FloatLayout extends FrameLayout {

    private final int touchSlop;
    private final float density;
    private boolean draggable = true;
    private boolean attachToEdge;
    private boolean stayInBounds;
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Pending position in px; null means none, and onLayout clears it after applying it once.
     */
    private Integer positionX, positionY;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setAttachToEdge(boolean attachToEdge) {
        this.attachToEdge = attachToEdge;
    }

    public void setStayInBounds(boolean stayInBounds) {
        this.stayInBounds = stayInBounds;
    }

    /**
     * The distances, in px, that dragging keeps from the parent's sides.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /**
     * Places the view at left, top (in dp) of its parent; right and bottom are not used.
     */
    public void setPosition(int left, int top, int right, int bottom) {
        positionX = Math.round(left * density);
        positionY = Math.round(top * density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (positionX != null && !dragging) {
            // The view shows at its layout position plus its translation, so the translation is
            // the target minus getLeft(). For example, setPosition(20, 100) at density 2 gives a
            // target of 40 px, and with getLeft() at 10 the translation is 30.
            moveTo(positionX - getLeft(), positionY - getTop());
            positionX = null;
            positionY = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view shifts its local
                // coordinates along with the finger.
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
                // Once the move passes the slop it is taken over, the child gets a cancel, and
                // later events reach onTouchEvent with dragging already true.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
                if (dragging) {
                    moveTo(startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A cancelled gesture never clicks; only a lift without a drag does.
                        performClick();
                    }
                } else if (attachToEdge && getParent() instanceof View) {
                    int parentWidth = ((View) getParent()).getWidth();
                    float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
                    // Compares the visible center with the parent's middle. With a parent of 1080,
                    // width 120, getLeft() 0 and margins of 16, a center at 700 lies right of 540,
                    // so edge = 1080 - 16 - 120 - 0 = 944. Only x is animated; y stays where the
                    // view was dropped.
                    float edge = centerX < parentWidth / 2f
                            ? marginLeft - getLeft()
                            : parentWidth - marginRight - getWidth() - getLeft();
                    animate().translationX(edge).setDuration(200).start();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationX, float translationY) {
        if (stayInBounds && getParent() instanceof View) {
            View parent = (View) getParent();
            // Keeps the visible left between marginLeft and parentWidth - marginRight - width.
            // With getLeft() 100, width 120, a parent of 1080 and margins of 16, translation stays
            // within -84..844. If the parent is too small for both bounds, Math.max wins and the
            // view sits at the left or top margin.
            translationX = Math.max(marginLeft - getLeft(),
                    Math.min(translationX, parent.getWidth() - marginRight - getWidth() - getLeft()));
            translationY = Math.max(marginTop - getTop(),
                    Math.min(translationY, parent.getHeight() - marginBottom - getHeight() - getTop()));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
