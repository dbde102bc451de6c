/*
 * Runs Plot3DView and its SceneRenderer under Robolectric, with GLES20 shadowed so the vertex data
 * the height map uploads can be read back. open puts a height grid and scan size into the static
 * DataPoints, builds the view, runs the renderer's surface callbacks at 400 x 400 and lays the
 * view out. touch sends synthetic one- or two-finger events and advances the main looper by 20 ms
 * after each. The tests cover mesh indices, normals and colours, normalisation per scan, drag,
 * pinch and reset, tapping a point in feet, and unit conversion.
 */
package com.project.mag.plots.plot3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.project.mag.plots.plot3D.SceneRenderers.SceneRenderer;
import com.project.mag.plots.plot3D.views.Plot3DView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Plot3DViewTest.BufferShadow.class)
public class Plot3DViewTest {

    /** Keeps the vertex data that the height map uploads. */
    @Implements(GLES20.class)
    public static class BufferShadow extends ShadowGLES20 {
        /**
         * Static because the shadowed GL calls are static; it holds the data from the most recent
         * array-buffer upload.
         */
        static FloatBuffer vertices;

        @Implementation
        protected static void glGenBuffers(int n, int[] buffers, int offset) {
            // Only the first slot is filled, always with 1, so the renderer gets a nonzero buffer
            // name to bind.
            buffers[offset] = 1;
        }

        @Implementation
        protected static void glBufferData(int target, int size, Buffer data, int usage) {
            // Uploads to other targets are ignored, so vertices holds vertex data only; the cast
            // expects that data to be a FloatBuffer.
            if (target == GLES20.GL_ARRAY_BUFFER) vertices = (FloatBuffer) data;
        }
    }

    @After
    public void resetUnit() {
        DataPoints.unit = "m";
    }

