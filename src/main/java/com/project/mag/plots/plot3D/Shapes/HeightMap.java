package com.project.mag.plots.plot3D.Shapes;

import android.opengl.GLES20;

import com.project.mag.communications.LanguageManager;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.utils.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HeightMap {
    //id of the buffer object holding the indices that reference the stored vertices
    public int[] indexBufferIds = new int[1];
    //id of the buffer object holding the vertices, 10 floats per vertex
    public int[] vertexBufferIds = new int[1];
    //# of indices generated
    public int indexCount;

    /**
     * c is the reference height for z, mode the width of the color window, type the index layout,
     * w and h the aspect ratio.
     */
    public HeightMap(float minHeight, float maxHeight, float c,
                     int mode, boolean isCube, float threshold, int rowStep, int colStep, int type, float w, float h) {
        LanguageManager.Languages[] languages = Constants.supportedLanguages;

        float maxHeightDisplacement = Constants.maxLimit;
        float minHeightDisplacement= Constants.minLimit;

        // Any Throwable is swallowed; a failure before indexCount is set leaves it at 0.
        try {

            // e.g. w 200, h 100: val .5, left .5, top 1.
            float val = Math.min(w, h) * 1f / Math.max(w, h);
            float left = (w <= h? 1 : val);
            float top = (w >=h? 1 : val);

            final float[] vertexData;

            int offset = 0;
            // 10 floats per vertex: position 3, point values 3, color 4.
            vertexData = new float[DataPoints.heights[0].length * DataPoints.heights.length * 10];

            for (int row = 0; row < DataPoints.heights.length; row++) {
                for (int column = 0; column < DataPoints.heights[0].length; column++) {
                    // Rows map to -0.5..0.5 through heights.length - 1, so fewer than 2 rows or
                    // columns gives 0.0 / 0 = NaN instead of an exception.
                    float bottom = (float) (row * 1.0 / (DataPoints.heights.length - 1) - .5) * (!isCube ? 1 * top : 2f * rowStep / colStep);
                    float right = (float) (column * 1.0 / (DataPoints.heights[0].length - 1) - .5) * (!isCube ? 1 * left : 2);
                    //x,y and z
                    vertexData[offset++] = right;
                    // Negated so row 0 ends up at +0.5.
                    vertexData[offset++] = -bottom;
                    // The one of min or max farther from c maps to plus or minus threshold, e.g. c
                    // 10, min 0, max 30: divisor 20, 30 gives threshold, 0 gives -0.5 threshold.
                    float height = (isCube ? 0f : (DataPoints.heights[row][column] - c) * threshold / Math.abs(Math.max(Math.abs(maxHeight - c), Math.abs(c - minHeight)))); //normalize it and scale it
                    vertexData[offset++] = height;

                    vertexData[offset++] = (isCube ? 0f : DataPoints.points[row][column].x);
                    vertexData[offset++] = (isCube ? 1f : DataPoints.points[row][column].y);
                    vertexData[offset++] = (isCube ? 1f : DataPoints.points[row][column].z);
                    //weighted average of the normalized heights around the point, mode columns wide and 3 rows high
                    float T = 0f;
                    float E = 0f;
                    // Weight is 1 / (2 * (row distance + column distance) + 1): center 1, direct
                    // neighbour 1/3, diagonal 1/5; cells outside are skipped in both sums.
                    for (int r = -mode / 2; r < mode / 2 + 1; r++) {
                        for (int c1 = -1; c1 < 2; c1++) {
                            if (row + c1 < 0 || row + c1 >= DataPoints.heights.length || column + r < 0 || column + r >= DataPoints.heights[0].length) continue;
                            //closer points weigh more
                            float weight = 1f / ((Math.abs(c1) + Math.abs(r)) * 2 + 1);
                            E += (DataPoints.heights[row + c1][column + r] - minHeight) * weight / (maxHeight - minHeight);
                            T += 1f / ((Math.abs(c1) + Math.abs(r)) * 2 + 1);
                        }
                    }
                    // T holds only the weights used, so m stays in 0..1 while heights lie in
                    // minHeight..maxHeight.
                    float m = E / T;
                    vertexData[offset++] = m;
                    vertexData[offset++] = m;
                    vertexData[offset++] = m;
                    vertexData[offset++] = 1;
                }
            }

            // Per strip 2 * columns, plus a repeated index on each side of every join, e.g. 4 rows
            // and 3 columns: 3 * 6 + 2 * 2 = 22.
            int indexLength = (DataPoints.heights[0].length * 2 * (DataPoints.heights.length - 1)) + (DataPoints.heights.length - 2) * 2;

            // Indices are shorts read as unsigned, so the grid may have at most 65536 vertices.
            final short[] indexData = new short[indexLength];
            offset = 0;

            for (int heightMapRow = 0; heightMapRow < DataPoints.heights.length - 1; heightMapRow++) {
                if (type == 1) {
                    //even rows left to right
                    if ((heightMapRow & 1) == 0) {
                        for (int heightMapCol = 0; heightMapCol < DataPoints.heights[0].length; heightMapCol++) {
                            indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length));
                            indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length)
                                    + DataPoints.heights[0].length);
                        }
                        //odd rows
                    } else {
                        //reverse order for odd rows
                        for (int heightMapCol = DataPoints.heights[0].length - 1; heightMapCol > 0; heightMapCol--) {
                            // Odd rows run right to left, pairing the lower row's column with the
                            // upper row's previous column.
                            indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length) + DataPoints.heights[0].length);
                            indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length) - 1);
                        }
                    }
                } else {
                    //degenerate index to connect with the previous row
                    if (heightMapRow > 0) {
                        // Repeats the row's first vertex; with the repeated last vertex below it
                        // forms zero-area triangles joining the strips.
                        indexData[offset++] = (short) (heightMapRow * DataPoints.heights[0].length);
                    }

                    for (int heightMapCol = 0; heightMapCol < DataPoints.heights[0].length; heightMapCol++) {
                        indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length));
                        indexData[offset++] = (short) (heightMapCol + (heightMapRow * DataPoints.heights[0].length) + DataPoints.heights[0].length);
                    }

                    if (heightMapRow < DataPoints.heights.length - 2) {
                        // Repeats the last vertex written for this strip.
                        indexData[offset++] = (short) ((DataPoints.heights[0].length - 1) + ((heightMapRow + 1) * DataPoints.heights[0].length));
                    }
                }
            }

            indexCount = offset;

            //process data and send it over to FloatBuffer stored in main memory
            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Rewinds so glBufferData reads from the start; direct native-order buffers are needed
            // for GL to read them.
            vertexBuffer.put(vertexData).position(0);

            ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indexData.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.put(indexData).position(0);

            //create buffer objects
            GLES20.glGenBuffers(1, vertexBufferIds, 0);
            // An id of 0 means no buffer; data is uploaded only when both ids are nonzero.
            GLES20.glGenBuffers(1, indexBufferIds, 0);

            //use the vertex buffer object
            if (vertexBufferIds[0] > 0 && indexBufferIds[0] > 0) {
                //set the buffer object id to our newly generated buffer object

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0]);
                //begin copy of data from main memory to graphics memory

                //allocate and initialize the buffer's memory
                //floatbuffer represented by vertexBuffer
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity()
                        * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

                //bind the graphics memory to the variable indexBufferId to use by another GL function call
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferIds[0]);
                //bind the shortBuffer data to graphics memory
                GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity()
                        * 2, indexBuffer, GLES20.GL_STATIC_DRAW);

                //set the buffer object id to null
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                //set the buffer object id to null
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            }
        } catch (Throwable t) {
        }
    }
}
