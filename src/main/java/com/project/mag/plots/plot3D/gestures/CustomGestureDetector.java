/*
 * Updates shared gesture state on a CustomOnGestureListener before the platform GestureDetector
 * sees each touch event, so the listener's scroll and tap callbacks know how many fingers are down
 * and where the second finger started. When a second pointer lands, it stores that pointer's
 * position and a copy of the event, posts a delayed tap message to the listener's handler, and
 * consumes the event. All other events, including those with no listener, are passed on to the
 * superclass detector.
 */
package com.project.mag.plots.plot3D.gestures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 *  A wrapper class around the android gesture detector class, that works well with the surface/heatmap/Plot3DView.
 *  It overrides the ontouch event listener that is incompatible.
 */
public class CustomGestureDetector extends GestureDetector {
    /**
     * Kept as a field so onTouchEvent can write into the listener's public state before the
     * superclass dispatches callbacks to it.
     */
    public CustomOnGestureListener listener;

    public CustomGestureDetector(Context context, CustomOnGestureListener listener) {
        super(context,listener);
        this.listener = listener;

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handledPointers = false;
        if (listener != null) {
            // Masking with 0xFF removes the pointer-index bits, so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match whichever finger changed.
            switch (ev.getAction() & 0xFF) {
                case MotionEvent.ACTION_DOWN:
                    listener.pointerCount = ev.getPointerCount();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The up event still counts the lifting pointer, so subtracting one gives the
                    // fingers left; for example, two fingers down and one lifting gives 1.
                    listener.pointerCount = ev.getPointerCount() - 1;
                    break;
                case MotionEvent.ACTION_UP:
                    listener.pointerCount = ev.getPointerCount() - 1;
                    listener.scrolling = false;
                    // Sends a zero-delta scroll with the remaining count, which is 0 once the last
                    // finger lifts, to mark the end of the gesture.
                    listener.detectionListener.onGesture("scroll", listener.pointerCount, 0, 0);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    listener.pointerCount = ev.getPointerCount();
                    if (ev.getPointerCount() > 1) {
                        // Index 1 is the second finger; its landing position is the baseline that
                        // onScroll subtracts from.
                        listener.secondX = ev.getX(1);
                        listener.secondY = ev.getY(1);

                        //with a second pointer down, remember it and schedule the tap/double tap messages
                        listener.pointerDistance(ev, 0, 1);
                        // The previous copy is recycled before it is replaced, because
                        // MotionEvent.obtain takes a new event from the pool.
                        if (listener.downEvent != null)
                            listener.downEvent.recycle();
                        listener.downEvent = MotionEvent.obtain(ev);

                        // A pointer-down within 50 ms of the previous one schedules nothing new,
                        // so two fingers landing almost together count as one tap.
                        if (System.currentTimeMillis() - listener.lastPointerTime > 50) {
                            // The first two-finger down posts message 0 (tap confirm). A second
                            // one while that message is still pending replaces it with message 1,
                            // which reports nothing.
                            if (!listener.handler.hasMessages(0)) {
                                listener.handler.sendEmptyMessageDelayed(0, CustomOnGestureListener.doubleTapTimeout);
                            } else {
                                listener.handler.removeMessages(0);
                                listener.handler.sendEmptyMessageDelayed(1, CustomOnGestureListener.doubleTapTimeout);
                            }
                        }

                        listener.lastPointerTime = System.currentTimeMillis();
                        // Returning true keeps the superclass detector from seeing this
                        // pointer-down.
                        handledPointers = true;
                    }

                    break;
            }
        }
        if(handledPointers)
            return true;
        return super.onTouchEvent(ev);
    }
}
