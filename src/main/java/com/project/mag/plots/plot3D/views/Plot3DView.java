package com.project.mag.plots.plot3D.views;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.project.mag.models.scan.ListAccumulator;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.plots.plot3D.SceneRenderers.SceneRenderer;
import com.project.mag.plots.plot3D.Shapes.Circle;
import com.project.mag.plots.plot3D.Shapes.Pyramid;
import com.project.mag.plots.plot3D.Util.Plot3DConstants;
import com.project.mag.plots.plot3D.gestures.CustomGestureDetector;
import com.project.mag.plots.plot3D.gestures.CustomOnGestureListener;
import com.project.mag.scanManager.ScanDataHandler;

import java.util.ArrayList;

import org.json.JSONObject;

//View class for 3D Plot
public class Plot3DView extends GLSurfaceView {
    public SceneRenderer renderer;     //Scene renderer

    public float startRotationX = 0f, startRotationY = 0f, startPanX = 0f, startPanY = 0f;
    public float zScale = 1f,scale = 1f, panX = 0f, panY = 0f, rotationX = 0f, rotationY = 30f;
    public int sensitivity = 5, cameraProjection = 2;
    public float[] firstTouch = new float[2], secondTouch = new float[2];
    public int tapStage = 0;

    public static int screenWidth = 0, screenHeight = 0;
    public ScaleGestureDetector scaleDetector;

    public CustomGestureDetector gestureDetector;
    public interface GestureDetection {
        void onGesture(String gestureType, int fingers, float dx, float dy);
    }

    public void setTapHandler(TapHandler tapHandler) {
        this.tapHandler = tapHandler;
    }

    public interface TapHandler {
        void onTap(String text);    //Update circle description view
    }
    public TapHandler tapHandler;

    public Plot3DView(Context context) {
        super(context);
        initView(context,false);    //Instantiate surface (Non tablet)
    }

