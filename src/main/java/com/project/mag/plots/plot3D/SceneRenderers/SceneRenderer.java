/*
 * Renders a height grid from the shared DataPoints with OpenGL ES 2.0 as a shaded surface, with an
 * optional mini axis, touch and marker circles, and an animated scan pointer. The constructor fits
 * a plane to each point's neighbourhood, stores the unit normals in DataPoints.points, and orders
 * the grid points by how flat their surroundings are. onSurfaceCreated builds the shader program
 * and GL shapes, onSurfaceChanged sets the projection, and onDrawFrame recomputes the height
 * range, rebuilds and draws a HeightMap, then draws the overlays. Setters change shared fields
 * that the next frame reads, and most of them do nothing while view2D is true.
 */
package com.project.mag.plots.plot3D.SceneRenderers;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.project.mag.R;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.plots.plot3D.Point;
import com.project.mag.plots.plot3D.Shapes.Circle;
import com.project.mag.plots.plot3D.Shapes.Cylinder;
import com.project.mag.plots.plot3D.Shapes.HeightMap;
import com.project.mag.plots.plot3D.Shapes.Pyramid;
import com.project.mag.plots.plot3D.Util.PointsCalculation;
import com.project.mag.plots.plot3D.Util.RawResourceReader;
import com.project.mag.plots.plot3D.Util.ShaderHelper;
import com.project.mag.plots.plot3D.views.Plot3DView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renderer for the 3D plot: the height map, the mini axis, the point markers
 * and the moving scan pointer.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

    /**
     * Set to request a capture; onDrawFrame clears it before reading pixels, so each request
     * yields exactly one bitmap.
     */
    public boolean saveScreen = false;
    /**
     * Last surface size given to updateProjection; setView2D reuses it and the screenshot reads
     * this many pixels.
     */
    public int width;
    public int height;
    /**
     * Rebuilt from identity every frame as scale, then translation, then rotation, so earlier
     * frames leave nothing behind.
     */
    public final float[] modelMatrix = new float[16];
    public final float[] viewMatrix = new float[16]; // store view matrix
    public final float[] projectionMatrix = new float[16]; // store projection matrix
    /**
     * Holds view * model after the first multiply, which is sent as u_MVMatrix, then projection *
     * view * model, which the height map and every overlay use.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] rotationMatrix = new float[16];
    /**
     * Scratch result for multiplyMM, so a result array is never also one of its inputs; results
     * are copied back afterwards.
     */
    public final float[] tempMatrix = new float[16];
    /**
     * Degrees about X, kept in [-135, 45] by setRotation, and about Z, unclamped.
     */
    public float angleX = 0;
    public float angleZ = 0;
    public float offsetX = 0;//偏移量
    public float offsetY = 0;
    public float touchX = 0;//触摸位置
    public float touchY = 0;
    public float lastTouchX = 0;//上一次触摸位置
    public float lastTouchY = 0;
    public float lastScale = 0;//上一次缩放值
    public float scale = 1;
    /**
     * Kept in 0..2 by setCameraAngle and handed to each new HeightMap.
     */
    public float cameraAngle = 0;
    public Plot3DView plotView;

    // Contours
    public float[] contourColor = new float[3]; // Color of contours
    /**
     * Pointer travel along Y: 0 adds 0.02 per frame, 1 subtracts 0.02.
     */
    public int direction = 0;
    /**
     * Copied from DataPoints.minHeight on each limit pass; in 2D a nonzero value stops later
     * passes, freezing the colour range.
     */
    public float baseHeight = 0;
    public float contourHeight = 0;
    public float maxHeight = 0;
    /**
     * Start values only; both limits are overwritten on every limit pass in onDrawFrame.
     */
    public float minHeight = 100000;
    /**
     * GL locations, looked up again on every frame after glUseProgram; -1 means the program has no
     * such name.
     */
    public int mvpMatrixHandle;
    public int mvMatrixHandle;
    public int lightPosHandle;
    public int positionHandle;
    public int rangeHandle;
    public int normalHandle;
    public int colorHandle;
    public int groundBaseHandle;
    public int maxHandle;
    public int maxColorHandle;
    public int minColorHandle;
    public int centerColorHandle;
    /**
     * RGB components in 0..1, sent as a_MaxColor, a_MinColor and a_CenterColor; the setters fill
     * them from packed int colours.
     */
    public float[] topColor = {1.0f, 0.0f, 0.0f}; // Top color
    public float[] bottomColor = {0, 0, 1.0f}; // Bottom color
    public float[] centerColor = {0, 1.0f, 0.0f}; // Center color
    public final float[] lightPos = new float[4];
    public int senseHandle;
    /**
     * Kept as 0.5 + value / 70 by setLightSense and sent as a_Sense.
     */
    public float lightSense = 5.0f;
    public int heightMapMode = 1;

    public int programHandle;
    /**
     * 0 draws the height-map indices as points, 1 as lines, 2 as a triangle strip; any other value
     * draws no height map.
     */
    public int drawMode = 0;

    /**
     * Must hold numeric scan_x and scan_y, which every frame reads to size the HeightMap.
     */
    public JSONObject scanInfo;
    /**
     * Replaced on every frame; its GPU buffers are deleted at the end of the frame that drew them.
     */
    public HeightMap heightMap;
    public boolean showAxis = false; // Show mini axis
    public Cylinder axisX, axisY, axisZ;

    // Plot view Controllers
    public PlotSaveHandler saveHandler;
    public boolean scanAnimation = false;
    public Pyramid pointer = null;
    /**
     * Half the plot extent along X and Y in model units, set in onSurfaceCreated so the longer
     * side is 0.5; the scan pointer turns and wraps at these bounds.
     */
    public float halfWidth;//数据方向的尺寸
    public float halfHeight;
    public float pointerX = -0.5f;//真实显示出来的移动物距离
    public float pointerY = 0.5f;
    //touchPoint
    public float touchPointX = -0.5f;
    public float touchPointY = -0.5f;
    public float touchPointZ = 0.0f;
    public PlotStates plotStates;
    public boolean view2D = false; // 是否展示在2D视图的方向上
    public boolean showPoints = false; // 是否展示描点
    public float axisLength;
    public float axisRightX;
    public float axisBottomY;
    public float axisLeftX;
    /**
     * Pool topped up to 25 circles in onSurfaceCreated and drawn only while showPoints is set.
     */
    public ArrayList<Circle> markers = new ArrayList<Circle>();
    public int moveCount = 0;
    /**
     * Position in DataPoints.indices; the entry read after each column decides whether the next
     * column starts at the bottom (0) or runs back down.
     */
    public int pathIndex = 0;
    public Circle touchCircle = null;

    /**
     * Derives per-point normals and a flatness ordering from DataPoints.heights, then applies the
     * starting view; filled selects a 2D-style start.
     */
    public SceneRenderer(Plot3DView plot, boolean filled) {
        // Provisional axis size from the data aspect; onSurfaceCreated replaces all four axis
        // values. For scaleX 2 and scaleY 1, axisLength is 1 and the edges sit at ±1.1.
        axisLength = (DataPoints.scaleX / DataPoints.scaleY) / 2;
        axisRightX = axisLength * 1.1f;
        axisLeftX = axisBottomY = axisLength * -1.1f;
        // With no heights the constructor stops here, leaving plotView unset and the view fields
        // at their defaults.
        if (DataPoints.heights == null) {
            return;
        }
        PointsCalculation.pointX = PointsCalculation.pointY = PointsCalculation.pointZ = 0;
        Point[][] points = new Point[DataPoints.heights.length][DataPoints.heights[0].length];

        // Only the shorter dimension is stretched, by maxLength / length in integer division, so
        // both axes span about the same range. For 10 rows by 4 columns, x = (c - 2) * 2 gives
        // -4..2 and y = r - 5 gives -5..4.
        boolean longestColumns = (DataPoints.heights.length > DataPoints.heights[0].length);
        int maxLength = longestColumns ? DataPoints.heights.length : DataPoints.heights[0].length;
        int rm = 0;
        for (int r = 0; r < DataPoints.heights.length; r++) {
            int cm = 0;
            for (int c = 0; c < DataPoints.heights[0].length; c++) {
                points[rm][cm] = new Point();

                int multiplier = 1;
                if (longestColumns)
                    multiplier = maxLength / DataPoints.heights[0].length;
                float xAxis = (c - (DataPoints.heights[0].length) / 2) * multiplier;
                points[rm][cm].x = xAxis;
                // Keeps the largest |x| of this grid in a static field, cleared above.
                PointsCalculation.pointX = PointsCalculation.pointX > ((xAxis > 0) ? xAxis : -xAxis) ? PointsCalculation.pointX : (xAxis > 0) ? xAxis : -xAxis;

                multiplier = 1;
                if (!longestColumns)
                    multiplier = maxLength / DataPoints.heights.length;
                float yAxis = (r - (DataPoints.heights.length) / 2) * multiplier;
                points[rm][cm].y = yAxis;
                PointsCalculation.pointY = PointsCalculation.pointY > ((yAxis > 0) ? yAxis : -yAxis) ? PointsCalculation.pointY : (yAxis > 0) ? yAxis : -yAxis;

                points[rm][cm].z = DataPoints.heights[r][c];
                PointsCalculation.pointZ = PointsCalculation.pointZ > ((DataPoints.heights[r][c] > 0) ? DataPoints.heights[r][c] : -DataPoints.heights[r][c]) ? PointsCalculation.pointZ : (DataPoints.heights[r][c] > 0) ? DataPoints.heights[r][c] : -DataPoints.heights[r][c];
                cm++;
            }
            rm++;
        }

        // Rescales heights so the largest |z| becomes 10.8; with pointZ 100, a height of -50
        // becomes -5.4.
        for (Point[] pointsSubRow : points) {
            for (int i = 0; i < points[0].length; i++) {
                pointsSubRow[i].z = (pointsSubRow[i].z * 10.8f / PointsCalculation.pointZ);
            }
        }

        // Estimate a surface normal for every point from the covariance of its neighbourhood
        int size = 4;
        Point[][] curvature = new Point[points.length][points[0].length];
        for (int row = 0; row < points.length; row++) {
            for (int col = 0; col < points[0].length; col++) {
                Point[] ps;
                // Each point takes three neighbours forming a 2x2 cell toward the next row and
                // column, mirrored back at the last row or column, so every point has exactly four
                // samples.
                if (row != points.length - 1 && col != points[0].length - 1) {
                    ps = new Point[size];
                    ps[0] = points[row][col];
                    ps[1] = points[row][col + 1];
                    ps[2] = points[row + 1][col];
                    ps[3] = points[row + 1][col + 1];
                } else if (col == points[0].length - 1 && row != points.length - 1) {
                    ps = new Point[size];
                    ps[0] = points[row][col];
                    ps[1] = points[row][col - 1];
                    ps[2] = points[row + 1][col];
                    ps[3] = points[row + 1][col - 1];
                } else if (col != points[0].length - 1 && row == points.length - 1) {
                    ps = new Point[size];
                    ps[0] = points[row][col];
                    ps[1] = points[row][col + 1];
                    ps[2] = points[row - 1][col];
                    ps[3] = points[row - 1][col + 1];
                } else {
                    ps = new Point[size];
                    ps[0] = points[row][col];
                    ps[1] = points[row][col - 1];
                    ps[2] = points[row - 1][col];
                    ps[3] = points[row - 1][col - 1];
                }
                float aveX = 0;
                float aveY = 0;
                float aveZ = 0;
                for (int i = 0; i < size; i++) {
                    aveX += ps[i].x;
                    aveY += ps[i].y;
                    aveZ += ps[i].z;
                }
                aveX /= size;
                aveY /= size;
                aveZ /= size;

                // Sums of squared and cross deviations form an unnormalised covariance matrix;
                // dividing by the count would scale the eigenvalues but leave the eigenvectors
                // unchanged.
                double varianceX = 0;
                double varianceY = 0;
                double varianceZ = 0;
                double covarianceXY = 0;
                double covarianceXZ = 0;
                double covarianceZY = 0;
                for (int i = 0; i < size; i++) {
                    double agvXTmp = (double) ps[i].x - aveX;
                    varianceX += Math.pow((double) ps[i].x - aveX, 2);
                    varianceY += Math.pow((double) ps[i].y - aveY, 2);
                    varianceZ += Math.pow((double) ps[i].z - aveZ, 2);
                    covarianceXY += agvXTmp * ((double) ps[i].y - aveY);
                    covarianceXZ += agvXTmp * ((double) ps[i].z - aveZ);
                    covarianceZY += ((double) ps[i].y - aveY) * ((double) ps[i].z - aveZ);
                }

                double[][] twoDimension = {{varianceX, covarianceXY, covarianceXZ}, {covarianceXY, varianceY, covarianceZY}, {covarianceXZ, covarianceZY, varianceZ}};

                Matrix A = new Matrix(twoDimension);
                EigenvalueDecomposition eig = new EigenvalueDecomposition(A);

                Matrix Dg = eig.getD();

                eig = new EigenvalueDecomposition(A);
                Matrix Vg = eig.getV();

                // The eigenvector with the smallest eigenvalue is the direction of least spread,
                // i.e. the normal of the plane best fitting the four points; maxI ends up as that
                // eigenvector's column, and ties go to the lowest column.
                double smalledValue = Dg.get(0, 0);
                if (Dg.get(1, 1) < smalledValue)
                    smalledValue = Dg.get(1, 1);
                if (Dg.get(2, 2) < smalledValue)
                    smalledValue = Dg.get(2, 2);

                int maxI = 2;
                if (smalledValue == Dg.get(0, 0))
                    maxI = 0;
                else if (smalledValue == Dg.get(1, 1))
                    maxI = 1;

                // Normalised to unit length so the dot products in the next pass measure angles
                // only.
                double moduleSq = Math.pow(Vg.get(0, maxI), 2) + Math.pow(Vg.get(1, maxI), 2) + Math.pow(Vg.get(2, maxI), 2);
                double module = Math.sqrt(moduleSq);
                Point normal = new Point();
                normal.x = (float) (Vg.get(0, maxI) / module);
                normal.y = (float) (Vg.get(1, maxI) / module);
                normal.z = (float) (Vg.get(2, maxI) / module);
                curvature[row][col] = normal;
            }
        }

        // Average agreement of every normal with the normals around it
        float[][] averageCurvature = new float[curvature.length][curvature[0].length];
        for (int row = 0; row < curvature.length; row++) {
            for (int col = 0; col < curvature[0].length; col++) {
                Point[] ps;
                // Interior points use their full 3x3 neighbourhood; border points fall back to a
                // 2x2 block pointing inward, mirrored at the last row or column.
                if (row != 0 && row != curvature.length - 1 && col != 0 && col != curvature[0].length - 1) {
                    ps = new Point[9];
                    ps[0] = curvature[row][col];
                    ps[1] = curvature[row - 1][col - 1];
                    ps[2] = curvature[row - 1][col];
                    ps[3] = curvature[row - 1][col + 1];
                    ps[4] = curvature[row][col - 1];
                    ps[5] = curvature[row][col + 1];
                    ps[6] = curvature[row + 1][col - 1];
                    ps[7] = curvature[row + 1][col];
                    ps[8] = curvature[row + 1][col + 1];

                } else if ((row == 0 && col != curvature[0].length - 1) || (col == 0 && row != curvature.length - 1)) {
                    ps = new Point[4];
                    ps[0] = curvature[row][col];
                    ps[1] = curvature[row][col + 1];
                    ps[2] = curvature[row + 1][col];
                    ps[3] = curvature[row + 1][col + 1];

                } else if (col == curvature[0].length - 1 && row != curvature.length - 1) {
                    ps = new Point[4];
                    ps[0] = curvature[row][col];
                    ps[1] = curvature[row][col - 1];
                    ps[2] = curvature[row + 1][col];
                    ps[3] = curvature[row + 1][col - 1];

                } else if (col != curvature[0].length - 1 && row == curvature.length - 1) {
                    ps = new Point[4];
                    ps[0] = curvature[row][col];
                    ps[1] = curvature[row][col + 1];
                    ps[2] = curvature[row - 1][col];
                    ps[3] = curvature[row - 1][col + 1];


                } else {
                    ps = new Point[4];
                    ps[0] = curvature[row][col];
                    ps[1] = curvature[row][col - 1];
                    ps[2] = curvature[row - 1][col];
                    ps[3] = curvature[row - 1][col - 1];

                }
                // Mean |cos| between this normal and each sample, the point itself included and
                // adding 1. A value of 1 means a flat patch and lower means stronger bending; abs
                // ignores the arbitrary eigenvector sign. Eight samples at 1 and one at 0.1 give
                // 8.1 / 9 = 0.9.
                float average = 0;
                int len = ps.length;
                Point cur = ps[0];
                for (int i = 0; i < len; i++) {
                    average += Math.abs(cur.x * ps[i].x + cur.y * ps[i].y + cur.z * ps[i].z);
                }
                average /= ps.length;
                averageCurvature[row][col] = average;
            }
        }

        // The shared grid receives the unit normals, not the positions.
        DataPoints.points = curvature;

        List<Point> superAveList1 = new ArrayList<Point>();
        List<Point> superAveList2 = new ArrayList<Point>();
        List<Point> superAveList3 = new ArrayList<Point>();
        List<Point> superAveList4 = new ArrayList<Point>();
        List<Point> superAveList5 = new ArrayList<Point>();
        // Bands by flatness, from most bent (up to 0.936) to flattest (above 0.992); values at or
        // below 0, or NaN, also fall through to the last band.
        for (int row = 0; row < averageCurvature.length; row++) {
            for (int col = 0; col < averageCurvature[row].length; col++) {

                float cur = averageCurvature[row][col];
                Point p = new Point();
                // Grid indices ride in x and y so the real grid point can be looked up after
                // sorting.
                p.x = row;
                p.y = col;

                if (cur > 0 && cur <= 0.936f) {
                    superAveList1.add(p);
                } else if (cur > 0.936f && cur <= 0.968f) {
                    superAveList2.add(p);
                } else if (cur > 0.968f && cur <= 0.984f) {
                    superAveList3.add(p);
                } else if (cur > 0.984f && cur <= 0.992f) {
                    superAveList4.add(p);
                } else {
                    superAveList5.add(p);
                }
            }
        }

        int preNumber = averageCurvature[0].length;

        // Each band is ordered by Point's own compareTo, then the bands are concatenated from most
        // bent to flattest.
        Collections.sort(superAveList1);
        Collections.sort(superAveList2);
        Collections.sort(superAveList3);
        Collections.sort(superAveList4);
        Collections.sort(superAveList5);

        List<Point> superAveList = new ArrayList<Point>(superAveList1.size() + superAveList2.size() + superAveList3.size() + superAveList4.size() + superAveList5.size());

        superAveList.addAll(superAveList1);
        superAveList.addAll(superAveList2);
        superAveList.addAll(superAveList3);
        superAveList.addAll(superAveList4);
        superAveList.addAll(superAveList5);
        List<Point> points01 = new ArrayList<Point>();

        // Replaces each index pair with the grid point it names, keeping the band order.
        for (int i = 0; i < superAveList.size(); i++) {
            int r = (int) superAveList.get(i).x;
            int c = (int) superAveList.get(i).y;
            points01.add(points[r][c]);
        }
        superAveList = points01;

        System.out.println("精简后，总共剩下的点有" + superAveList.size() + "个");

        List<Float> floatList = new ArrayList<>(superAveList.size() * 3);
        for (int i = 0; i < superAveList.size(); i++) {
            Point p = superAveList.get(i);
            floatList.add(p.x);
            floatList.add(p.y);
            floatList.add(p.z);
        }

        plotView = plot;
        // These setters run while view2D still holds its default false, since most setters return
        // early in 2D; view2D is assigned only afterwards. A filled start uses a triangle strip,
        // camera angle 0, Z rotation 90 and light value 10.
        if (filled) {
            setDrawMode(2);
            setCameraAngle(0);
            setRotation(0, 90);
            setZoom(1.f);
            setLightSense(10);
        } else
            resetView();
        view2D = filled;
    }

    /**
     * Every marker receives the same white array instance, so changing one marker's colour array
     * in place changes all of them.
     */
    public void resetMarkerColors() {
        float[] color = new float[]{1.0f, 1.0f, 1.0f, 1.f};
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).color = color;
        }
    }


    /**
     * Sets viewport and projection, and needs the render thread's GL context. Mode 1 gives a
     * perspective frustum and any other mode an orthographic box; callers pass 1 in 2D and 2 in
     * 3D. For 1080x1920 the ratio is 0.5625, so x spans ±0.5625 and y ±1.
     */
    public void updateProjection(int width, int height, int mode) {
        // Adjust the view based on view window changes such as screen rotation


        GLES20.glViewport(0, 0, width, height);

        float ratio = (float) width / height;
        this.width = width;
        this.height = height;

        float left = -ratio;
        float right = ratio;
        float bottom = -1f;
        float top = 1f;
        // The 2D eye sits at distance 1 from the z = 0 plane, so a near plane of 0.98 keeps that
        // plane just inside the volume instead of on its boundary.
        final float near = view2D ? 0.98f : 1f, far = 100.f;

        if (mode == 1)
            android.opengl.Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
        else
            android.opengl.Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }


    /**
     * Runs on the render thread and needs onSurfaceCreated to have built the program, axes,
     * pointer and touch circle, scanInfo to be set, and DataPoints.heights to be non-null.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        Point[][] points = DataPoints.points;
        float[][] heights = DataPoints.heights;
        int W = heights[0].length;
        int H = heights.length;
        // Recomputed every frame in 3D; in 2D only until baseHeight becomes nonzero.
        if (!view2D || baseHeight == 0) {

            // Limits
            maxHeight = -10000000;
            minHeight = 1000000;

            for (int r = 0; r < H; r++) {
                for (int c = 0; c < W; c++) {

                    if (DataPoints.heights[r][c] > maxHeight)
                        maxHeight = DataPoints.heights[r][c];

                    if (DataPoints.heights[r][c] < minHeight)
                        minHeight = DataPoints.heights[r][c];
                }
            }
            baseHeight = DataPoints.minHeight;
            // A grid flat at the base height gets an artificial range of ±1000 so the colour
            // normalisation below never divides by zero.
            if (maxHeight == baseHeight && minHeight == baseHeight) {
                minHeight = baseHeight - 1000;
                maxHeight = baseHeight + 1000;
            } else {
                // Forces baseHeight inside the range. Heights 5..20 with base 5 give min = 5 - 20
                // = -15 and a range of 35.
                if (minHeight >= baseHeight)
                    minHeight = baseHeight - Math.abs(maxHeight);
                else if (maxHeight <= baseHeight)
                    maxHeight = Math.abs(minHeight) + baseHeight;
            }

            float range = maxHeight - minHeight;
            // Pre-calculate some values
            DataPoints.contourInterval = DataPoints.smoothFactor * range; // 平滑因子 * 范围
            DataPoints.regionTolerance = range * DataPoints.threshold;//阈值  * 范围
            // Windows cover 20% of each side, rounded up: 11 rows give ceil(2.2) = 3.
            DataPoints.windowRows = (int) Math.ceil(H * 0.2);
            DataPoints.windowCols = (int) Math.ceil(W * 0.2);
        }

        try {
            // A fresh HeightMap picks up the current limits, mode, camera angle and scan size. On
            // JSONException the previous heightMap stays and is drawn.
            heightMap = new HeightMap(minHeight, maxHeight, baseHeight, heightMapMode, view2D, cameraAngle, width, height, drawMode, (float) scanInfo.getDouble("scan_x"), (float) scanInfo.getDouble("scan_y"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contourHeight = baseHeight + 0;

        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(programHandle);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
        mvMatrixHandle = GLES20.glGetUniformLocation(programHandle, "u_MVMatrix");


        lightPosHandle = GLES20.glGetUniformLocation(programHandle, "u_LightPos");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
        normalHandle = GLES20.glGetAttribLocation(programHandle, "a_Normal");
        colorHandle = GLES20.glGetAttribLocation(programHandle, "a_Color");
        rangeHandle = GLES20.glGetUniformLocation(programHandle, "a_Range");
        groundBaseHandle = GLES20.glGetUniformLocation(programHandle, "a_GB");
        maxHandle = GLES20.glGetUniformLocation(programHandle, "a_Max");
        maxColorHandle = GLES20.glGetUniformLocation(programHandle, "a_MaxColor");
        minColorHandle = GLES20.glGetUniformLocation(programHandle, "a_MinColor");
        centerColorHandle = GLES20.glGetUniformLocation(programHandle, "a_CenterColor");
        senseHandle = GLES20.glGetUniformLocation(programHandle, "a_Sense");

        // translateM follows scaleM, so its amount is multiplied by scale. Dividing the offset by
        // scale (once scale exceeds 1) keeps the net shift equal to the offset. The touch term
        // adds a shift only while both touch and scale differ from their last values.
        android.opengl.Matrix.setIdentityM(modelMatrix, 0);
        android.opengl.Matrix.scaleM(modelMatrix, 0, scale, scale, scale);

        android.opengl.Matrix.translateM(modelMatrix, 0, (touchX - lastTouchX) * (scale - lastScale) / 2 + offsetX / Math.max(1, scale * 1), (touchY - lastTouchY) * (scale - lastScale) / 2 + offsetY / Math.max(1, scale * 1), 0);

        // Rotation
        android.opengl.Matrix.setIdentityM(rotationMatrix, 0);
        // Matrix order Rx * Rz means vertices are spun about Z first and then tilted about X.
        android.opengl.Matrix.rotateM(rotationMatrix, 0, angleX, 1, 0, 0);
        android.opengl.Matrix.rotateM(rotationMatrix, 0, angleZ, 0, 0, 1);



        contourColor[0] = 1;
        contourColor[1]= 1;
        contourColor[2] = 1;


        // Send the contour color
        GLES20.glUniform3f(rangeHandle, contourColor[0], contourColor[1], contourColor[2]);
        // The base height normalised into the range: min -15, max 20 and base 5 give 20 / 35 ≈
        // 0.571.
        GLES20.glUniform1f(groundBaseHandle, (contourHeight - minHeight) / (maxHeight - minHeight));

        // Upload the gradient colors
        GLES20.glUniform3f(maxColorHandle, topColor[0], topColor[1], topColor[2]);
        GLES20.glUniform3f(minColorHandle, bottomColor[0], bottomColor[1], bottomColor[2]);
        GLES20.glUniform3f(centerColorHandle, centerColor[0], centerColor[1], centerColor[2]);

        GLES20.glUniform1f(senseHandle, lightSense);

        android.opengl.Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, rotationMatrix, 0);

        System.arraycopy(tempMatrix, 0, modelMatrix, 0, 16);//model = model * rotation

        android.opengl.Matrix.multiplyMM(mvpMatrix, 0,
                viewMatrix, 0, modelMatrix, 0);//mvp = view * model

        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mvpMatrix, 0);

        android.opengl.Matrix.multiplyMM(tempMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);

        System.arraycopy(tempMatrix, 0, mvpMatrix, 0, 16);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform3f(lightPosHandle, lightPos[0], lightPos[1], lightPos[2]);

        // Draw the height map; each vertex holds position, normal and color (40 bytes)
        if (heightMap.vertexBufferIds[0] > 0 && heightMap.indexBufferIds[0] > 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, heightMap.vertexBufferIds[0]);
            // Stride 40 bytes: 3 position floats at offset 0, 3 normal floats at offset 12, 4
            // colour floats at offset 24.
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 40, 0);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 40, 12);
            GLES20.glEnableVertexAttribArray(normalHandle);
            GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 40, 24);
            GLES20.glEnableVertexAttribArray(colorHandle);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, heightMap.indexBufferIds[0]);
            if (drawMode == 2)
                GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, heightMap.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
            if (drawMode == 1)
                GLES20.glDrawElements(GLES20.GL_LINES, heightMap.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
            if (drawMode == 0)
                GLES20.glDrawElements(GLES20.GL_POINTS, heightMap.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

        // The buffers are freed right after use because the next frame builds a new HeightMap;
        // zeroing the ids prevents a second delete of the same names.
        if (heightMap.vertexBufferIds[0] > 0) {
            GLES20.glDeleteBuffers(heightMap.vertexBufferIds.length, heightMap.vertexBufferIds, 0);
            heightMap.vertexBufferIds[0] = 0;
        }
        if (heightMap.indexBufferIds[0] > 0) {
            GLES20.glDeleteBuffers(heightMap.indexBufferIds.length, heightMap.indexBufferIds, 0);
            heightMap.indexBufferIds[0] = 0;
        }

        // Save image if necessary
        if (saveScreen) {
            saveScreen = false;
            // width * height pixels at 4 RGBA bytes each; 1080x1920 needs 8,294,400 bytes.
            int screenshotSize = width * height;

            // Allocate direct memory and store frame info
            ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.rewind();
            // The read happens before the axes, circles and pointer are drawn, so the capture
            // holds only the cleared background and the height map.
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);

            // Convert to a bitmap
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(bb);

            // Flip the image vertically
            android.graphics.Matrix flip = new android.graphics.Matrix();
            // GL rows start at the bottom and Bitmap rows at the top; scaling y by -1 puts them in
            // screen order.
            flip.preScale(1f, -1f);
            Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), flip, true);
            bmp.recycle();

            // Hand the bitmap to the save handler
            saveHandler.onBitmapReady(flipped);
        }

        // Draw mini-axis
        if (showAxis) {
            axisX.draw(mvpMatrix);
            axisY.draw(mvpMatrix);
            axisZ.draw(mvpMatrix);
        }
        // touchCircle exists only after onSurfaceCreated, which this branch relies on.
        if (view2D) {
            touchCircle.draw(mvpMatrix);
        }
        //点
        if (showPoints) {
            for (int i = 0; i < markers.size(); i++)
                markers.get(i).draw(mvpMatrix);
        }
        if (scanAnimation) {
            // The pointer moves 0.02 along Y per frame. Crossing ±halfHeight moves it one column
            // of width 2 * halfWidth / stepY and reads DataPoints.indices: 0 restarts the next
            // column at the bottom, anything else runs it back down.
            pointerY = direction == 0 ? pointerY + 0.02f : pointerY - 0.02f;
            // With contourCount 1, columns run from +X toward -X; otherwise they run from -X
            // toward +X.
            if (DataPoints.contourCount == 1) {
                if (pointerY > halfHeight) {
                    // halfWidth 0.5 and stepY 10 put columns 0.1 apart.
                    pointerX -= halfWidth * 2 / DataPoints.stepY;
                    if (pathIndex < DataPoints.indices.size() - 1)
                        pathIndex = pathIndex + 1;
                    if (DataPoints.indices.get(pathIndex) == 0) {
                        direction = 0;
                        pointerY = -halfHeight;
                    } else {
                        // Y lands exactly on halfHeight, which the strict > test no longer
                        // catches, and direction 1 carries it down on the next frame.
                        pointerY = Math.min(halfHeight, Math.max(halfHeight - 0.01f, pointerY));
                        direction = 1;

                        pointer.setPosition(180, 0, 0);
                    }
                }
                if (pointerY < -halfHeight) {
                    if (pathIndex < DataPoints.indices.size())
                        pathIndex = pathIndex + 1;
                    pointerX -= halfWidth * 2 / DataPoints.stepY;
                    // The index is taken modulo the list size, so a pathIndex equal to the size
                    // reads entry 0.
                    if ((DataPoints.indices.get(pathIndex % DataPoints.indices.size())) == 0) {
                        // Y is set 0.01 above the bottom edge so the upward run starts inside the
                        // bounds.
                        pointerY = Math.min(halfHeight, Math.max(-(halfHeight - 0.01f), pointerY));
                        direction = 0;
                        pointer.setPosition(0, 0, 0);
                    } else {
                        pointerY = halfHeight;
                        direction = 1;
                    }
                }

                // After the last column the path restarts at the first column's centre, half a
                // column in from the edge: 0.5 - 0.05 = 0.45 for halfWidth 0.5 and stepY 10.
                if (pointerX < -halfWidth) {
                    pointerX = halfWidth - halfWidth / DataPoints.stepY;
                    pointerY = -halfHeight;
                    direction = 0;
                    pathIndex = 0;
                    pointer.setPosition(0, 0, 0);
                }
            } else {
                if (pointerY > halfHeight) {
                    pointerX += halfWidth * 2 / DataPoints.stepY;
                    if (pathIndex < DataPoints.indices.size())
                        pathIndex = pathIndex + 1;
                    if (DataPoints.indices.get(pathIndex % DataPoints.indices.size()) == 0) {
                        direction = 0;
                        pointerY = -halfHeight;
                    } else {
                        pointerY = Math.min(halfHeight, Math.max(halfHeight - 0.01f, pointerY));
                        direction = 1;

                        pointer.setPosition(180, 0, 0);
                    }
                }
                if (pointerY < -halfHeight) {
                    if (pathIndex < DataPoints.indices.size())
                        pathIndex = pathIndex + 1;
                    pointerX += halfWidth * 2 / DataPoints.stepY;
                    if (DataPoints.indices.get(pathIndex % DataPoints.indices.size()) == 0) {
                        pointerY = Math.min(halfHeight, Math.max(-(halfHeight - 0.01f), pointerY));
                        direction = 0;
                        pointer.setPosition(0, 0, 0);
                    } else {
                        pointerY = halfHeight;
                        direction = 1;
                    }
                }

                if (pointerX > halfWidth) {
                    pointerX = -halfWidth + halfWidth / DataPoints.stepY;
                    pointerY = -halfHeight;
                    direction = 0;
                    pathIndex = 0;
                    pointer.setPosition(0, 0, 0);
                }
            }
            // The pointer's size, rotationX and rotationY fields carry its X, Y and Z translation,
            // and its x, y and z feed the three rotations below.
            pointer.size = pointerX;
            pointer.rotationX = pointerY;
            pointer.rotationY = 0.4f;

            // Works on a copy so the pointer's translation and rotations leave the shared
            // mvpMatrix untouched.
            float[] mCubeMatrix = new float[16];
            System.arraycopy(mvpMatrix, 0, mCubeMatrix, 0, 16);
            android.opengl.Matrix.translateM(mCubeMatrix, 0, pointer.size, pointer.rotationX, pointer.rotationY);
            android.opengl.Matrix.rotateM(mCubeMatrix, 0, pointer.x, 1.0f, 0.0f, 0.0f);
            android.opengl.Matrix.rotateM(mCubeMatrix, 0, pointer.y, 0.0f, 1.0f, 0.0f);
            android.opengl.Matrix.rotateM(mCubeMatrix, 0, pointer.z, 0.0f, 0.0f, 1.0f);
            pointer.faces[0].draw(mCubeMatrix);
            pointer.faces[1].draw(mCubeMatrix);
            pointer.faces[2].draw(mCubeMatrix);
            pointer.baseFace.draw(mCubeMatrix);
        } else {
            // While idle the pointer is parked at the start of the first column, so turning the
            // animation on always starts a full pass.
            pathIndex = 0;
            pointerX = DataPoints.contourCount == 1 ? halfWidth - halfWidth / DataPoints.stepY : -halfWidth + halfWidth / DataPoints.stepY;
            pointerY = -halfHeight;
            pointer.setPosition(0, 0, 0);
        }

    }

    /**
     * Runs whenever a GL context is created, so it rebuilds the program and every GL-backed shape;
     * it needs plotView for the raw shader resources, so the constructor must have passed its
     * early return.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

        // Set the background color
        // black with 0 opacity
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        updateViewMatrix();

        String vertexShader = RawResourceReader.readTextFileFromRawResource(plotView.getContext(), R.raw.vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(plotView.getContext(), R.raw.fragment_shader);
        int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        String[] attributes = {"a_Position", "a_Normal", "a_Color"};
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShaderHandle);
            GLES20.glAttachShader(program, fragmentShaderHandle);
            // Bind the attributes to fixed locations
            for (int i = 0; i < 3; i++) {
                GLES20.glBindAttribLocation(program, i, attributes[i]);
            }
            // The location bindings above take effect at this link; a failed link deletes the
            // program and leads to the RuntimeException below.
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        programHandle = program;
        // The height colours reach the max colour at the top of the range.
        GLES20.glUseProgram(programHandle);
        maxHandle = GLES20.glGetUniformLocation(programHandle, "a_Max");
        GLES20.glUniform1f(maxHandle, 1.0f);

        // Has no effect in 2D, where setLightSense returns early.
        setLightSense(5);

        float[] color = new float[]{1.0f, 1.0f, 1.0f, 1.f};
        float[] color2 = new float[]{1.0f, 1.0f, 1.0f, 1.f};
        float[] color3 = new float[]{1.0f, 1.0f, 1.0f, 1.f};

        // The longer side maps to 0.5: scaleX 2 and scaleY 1 give halfWidth 0.5, halfHeight 0.25
        // and axisLength 0.25.
        halfWidth = (float) Math.min(DataPoints.scaleX / DataPoints.scaleY, 1.0) / 2;
        halfHeight = (float) Math.min(DataPoints.scaleY / DataPoints.scaleX, 1.0) / 2;
        axisLength = (float) Math.min(DataPoints.scaleX / DataPoints.scaleY, DataPoints.scaleY / DataPoints.scaleX) / 2;
        // The axis origin sits 0.05 outside the shorter extent; along the longer one it is fixed
        // at ±0.55, just beyond the 0.5 edge.
        axisRightX = axisLength + 0.05f;
        if (DataPoints.scaleX > DataPoints.scaleY)
            axisRightX = 0.55f;
        axisBottomY = axisLength * -1.0f - 0.05f;
        if (DataPoints.scaleX < DataPoints.scaleY)
            axisBottomY = -0.55f;
        axisLeftX = -1.0f * axisLength - 0.05f;
        if (DataPoints.scaleX > DataPoints.scaleY)
            axisLeftX = -0.55f;
        // The axes sit at the bottom corner where the scan path starts: right when contourCount is
        // 1, left otherwise. Each cylinder is at least 0.3 long.
        if (DataPoints.contourCount == 1) {
            axisX = new Cylinder(color, 0.01f, Math.max(axisLength, 0.3f), axisRightX, axisBottomY, 0, -90, 0, 90);
            axisY = new Cylinder(color2, 0.01f, Math.max(axisLength, 0.3f), axisRightX, axisBottomY, 0, 0, -90, 0);
            axisZ = new Cylinder(color3, 0.01f, Math.max(axisLength, 0.3f), axisRightX, axisBottomY, 0, 0, 0, 90);
        } else {
            axisX = new Cylinder(color, 0.01f, Math.max(axisLength, 0.3f), axisLeftX, axisBottomY, 0, -90, 0, 90);
            axisY = new Cylinder(color2, 0.01f, Math.max(axisLength, 0.3f), axisLeftX, axisBottomY, 0, 0, 90, 0);
            axisZ = new Cylinder(color3, 0.01f, Math.max(axisLength, 0.3f), axisLeftX, axisBottomY, 0, 0, 0, 90);
        }
        // With a single sample the pointer starts at the top-right corner.
        if (DataPoints.sampleCount == 1) {
            pointerX = halfWidth;
            pointerY = halfHeight;
        }
        pointer = new Pyramid(new float[]{0.5f, 0.5f, 0.5f, 1.f}, 0.08f, pointerX, pointerY, 0.4f, 0, 0, 0);
        float[] pointColor = new float[]{1.0f, 1.0f, 1.0f, 1.f};
        // An existing touchCircle is kept, and the pool only tops up to 25, so a recreated surface
        // adds no extra circles; all of them share one colour array.
        if (touchCircle == null)
            touchCircle = new Circle(pointColor, 0.07f, touchPointX, touchPointY, touchPointZ, 0, 0, 0);
        while (markers.size() < 25) {
            markers.add(new Circle(pointColor, 0.07f, touchPointX, touchPointY, touchPointZ, 0, 0, 0));
        }
        DataPoints.resampleColumns(300);
        pathIndex = 0;
    }

    /**
     * Every setter here except setOffset returns early in 2D, so this mostly affects 3D; zoom 1 is
     * raised to the 1.02 minimum.
     */
    public void resetView() {
        setRotation(0, 30);
        setCameraAngle(1);
        setZoom(1.f);
        setOffset(0, 0);
        setLightSense(5);
    }

    public void setRotation(float vx, float vy) {
        if (view2D)
            return;
        // Tilt is clamped to [-135, 45] degrees; the Z angle is stored as given.
        angleX = Math.min(Math.max(vx, -135.f), 45.f);
        angleZ = vy;
    }

    /**
     * Update the view matrix
     *
     * 2D视图时固定住
     */
    public void updateViewMatrix() {
        // 2D looks straight down the z axis from (0, 0, 1); 3D looks at the origin from (0, -1.5,
        // 1.5). Both use +Y as up.
        android.opengl.Matrix.setLookAtM(viewMatrix, 0, 0, view2D ? 0 : -1.5f, view2D ? 1f : 1.5f, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    public void setCenterColor(int color) {
        if (view2D)
            return;
        // Reads a packed int with red in bits 16-23, green in 8-15 and blue in 0-7, ignoring
        // alpha: 0xFF00FF00 gives (0, 1, 0).
        centerColor[2] = (float) (color & 0x000000ff) / 255f;
        centerColor[1] = (float) ((color >> 8) & 0x000000ff) / 255f;
        centerColor[0] = (float) ((color >> 16) & 0x000000ff) / 255f;
    }

    /**
     * Switches the scene between 2D and 3D mode
     * 改变视图，二维，三维
     */
    public void setView2D(boolean b) {
        // Entering 2D, the setters run while view2D is still false, so they take effect before the
        // flag blocks them. Leaving 2D, view2D is cleared first for the same reason.
        if (b) {
            //2d
            setCameraAngle(0);
            setRotation(0, 90);
            setZoom(1.f);
        } else {
            view2D = false;
            setRotation(0, 30);
            setCameraAngle(1);
            setZoom(1);
            setOffset(0, 0);
            setLightSense(5);
        }
        view2D = b;
        updateViewMatrix();//改变视图时改变矩阵
        Log.d("qwrqrw", "this.width = " + width + ", this.height = " + height);

        // Reuses the stored width and height, so it needs an earlier updateProjection, and it
        // makes GL calls, so it needs the GL context current.
        updateProjection(width, height, view2D ? 1 : 2);
    }

    public void setTopColor(int color) {
        if (view2D)
            return;
        // Same channel layout as setCenterColor; setBottomColor below also follows it.
        topColor[2] = (float) (color & 0x000000ff) / 255f;
        topColor[1] = (float) ((color >> 8) & 0x000000ff) / 255f;
        topColor[0] = (float) ((color >> 16) & 0x000000ff) / 255f;
    }

    public void setBottomColor(int color) {
        if (view2D)
            return;
        bottomColor[2] = (float) (color & 0x000000ff) / 255f;
        bottomColor[1] = (float) ((color >> 8) & 0x000000ff) / 255f;
        bottomColor[0] = (float) ((color >> 16) & 0x000000ff) / 255f;
    }

    /**
     * Change the draw mode
     */

    public void setDrawMode(int mode) {
        // Ignored in 2D, so the mode set on entering 2D persists there.
        if (view2D)
            return;
        drawMode = mode;
    }


    /**
     * Change the scene position
     */
    public void setOffset(float x, float y) {
        // Pan limits grow with zoom: at scale 1.02, x is held within ±(1.0404 / 2 + 2.04) =
        // ±2.5602. The y limit also scales with the screen's height-to-width ratio. This setter
        // works in 2D too.
        offsetX = Math.max(-scale * scale / 2 - 2 * scale,
                Math.min(scale * 2 + scale * scale / 2, x));
        offsetY = (float) Math.max(-scale * scale * ((float) Plot3DView.screenHeight / Plot3DView.screenWidth) / 2 - 1.5 * scale, Math.min(scale * 1.5 + scale * scale * ((float) Plot3DView.screenHeight / Plot3DView.screenWidth) / 2, y));
    }

    /**
     * Change the camera zoom
     */
    public void setZoom(float scale) {
        if (view2D)
            return;
        // Zoom is clamped to [1.02, 11], then the offset is re-clamped because its bounds depend
        // on scale.
        this.scale = Math.min(Math.max(1.02f, scale), 11);
        setOffset(offsetX, offsetY);
    }


    /**
     * Change camera angle
     */
    public void setCameraAngle(float angle) {
        if (view2D)
            return;
        // Clamped to [0, 2].
        cameraAngle = Math.max(0.f, Math.min(2.f, angle));
    }

    /**
     * A (0, 0) call sets the last position equal to the current one, and a sign change on an axis
     * resets that axis the same way; either makes the touch term in onDrawFrame zero.
     */
    public void setTouch(float x, float y) {
        if (view2D)
            return;
        if (x == 0 && y == 0) {
            lastTouchY = touchY;
            lastTouchX = touchX;
        } else {
            lastTouchX = touchX;
            lastTouchY = touchY;
            touchX = x; // touch move
            touchY = y; // touch move
            if (x * lastTouchX < 0)
                lastTouchX = touchX;

            if (y * lastTouchY < 0)
                lastTouchY = touchY;
        }

    }

    /**
     * Change the lighting sense
     */
    public void setLightSense(int value) {
        if (view2D)
            return;
        // Value 5 gives 0.5 + 5 / 70 ≈ 0.571; value 10 gives ≈ 0.643.
        lightSense = 0.5f + value * 1f / 70;
        Log.d("senseee", lightSense + "");
    }

    /**
     * plotStates must be assigned before the surface is first sized, because it is called here
     * unconditionally.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("qwrqrw", "width = " + width + ", height = " + height);
        updateProjection(width, height, view2D ? 1 : 2);

        plotStates.onStateChanged();
    }

    /**
     * Called on the render thread with the vertically flipped capture; the unflipped bitmap has
     * already been recycled.
     */
    public interface PlotSaveHandler {
        void onBitmapReady(Bitmap bm);
    }

    /**
     * Notified after every surface size change, once the projection has been updated.
     */
    public interface PlotStates {
        public void onStateChanged();
    }
}
