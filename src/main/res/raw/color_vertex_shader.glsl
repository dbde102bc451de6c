uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec4 a_Color;

varying vec4 v_Color;

void main() {
    vec3 modelViewNormal = normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0)));
    v_Color = vec4(a_Color.rgb * max(abs(modelViewNormal.z), 0.5), a_Color.a);
    gl_Position = u_MVPMatrix * a_Position;
}