    /**
     * heights[r][c] = step * c, so every row is the same ramp along the columns; with step 10 and
     * 5 columns that is 0, 10, 20, 30, 40.
     */
    static float[][] grid(int rows, int cols, float step) {
        float[][] heights = new float[rows][cols];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) heights[r][c] = step * c;
        return heights;
    }

    static Plot3DView open(float[][] heights, float scanX, float scanY) throws Exception {
        // These DataPoints fields are static, so each open replaces the previous scan. scaleY is
        // given scanX and scaleX is given scanY.
        DataPoints.heights = DataPoints.rawHeights = heights;
        DataPoints.scaleY = scanX;
        DataPoints.scaleX = scanY;
        DataPoints.minHeight = 0;
        JSONObject scanInfo = new JSONObject().put("scan_x", scanX).put("scan_y", scanY);
        Plot3DView view = new Plot3DView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setRendererPlotStates(() -> view.setScanDetail(scanInfo));
        // Calling the surface callbacks directly sets up the renderer without a GL thread; the 400
        // x 400 size matches the layout below, so touch coordinates map onto the same viewport.
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, 400, 400);
        view.layout(0, 0, 400, 400);
        return view;
    }

    static void touch(Plot3DView view, int action, float... xy) {
        // xy holds one x, y pair per finger, and pointer ids run from 0 to n - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void scanHeightsGiveMeshNormalsAndColours() throws Exception {
        SceneRenderer renderer = open(grid(5, 5, 10), 4, 4).renderer;
        renderer.onDrawFrame(null);

        // A 5 x 5 strip: 4 row pairs of 10 indices and 3 joins of 2.
        assertEquals(46, renderer.heightMap.indexCount);
        // Heights 0..40 rise along the columns; the ground is 0, so the range runs from -40 to 40.
        double length = Math.sqrt(2.7 * 2.7 + 1);
        for (int r = 0; r < 5; r++)
            for (int c = 0; c < 5; c++) {
                // Each vertex takes 10 floats: x = c/4 - 0.5, y = 0.5 - r/4 and z = c/4, so the
                // grid spans -0.5..0.5 with heights scaled to 0..1.
                int v = (r * 5 + c) * 10;
                FloatBuffer data = BufferShadow.vertices;
                assertEquals(c / 4f - 0.5f, data.get(v), 1e-5);
                assertEquals(0.5f - r / 4f, data.get(v + 1), 1e-5);
                assertEquals(c / 4f, data.get(v + 2), 1e-5);
                // The plane z = 2.7 x of the normalised grid has the normal (-2.7, 0, 1).
                double cos = (-2.7 * data.get(v + 3) + data.get(v + 5)) / length;
                assertEquals(1, Math.abs(cos), 1e-4);
                // (10c + 40) / 80 maps the -40..40 range to 0..1; for example c = 0 gives 0.5 and
                // c = 4 gives 1.
                assertEquals((10 * c + 40) / 80f, data.get(v + 6), 1e-5);
                // The value at offset 9 is 1 for every vertex.
                assertEquals(1f, data.get(v + 9), 0);
            }
    }

    @Test
    public void laterScanIsNormalisedByItsOwnHeights() throws Exception {
        // The first grid rises to 4000 and the second only to 40. The normal checked below matches
        // the second grid's own slope, so normalisation is redone on each open rather than reusing
        // the earlier range.
        open(grid(5, 5, 1000), 4, 4);
        open(grid(5, 5, 10), 4, 4);

        // Point [2][2] is the centre of the 5 x 5 grid.
        Point normal = DataPoints.points[2][2];
        assertEquals(1, Math.abs(-2.7 * normal.x + normal.z) / Math.sqrt(2.7 * 2.7 + 1), 1e-4);
    }

    @Test
    public void dragPinchAndResetChangeAndRestoreTheView() throws Exception {
        Plot3DView view = open(grid(5, 5, 10), 4, 4);
        SceneRenderer renderer = view.renderer;
        // These starting values (angleX 0, angleZ 30, scale 1.02) are the ones resetView must
        // restore.
        assertEquals(0, renderer.angleX, 0);
        assertEquals(30, renderer.angleZ, 0);
        assertEquals(1.02f, renderer.scale, 0);

        // A one-finger vertical drag of 60 px raises angleX.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 130);
        touch(view, MotionEvent.ACTION_MOVE, 100, 160);
        touch(view, MotionEvent.ACTION_UP, 100, 160);
        assertTrue(renderer.angleX > 0);

        touch(view, MotionEvent.ACTION_DOWN, 200, 100);
        // The fingers start 200 px apart and spread to 300 and then 400. The expected factor of
        // 4/3 matches 400 over 300, not 400 over 200.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 100, 200, 300);
        touch(view, MotionEvent.ACTION_MOVE, 200, 50, 200, 350);
        touch(view, MotionEvent.ACTION_MOVE, 200, 0, 200, 400);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 0, 200, 400);
        touch(view, MotionEvent.ACTION_UP, 200, 0);
        assertEquals(1.02f * 4 / 3, renderer.scale, 0.01);
        assertNotEquals(0, renderer.angleX, 0);

        view.resetView();
        assertEquals(0, renderer.angleX, 0);
        assertEquals(30, renderer.angleZ, 0);
        assertEquals(1.02f, renderer.scale, 0);
        assertEquals(0, renderer.offsetX, 0);
        assertEquals(0, renderer.offsetY, 0);
    }

    @Test
    public void tapReturnsTheMarkedPointInTheScanUnit() throws Exception {
        DataPoints.unit = "ft";
        Plot3DView view = open(grid(30, 20, 10), DataPoints.toUnit(10, "ft"), DataPoints.toUnit(8, "ft"));
        view.toggleCircleEdit();
        float x = DataPoints.toUnit(1.5f, "ft"), y = DataPoints.toUnit(6f, "ft"), z = DataPoints.toUnit(0.6f, "ft");
        view.placeCircle(x + "", y + "", z + "", 0, 0);
        String[] tapped = new String[1];
        view.setTapHandler(text -> tapped[0] = text);
        int[] fingers = {-1};
        // The view's own detection listener is wrapped so the finger count of a tap can be
        // captured while every gesture is still passed on.
        Plot3DView.GestureDetection shown = view.gestureDetector.listener.detectionListener;
        view.gestureDetector.listener.detectionListener = (type, count, dx, dy) -> {
            if (type.equals("tap")) fingers[0] = count;
            shown.onGesture(type, count, dx, dy);
        };

        // Rows run left to right across the top view, columns from the bottom up.
        float screenX = 1.5f / 10 * 400, screenY = 400 - 6f / 8 * 400;
        touch(view, MotionEvent.ACTION_DOWN, screenX, screenY);
        touch(view, MotionEvent.ACTION_UP, screenX, screenY);
        // The tap result is read only after the looper has run through one second of clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The handler text is three space-separated numbers, x y z, each compared within 0.01 with
        // the circle placed earlier.
        String[] point = tapped[0].split(" ");
        assertEquals(x, Float.parseFloat(point[0]), 0.01);
        assertEquals(y, Float.parseFloat(point[1]), 0.01);
        assertEquals(z, Float.parseFloat(point[2]), 0.01);
        assertEquals(1, fingers[0]);
    }

    @Test
    public void conversionFromASmallUnitKeepsItsPrecision() {
        // 1 in is 2.54 cm and 0.456 m is about 17.95 in; both must hold to within 0.001.
        assertEquals(2.54f, DataPoints.convert(1, "in", "cm"), 0.001);
        assertEquals(17.95f, DataPoints.convert(0.456f, "m", "in"), 0.001);
    }
}
