package com.project.mag.plots.util;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The colour bar's model, view and projection matrices and the eye position.
 */
public class MatrixManager {
    public float[] modelMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] mvMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public float[] positionVector = new float[3];
    public ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(positionVector.length * 4);
    public FloatBuffer matrixBuffer;

    /**
     * The projection times the model-view matrix.
     */
    public float[] computeMvpMatrix() {
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);
        return mvpMatrix;
    }
}
