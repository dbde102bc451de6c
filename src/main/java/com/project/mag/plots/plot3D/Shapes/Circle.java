package com.project.mag.plots.plot3D.Shapes;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class Circle {
    //triangles forming the disc
    public Triangle[] triangles;
    //color
    public float[] color;
    //rotation angles
    public float rotationX = 0, rotationY = 0, rotationZ = 0;
    //offsets
    public float offsetX = 0, offsetY = 0, offsetZ = 0, extent;

    /**
     * _extent is the radius; the colours array is stored by reference and given to every triangle.
     */
    public Circle(float[] colours, float _extent, float _offsetX, float _offsetY, float _offsetZ,
                  float _rotationX, float _rotationY, float _rotationZ) {
        this.rotationX = _rotationX;
        this.rotationY = _rotationY;
        this.rotationZ = _rotationZ;
        this.offsetX = _offsetX;
        this.offsetY = _offsetY;
        this.offsetZ = _offsetZ;

        triangles = new Triangle[40];
        color = colours;

        float x0=_extent, y0 = 0, x1 , y1;

        //40 segments of 9 degrees, angle in radians
        double angle = 0.15707963267948966;
        // 0.15707963 rad is 9 degrees; the angle starts one step in, so the 40th edge ends at 360
        // degrees and closes the disc at (_extent, 0).
        for (int i = 0; i < 40; i++, angle += 0.15707963267948966) {
            x1 = (float) Math.cos(angle) * _extent;
            y1 = (float) Math.sin(angle) * _extent;

            // Vertices take the constructor's offsetZ, and draw translates by offsetZ again;
            // setPosition changes only that translation.
            float[] vertices = {
                    0.0f, 0.0f, offsetZ,
                    x0, y0, offsetZ,
                    x1, y1, offsetZ
            };

            triangles[i] = new Triangle(vertices, color);

            x0 = x1;
            y0 = y1;
        }
    }

    public void draw(float[] m) {
        float[] tempMatrix = new float[16];
        // Works on a copy so translateM and rotateM leave the caller's matrix unchanged.
        System.arraycopy(m, 0, tempMatrix, 0, 16);

        // Apply the model transformation
        Matrix.translateM(tempMatrix, 0, offsetX, offsetY, offsetZ);
        // Translate then rotate: the disc rotates about its own center, then is placed at the
        // offset.
        Matrix.rotateM(tempMatrix, 0, rotationX, 1f, 0f, 0f);
        Matrix.rotateM(tempMatrix, 0, rotationY, 0f, 1f, 0f);
        Matrix.rotateM(tempMatrix, 0, rotationZ, 0f, 0f, 1f);

        for (int v = 0; v < 40; v++) {
            // Each triangle sets its own program, vertex pointer (stride 12 bytes, 3 floats),
            // color and matrix; all 40 share tempMatrix.
            Triangle temp = triangles[v];
            float[] colour = color;

            // Add program to OpenGL environment
            GLES20.glUseProgram(temp.program);
            // get handle to vertex shader's vPosition member
            temp.positionHandle = GLES20.glGetAttribLocation(temp.program, "vPosition");
            // Enable a handle to the triangle vertices
            GLES20.glEnableVertexAttribArray(temp.positionHandle);
            // Prepare the triangle coordinate data
            GLES20.glVertexAttribPointer(temp.positionHandle, 3,
                    GLES20.GL_FLOAT, false,
                    12, temp.vertexBuffer);
            // get handle to fragment shader's vColor member
            int colorHandle = GLES20.glGetUniformLocation(temp.program, "vColor");
            // Set color for drawing the triangle
            GLES20.glUniform4fv(colorHandle, 1, colour, 0);
            // get handle to shape's transformation matrix
            int mvpMatrixHandle = GLES20.glGetUniformLocation(temp.program, "uMVPMatrix");

            // Apply the projection and view transformation
            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, tempMatrix, 0);

            // Draw the triangle
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, temp.vertexCount);

            // Disable vertex array
            GLES20.glDisableVertexAttribArray(temp.positionHandle);
        }

    }

    /**
     * Only the translation in draw uses these; the vertices already built keep the old offsetZ.
     */
    public void setPosition(float x, float y, float z){
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }
}
