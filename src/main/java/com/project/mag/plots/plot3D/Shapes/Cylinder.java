/*
 * Builds a one-color cylinder from 15 wedge triangles for the bottom cap, 15 for the top cap and
 * 15 four-corner side faces, all made once in the constructor. To draw, the given matrix is
 * copied, the offset translation and the three rotations are applied to the copy, and every piece
 * is drawn with the result.
 */
package com.project.mag.plots.plot3D.Shapes;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class Cylinder {
    public Triangle[] sideTriangles, capTriangles;
    public Square[] squares;
    public float rotationX=0, rotationY=0, rotationZ = 0;

    public float offsetX = 0, offsetY = 0, offsetZ = 0;

    public Cylinder(float[] colours, float _extent, float _extent_z, float _offsetX, float _offsetY, float _offsetZ,
                    float _rotationX, float _rotationY, float _rotationZ) {

        this.rotationX = _rotationX;
        this.rotationY = _rotationY;
        this.rotationZ = _rotationZ;
        this.offsetX = _offsetX;
        this.offsetY = _offsetY;
        this.offsetZ = _offsetZ;
        // All three arrays hold 15 pieces to match the construction loop, and draw also loops 15
        // times, so a change to the segment count must touch every one of these.
        sideTriangles = new Triangle[15];
        capTriangles = new Triangle[15];
        squares = new Square[15];
        float[] color = colours;

        // Each wedge starts where the previous one ended, so neighbours share an edge; after 15
        // steps of 24 degrees the last end point returns to 360 degrees, near (_extent, 0).
        float x0 = _extent, y0 = 0, x1, y1;

        //15 segments of 24 degrees, angle in radians
        double angle = 0.41887902047863906;
        for (int i = 0; i <15; i++, angle += 0.41887902047863906) {
            x1 = (float) Math.cos(angle) * _extent;
            y1 = (float) Math.sin(angle) * _extent;

            float[] vertices = {
                    0.0f, 0.0f, offsetZ,
                    x0, y0, offsetZ,
                    x1, y1, offsetZ
            };

            sideTriangles[i] = new Triangle(vertices, color);

            // The top cap repeats the bottom wedge raised by _extent_z.
            float[] upperVertices = {
                    0.0f, 0.0f, offsetZ + _extent_z,
                    x0, y0, offsetZ + _extent_z,
                    x1, y1, offsetZ + _extent_z
            };

            capTriangles[i] = new Triangle(upperVertices, color);

            //side face between the two caps
            float[] squareVertices = {
                    x0, y0, offsetZ,
                    x1, y1, offsetZ,
                    x1, y1, offsetZ + _extent_z,
                    x0, y0, offsetZ + _extent_z
            };
            squares[i] = new Square( squareVertices, color);

            x0 = x1;
            y0 = y1;
        }
    }

    /**
     * Only the translation used in draw changes here; the vertex z values keep the offsetZ given
     * to the constructor.
     */
    public void setPosition(float x, float y, float z){
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    public void draw(float[] m) {
        // translateM and rotateM change the array in place, so working on a copy leaves the
        // caller's matrix untouched.
        float[] tempMatrix = new float[16];
        System.arraycopy(m, 0, tempMatrix, 0, 16);

        // Apply the model transformation
        Matrix.translateM(tempMatrix,0,offsetX,  offsetY,offsetZ);
        // The rotations come after the translation in the matrix, so vertices turn about the local
        // origin and are then moved by the offset.
        Matrix.rotateM(tempMatrix,0,rotationX,1f,0f,0f);
        Matrix.rotateM(tempMatrix,0,rotationY,0f,1f,0f);
        Matrix.rotateM(tempMatrix,0,rotationZ,0f,0f,1f);
        // Scaling by 1 on every axis leaves the matrix unchanged.
        Matrix.scaleM(tempMatrix,0, 1f,1f, 1f);

        for (int i = 0; i < 15; i++) {
            //draw bottom cap
            sideTriangles[i].draw(tempMatrix);
            //draw top cap
            capTriangles[i].draw(tempMatrix);
            //draw square for cylinder curve
            Square square = squares[i];
            // Each side face is drawn with its own program through its index buffer, using its
            // drawOrder length as the index count.
            GLES20.glUseProgram(square.program);
            square.positionHandle = GLES20.glGetAttribLocation(square.program, "vPosition");
            GLES20.glEnableVertexAttribArray(square.positionHandle);
            GLES20.glVertexAttribPointer(square.positionHandle, 3, GLES20.GL_FLOAT, false, 12, square.vertexBuffer);
            GLES20.glUniform4fv(GLES20.glGetUniformLocation(square.program, "vColor"), 1, square.color, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(square.program, "uMVPMatrix"), 1, false, tempMatrix, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, square.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, square.drawListBuffer);
            GLES20.glDisableVertexAttribArray(square.positionHandle);
        }
    }
}
