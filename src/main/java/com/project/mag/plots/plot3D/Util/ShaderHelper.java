/*
 * Compiles one shader of the given type and returns its handle. It throws a RuntimeException when
 * creation or compilation fails, so callers never receive handle 0.
 */
package com.project.mag.plots.plot3D.Util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles the plot's shaders.
 */
public class ShaderHelper {
    public static int compileShader(int shaderType, String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(shaderType);
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderSource);
            GLES20.glCompileShader(shaderHandle);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // On a compile error the info log goes to Logcat and the shader is deleted. Setting
            // the handle to zero then falls through to the throw below.
            if (compileStatus[0] == 0) {
                Log.e("ShaderHelper", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        if (shaderHandle == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        return shaderHandle;
    }
}
