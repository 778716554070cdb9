precision mediump float;

uniform vec3 u_LightPos;
uniform sampler2D u_Texture;

varying vec3 v_Position;
varying vec4 v_Color;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main()
{
    float diffuse = max(dot(normalize(v_Normal), normalize(u_LightPos - v_Position)), 0.0);
    gl_FragColor = v_Color * (0.5 + 0.5 * diffuse) * texture2D(u_Texture, v_TexCoordinate);
}
