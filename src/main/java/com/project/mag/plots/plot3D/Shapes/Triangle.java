/*
 * Uploads a triangle's vertices to a direct buffer and draws them with one GL program shared by
 * Triangle and Square instances. createProgram compiles the inline shaders through ShaderHelper,
 * links them, and caches the handle together with the EGL context it was made in. A different
 * current context therefore gets a fresh program. draw binds the position attribute, colour and
 * matrix each call, so a shape needs only construction on the GL thread.
 */
package com.project.mag.plots.plot3D.Shapes;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.project.mag.plots.plot3D.Util.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

/**
 * A flat-coloured triangle, the building block of the plot's markers, axes and pointer.
 */
public class Triangle {
    static final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 vPosition;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * vPosition;\n" +
            "}\n";
    static final String fragmentShaderCode =
            "precision mediump float;\n" +
            "uniform vec4 vColor;\n" +
            "void main() {\n" +
            "    gl_FragColor = vColor;\n" +
            "}\n";

    static int sharedProgram;
    static EGLContext programContext;

    public int program, positionHandle, vertexCount;
    public FloatBuffer vertexBuffer;
    public float[] color;

    public Triangle(float[] vertices, float[] rgba) {
        color = rgba;
        // Each vertex is x, y and z, so 9 floats give 3 vertices. A length not divisible by 3
        // drops the remainder.
        vertexCount = vertices.length / 3;
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        program = createProgram();
    }

    /**
     * Returns the program shared by the shapes (attribute vPosition, uniforms vColor and
     * uMVPMatrix), built once for each GL context.
     */
    static int createProgram() {
        EGLContext context = EGL14.eglGetCurrentContext();
        // Objects.equals copes with the null stored context on first use. The first call, or any
        // call from another context, rebuilds and relinks.
        if (sharedProgram == 0 || !Objects.equals(context, programContext)) {
            sharedProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(sharedProgram, ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
            GLES20.glAttachShader(sharedProgram, ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
            GLES20.glLinkProgram(sharedProgram);
            programContext = context;
        }
        return sharedProgram;
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // A stride of 12 bytes is three tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "vColor"), 1, color, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        // GL_TRIANGLES reads each group of three vertices as one triangle, so a 6-vertex buffer
        // draws two.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
