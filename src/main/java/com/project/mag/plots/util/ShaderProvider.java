/*
 * Builds the colour bar's GL programs: createProgram reads two raw shader resources through the
 * stored context, compiles each with ShaderHelper and links them into one program. A program that
 * cannot be created or linked is logged and deleted where it exists, and the method throws, so an
 * id it returns is never 0. The program and location fields are plain public ints that
 * createProgram itself does not set.
 */
package com.project.mag.plots.util;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.project.mag.plots.plot3D.Util.RawResourceReader;
import com.project.mag.plots.plot3D.Util.ShaderHelper;

/**
 * The colour bar's two programs, one for the coloured rows and one for the textured background,
 * with the locations of their uniforms and attributes.
 */
public class ShaderProvider {
    public Context context;

    public int colorProgram;
    public int mvpMatrixLocation;
    public int mvMatrixLocation;
    public int positionLocation;
    public int normalLocation;
    public int colorLocation;

    public int textureProgram;
    public int textureMvpMatrixLocation;
    public int texturePositionLocation;
    public int textureTexCoordLocation;

    public ShaderProvider(Context context) {
        this.context = context;
    }

    /**
     * Compiles the two raw shader sources and links them into a program.
     */
    public int createProgram(int vertexShaderId, int fragmentShaderId) {
        // Both sources are read and compiled before glCreateProgram; these GLES20 calls need a GL
        // context current on the calling thread.
        int vertexShader = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, RawResourceReader.readTextFileFromRawResource(context, vertexShaderId));
        int fragmentShader = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, RawResourceReader.readTextFileFromRawResource(context, fragmentShaderId));

        int program = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when it fails, which skips the linking and falls through to
        // the exception below.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);

            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A link status of 0 means linking failed; resetting program to 0 after deleting it
            // lets the shared check below throw for both failures.
            if (linkStatus[0] == 0) {
                Log.e("ShaderProvider", "Error linking program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        return program;
    }
}
