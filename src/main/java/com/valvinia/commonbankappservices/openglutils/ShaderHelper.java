package com.valvinia.commonbankappservices.openglutils;

import android.opengl.GLES20;

import com.valvinia.mobile.utils.LogUtils;

/**
 * Compiles the carousel's shaders and links them into a program. Must run on the GL thread with
 * the context current.
 */
public class ShaderHelper {

	private static final String TAG = "ShaderHelper";

	/**
	 * The handle of the compiled shader of the given type (GLES20.GL_VERTEX_SHADER or
	 * GLES20.GL_FRAGMENT_SHADER).
	 */
	public static int compileShader(final int shaderType, final String shaderSource) {
		final int shaderHandle = GLES20.glCreateShader(shaderType);
		GLES20.glShaderSource(shaderHandle, shaderSource);
		GLES20.glCompileShader(shaderHandle);

		final int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		if (compileStatus[0] == 0) {
			LogUtils.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
		}
		return shaderHandle;
	}

	/**
	 * Links the two shaders into a program. Attribute i is bound to location i before the link.
	 */
	public static int createAndLinkProgram(final int vertexShaderHandle, final int fragmentShaderHandle, final String[] attributes) {
		final int programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertexShaderHandle);
		GLES20.glAttachShader(programHandle, fragmentShaderHandle);
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
		}
		GLES20.glLinkProgram(programHandle);

		final int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0) {
			LogUtils.e(TAG, "Error linking program: " + GLES20.glGetProgramInfoLog(programHandle));
		}
		return programHandle;
	}
}
