package com.project.mag.plots.plot3D.Shapes;

/**
 * The animated scan pointer: a three-sided pyramid whose apex points along +y. As the renderer
 * uses it, size, rotationX and rotationY hold its translation, and x, y and z its rotation angles
 * in degrees.
 */
public class Pyramid {
    public Triangle[] faces;
    public Triangle baseFace;
    public float size, rotationX, rotationY;
    public float x, y, z;

    public Pyramid(float[] colours, float _extent, float _offsetX, float _offsetY, float _offsetZ,
                   float _rotationX, float _rotationY, float _rotationZ) {
        size = _offsetX;
        rotationX = _offsetY;
        rotationY = _offsetZ;
        setPosition(_rotationX, _rotationY, _rotationZ);

        float[] apex = {0, _extent, 0};
        float[][] base = {{-_extent, -_extent, -_extent}, {_extent, -_extent, -_extent}, {0, -_extent, _extent}};
        faces = new Triangle[3];
        for (int i = 0; i < 3; i++) {
            float[] a = base[i], b = base[(i + 1) % 3];
            faces[i] = new Triangle(new float[]{apex[0], apex[1], apex[2], a[0], a[1], a[2], b[0], b[1], b[2]}, colours);
        }
        baseFace = new Triangle(new float[]{base[0][0], base[0][1], base[0][2], base[2][0], base[2][1], base[2][2],
                base[1][0], base[1][1], base[1][2]}, colours);
    }

    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
