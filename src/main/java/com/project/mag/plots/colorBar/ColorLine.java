/*
 * Turns a static, shared color table (DataPointsColorBar.sampleColorTable) into a GPU mesh: each
 * table row becomes a horizontal line of vertices, and consecutive rows are joined by a triangle
 * strip, so colors blend between rows. The constructor first updates the shared table: it swaps in
 * replacement colors, appends a row through pushData, or grows the table to sampleCount rows. Only
 * then does it build and upload the vertex and index buffers, and it can finally reset the table.
 * The static sampleCount is shared by all instances and read by ColorBarView, which deletes the
 * buffers after drawing.
 */
package com.project.mag.plots.colorBar;

import android.opengl.GLES20;

import com.project.mag.plots.colorBar.model.ColorData;
import com.project.mag.plots.util.DataPointsColorBar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class ColorLine {
	/**
	 * A row counter shared across instances: the height-balance path pads the table to this many
	 * rows and raises it, and resetData sets it to 2.
	 */
	public static int sampleCount;
	public DataPointsColorBar dataPoints;
	public float rowSpacing;
	public int indexCount;
	public int[] vertexBufferId = new int[1];
	public int[] indexBufferId = new int[1];
	/**
	 * When no row arrives and height balancing is off, a spacing of 2 or less is replaced by 2 /
	 * sampleCount, spreading the rows over the full height of 2 units; for example, a count of 4
	 * gives 0.5.
	 */
	public boolean complementer;
	/**
	 * Row cap for pushData: once the table reaches it, the oldest row is dropped for each new one.
	 */
	public int maxData;
	public ColorLine(float rowSPacing, List<ColorData> colorSources, float zMax, boolean replacing, boolean complementer, boolean clear, boolean heightBalance, int maxData) {
		this.complementer = complementer ;
		this.maxData = maxData ;
		dataPoints = new DataPointsColorBar();
		this.rowSpacing = rowSPacing ;
		// Replacement colors are used once: they are swapped in and then nulled, so later
		// instances do not apply them again.
		if (replacing && DataPointsColorBar.replacementColors != null) {
			DataPointsColorBar.sampleColorTable = DataPointsColorBar.replacementColors;
			DataPointsColorBar.replacementColors = null;
		}
		if (colorSources.size() > 0 )
			pushData(colorSources);
		else
			if (heightBalance) {
				// Grow the table to the current sample count, padding new rows with white
				dataPoints.colorData = new float[this.sampleCount][DataPointsColorBar.sampleColorTable[0].length][4] ;
				for (int i = 0 ;i< DataPointsColorBar.sampleColorTable.length ;i++)
					for (int j =0 ;j<DataPointsColorBar.sampleColorTable[0].length ;j++)
						for (int k = 0 ;k<4 ;k++)
							dataPoints.colorData[i][j][k] = DataPointsColorBar.sampleColorTable[i][j][k] ;
				// Example: with 3 existing rows and sampleCount 5, rows 3 and 4 become opaque
				// white.
				for (int i = DataPointsColorBar.sampleColorTable.length ;i< this.sampleCount ;i++)
					for (int j =0 ;j<DataPointsColorBar.sampleColorTable[0].length ;j++)
						for (int k = 0 ;k<4 ;k++)
							dataPoints.colorData[i][j][k] = 1.0f ;
				DataPointsColorBar.sampleColorTable = dataPoints.colorData;
				// The counter rises only while rows times spacing is below 2, the span from -1 to
				// 1; with spacing 0.5, a count of 3 (1.5) rises to 4, and at 4 (2.0) it stops.
				if (!((rowSpacing * ColorLine.sampleCount)>=2.0f))
					ColorLine.sampleCount++ ;
			}
			else {
				if (this.complementer) {
					if (this.rowSpacing <= 2.0f)
						this.rowSpacing = 2.0f / ColorLine.sampleCount ;
				}
			}
		float[] vertices;
		short[] indices;

		// This local shadows the static field: here it means columns per row, not rows.
		int sampleCount = DataPointsColorBar.sampleColorTable[0].length;
		int dataCount = DataPointsColorBar.sampleColorTable.length;
		// One vertex per table cell.
		vertices = new float[10 * sampleCount * dataCount];
		int vi = 0;

		// Each vertex: position (3), normal (3), color (4)
		double fIndex;
		float slice, pos;
		for (int row = 0; row < dataCount; row++) {
			slice = row;
			for (int smp = 0; smp < sampleCount; smp++) {
				// Runs from 0 to 1 across the row. pushData pads single-entry rows to two columns,
				// which keeps the divisor non-zero.
				fIndex = smp * 1.0 / (sampleCount - 1);
				// Row 0 sits at y = -1; with spacing 0.5, rows fall at -1, -0.5, 0, 0.5 and 1.
				pos = ( slice  * this.rowSpacing ) - 1  ;
				// Equals (fIndex - 0.5) * 2, so x spans -1..1; three columns land at -1, 0 and 1.
				vertices[vi++] =  (float) ((fIndex - 0.5) / 5.0) * 10.0f;
				vertices[vi++] =   pos ;
				// Every vertex gets z = 1 and the normal (0, 1, 1).
				vertices[vi++] =  1.0f;
				vertices[vi++] = 0f;
				vertices[vi++] = 1f;
				vertices[vi++] = 1.0f;

				vertices[vi++] = DataPointsColorBar.sampleColorTable[row][smp][0];
				vertices[vi++] = DataPointsColorBar.sampleColorTable[row][smp][1];
				vertices[vi++] = DataPointsColorBar.sampleColorTable[row][smp][2];
				vertices[vi++] = DataPointsColorBar.sampleColorTable[row][smp][3];
			}
		}

		// Triangle strip indices, joined between rows with degenerate triangles
		int shorts = (sampleCount * 2 * (dataCount-1)) + ((dataCount-2) * 2);
		int index = 0;
		indices = new short[shorts < 0 ? 0 : shorts];

		for (int row = 0; row < dataCount - 1; row++) {
			if (row > 0) {
				// Repeating the first vertex of this row, together with the repeated last vertex
				// at the end of the previous pair, makes zero-area triangles that bridge the
				// strips without visible joins.
				indices[index++] = (short) ((row * sampleCount));
			}

			for (int col = 0; col < sampleCount; col++) {
				// Alternates this row and the next, so each column adds two triangles to the
				// strip.
				indices[index++] = (short) ((row * sampleCount) + col);
				indices[index++] = (short) (((row + 1) * sampleCount) + col);
			}

			if (row < dataCount - 2) {
				indices[index++] = (short) (((row + 1) * sampleCount) + (sampleCount - 1));
			}
		}

		// Indices are cast to short, so rows times columns must stay below 32768 for the vertex
		// numbers to hold.
		indexCount = index;

		// Generate buffers on GPU
		FloatBuffer vertexData = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexData.put(vertices).position(0);

		ShortBuffer indexData = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexData.put(indices).position(0);

		GLES20.glGenBuffers(1, vertexBufferId, 0);
		GLES20.glGenBuffers(1, indexBufferId, 0);

		// A zero id means no buffer was generated. ColorBarView checks the same ids before
		// drawing, so nothing is drawn in that case even though indexCount is set.
		if (vertexBufferId[0] > 0 && indexBufferId[0] > 0) {
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId[0]);
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.capacity() * 4, vertexData, GLES20.GL_STATIC_DRAW);

			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId[0]);
			GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexData.capacity() * 2, indexData, GLES20.GL_STATIC_DRAW);

			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}


		// The reset happens after the upload, so this mesh still shows the old table, and only
		// later instances see the emptied one.
		if (clear)
			resetData();
	}

	public void pushData(List<ColorData> lineData) {
		// A single entry is duplicated in the caller's list, so every row has at least two
		// columns.
		if (lineData.size() == 1) {
			lineData.add(new ColorData(lineData.get(0).red, lineData.get(0).green, lineData.get(0).blue, lineData.get(0).alpha));
		}
		int size = lineData.size();
		// All rows take the new row's column count, so existing rows must have at least that many
		// columns for the copy to stay in bounds.
		float[][][] newTable = new float[DataPointsColorBar.sampleColorTable.length + 1][size][4];
		float[][][] table = DataPointsColorBar.sampleColorTable;
		// With maxData 100, a table of 99 rows grows to 100, and at 100 rows it shifts instead.
		if (table.length < maxData) {
			// Append the new row after the existing ones
			for (int i = 0; i < DataPointsColorBar.sampleColorTable.length; i++)
				for (int j = 0; j < size; j++)
					for (int k = 0; k < 4; k++)
						newTable[i][j][k] = DataPointsColorBar.sampleColorTable[i][j][k];
			for (int i = 0; i < lineData.size(); i++) {
				newTable[DataPointsColorBar.sampleColorTable.length][i][0] = lineData.get(i).red;
				newTable[DataPointsColorBar.sampleColorTable.length][i][1] = lineData.get(i).green;
				newTable[DataPointsColorBar.sampleColorTable.length][i][2] = lineData.get(i).blue;
				newTable[DataPointsColorBar.sampleColorTable.length][i][3] = lineData.get(i).alpha;
			}
		} else {
			// Table is full: drop the oldest row and append the new one
			newTable = new float[table.length][size][4];
			for (int i = 0; i < DataPointsColorBar.sampleColorTable.length - 1; i++)
				for (int j = 0; j < size; j++)
					for (int k = 0; k < 4; k++)
						newTable[i][j][k] = DataPointsColorBar.sampleColorTable[i + 1][j][k];
			for (int i = 0; i < lineData.size(); i++) {
				newTable[DataPointsColorBar.sampleColorTable.length - 1][i][0] = lineData.get(i).red;
				newTable[DataPointsColorBar.sampleColorTable.length - 1][i][1] = lineData.get(i).green;
				newTable[DataPointsColorBar.sampleColorTable.length - 1][i][2] = lineData.get(i).blue;
				newTable[DataPointsColorBar.sampleColorTable.length - 1][i][3] = lineData.get(i).alpha;
			}
		}
		// Swapping the shared reference makes every later reader see the new table.
		DataPointsColorBar.sampleColorTable = newTable;
	}
	/**
	 * Leaves two rows of three columns, all zeros (transparent black), and a count of 2, which
	 * makes ColorBarView's distance (count - 2) * spacing zero.
	 */
	public void resetData () {
		ColorLine.sampleCount = 2 ;
		DataPointsColorBar.sampleColorTable = new float[2][3][4] ;
	}
}
