// Height map: the colour runs from a_MinColor at the bottom of the range through a_CenterColor
// at the ground level a_GB to a_MaxColor at a_Max, and is lit by the light at u_LightPos.
precision mediump float;

uniform vec3 u_LightPos;
uniform vec3 a_Range;
uniform float a_GB;
uniform float a_Max;
uniform vec3 a_MaxColor;
uniform vec3 a_MinColor;
uniform vec3 a_CenterColor;
uniform float a_Sense;

varying vec3 v_Position;
varying vec3 v_Normal;
varying float v_Height;

void main() {
    float h = clamp(v_Height / a_Max, 0.0, 1.0);
    vec3 color;
    if (h >= a_GB)
        color = mix(a_CenterColor, a_MaxColor, (h - a_GB) / max(1.0 - a_GB, 0.0001));
    else
        color = mix(a_MinColor, a_CenterColor, h / max(a_GB, 0.0001));

    // The normals have no fixed side, so both faces take the light.
    vec3 lightVector = normalize(u_LightPos - v_Position);
    float diffuse = abs(dot(normalize(v_Normal), lightVector));
    gl_FragColor = vec4(color * a_Range * (0.35 + a_Sense * diffuse), 1.0);
}