    public Plot3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,false);    //Instantiate surface (Non tablet)
    }

    public void initView(Context context, boolean isTablet) {
        /*
            Initialize scale detector
         */
        scaleDetector = new ScaleGestureDetector(context, new ScaleDetectorListener());

        DisplayMetrics dm = new DisplayMetrics();
        // Construction throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        // These are static, so the last constructed view sets them for every instance.
        screenWidth = dm.widthPixels;

        // GLSurfaceView requires the client version to be set before setRenderer, and setRenderer
        // may only be called once.
        setEGLContextClientVersion(2);

        renderer = new SceneRenderer(this, isTablet);   //Instantiate renderer
        setRenderer(renderer);

        renderer.setZoom(1.0f);     //Set initial zoom level to one
        scale = 1.0f;
        GestureDetection gestureDetection = new GestureDetection() {

            /*
                When an on touch event occurs, this function is called, gestureType is the type of
                event occurring, if that's scroll, then rotation takes place

                When the value is tap, the tap stage is considered, two taps are needed to trigger a
                slice translation
             */
            @Override
            public void onGesture(final String gestureType, final int fingers, final float dx, final float dy) {
                // gestureType must be non-null; only "scroll" and "tap" have any effect.
                if (gestureType.equals("scroll")) {
                    if (fingers == 1) {
                        // A vertical drag across the full screen width turns 360 degrees. For
                        // example, dy=540 on a 1080 px screen subtracts 180.
                        renderer.setRotation(startRotationX - dy * 360f / screenWidth, startRotationY - dx * 360f / screenHeight);
                        rotationX = startRotationX - dy * 360f / screenWidth ;
                        rotationY = startRotationY - dx * 360f / screenHeight;
                    } else if (fingers == 2 && !renderer.view2D) {
                        // The pan moves 1.0 per 280 px dragged. panX and panY keep the unclamped
                        // value that was requested.
                        renderer.setOffset(startPanX - dx / 280f, startPanY + dy / 280f);
                       panX = startPanX - dx / 280f ;
                       panY = startPanY + dy / 280f;
                    } else {
                        // Any other scroll (not one-finger, and not two-finger outside top view)
                        // captures the renderer's current angle and position as the base for the
                        // next drag.
                        startRotationX = renderer.angleX;
                        startRotationY = renderer.angleZ;
                        startPanX = renderer.offsetX;
                        startPanY = renderer.offsetY;
                    }
                } if (gestureType.equals("tap") && renderer.view2D && !(renderer.showPoints)) {
                    if (tapStage == 0) {
                        firstTouch[0] = dx;
                        firstTouch[1] = dy;
                        final float heightPixels = (float) renderer.height / DataPoints.heights[0].length;
                        final float widthPixels = (float) renderer.width / DataPoints.heights.length;
                        // Grid rows are counted from the right edge and clamped to the grid. For
                        // example, with 100 rows and a viewWidth of 1000 the cell is 10 px, so
                        // dx=25 gives 100 - 2 - 1 = 97.
                        int tx = Math.min(DataPoints.heights.length - 1, Math.max(0, (int) (DataPoints.heights.length - Math.floor(dx / widthPixels) - 1)));
                        int ty = Math.min(DataPoints.heights[0].length - 1, Math.max(0, (int) (DataPoints.heights[0].length - Math.floor(dy / heightPixels) - 1)));
                        renderer.touchPointX =  (((float)ty / (DataPoints.heights[0].length - 1)) - 0.5f) * 2.0f;
                        // The row position is multiplied by viewWidth / viewHeight so the marker
                        // matches the surface's aspect scaling.
                        renderer.touchPointY = (float) renderer.width / renderer.height * ((((float)tx / (DataPoints.heights.length - 1)) - 0.5f) * 2.0f);
                        // z 0.01 lifts the marker just above the plane; the second tap moves it to
                        // -0.1.
                        renderer.touchPointZ = 0.01f;
                        renderer.touchCircle.setPosition(renderer.touchPointX, renderer.touchPointY, renderer.touchPointZ);
                        tapStage++;
                    } else if (tapStage == 1) {
                        secondTouch[0] = dx;
                        secondTouch[1] = dy;
                        float[] ft = firstTouch;
                        // Gaps created by the shift are filled with the renderer's ground level.
                        float tapValue = getgb();
                        float tapHeight = Plot3DView.this.getHeight();
                        float tapWidth = Plot3DView.this.getWidth();
                        float heightPixels = (float) tapHeight / DataPoints.heights[0].length;
                        float widthPixels = (float) tapWidth / DataPoints.heights.length;
                        // The rows are counted from the left edge, where the surface shows row 0 (the
                        // first tap mirrors its row only to place the marker), and y indices are
                        // counted from the bottom.
                        int tapX1 = Math.min(DataPoints.heights.length - 1, Math.max(0, (int) Math.floor(ft[0] / widthPixels)));
                        int tapY1 = Math.min(DataPoints.heights[0].length - 1, Math.max(0, (int) (DataPoints.heights[0].length - Math.floor(ft[1] / heightPixels) - 1)));
                        int tapX2 = Math.min(DataPoints.heights.length - 1, Math.max(0, (int) Math.floor(secondTouch[0] / widthPixels)));
                        int tapY2 = Math.min(DataPoints.heights[0].length - 1, Math.max(0, (int) Math.floor(DataPoints.heights[0].length - secondTouch[1] / heightPixels - 1)));
                        ArrayList<Float> upper = new ArrayList<>();
                        ArrayList<Float> lower = new ArrayList<>();
                        ArrayList<Float> midAdd = new ArrayList<>();
                        int flag = 0;
                        // u walks down and l walks up from tapX1 until each reaches a cell within
                        // 100 of tapValue or a grid edge. u also stops where cells u and u+1
                        // differ in sign, and l stops where tapValue lies between cells l-1 and l.
                        // The loop ends only when both have stopped in the same pass. It runs only
                        // if the tapped cell is not within 100 of tapValue; otherwise u and l
                        // both stay at tapX1.
                        int u = tapX1, l = tapX1;
                        if (!(Math.abs(DataPoints.heights[tapX1][tapY1] - tapValue) < 100f)) {
                            do {
                                if (u != 0 && !(Math.abs(DataPoints.heights[u][tapY1] - tapValue) < 100f)) {
                                    // The u >= length - 1 check keeps u + 1 inside the array
                                    // before it is read.
                                    if (u >= DataPoints.heights.length - 1 || !(DataPoints.heights[u][tapY1] * DataPoints.heights[u + 1][tapY1] < 0)) {
                                        u--;
                                        flag = 0;
                                    } else {
                                        flag = 1;
                                    }
                                } else {
                                    flag = 1;
                                }

                                if (l != DataPoints.heights.length - 1 && !(Math.abs(DataPoints.heights[l][tapY1] - tapValue) < 100f)) {
                                    // The l <= 0 check keeps l - 1 inside the array before it is
                                    // read.
                                    if (l <= 0 || !((DataPoints.heights[l - 1][tapY1] - tapValue) * (DataPoints.heights[l][tapY1] - tapValue) < 0)) {
                                        l++;
                                        continue;
                                    }
                                }
                                flag++;
                            } while (flag != 2);
                        }
                        // addFloatAndSum appends the value to the list and returns the next index
                        for (int i = 0; i < u; i = ListAccumulator.addFloatAndSum(DataPoints.heights[i][tapY1], upper, i, 1));
                        for (int i = l+1; i < DataPoints.heights.length; i = ListAccumulator.addFloatAndSum(DataPoints.heights[i][tapY1], lower, i, 1));
                        for (int i = u; i < l+1; i = ListAccumulator.addFloatAndSum(DataPoints.heights[i][tapY1], midAdd, i, 1));

                        // The middle segment [u, l] keeps its length and shifts by tapX2 - tapX1.
                        // For example, with tapX1=40, u=35, l=45 and tapX2=50, it gets newUpMax=45
                        // and newMidLoMax=55, so the middle fills 45..55 (11 cells, as before).
                        // tapX2 is kept so that [u, l] shifted stays inside the grid, with a cell
                        // left above it while upper holds cells.
                        tapX2 = Math.max(tapX1 - u + (u != 0 ? 1 : 0),
                                Math.min(DataPoints.heights.length - 1 - (l - tapX1), tapX2));
                        int newUpMax = tapX2 - (tapX1 - u);
                        int newMidLoMax = l - tapX1 + tapX2;

                       // upper is only resized when it holds cells (u != 0), with newUpMax as the
                       // target count. Which helper is used depends on the drag direction.
                       if (u != 0) {
                            if (tapX2 > tapX1)
                                upper = ScanDataHandler.resampleRow(newUpMax, upper);
                            else
                                upper = ScanDataHandler.gaussianDownsample(upper, newUpMax);

                        }

                        if (l != DataPoints.heights.length-1) {
                            if (tapX2 > tapX1)
                                lower = ScanDataHandler.gaussianDownsample(lower, DataPoints.heights.length - newMidLoMax);
                            else
                                lower = ScanDataHandler.resampleRow(DataPoints.heights.length - newMidLoMax, lower);
                        }


                        // Each write-back reads its list by offset, so a non-empty list must hold
                        // enough entries for its range. An empty list fills its range with
                        // tapValue. A negative newUpMax skips this loop.
                        for (int i = 0; i < newUpMax; i++) {
                            DataPoints.heights[i][tapY1] = (upper.size() == 0) ? tapValue : upper.get(i);
                        }


                        for (int i = newUpMax; i < newMidLoMax + 1; i++) {
                            DataPoints.heights[i][tapY1] = (midAdd.size() == 0) ? tapValue : midAdd.get(i - newUpMax);
                        }

                        for (int i = newMidLoMax + 1; i < DataPoints.heights.length; i++) {
                            DataPoints.heights[i][tapY1] = (lower.size() == 0) ? tapValue : lower.get(i - newMidLoMax - 1);
                        }

                        // interpolated is rebuilt as a row-by-row copy, so it never shares row
                        // arrays with heights. This assumes every row has heights[0].length
                        // entries.
                        DataPoints.interpolated = new float[DataPoints.heights.length][DataPoints.heights[0].length];
                        for (int i = 0; i < DataPoints.heights.length; i++) System.arraycopy(DataPoints.heights[i], 0, DataPoints.interpolated[i], 0, DataPoints.heights[0].length);
                        DataPoints.regionFlags = null;
                        renderer.touchPointZ = -0.1f;
                        renderer.touchCircle.setPosition(renderer.touchPointX, renderer.touchPointY, renderer.touchPointZ);
                        // Resetting tapStage makes the next tap start a new pair.
                        tapStage = 0;
                    }
                } else if (gestureType.equals("tap") && renderer.showPoints) {
                    TapHandler tapHandler = Plot3DView.this.tapHandler;
                    String text = "";
                    int tx = Plot3DView.this.getWidth();
                    float flippedX = (float) tx - dx;
                    final float heightPixels = (float)renderer.height * 1 / DataPoints.heights[0].length;
                    final float widthPixels = (float)renderer.width * 1 / DataPoints.heights.length;
                    float realX = (float)Math.min(DataPoints.heights.length-1, Math.max(0.0, DataPoints.heights.length-(1.0*flippedX / widthPixels)));
                    float realY = (float)Math.min(DataPoints.heights[0].length-1, Math.max(0.0, DataPoints.heights[0].length-(1.0*dy / heightPixels)));
                    Log.e("euler index2",DataPoints.heights.length+ " " + DataPoints.heights[0].length);
                    int index;
                    float x, y;
                    int index1 = -1;
                    // Only circles closer than 100 scan units can match. Because of <=, a later
                    // circle at equal distance wins.
                    float diff = 100.0f;
                    float x1 = 0, y1 = 0;
                    if (renderer.markers.size() > 0) {
                        // This iterates moveCount, not markers.size(), so moveCount must not
                        // exceed the list size.
                        for (index = 0; index < renderer.moveCount; index++) {
                            // This inverts placeCircle's mapping and recovers the row index xIndex
                            // from offsetY, undoing the aspect scaling and the [-1, 1] shift.
                            x = DataPoints.heights.length - ((renderer.markers.get(index)).offsetY / ((float)renderer.width * 1 / renderer.height * 2.0f) + 0.5f) * DataPoints.heights.length;
                            // This recovers the column index: offsetX in [-1, 1] maps back to [0,
                            // 1], then to columns.
                            float sx = renderer.markers.get(index).offsetX / 2f + 0.5f;
                            y = sx * DataPoints.heights[0].length;
                            // The distance is in scan units: each index difference is scaled by
                            // scale / cell count along that axis.
                            float cDiff = (float) Math.sqrt(Math.pow((DataPoints.scaleX / DataPoints.heights[0].length) * (realY - y), 2.0) + Math.pow((DataPoints.scaleY / DataPoints.heights.length) * (realX - x), 2.0));
                            Log.e("euler index",renderer.moveCount+" "+realX+" "+realY+" "+x+" "+y+" "+cDiff);
                            if (cDiff <= diff) {
                                diff = cDiff;
                                index1 = index;
                                x1 = x; y1 = y;
                            }
                        }
                    }

                    if (index1 > -1) {
                        renderer.plotView.setEulerColorIndex(index1);
                        // setEulerColorIndex moves the selected circle to index 0 when moveCount
                        // > 1, so get(0) is the selected circle in that case.
                        text = DataPoints.scaleY / DataPoints.heights.length * x1 + " " + DataPoints.scaleX / DataPoints.heights[0].length * y1 + " " + renderer.markers.get(0).extent;
                    }
                    // This is called even when no circle matched (text is ""), so tapHandler must
                    // be set before taps arrive in circle mode.
                    tapHandler.onTap(text);
                }
            }
        };

        //Gesture detection class: Processes gestures on tap
        CustomOnGestureListener gestureListener = new CustomOnGestureListener(context, gestureDetection);
        this.gestureDetector = new CustomGestureDetector(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
    }

    /*
        Place the next circle at the given scan coordinates
     */
    public void placeCircle(String lat, String lng, String extent, float seekValue, float progress) {
        int columns = DataPoints.heights[0].length;
        // Scan coordinates become grid indices. For example, lat "5" with scaleY 10 and 50 rows
        // gives 5/10*50 = 25. A non-numeric string throws NumberFormatException.
        float xIndex = Float.parseFloat(lat) * 1.0f / DataPoints.scaleY * DataPoints.heights.length;
        float yIndex = Float.parseFloat(lng) * 1.0f / DataPoints.scaleX * DataPoints.heights[0].length;
        Log.d("dsaasddsay", "xindex1 = " + xIndex);
        Log.d("dsaasddsay", "yindex1 = " + yIndex);
        Log.d("dsaasddsay", "xc = " + (yIndex / DataPoints.heights[0].length - 0.5f) * 2.0f);
        float yc = (((float) DataPoints.heights.length - xIndex) / DataPoints.heights.length - 0.5f) * 2.0f;
        Log.d("dsaasddsay", "yc = " + renderer.width * 1.0f / renderer.height * yc);
        // The circle at slot moveCount is reused, so markers must already hold more than
        // moveCount entries.
        Circle circle = renderer.markers.get(renderer.moveCount);
        float circleX = (yIndex / DataPoints.heights[0].length - 0.5f) * 2.0f;
        float circleY = ((DataPoints.heights.length - xIndex) / DataPoints.heights.length - 0.5f) * 2.0f;
        circle.setPosition(circleX, renderer.width * 1.0f / renderer.height * circleY, 0.01f);
        renderer.markers.get(renderer.moveCount).extent = Float.parseFloat(extent);
        // moveCount stops growing at 25, so later calls keep repositioning that same slot.
        if (renderer.moveCount <= 24) {
            renderer.moveCount++;
        }
    }

    /*
       The following methods set either color scheme, camera projection, renderer mode, custom tap handler, surface z-scale etc on
       core renderer object
    */
    public void setZScale(float value) {
        renderer.setCameraAngle(value);    //Set 3D surface height scale
        zScale = value;
    }

    public void setsense(int value) {
        renderer.setLightSense(value);
        sensitivity = value;
        Log.e("setsense", String.valueOf(value));
    }

    public void setMode(int mode) {
        if (!renderer.view2D) renderer.drawMode = mode;
    }

    public void setScanDetail(JSONObject det) {
        renderer.scanInfo = det;
    }

    public void setEdit(boolean val) {
        renderer.setView2D(val);
    }

    // Switches edit mode and shows circles when entering it
    public void toggleCircleEdit() {
        // showPoints is set to !view2D, and that same value is passed to setView2D.
        renderer.setView2D(renderer.showPoints = !renderer.view2D);
    }

    public void setPlotSaveHandler(SceneRenderer.PlotSaveHandler handler) {
        renderer.saveHandler = handler;
    }

    public void setRadius(int radius) {
        renderer.heightMapMode = radius;
    }

    public void setRendererPlotStates(SceneRenderer.PlotStates states) {
        renderer.plotStates = states;
    }

    public void setMaxColor(int val) {
        renderer.setTopColor(val);
    }

    public void setMinColor(int val) {
        renderer.setBottomColor(val);
    }

    public void setCenterColor(int val) {
        renderer.setCenterColor(val);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void clearCircles() {
        renderer.resetMarkerColors();
        for (int i = 0; i < renderer.markers.size(); i++) {
            // -1.5 lies outside the [-1, 1] x range produced by placement.
            renderer.markers.get(i).setPosition(-1.5f, -1.5f, -1.5f);
        }
        Circle centerCircle = renderer.touchCircle;
        if (centerCircle != null) {
            centerCircle.setPosition(-1.5f, -1.5f, -1.5f);
        }
        renderer.moveCount = 0;
    }

    public boolean toggleAnimateMove() {
        //Toggle slicer pyramid animation
        if (renderer.scanAnimation) {
            float halfExtent = renderer.halfWidth;
            // When animation is switched off, the pyramid is parked at pathIndex / columns *
            // halfExtent * 2 - halfExtent. For example, halfExtent 1 at half progress gives -0.5.
            renderer.pointerX = halfExtent * 2.0f * renderer.pathIndex / 2.0f / DataPoints.heights[0].length + -halfExtent;
            renderer.pointerY = -renderer.halfHeight;
            renderer.pathIndex = 0;
            renderer.pointer.setPosition(180.0f, 0.0f, 0.0f);
            Pyramid pyramid = renderer.pointer;
            pyramid.size = renderer.pointerX;
            pyramid.rotationX = renderer.pointerY;
            pyramid.rotationY = 0.4f;
        }
        // This flips the flag and returns the new state.
        boolean animateMove = renderer.scanAnimation ^= true;
        return animateMove;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The scale detector sees every event, but its result is ignored. If the gesture detector
        // returns false on ACTION_DOWN, Android stops delivering that gesture, including to the
        // scale detector.
        final boolean scaleDetectorResult = scaleDetector.onTouchEvent(event);

        /*
            Gesture detector handling touch events, which can represent: pan, tap or rotation
         */
        final boolean gestureDetectionResult = gestureDetector.onTouchEvent(event);

        if (gestureDetectionResult) {
            // the gesture detector has detected something
            return true;
        } else {
            return false;
        }
    }

    public void restoreState() {
        // The cached fields mirror the last values pushed to the renderer. setCameraProjection
        // relies on renderer.width and renderer.height already being set.
        setZScale(zScale);
        renderer.setZoom(scale);
        renderer.setOffset(panX,panY);
        renderer.setRotation(rotationX,rotationY);
        setsense(sensitivity);
        setCameraProjection(cameraProjection);
    }
    public void resetView() {
        startRotationX = 0f;
        // 30 matches the initial rotationY, so the next drag starts from the default view.
        startRotationY = 30f;
        setCameraProjection(2);
        renderer.resetView();
        zScale = 1f;
        scale = 1f;
        panX = 0f;
        panY = 0f;
        rotationX = 0f;
        rotationY = 30f;
        sensitivity = 5;
        cameraProjection = 2;
    }

    public void setShowFlag(boolean visible) {
        this.renderer.showAxis = visible;
    }

    public boolean toggleShowFlag() {
        boolean val = this.renderer.showAxis ^= true;
        return val;
    }

    public void setCameraProjection(int projection) {
        this.renderer.updateProjection(renderer.width, renderer.height, projection);
        cameraProjection = projection;
    }

    public void setgb(float point) {
        // This writes the ground level that the renderer takes over on its next frame, while getgb
        // reads the renderer's, so an immediate read need not return the value just set.
        DataPoints.minHeight = 5.0f * point / 500.0f + renderer.baseHeight;
    }

    public float getgb() {
        return renderer.baseHeight;
    }

    public void setEulerColorIndex(int index) {
        // All unselected circles share this one array instance.
        float[] defaultColor = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] selectedColor = {0.5f, 0.5f, 0.5f, 1.0f};
        for (int i = 0; i < renderer.markers.size(); i++) {
            Circle circle = renderer.markers.get(i);
            if (i == index) {
                circle.color = selectedColor;
            } else {
                circle.color = defaultColor;
            }
        }
        // Move the selected circle to the front of the list
        if (renderer.moveCount > 1 && index != 0) {
            // Moving the circle to the front changes list indices, so an index saved earlier may
            // point to a different circle.
            Circle circle = renderer.markers.get(index);
            renderer.markers.remove(index);
            renderer.markers.add(0, circle);
        }
    }

    public void setColorMode(int index) {
        // This is ignored in top view, and indexes outside 0 to 6 change nothing. Each palette is
        // read in max, center, min order.
        if (!renderer.view2D) {
            switch (index) {
                case 0:
                    renderer.setTopColor(Plot3DConstants.rgbPrimaryPalette[0]);
                    renderer.setCenterColor(Plot3DConstants.rgbPrimaryPalette[1]);
                    renderer.setBottomColor(Plot3DConstants.rgbPrimaryPalette[2]);
                    break;
                case 1:
                    renderer.setTopColor(Plot3DConstants.grayscalePalette[0]);
                    renderer.setCenterColor(Plot3DConstants.grayscalePalette[1]);
                    renderer.setBottomColor(Plot3DConstants.grayscalePalette[2]);
                    break;
                case 2:
                    renderer.setTopColor(Plot3DConstants.warmPalette[0]);
                    renderer.setCenterColor(Plot3DConstants.warmPalette[1]);
                    renderer.setBottomColor(Plot3DConstants.warmPalette[2]);
                    break;
                case 3:
                    renderer.setTopColor(Plot3DConstants.heatPalette[0]);
                    renderer.setCenterColor(Plot3DConstants.heatPalette[1]);
                    renderer.setBottomColor(Plot3DConstants.heatPalette[2]);
                    break;
                case 4:
                    renderer.setTopColor(Plot3DConstants.coolPalette[0]);
                    renderer.setCenterColor(Plot3DConstants.coolPalette[1]);
                    renderer.setBottomColor(Plot3DConstants.coolPalette[2]);
                    break;
                case 5:
                    renderer.setTopColor(Plot3DConstants.earthPalette[0]);
                    renderer.setCenterColor(Plot3DConstants.earthPalette[1]);
                    renderer.setBottomColor(Plot3DConstants.earthPalette[2]);
                    break;
                case 6:
                    renderer.setTopColor(Plot3DConstants.bluePalette[0]);
                    renderer.setCenterColor(Plot3DConstants.bluePalette[1]);
                    renderer.setBottomColor(Plot3DConstants.bluePalette[2]);
                    break;
            }
        }
    }

    public float getAngleX() {
        return renderer.angleX;
    }

    public float getAngleY() {
        return renderer.angleZ;
    }

    public int getMode() {
        // With a non-negative drawMode this yields 0 to 2; setMode stores the raw value.
        return renderer.drawMode % 3;
    }

    public float getPositionX() {
        return renderer.offsetX;
    }

    public float getPositionY() {
        return renderer.offsetY;
    }

    public float getScale() {
        return renderer.scale;
    }

    public boolean getAnimateMove() {
        return renderer.scanAnimation;
    }

    public boolean getEdit(){
        return renderer.view2D;
    }
    public float getZScale() {
        return renderer.cameraAngle;
    }

    /*
        Listener for scale detector
     */
    public class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {
        public float focusStartX = 0, focusStartY = 0;
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // The factor multiplies the current zoom, so the zoom accumulates across onScale
            // calls.
            final float scaledZoom = detector.getScaleFactor() * renderer.scale;
            Plot3DView.this.renderer.setZoom(scaledZoom);   //Set zoom on renderer
            scale = scaledZoom;
            requestRender();

            return true;
        }

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            invalidate();
            float quadrantHeight = screenHeight / 2.25f;       //Partition the touch point into screen quadrants
            float quadrantWidth  = screenWidth / 3.5f;
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();
            // touchX runs from 1.75 at the left edge to -1.75 at the right. For example,
            // screenWidth 1050 gives 300 px quadrants, so focusX 300 gives 0.75.
            final float touchX = (float) Math.min(3.5, Math.max(0, 3.5 - 1.0 * focusStartX / quadrantWidth)) - 1.75f;
            // touchY runs from 1.125 at the top to -1.125 at the bottom, and it is passed negated.
            final float touchY = (float) Math.min(2.25, Math.max(0, 2.25 - 1.0 * focusStartY / quadrantHeight)) - 1.125f;
            Plot3DView.this.renderer.setTouch(touchX, -touchY);
            // Recording the zoom at the start lets onScaleEnd apply only this gesture's change.
            renderer.lastScale = renderer.scale;     //Set the zoom offset for panning algorithm when zooming
            return true;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {
            focusStartX = 0;
            focusStartY = 0;
            /*
                Update the viewing position of the renderer
             */
            final float deltaX = renderer.touchX - renderer.lastTouchX, dx = renderer.scale - renderer.lastScale;
            final float deltaY = renderer.touchY - renderer.lastTouchY;
            final float dy = ((renderer.scale - renderer.lastScale) * deltaY) / 2.0f;
            // The position shifts by the touch offset times the zoom change, halved and scaled by
            // at least 1. For example, deltaX 0.5 with zoom going from 1 to 2 adds 0.5.
            renderer.offsetX = renderer.offsetX + ((deltaX * dx) / 2.0f) * (Math.max(1.0f, renderer.scale*1));
            renderer.offsetY = renderer.offsetY + (dy) * (Math.max(1.0f, renderer.scale*1));
            // The delta is cleared so the next gesture starts from zero.
            Plot3DView.this.renderer.setTouch(0, 0);
        }
    }

}
