/*
 * A GLSurfaceView that redraws continuously. Each frame, its renderer builds a new ColorLine mesh
 * from the shared color table, draws a textured full-screen quad with the texture program, then
 * draws the mesh as a triangle strip with the color program. It deletes both sets of GPU buffers
 * within the same frame. Setters store flags and spacing that the renderer reads on its own
 * thread. Once rows overflow the 2-unit height, spacing shrinks a little every frame unless the
 * view is frozen or replacing. onSurfaceCreated must run before drawing, because it creates the
 * matrix manager, the programs and the shader locations.
 */
package com.project.mag.plots.colorBar.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import com.project.mag.plots.colorBar.ColorBarHolder;
import com.project.mag.plots.colorBar.ColorLine;
import com.project.mag.plots.colorBar.model.ColorData;
import com.project.mag.plots.util.DataPointsColorBar;
import com.project.mag.plots.util.MatrixManager;
import com.project.mag.plots.util.ShaderProvider;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ColorBarView extends GLSurfaceView {

    /**
     * Passed to every ColorLine the renderer builds.
     */
    public boolean complementer = false;
    /**
     * Set by the renderer when height balancing sees no new row; it blocks spacing shrink, and no
     * code in this class clears it.
     */
    public boolean frozen = false;
    public ShaderProvider shaderProvider;
    public List<ColorData> colorContainer = new ArrayList<>();
    public boolean replacing;


    public boolean heightBalance = false;
    public boolean clearData = false;
    /**
     * Starts at about 0.00267. setMaxData replaces it with 2 / maxData, so maxData rows fill the
     * height; for example, 100 gives 0.02.
     */
    public float dataSpacing = 32.0f / 12000.0f;
    /**
     * Static, so every instance shares the latest cap; it stays 0 until setMaxData runs.
     */
    public static int maxData;
    public int screenCoeff = 1;

    public ColorLine colorLine;
    public float colorFrameSize = 0.1f;

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaderProvider = new ShaderProvider(context);
        // GLSurfaceView requires the client version to be set before setRenderer.
        setEGLContextClientVersion(2);
        this.setRenderer(new ScenRenderer());
        // Continuous mode calls onDrawFrame repeatedly, so the mesh is rebuilt every frame.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Takes rows until the renderer builds its first line; without a current GL context it
        // uploads nothing.
        colorLine = new ColorLine(dataSpacing, colorContainer, 0, replacing, complementer, false, heightBalance, maxData);
    }

    /**
     * Returns the live list that the constructor's ColorLine received; the renderer passes its own
     * list each frame.
     */
    public List<ColorData> getColorContainer() {
        return colorContainer;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public void setColorFrameSize(float colorFrameSize) {
        this.colorFrameSize = colorFrameSize;
    }

    public void setComplementer(boolean complementer) {
        this.complementer = complementer;
    }

    public void setHeightBalance(boolean heightBalance) {
        this.heightBalance = heightBalance;
    }

    public void setMaxData(int maxData) {
        // maxData must be non-zero. The static copy matters because the renderer passes it to each
        // new ColorLine, while the current colorLine is also updated directly.
        this.dataSpacing = 2.0f / maxData;
        ColorBarView.maxData = maxData;
        colorLine.maxData = maxData;
    }

    public void setReplacementState(boolean replacing) {
        this.replacing = replacing;
    }

    public void setscreenCoeff(int coeff) {
        this.screenCoeff = coeff;
    }

    /**
     * An inner class, so it reads the view's flags and replaces its colorLine from the GL thread.
     */
    public class ScenRenderer implements Renderer {
        /**
         * Cleared at the start of every frame before being handed to ColorLine; while empty, no
         * row is appended.
         */
        public List<ColorData> colorData = new ArrayList<>();

        public int frame = 0;
        /**
         * Filled with 100 random rows in onSurfaceCreated.
         */
        public List<List<ColorData>> colorRows = new ArrayList<>();
        /**
         * Holds the MVP matrix copied at the end of each frame. The texture quad is drawn before
         * that copy, so it uses the previous frame's matrix, which is all zeros on the first
         * frame.
         */
        public final float[] mvpMatrix = new float[16];
        public MatrixManager matrixManager;
        /**
         * Stays -1 until onSurfaceCreated looks it up; GL ignores uniform writes to location -1.
         */
        private int textureSamplerLocation = -1;


        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            frame++;
            // Height taken by the rows beyond the first two; a count of 102 at spacing 0.02 gives
            // 2.0.
            float distance = (ColorLine.sampleCount - 2) * dataSpacing;
            colorData.clear();

            // Once the rows overflow, spacing shrinks by 1/400 per frame, for example from 0.02 to
            // 0.01995, compressing the rows gradually.
            if ((distance > 2.0f && !frozen && !replacing)) {
                dataSpacing -= dataSpacing / 400;
            }

            // The previous mesh's buffers were deleted at the end of the last frame, so a fresh
            // mesh is built every frame.
            colorLine = new ColorLine(dataSpacing, colorData, distance, replacing, complementer, clearData, heightBalance, maxData);

            // Because the list was cleared above and nothing fills it, this freezes on any frame
            // where height balancing is on.
            if (colorData.size() == 0 && heightBalance) {
                frozen = true;
            }

            GLES20.glUseProgram(shaderProvider.textureProgram);

            // Built each frame on the GL thread; its buffers are deleted after the quad is drawn.
            ColorBarHolder bh = new ColorBarHolder(shaderProvider.texturePositionLocation,shaderProvider.textureTexCoordLocation);

            // Texture name 0 is GL's default texture object.
            int textureId = 0 ;
            // Set the active texture unit to texture unit 0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
            GLES20.glUniform1i(textureSamplerLocation, 0);

            GLES20.glUniformMatrix4fv(shaderProvider.textureMvpMatrixLocation, 1, false, mvpMatrix, 0);



            // Positions are 3 floats with a 12-byte stride. Each pointer captures the buffer bound
            // when it is set, so unbinding afterwards keeps them valid.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bh.positionBuffer[0]);
            GLES20.glVertexAttribPointer(
                    bh.positionLocation, 3,
                    GLES20.GL_FLOAT, false,
                    3 * 4, 0);

            // Bind texCoordData
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bh.texCoordBuffer[0]);
            GLES20.glVertexAttribPointer(
                    bh.texCoordLocation, 2,
                    GLES20.GL_FLOAT, false,
                    2 * 4, 0);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            // Draw quad using index buffer.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bh.indexBuffer[0]);
            // Six indices draw the quad's two triangles.
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, bh.quadIndices.length,
                    GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            // Zeroing each id after deletion keeps a stale name from being deleted or used again.
            if (bh.positionBuffer[0] > 0) {
                GLES20.glDeleteBuffers(bh.positionBuffer.length, bh.positionBuffer, 0);
                bh.positionBuffer[0] = 0;
            }

            if (bh.texCoordBuffer[0] > 0) {
                GLES20.glDeleteBuffers(bh.texCoordBuffer.length, bh.texCoordBuffer, 0);
                bh.texCoordBuffer[0] = 0;
            }

            if (bh.indexBuffer[0] > 0) {
                GLES20.glDeleteBuffers(bh.indexBuffer.length, bh.indexBuffer, 0);
                bh.indexBuffer[0] = 0;
            }

            // Activate shader
            // View of color bar
            GLES20.glUseProgram(shaderProvider.colorProgram);

            //Draw the ColorBar
            matrixManager.modelMatrix = new float[16];
            // Reset the model's matrix (setIdentityM resets the current array to the identity matrix)
            Matrix.setIdentityM(matrixManager.modelMatrix, 0);



            // Update matrices
            Matrix.multiplyMM(matrixManager.mvMatrix, 0, matrixManager.viewMatrix, 0, matrixManager.modelMatrix, 0);
            // With an identity model matrix, the MV matrix equals the view matrix.
            GLES20.glUniformMatrix4fv(shaderProvider.mvMatrixLocation, 1, false, matrixManager.mvMatrix, 0);
            GLES20.glUniformMatrix4fv(shaderProvider.mvpMatrixLocation, 1, false, matrixManager.computeMvpMatrix(), 0);
            // Saved for the texture quad on the next frame.
            System.arraycopy(matrixManager.computeMvpMatrix(), 0, mvpMatrix, 0, 16);


            ColorLine colorLineModel = colorLine;

            int aPositionLocation = shaderProvider.positionLocation;
            int aNormalLocation = shaderProvider.normalLocation;
            int aColorLocation = shaderProvider.colorLocation;

            int[] lVertexBufferIds = colorLineModel.vertexBufferId;
            int[] lIndexBufferIds = colorLineModel.indexBufferId;
            // Matches ColorLine's upload check, so a mesh without buffers is skipped.
            if (lVertexBufferIds[0] > 0 && lIndexBufferIds[0] > 0) {
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, lVertexBufferIds[0]);

                // Prepare the terrain data
                GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, 4 * 10, 0);
                GLES20.glEnableVertexAttribArray(aPositionLocation);

                GLES20.glVertexAttribPointer(aNormalLocation, 3, GLES20.GL_FLOAT, false, 4 * 10, 3 * 4);
                GLES20.glEnableVertexAttribArray(aNormalLocation);
                GLES20.glVertexAttribPointer(aColorLocation, 4, GLES20.GL_FLOAT, false, 4 * 10, 6 * 4);
                GLES20.glEnableVertexAttribArray(aColorLocation);

                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, lIndexBufferIds[0]);

                // Draw
                GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, colorLineModel.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

                // Unbind buffers
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            }

            ColorLine lineModel = colorLine;

            int[] vertexBufferIds = lineModel.vertexBufferId;
            // The mesh lives for one frame only; its buffers go before the next ColorLine replaces
            // it.
            if (vertexBufferIds[0] > 0) {
                GLES20.glDeleteBuffers(vertexBufferIds.length, vertexBufferIds, 0);
                lineModel.vertexBufferId[0] = 0;
            }

            int[] indexBufferIds = lineModel.indexBufferId;
            if (indexBufferIds[0] > 0) {
                GLES20.glDeleteBuffers(indexBufferIds.length, indexBufferIds, 0);
                lineModel.indexBufferId[0] = 0;
            }

            // A one-shot flag: the reset applies only to this frame's ColorLine.
            clearData = false;


            // Stops height balancing once the rows fill the height; for example, a count of 100 at
            // spacing 0.02 gives 2.0.
            if ((ColorLine.sampleCount * dataSpacing >= 2.0f)) {
                heightBalance = false ;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            Log.i("hjkdcv", "onSurfaceChanged: ");
            // An orthographic box from -1 to 1 on x and y, which is the range ColorLine and the
            // quad use.
            Matrix.orthoM(matrixManager.projectionMatrix, 0, -1f, 1f, -1f, 1f, 0, 100);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.7f, 0.6f, 0.8f, 0.6f);
            DataPointsColorBar dataPointsColorBar = new DataPointsColorBar();

            // Initialize matrices
            matrixManager = new MatrixManager();

            // Set eye position
            Matrix.setLookAtM(matrixManager.viewMatrix, 0,
                    0.0f, 0.0f, 1.0f, // eyePos
                    0.0f, 0.0f, 0.0f, // lookTarget
                    0.0f, 1.0f, 0.0f);


            // Initialize eye position
            float eyeX = 0;
            float eyeY = 0;
            float eyeZ = 1;


            // Mirrors the eye position set in the view matrix.
            matrixManager.positionVector[0] = eyeX;
            matrixManager.positionVector[1] = eyeY;
            matrixManager.positionVector[2] = eyeZ;

            // Initialize matrix buffers
            matrixManager.scratchBuffer.clear();

            // Writes the eye position into the native-order buffer, then rewinds it so reads start
            // at the first float.
            matrixManager.matrixBuffer = matrixManager.scratchBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
            matrixManager.matrixBuffer.put(matrixManager.positionVector);
            matrixManager.matrixBuffer.position(0);

            // 100 rows of three entries each, with red 0.8, blue 0.6, and random green and alpha.
            for (int i2 = 0; i2 < 100; i2++) {
                List<ColorData> colorDataRow = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    colorDataRow.add(new ColorData(0.8f, (float) Math.random(), 0.6f, (float) Math.random()));
                }
                colorRows.add(colorDataRow);
            }

            // Programs need a current GL context, so they are built here on the GL thread from
            // resource ids.
            shaderProvider.colorProgram = shaderProvider.createProgram(2131886088, 2131886085);
            // Retrieve the MVP matrix uniform variable in our vertex shader
            // View of color bar
            shaderProvider.mvpMatrixLocation = GLES20.glGetUniformLocation(shaderProvider.colorProgram, "u_MVPMatrix");

            // Construct an updated MV matrix every time the model or view matrices change
            // View of color bar
            shaderProvider.mvMatrixLocation = GLES20.glGetUniformLocation(shaderProvider.colorProgram, "u_MVMatrix");

            // Get a new handle for the attributes
            shaderProvider.positionLocation = GLES20.glGetAttribLocation(shaderProvider.colorProgram, "a_Position");
            shaderProvider.normalLocation = GLES20.glGetAttribLocation(shaderProvider.colorProgram, "a_Normal");
            shaderProvider.colorLocation = GLES20.glGetAttribLocation(shaderProvider.colorProgram, "a_Color");


            shaderProvider.textureProgram = shaderProvider.createProgram(2131886092,
                    2131886091);

            // Set program handles for the texture program.
            shaderProvider.textureMvpMatrixLocation = GLES20.glGetUniformLocation(shaderProvider.textureProgram, shaderProvider.context.getResources().getString(2131951616));
            shaderProvider.texturePositionLocation = GLES20.glGetAttribLocation(shaderProvider.textureProgram, shaderProvider.context.getResources().getString(2131951617));
            shaderProvider.textureTexCoordLocation = GLES20.glGetAttribLocation(shaderProvider.textureProgram, shaderProvider.context.getResources().getString(2131951619));
            textureSamplerLocation = GLES20.glGetUniformLocation(shaderProvider.textureProgram, shaderProvider.context.getResources().getString(2131951618));


        }
    }
}
