/*
 * Builds the GPU buffers for a full-screen quad: four corner positions spanning -1..1 at z = 0,
 * matching texture coordinates, and six indices forming two triangles. It also stores the
 * attribute locations passed in, so the drawing code can bind these buffers to them. All GL calls
 * run in the constructor, so it needs a current GL context on the calling thread. The caller draws
 * the quad and deletes the three buffers afterwards. Extending GLES20 lets the static GL methods
 * be called without qualification.
 */
package com.project.mag.plots.colorBar;

import android.opengl.GLES20;

import com.project.mag.plots.util.GLToolbox;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class ColorBarHolder extends  GLES20 {
    /**
     * Triangles 0-1-2 and 0-2-3 share the diagonal from vertex 0 to vertex 2, so together they
     * cover the quad.
     */
    public final short quadIndices[] = {0, 1, 2, 0, 2, 3};
    /**
     * Pairs with the vertices in order: top right gets (0,1), top left (1,1), bottom left (1,0)
     * and bottom right (0,0), so u runs from right to left.
     */
    public   float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};

    public int[] positionBuffer = new int[1];
    public int[] indexBuffer = new int[1];
    public int[] texCoordBuffer = new int[1];

    public int positionLocation;
    public int texCoordLocation;

    public ColorBarHolder (int aPositionLocation, int aTexCoordLocation) {


        float[] vertices = {  1.0f,  1.0f, 0.0f,
                -1.0f,  1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, -1.0f, 0.0f};
        GLToolbox.createBuffer(positionBuffer, vertices);
        GLToolbox.createBuffer(texCoordBuffer, texCoords);

        // Initialize index buffer.
        ShortBuffer indexBufferData = ByteBuffer.allocateDirect(quadIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBufferData.put(quadIndices).position(0);

        glGenBuffers(1, indexBuffer, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBuffer[0]);
        // The size is in bytes, two per short: 6 indices give 12 bytes.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, indexBufferData.capacity() * 2 , indexBufferData, GL_STATIC_DRAW);

        // Unbinding keeps later element draws from picking up this buffer by accident.
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

        // Link position and texture coordinate data.
        positionLocation = aPositionLocation;
        texCoordLocation = aTexCoordLocation;

    }

}
