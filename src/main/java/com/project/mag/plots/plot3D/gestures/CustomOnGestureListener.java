/*
 * Turns the callbacks of the platform gesture detector into "scroll" and "tap" reports for a
 * Plot3DView.GestureDetection listener. CustomGestureDetector writes pointerCount,
 * secondX/secondY, downEvent and lastPointerTime. onDown records where the first finger started.
 * onScroll compares the current pointer positions against those starting points to tell a
 * one-finger drag, a two-finger drag and a pinch apart. Taps are reported through delayed handler
 * messages, and any recognised movement cancels a pending tap.
 */
package com.project.mag.plots.plot3D.gestures;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.project.mag.plots.plot3D.views.Plot3DView;

public class CustomOnGestureListener implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {

    public int pointerCount = 0;
    public float downX = 0, downY = 0;
    public float secondX = 0, secondY = 0;
    public long lastPointerTime = System.currentTimeMillis();

    public boolean scrolling =false;

    public Plot3DView.GestureDetection detectionListener = null;

    /**
     * Returns the straight-line distance between two pointers, or 0 with fewer than two pointers;
     * for example, pointers at (0,0) and (3,4) give 5.
     */
    public float pointerDistance(MotionEvent ev, int first, int second) {
        float result = 0;
        if (ev.getPointerCount() >= 2) {
            float x = ev.getX(first) - ev.getX(second);
            float y = ev.getY(first) - ev.getY(second);
            result = (float) Math.sqrt((x * x) + (y * y));
        }
        return result;
    }

    /**
     * This is static, so each new listener overwrites it for all instances; it stays 0 until the
     * first listener is constructed.
     */
    public static float touchSlop = 0;

    public CustomOnGestureListener(Context context,Plot3DView.GestureDetection gestureDetection) {
        detectionListener = gestureDetection;
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (downEvent != null)
            downEvent.recycle();
        // A copy is kept because the handler reads downEvent later, after this callback's event
        // may have been reused.
        downEvent = MotionEvent.obtain(e);
        downX = e.getX();
        downY = e.getY();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //scrolling
        boolean processedScroll = false;
        boolean processedPinch = false;

        int localPointerCount = e1.getPointerCount();
        localPointerCount = e2.getPointerCount();
        if(e2.getPointerCount()==2)
        {
            //pinch

           float dist = pointerDistance(e2,0,1);
            // Counts as a pinch when, on both axes, the two fingers moved in opposite directions
            // or not at all. For example, finger 0 moving up 10 and finger 1 moving down 10 gives
            // a product of -100, which is ≤ 0.
            if( (downY-e2.getY(0))*(secondY-e2.getY(1)) <=0 && (downX-e2.getX(0))*(secondX-e2.getX(1)) <=0)
                processedPinch = true;
        }

        if(e2.getPointerCount() == 2) {
            scrolling = true;
            float dy1 = downY - e2.getY(0);
            float dy2 = secondY - e2.getY(1);
            float dx1 = downX - e2.getX(0);
            float dx2 = secondX - e2.getX(1);
            float dist = pointerDistance(e2, 0, 1);
            // A two-finger scroll needs the fingers moving the same way on one axis, with the
            // product of their displacements above touchSlop. With a slop of 8, both fingers
            // moving 3 px gives 9, which passes. The first finger's displacement is reported.
            if (dy1 * dy2 > touchSlop || dx1*dx2> touchSlop) {
                detectionListener.onGesture("scroll", pointerCount, dx1, dy1);
                processedScroll = true;
            }
        }
        else
        {
            // A one-finger scroll is ignored once a two-finger scroll has begun, until ACTION_UP
            // resets scrolling in CustomGestureDetector.
            if(e2.getPointerCount()!=1 || scrolling)
                ;
            else
            {
                float dy = downY-e2.getY(0);
                float dx = downX-e2.getX(0);
                // Reports the total displacement from the down point rather than the per-event
                // deltas, and only once either axis exceeds touchSlop.
                if(Math.abs(dy)>touchSlop || Math.abs(dx)>touchSlop)
                {
                    detectionListener.onGesture("scroll", pointerCount,dx,dy);
                    processedScroll = true;
                }
            }
        }
        // Cancels the pending tap confirmation so a drag or pinch is not also reported as a tap.
        if( (processedScroll || processedPinch) && handler.hasMessages(0))
            handler.removeMessages(0);
        return true;
    }

    public MotionEvent downEvent;

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    /**
     * Message 0 reports a tap using the stored downEvent; message 1 is consumed without any
     * report.
     */
    public class GestureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onSingleTapConfirmed(downEvent);
                    break;
                case 1:
                    downEvent.getPointerCount();
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg); //never
            }
        }
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so this listener must be
     * created on a thread that has one.
     */
    public GestureHandler handler = new GestureHandler();
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

            if(!handler.hasMessages(0)) {
                if(downEvent.getPointerCount()==e.getPointerCount()) {
                    e.getPointerCount();
                }
            }
            // Reports the tap's own pointer count, so a two-finger tap is reported with 2; the
            // running count is already 0 once the fingers have lifted.
            detectionListener.onGesture("tap",e.getPointerCount(),e.getX(),e.getY());
            if(pointerCount==1) {
                downEvent.getPointerCount();
            }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // For a one-finger first touch, posts message 1, which handleMessage consumes without
        // reporting anything.
        if(downEvent.getPointerCount() == 1) {
            downEvent.getPointerCount();
            handler.sendEmptyMessageDelayed(1, doubleTapTimeout);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    /**
     * Read once when the class loads; it is the delay for every handler message posted in both
     * classes.
     */
    public final static long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
}
