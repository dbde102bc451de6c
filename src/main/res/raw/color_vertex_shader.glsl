uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec4 a_Color;

varying vec4 v_Color;

void main() {
    vec3 modelViewNormal = normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0)));
    // The rows face a light from above and in front, as their normal does, so they keep their colours.
    float diffuse = max(dot(modelViewNormal, normalize(vec3(0.0, 1.0, 1.0))), 0.5);
    v_Color = vec4(a_Color.rgb * diffuse, a_Color.a);
    gl_Position = u_MVPMatrix * a_Position;
}
