/*
 * Stores a quad in direct native-order buffers, its vertex floats and the six indices splitting it
 * into triangles 0-1-2 and 0-2-3, plus Triangle's shared shader program.
 */
package com.project.mag.plots.plot3D.Shapes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A flat-coloured quad of four corners, drawn by its owner as two triangles through drawOrder.
 */
public class Square {
    public int program, positionHandle;
    public FloatBuffer vertexBuffer;
    public float[] color;
    public short[] drawOrder = {0, 1, 2, 0, 2, 3};
    public ShortBuffer drawListBuffer;

    public Square(float[] vertices, float[] rgba) {
        color = rgba;
        // Four bytes per float. position(0) rewinds the buffer so GL reads from the first corner.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        drawListBuffer.put(drawOrder).position(0);
        // Must run with a current GL context, since createProgram reads that context and makes GL
        // calls.
        program = Triangle.createProgram();
    }
}
