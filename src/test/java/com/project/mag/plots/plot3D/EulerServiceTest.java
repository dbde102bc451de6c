package com.project.mag.plots.plot3D;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kivy.android.PythonService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EulerServiceTest {

    @Test
    public void depthAnalysisFindsTheBuriedObject() throws Exception {
        // A 10 m x 8 m scan on a 41 x 33 grid over a compact body 5 m along the rows, 3 m along the
        // columns and 1.2 m deep, written in the sections and the x4 scaling that ScanPage uses.
        int rows = 41, cols = 33;
        StringBuilder params = new StringBuilder("40.0 32.0#scanA#20.0 12.0\n#");
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                double dx = i * 10.0 / rows - 5, dy = j * 8.0 / cols - 3, r2 = dx * dx + dy * dy;
                params.append((float) (480 + 300 * (2 * 1.44 - r2) / Math.pow(r2 + 1.44, 2.5)));
                if (j != cols - 1) params.append(" ");
            }
            params.append("\n");
        }
        params.append("#3");
        Context context = RuntimeEnvironment.getApplication();
        File app = new File(context.getFilesDir(), "app");
        app.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(app, "euler.txt"))) {
            out.write(params.toString().getBytes());
        }
        Intent[] answer = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answer[0] = intent;
            }
        }, new IntentFilter("EulerService"));

        PythonService service = Robolectric.buildService(PythonService.class,
                new Intent(context, PythonService.class).putExtra("androidArgument", app.getPath())).create().startCommand(0, 1).get();
        service.pythonThread.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("scanA", answer[0].getStringExtra("scanName"));
        String[] point = answer[0].getStringExtra("result").split(" ");
        assertEquals(3, point.length);
        assertEquals(5 * 4, Float.parseFloat(point[0]), 0.3);
        assertEquals(3 * 4, Float.parseFloat(point[1]), 0.3);
        assertEquals(1.2, Float.parseFloat(point[2]), 0.15);
    }
}
