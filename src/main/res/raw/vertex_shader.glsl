// Height map: positions and normals go to eye space for the lighting; a_Color carries the
// height as a fraction of the height range.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec4 a_Color;

varying vec3 v_Position;
varying vec3 v_Normal;
varying float v_Height;

void main() {
    v_Position = vec3(u_MVMatrix * a_Position);
    v_Normal = vec3(u_MVMatrix * vec4(a_Normal, 0.0));
    v_Height = a_Color.r;
    gl_PointSize = 3.0;
    gl_Position = u_MVPMatrix * a_Position;
}
