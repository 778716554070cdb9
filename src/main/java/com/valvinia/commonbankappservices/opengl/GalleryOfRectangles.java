/*
 * Draws a ring of flat textured quads, one per bitmap, spun around a vertical axis, and turns
 * touch drags and flings into rotation of that ring. Three threads share its fields: the GL thread
 * builds matrices and draws in onDrawFrame, the UI thread changes angle, tilt and selection in
 * onTouch, and a RotationThread ticking about every 10 ms advances the AnimatedFloatProperties
 * animations and the free spin. setBitmaps must be called before the surface is created, because
 * onSurfaceCreated uploads the textures and derives the angle step from their count. A start
 * animation unlocks touch, drags and flings spin the ring, and a quick tap re-centers the selected
 * view and then runs a zoom-out that stops the thread.
 */
package com.valvinia.commonbankappservices.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.openglutils.AnimatedFloatProperties;
import com.valvinia.commonbankappservices.openglutils.RawResourceReader;
import com.valvinia.commonbankappservices.openglutils.ShaderHelper;
import com.valvinia.commonbankappservices.openglutils.TextureHelper;
import com.valvinia.mobile.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * One instance receives both the GL callbacks and the touch events, and keeps the state they share
 * in plain fields rather than passing it between calls.
 */
public class GalleryOfRectangles implements GLSurfaceView.Renderer, View.OnTouchListener {
	
	private static final String TAG = "GalleryOfRectangles";
	
	/**
	 * Slots 1 and 2 receive the buffer names made by prepareSurface; the dirty-reload path deletes
	 * exactly those two slots.
	 */
	private int[] buffers = new int[5];
	/**
	 * Must be non-null before onSurfaceCreated, since initBitmaps and the angle step both read its
	 * length.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Texture names in the same order as bitmaps, so view i is drawn with handle i.
	 */
	private List<Integer> bitmapsHandlers;
	/**
	 * When true, the next onDrawFrame deletes and re-uploads every texture on the GL thread, then
	 * clears the flag.
	 */
	private boolean bitmapsDirty = false;

	/**
	 * The view at this index skips the second scaleNotSelected shrink; it also sets the starting
	 * angle and the target of the re-center animation.
	 */
	private int selectedViewIndex = 0;
	
	/**
	 * Stays false until the start animation finishes; onTouch swallows every event before that.
	 */
	private boolean canTouch=false;
	
	/**
	 * A temporary matrix.
	 */
	private float[] mModelMatrix = new float[16];

	/**
	 * Rebuilt by setLookAtM whenever an animation moves eyeY; runAnimationCode may replace the
	 * array reference from the rotation thread.
	 */
	private float[] mViewMatrix = new float[16];
	/**
	 * Frustum set in onSurfaceChanged from the viewport ratio and near/far.
	 */
	private float[] mProjectionMatrix = new float[16];


	/**
	 * This will be used to pass in the transformation matrix.
	 */
	private int mMVPMatrixHandle;
	private int mMVMatrixHandle;
	private int mLightPosHandle;
	/**
	 * This will be used to pass in the texture.
	 */
	private int mTextureUniformHandle;
	/**
	 * This will be used to pass in model position information.
	 */
	private int mPositionHandle;
	/**
	 * This will be used to pass in model color information.
	 */
	private int mColorHandle;
	/**
	 * This will be used to pass in model normal information.
	 */
	private int mNormalHandle;
	/**
	 * This will be used to pass in model texture coordinate information.
	 */
	private int mTextureCoordinateHandle;
	/**
	 * How many bytes per float.
	 */
	private final int mBytesPerFloat = 4;
	/**
	 * Size of the position data in elements.
	 */
	private final int mPositionDataSize = 3;
	/**
	 * Size of the color data in elements.
	 */
	private final int mColorDataSize = 4;
	/**
	 * Size of the normal data in elements.
	 */
	private final int mNormalDataSize = 3;
	/**
	 * Size of the texture coordinate data in elements.
	 */
	private final int mTextureCoordinateDataSize = 2;

	
	/**
	 * This is a handle to our plane vertices.
	 */
	private final FloatBuffer mFloorVertices;

	/**
	 * Two triangles of the floor square as indices 0-1-2 and 0-2-3, stored as floats.
	 */
	private final FloatBuffer mFloorIndices;

	/**
	 * This is a handle to our cube shading data.
	 */
	private final FloatBuffer mCubePositions;
	/**
	 * Every vertex is white and opaque, so color adds no tint in this data.
	 */
	private final FloatBuffer mCubeColors;
	/**
	 * All six normals point along +Z, facing the same way as the quad.
	 */
	private final FloatBuffer mCubeNormals;
	/**
	 * Six S,T pairs that match the six positions one to one.
	 */
	private final FloatBuffer mCubeTextureCoordinates;

	/**
	 * This is a handle to our texture data.
	 */
	private int mTextureDataHandle;

	/**
	 * This is a handle to our shader program.
	 */
	private int mProgramHandle;

	
	/**
	 * Used to hold a light centered on the origin in model space. We need a 4th coordinate so we can get translations to work when
	 * we multiply this by our transformation matrices.
	 */
	private final float[] mLightPosInModelSpace = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
	
	/**
	 * Used to hold the current position of the light in world space (after transformation via model matrix).
	 */
	private final float[] mLightPosInWorldSpace = new float[4];
	/**
	 * Used to hold the transformed position of the light in eye space (after transformation via modelview matrix)
	 */
	private final float[] mLightPosInEyeSpace = new float[4];

	/**
	 * Angle between neighbouring views, from 360 divided by the bitmap count; 5 bitmaps give 72
	 * degrees and about 1.2566 radians.
	 */
	private float degreesPerView;
	private float radiansPerView;

	/**
	 * Context holding application's state
	 */
	private final Context mActivityContext;
	
	/**
	 * Active start or re-center animation, null when none runs; onTouch ignores all events while
	 * it is set.
	 */
	private AnimatedFloatProperties animatedFloatProperties;
	/**
	 * Only read by the rotation thread once isZoomingOut is true.
	 */
	private AnimatedFloatProperties zoomOutAnimatedFloatProperties;
	
	private FpsLimiter fpsLimiter = new FpsLimiter(33);
	
	/**
	 * Viewport width over height; it bounds the frustum's x range and scales each view's x in
	 * orderViewOfCarusell.
	 */
	float ratio;
	int vpWidth;
	int vpHeight;
	/**
	 * Defaults only: the constructor calls setTheParameters, which overwrites these from
	 * stageParameters.
	 */
	float eyeX=0.0f;
	float eyeY=2.5f;
	float eyeZ=0.5f;
	float lookX=0.0f;
	float lookY=0.0f;
	float lookZ=-5.0f;
	float near = 2f;
	float far = 14.0f;
	float upX = 0.0f;
	float upY = 0.0f;
	float upZ = 0.0f;
	/**
	 * Depth shift of the whole ring; animation channel 2 moves it and the touch math divides by 2
	 * plus its absolute value.
	 */
	float offsetZ=-2.0f;
	/**
	 * Radius of the ring on which view centers sit.
	 */
	float r = 2.0f;
	float scaleYForCool = 1.0f;
	float scaleXForCool = 1.0f;
	/**
	 * Applied once to every view and once more to unselected ones; with 0.96 the selected view is
	 * at 0.96 and the rest at 0.9216.
	 */
	float scaleNotSelected = 0.96f;
	long startAnimationTimeMsec = 2000; //msec
	/**
	 * Not copied by setTheParameters, so the re-center always takes this value.
	 */
	long reCenterAnimationTimeMsec = 500; //msec
	long endAnimationTimeMsec = 2000; //msec
	
	/**
	 * Subtracted in hundredths each 10 ms tick; 160 lowers speed by 1.6 degrees per second per
	 * tick.
	 */
	float speedDownInSec = 160.0f;
	float maxSpeadDegreePerSec = 360.0f;
	float minSpeadDegreePerSec = 3.6f;
	/**
	 * The spin slows only while above this value, so a fling decays toward it and a slower one
	 * keeps its speed.
	 */
	float recommendedSpeadDegreePerSec = 36.0f;

	/**
	 * Degrees per second; each rotation tick adds a hundredth of it, so 36 gives 0.36 degrees per
	 * tick.
	 */
	private float speadDegreePerSec = 36.0f;
	/**
	 * Rotation of the whole ring, written by onTouch, the rotation thread and the animations.
	 */
	private float currentAngelInDegrees = 0;
	/**
	 * Tilt about the X axis from vertical drags; the rotation thread eases it back to zero.
	 */
	private float currentAngleX = 0;
	/**
	 * Drag deltas are measured from the touch-down point, so the angle is set from prevAngle
	 * rather than accumulated per move.
	 */
	private float prevX;
	private float prevY;
	private float prevMoveX;
	private float prevMoveY;
	/**
	 * Ring angle at touch-down; each move adds the whole drag's angle to this.
	 */
	private float prevAngle;
	private MoveVector moveVector=new MoveVector();
	/**
	 * While true, the rotation thread neither spins the ring nor advances animations.
	 */
	private boolean mouseDown=false;
	/**
	 * Set when the re-center finishes; afterwards the rotation thread runs only the zoom-out
	 * animation.
	 */
	private boolean isZoomingOut=false;
	/**
	 * Plus or minus one from the sign of the last fling speed; also picks which way the re-center
	 * wraps past 180 degrees.
	 */
	private float rotateDir=1.0f;

	private StageParameters stageParameters;
	
	/**
	 * Parameters are copied first so near, r and the speeds are in place before any GL callback;
	 * the direct, native-order buffers are needed because GL reads vertex data outside the Java
	 * heap.
	 */
	public GalleryOfRectangles(final Context activityContext, StageParameters stageParameters) {
		this.stageParameters=stageParameters;
		setTheParameters();
		mActivityContext = activityContext;

		// A unit quad in the z = 0 plane from -1 to 1, as two triangles sharing the diagonal.
		final float[] cubePositionData = {
				// Front face, counter-clockwise winding
				-1, 1, 0,
				-1, -1, 0,
				1, 1, 0,
				-1, -1, 0,
				1, -1, 0,
				1, 1, 0 };

		
		// A square in the y = 0 plane spanning -18 to 27 on X and Z.
		final float[] floorPositionData = {
		   -18, 0, 27,
		    27, 0, 27,
		    27, 0, -18,
		   -18, 0, -18};
		
		final float[] floorIndicesData = {
			    0.0f,1.0f, 2.0f,
			    0.0f,2.0f, 3.0f};
		

		// R, G, B, A
		final float[] cubeColorData = {
				1.0f, 1.0f, 1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f,	1.0f, 1.0f};

		// X, Y, Z
		final float[] cubeNormalData = {
				0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,	0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,	0.0f, 0.0f, 1.0f };

		// S, T (or X, Y)
		// Texture coordinate data.
		// Because images have a Y axis pointing downward (values increase as you move down the image) while
		// OpenGL has a Y axis pointing upward, we adjust for that here by flipping the Y axis.
		final float[] cubeTextureCoordinateData = {
				0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f };

		// Initialize the buffers.
		
		mFloorVertices = ByteBuffer
				.allocateDirect(floorPositionData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();

		// Rewinding to 0 after put is needed because GL reads from the buffer's current position.
		mFloorVertices.put(floorPositionData).position(0);
		
		// Sized with mBytesPerFloat because the indices are held as floats.
		mFloorIndices = ByteBuffer
				.allocateDirect(floorIndicesData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mFloorIndices.put(floorIndicesData).position(0);
		
		// Six vertices of three floats, so 72 bytes.
		mCubePositions = ByteBuffer
						.allocateDirect(cubePositionData.length * mBytesPerFloat)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		mCubePositions.put(cubePositionData).position(0);
		
		mCubeColors = ByteBuffer.allocateDirect(cubeColorData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound so glVertexAttribPointer sees the first vertex.
		mCubeColors.put(cubeColorData).position(0);

		// Eighteen floats, one normal per vertex.
		mCubeNormals = ByteBuffer.allocateDirect(cubeNormalData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mCubeNormals.put(cubeNormalData).position(0);

		// Twelve floats, 48 bytes.
		mCubeTextureCoordinates = ByteBuffer
				.allocateDirect(cubeTextureCoordinateData.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// Rewound like the other attribute buffers.
		mCubeTextureCoordinates.put(cubeTextureCoordinateData).position(0);
	}

	public boolean isBitmapsDirty() {
		return bitmapsDirty;
	}

	/**
	 * Set true after replacing bitmaps so the GL thread re-uploads them on its next frame.
	 */
	public void setBitmapsDirty(boolean bitmapsDirty) {
		this.bitmapsDirty = bitmapsDirty;
	}

	/**
	 * Protected so a subclass can supply other shader source; read once in onSurfaceCreated.
	 */
	protected String getVertexShader()
	{
		return RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.per_pixel_vertex_shader);
	}

	protected String getFragmentShader()
	{
		return RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.per_pixel_fragment_shader);
	}
	
	/**
	 * Copies every camera, layout, timing and speed setting, then resets the current spin speed to
	 * the recommended speed.
	 */
	protected void setTheParameters() {
		eyeX=stageParameters.eyeX;
		eyeY=stageParameters.eyeY;
		eyeZ=stageParameters.eyeZ;
		lookX=stageParameters.lookX;
		lookY=stageParameters.lookY;
		lookZ=stageParameters.lookZ;
		near = stageParameters.near;
		far = stageParameters.far;
		upX = stageParameters.upX;
		upY = stageParameters.upY;
		upZ = stageParameters.upZ;
		offsetZ=stageParameters.offsetZ;
		r = stageParameters.r;
		scaleXForCool = stageParameters.scaleXForCool;
		scaleYForCool = stageParameters.scaleYForCool;
		scaleNotSelected = stageParameters.scaleNotSelected;
		startAnimationTimeMsec = stageParameters.startAnimationTimeMsec; //msec
		endAnimationTimeMsec = stageParameters.endAnimationTimeMsec; //msec
		
		speedDownInSec = stageParameters.speedDownInSec;
		maxSpeadDegreePerSec = stageParameters.maxSpeadDegreePerSec;
		minSpeadDegreePerSec = stageParameters.minSpeadDegreePerSec;
		recommendedSpeadDegreePerSec = stageParameters.recommendedSpeadDegreePerSec;
		// Starts each surface at the recommended spin rather than a leftover fling speed.
		speadDegreePerSec = recommendedSpeadDegreePerSec;
	}
	
	/**
	 * Order matters: the view matrix and program come first, textures need bitmaps, the angle step
	 * needs the bitmap count, the start animation reads that angle, and only then does the
	 * rotation thread begin stepping it.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Enable depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// LEQUAL lets a fragment at equal depth replace an earlier one.
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GLES20.GL_NICEST);
		// Set the background clear color to transparent black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		// Depth is cleared to the far plane so every first fragment passes the test.
		GLES20.glClearDepthf(1.0f);

		// Enable texture mapping
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);
		
		// Dithering is turned off for all later drawing.
		GLES20.glDisable(GLES20.GL_DITHER);

		// Set the view matrix. This matrix can be said to represent the camera
		// position.
		// NOTE: In OpenGL 1, a ModelView matrix is used, which is a combination
		// of a model and
		// view matrix. In OpenGL 2, we can keep track of these matrices
		// separately if we choose.
		Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

		// Shader sources come from raw resources via the overridable getters.
		final String vertexShader = getVertexShader();
		final String fragmentShader = getFragmentShader();

		final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		
		// onDrawFrame later looks up these same attribute names to get their locations.
		mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
				new String[] { "a_Position",  "a_Color", "a_Normal", "a_TexCoordinate" });						

		RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.point_vertex_shader);
		RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.point_fragment_shader);
				
		// Uploads every bitmap on the GL thread, which owns the context.
		initBitmaps();
		
		// With 5 bitmaps and selected index 2 the step is 72 and the ring angle starts at -144, so
		// view 2 lands at angle 0, at x = 0, z = r, in front.
		int countSides = bitmaps.length;
		degreesPerView = 360.0f / countSides;
		radiansPerView = (float) (2 * Math.PI) / countSides;
		currentAngelInDegrees = -1 * getSelectedViewIndex() *  degreesPerView;
		
		// The start animation's onFinish stops and nulls the thread started below.
		createStartAnimation();
		
		// A thread left from an earlier surface is told to stop so only one thread advances the
		// shared angle.
		if (rotationThread != null) {
			rotationThread.setShouldRun(false);
		}
		rotationThread = new RotationThread();
		rotationThread.start();
	}

	/**
	 * Builds a fresh handle list, one texture per bitmap in array order.
	 */
	private void initBitmaps() {
		bitmapsHandlers = new ArrayList<Integer>();
		for (int i = 0; i < bitmaps.length; i++) {
			final int mViewTextureDataHandle = TextureHelper.loadTexture( mActivityContext, bitmaps[i]);
			bitmapsHandlers.add(mViewTextureDataHandle);
		}
	}

	/**
	 * Stores the viewport size for the touch math and keeps height fixed at -1..1; a 1080 by 1920
	 * view gives ratio 0.5625 and x from -0.5625 to 0.5625.
	 */
	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		vpWidth=width;
		vpHeight=height;

		// Create a new perspective projection matrix. The height will stay the
		// same
		// while the width will vary as per ratio.
		ratio = (float) width / height;

		final float left = -ratio;
		final float right = ratio;
		final float bottom = -1.0f;
		final float top = 1.0f;

		// near and far come from stageParameters and bound what depths the views may reach.
		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Each frame draws every view in turn: bind its texture, build its model matrix under the
	 * shared lock, then draw the quad.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Takes effect at the next frame's clear, so only the first frame clears to transparent.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// The cast gives access to GL11 buffer-object calls used in the reload path.
		GL11 gl = (GL11) glUnused;
		
		// Old textures and both buffer names are freed before reloading, so repeated reloads do
		// not pile up GL objects; the angle step is computed only in onSurfaceCreated.
		if (isBitmapsDirty()) {
			for (int handle : bitmapsHandlers) {
				// Each texture is deleted by its own one-element array.
				GLES20.glDeleteTextures(1, new int[] { handle }, 0);
			}
			// Deletes slots 1 and 2 of buffers, which prepareSurface fills again below.
			gl.glDeleteBuffers(2, buffers, 1);
			initBitmaps();
			setBitmapsDirty(false);
			prepareSurface(gl);
		}
		
		// Reading the angle once keeps every view in this frame on the same value while other
		// threads change it.
		float angleInDegrees = currentAngelInDegrees;
		// Multiplies by pi over 180 to get radians.
		float angleInR = 0.017453292f * currentAngelInDegrees;

		GLES20.glUseProgram(mProgramHandle);

		// Locations are queried again each frame from the program's names.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
		mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
		mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");
		mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
		mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
		mColorHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
		mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
		mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
		
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		
		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);

		// Tell the texture uniform sampler to use this texture in the shader by
		// binding to texture unit 0.
		GLES20.glUniform1i(mTextureUniformHandle, 0);

		// Calculate position of the light.
		Matrix.setIdentityM(mLightModelMatrix, 0);
		// The light ends at (0, 0, 2) in world space.
		Matrix.translateM(mLightModelMatrix, 0, 0.0f, 0.0f, 0.0f);      
		Matrix.translateM(mLightModelMatrix, 0, 0.0f, 0.0f, 2.0f);
		
		// With w = 1 the translation applies, giving the light's world position.
		Matrix.multiplyMV(mLightPosInWorldSpace, 0, mLightModelMatrix, 0, mLightPosInModelSpace, 0);
		// Converted to eye space once per frame, before the loop, since the view matrix is shared
		// by all views.
		Matrix.multiplyMV(mLightPosInEyeSpace, 0, mViewMatrix, 0, mLightPosInWorldSpace, 0);
		
		// The loop counts uploaded handles, not the bitmaps array.
		int countSides = bitmapsHandlers.size();
		for (int i = 0; i < countSides ; i++) {

			// Replaces the texture bound above, so each view shows its own bitmap.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapsHandlers.get(i));
            
			// The zero term adds nothing, so the angle is i times the step plus the ring angle;
			// with step 72 and ring angle -144, view 3 is at -72.
			float angle = i * degreesPerView + 0 * degreesPerView / 2f + angleInDegrees;
			float angleR = i * radiansPerView + 0 * radiansPerView / 2f + angleInR;
			// Shares its lock with runAnimationCode, which rotates mModelMatrix from the rotation
			// thread.
			synchronized (mModelMatrix) {
				orderViewOfCarusell(i, angle, angleR);
				drawView();
			}
		}
	}

	/**
	 * Converts a float to a 16.16 fixed point value.
	 */
	private int toFixed32(float s) {
		// Scales by 2 to the 16th; 10.0 becomes 655360 and 5.0 becomes 327680.
		return (int) (s * 65536.0f);
	}
	
	/**
	 * Fills buffer slots 1 and 2 with fixed-point data: four corners of a 10-by-10 square in the y
	 * = 0 plane, and texture coordinates running to 5.
	 */
	private void prepareSurface( GL11 gl) {
		int s = toFixed32(10.0f);
		int t = toFixed32(5.0f);
		int[] vertices = { 0, 0, 0, 0, 0, s, s, 0, 0, s, 0, s };
		int[] texCoord = { 0, 0, 0, t, t, 0, t, t };

		loadIntBuffer(gl, vertices, 1);
		loadIntBuffer(gl, texCoord, 2);
	}

	/**
	 * This method loads an int array into a GL array buffer whose name is stored in the buffers array at the given index.
	 * 
	 * @param gl
	 *            the renderer.
	 * @param d
	 *            the int array to be loaded in
	 * @param index
	 *            index at the buffer array in which the buffer name will be stored
	 */
	public void loadIntBuffer(GL11 gl, int[] d, int index) {
		// first step is turning our int array into an IntBuffer
		ByteBuffer bb = ByteBuffer.allocateDirect(d.length * 4);
		// Native order matches what GL expects when it reads the raw bytes.
		bb.order(ByteOrder.nativeOrder());
		IntBuffer b = bb.asIntBuffer();
		// Next, the buffers are loaded
		gl.glGenBuffers(1, buffers, index);
		// After put the position is at the end, so the rewind that follows is required before
		// upload; the byte size is the limit times 4, so 12 ints give 48 bytes.
		b.put(d);
		// and now the position is set to 0
		b.position(0);
		// the buffer is bound via the name provided at the index
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffers[index]);
		// the data is finally passed into the buffer
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, b.limit() * 4, b, GL11.GL_STATIC_DRAW);
		// finally, the buffer is unbound
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
	
	
	/**
	 * Holds model-view first, then is overwritten with the full MVP in drawView.
	 */
	private float[] mMVPMatrix = new float[16];
	private float[] mLightModelMatrix = new float[16];
	/**
	 * Android Matrix calls post-multiply, so a vertex is first turned about Y by angle, then moved
	 * to its ring spot, tilted about X, pushed by offsetZ, then scaled; angleR 0 gives x = 0, z =
	 * r and angleR pi/2 gives x = r, z = 0.
	 */
	private void orderViewOfCarusell(int i, float angle, float angleR) {
		
		float x = (float) Math.sin(angleR) * r;
		float z = (float) Math.cos(angleR) * r;

		// Set a matrix that contains the current rotation.
		Matrix.setIdentityM(mModelMatrix, 0);

        // Stretches x by the viewport ratio after every other transform.
        Matrix.scaleM(mModelMatrix, 0, ratio, 1.0f, 1.0f);
        
        // Channels 3 and 4 of each animation drive these two scales.
        Matrix.scaleM(mModelMatrix, 0, scaleXForCool, scaleYForCool, 1.0f);
        
        Matrix.scaleM(mModelMatrix, 0, scaleNotSelected, scaleNotSelected, 1.0f);
        // A second shrink for views other than the selected one.
        if (selectedViewIndex != i) {
        	Matrix.scaleM(mModelMatrix, 0, scaleNotSelected, scaleNotSelected, 1.0f);
        }
        
		// Applied after the tilt, so the ring tilts about its own center and then moves in depth.
		Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, offsetZ);
        
        Matrix.rotateM(mModelMatrix, 0, currentAngleX, 1.0f, 0.0f, 0.0f);
        
		Matrix.translateM(mModelMatrix, 0, x, 0, z);

		// Turns the quad so its face points outward from the ring's axis.
		Matrix.rotateM(mModelMatrix, 0, angle, 0, 1f, 0);
	}

	/**
	 * Points every attribute at its buffer again for each view and uploads both matrices and the
	 * eye-space light before drawing.
	 */
	private void drawView() {
		// Pass in the position information
		mCubePositions.position(0);
		// Positions are rewound first because the pointer call reads from the buffer's current
		// position.
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, 0, mCubePositions);
        
		GLES20.glEnableVertexAttribArray(mPositionHandle);        

		// Pass in the color information
		mCubeColors.position(0);
		

		// Four floats per vertex for R, G, B, A.
		GLES20.glVertexAttribPointer(mColorHandle, mColorDataSize, GLES20.GL_FLOAT, false, 0, mCubeColors);        
		
		GLES20.glEnableVertexAttribArray(mColorHandle);

		// Pass in the normal information
		mCubeNormals.position(0);
		

		// Normals are paired with positions in the same order.
		GLES20.glVertexAttribPointer(mNormalHandle, mNormalDataSize, GLES20.GL_FLOAT, false, 0, mCubeNormals);

		 
		GLES20.glEnableVertexAttribArray(mNormalHandle);
        
		// Pass in the texture coordinate information
		mCubeTextureCoordinates.position(0);
		
		// Two floats per vertex for S and T.
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,
        		0, mCubeTextureCoordinates);
        
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

		
		// Computes view times model into mMVPMatrix.
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);          

        // Model-view is sent before the same array is overwritten with the projected result.
        GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);       
        // Adds the projection to give the full MVP.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);      

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        // Pass in the light position in elx, ely, elz.
        // We need a 3D vector later on, so we strip off the 4th coordinate (w).
        GLES20.glUniform3f(mLightPosHandle, mLightPosInEyeSpace[0], mLightPosInEyeSpace[1], mLightPosInEyeSpace[2]);
        
        // Six vertices make the two triangles of one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	 * Grows the scene from eyeY 0, unit scale and offsetZ just past near plus r to the configured
	 * eyeY, offsetZ and scales over startAnimationTimeMsec; the ring angle and tilt do not change.
	 * With eyeZ 0.5, near 2 and r 2, offsetZ starts at -3.501.
	 */
	private void createStartAnimation() {

		animatedFloatProperties = new AnimatedFloatProperties() {
			
			// Ending the intro enables touch and stops the rotation thread; the first drag starts
			// a new one.
			@Override
			public void onFinish() {
				setCanTouch(true);
				animatedFloatProperties = null;
				rotationThread.setShouldRun(false);
				rotationThread = null;
			}
		};
		
		// Six channels: eyeY, ring angle, offsetZ, scaleY, scaleX and X tilt, in the order
		// runAnimationCode reads them.
		animatedFloatProperties.init(6);
		animatedFloatProperties.setFrameTimeMs(10);
		animatedFloatProperties.getStartValues()[0] = 0.0f;
		animatedFloatProperties.getStartValues()[1] = currentAngelInDegrees;
		animatedFloatProperties.getStartValues()[2] = eyeZ+-1.0f*(near+r+0.001f);
		animatedFloatProperties.getStartValues()[3] = 1.0f;
		animatedFloatProperties.getStartValues()[4] = 1.0f;
		animatedFloatProperties.getStartValues()[5] = 0.0f;

		animatedFloatProperties.getEndValues()[0] = eyeY;
		animatedFloatProperties.getEndValues()[1] = currentAngelInDegrees;
		animatedFloatProperties.getEndValues()[2] = offsetZ;
		animatedFloatProperties.getEndValues()[3] = scaleYForCool;
		animatedFloatProperties.getEndValues()[4] = scaleXForCool;
		animatedFloatProperties.getEndValues()[5] = 0.0f;

		animatedFloatProperties.setAnimationTimeMs(startAnimationTimeMsec);

		animatedFloatProperties.onStart();
	}

	/**
	 * Maps horizontal drag to ring angle and vertical drag to tilt, measures the last move step to
	 * set fling speed, and treats a short, quick touch as a tap that re-centers; every non-null
	 * event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (! canTouch) {
			return true;
	    }
		
		// No gesture is handled while an animation is running.
		if (animatedFloatProperties != null) {
			return true;
		}
		
		if (event != null) {
			float x = event.getX();
			float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	
            	// Resets all three timestamps before recording the down event.
            	moveVector.reset();
            	moveVector.add(event);
            	
                prevX = x;
                prevY = y;
                prevAngle = currentAngelInDegrees;
                mouseDown=true;

                // Seeding both angles makes an up with no move give a zero angle change.
                moveVector.oldEvent.angle = currentAngelInDegrees;
                moveVector.lastEvent.angle = currentAngelInDegrees;
                
                // Picks the view under the finger from the touch x.
                computeSelectedViewIndexFromTouchCoord(x);
            }
            
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            	if (! mouseDown) {
            		return true;
            	}
            	
            	// The thread is null after the start animation, so the first drag starts one.
            	if (rotationThread==null) {
            		rotationThread = new RotationThread();
            		rotationThread.start();
            	}

            	moveVector.add(event);
            	
            	// Measured from the down point, not the previous move.
            	float deltaX = x - prevX;
        		float deltaY = y - prevY;
            	
        		// Vertical drags beyond 110 pixels leave the tilt at its last value.
        		if ((deltaY>-110f)&&(deltaY<110f)) {
        			prevMoveY = y;
            		// Pixels go to -1..1 units and then to an angle through asin: with height
            		// 1000, deltaY 100 and offsetZ -2, 0.2 over 4 is 0.05, about 2.87 degrees.
            		float deltaDrignsAngle = 2.0f / vpHeight * deltaY;
        			double walkValue = Math.asin(deltaDrignsAngle / (2.0f + Math.abs(offsetZ)));

        			float move360 = (float) (360.0f * walkValue / (2.0f * Math.PI));
            		currentAngleX = move360;
        		}
        		
        		prevMoveX = x;
            	
        		// The horizontal span is ±ratio, so pixel deltas are scaled by 2 times ratio over
        		// width; asin yields NaN once the quotient passes 1.
        		float deltaDrignsAngle = 2.0f * ratio / vpWidth * deltaX;
        		double walkValue = Math.asin(deltaDrignsAngle / (2.0f + Math.abs(offsetZ)));
        		
        		double  move360 = 360.0f * walkValue / (2.0f * Math.PI);
        		
        		// Old holds the angle before this move and last holds the new one, so fling speed
        		// uses only the final step.
        		moveVector.oldEvent.angle = currentAngelInDegrees;
        		currentAngelInDegrees = prevAngle + (float)move360;
        		moveVector.lastEvent.angle = currentAngelInDegrees;
            }
        	
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		
        		if (! mouseDown) {
            		return true;
            	}

        		// Angle and time of the final move step only.
        		float angleDelta = moveVector.lastEvent.angle - moveVector.oldEvent.angle;
        		long timeDelta = moveVector.lastEvent.timeInNano - moveVector.oldEvent.timeInNano;
        		
        		// Total time since touch-down, used to spot taps.
        		double timeDeltaFromStart = moveVector.lastEvent.timeInNano - moveVector.firstEvent.timeInNano;
        		
        		// Under 10 degrees in the last step within 0.1 s counts as a tap; it re-centers
        		// only when no animation runs and a rotation thread exists, to advance it.
        		if (Math.abs(angleDelta)<10f && (timeDeltaFromStart / 1000000000.0)<0.1) {
        			
        			if ((animatedFloatProperties==null) && (rotationThread!=null)) {
        				runReCenterAnimation();
        			}
        			
        			mouseDown=false;
        			return true;
    			}

        		// speed = angle / time
    			double speedOfRotationOfLastTouchDegreesPerNanoSec = (double) angleDelta / timeDelta;
    			// Converts degrees per nanosecond to per second: 3 degrees over 16,000,000 ns
    			// gives 187.5.
    			float newSpeedInDecreesPerSec =  (float)(1000000000 * speedOfRotationOfLastTouchDegreesPerNanoSec);
    			
        		try {

        			// A zero speed counts as negative and sets direction -1.
        			if (newSpeedInDecreesPerSec > 0) {
        				rotateDir=1.0f;
        			} else {
        				rotateDir=-1.0f;
        			}
        			
        			newSpeedInDecreesPerSec=Math.abs(newSpeedInDecreesPerSec);
        			
        			// The magnitude is clamped to the min and max speeds, so even a slow release
        			// keeps the ring moving.
        			if (newSpeedInDecreesPerSec > maxSpeadDegreePerSec) {
        				newSpeedInDecreesPerSec = maxSpeadDegreePerSec;
        			}
        			
        			if (newSpeedInDecreesPerSec < minSpeadDegreePerSec) {
        				newSpeedInDecreesPerSec = minSpeadDegreePerSec;
        			}
        			
        			speadDegreePerSec = newSpeedInDecreesPerSec;

                } catch(Exception ex)
                {
                	// Logged instead of thrown, leaving the previous speed.
                	LogUtils.d(TAG, "Error on speedOfRotation: " + ex.getMessage());
                } 

                // Letting go hands control back to the rotation thread, which spins at the new
                // speed.
                mouseDown=false;
        	}

            return true;
		}			
		return false;
	}
	
	/**
	 * Eases the ring so the selected view comes to angle 0, drops eyeY to 0 and tilt to 0, keeping
	 * offsetZ and scales; on finish it chains to the zoom-out.
	 */
	private void runReCenterAnimation() {

		animatedFloatProperties = new AnimatedFloatProperties() {
			
			@Override
			public void onFinish() {
				isZoomingOut=true;
				runZoomOutAnimation();
			}
		};
		
		animatedFloatProperties.init(6);
		animatedFloatProperties.setFrameTimeMs(20);
		animatedFloatProperties.getStartValues()[0] = eyeY;
		animatedFloatProperties.getStartValues()[1] = currentAngelInDegrees;
		animatedFloatProperties.getStartValues()[2] = offsetZ;
		animatedFloatProperties.getStartValues()[3] = scaleYForCool;
		animatedFloatProperties.getStartValues()[4] = scaleXForCool;
		animatedFloatProperties.getStartValues()[5] = currentAngleX;
		
		animatedFloatProperties.getEndValues()[0] = 0.0f;

		LogUtils.v(TAG, "currentAngelInDegrees = " + currentAngelInDegrees);
		// Where the selected view sits now; with step 72, index 2 and ring angle -100 it is at 44.
		float currentAngleOfSelected=currentAngelInDegrees + degreesPerView * getSelectedViewIndex();
		LogUtils.v(TAG, "currentAngleOfSelected = " + currentAngleOfSelected);
		float endAngleValue;
		// At 44, which is not over 180, the end is -100 - 44 = -144. With ring angle 250 and index
		// 0 the branch gives 360, or 0 when rotateDir is -1. The int casts drop fractions, so 44.7
		// leaves an end of 0.7.
		if (Math.abs((int)(currentAngleOfSelected) % 360) > 180) {
			endAngleValue = currentAngelInDegrees+360 - ((int)(currentAngelInDegrees) % 360 +  degreesPerView * getSelectedViewIndex());
			LogUtils.v(TAG, "endAngleValue = " + endAngleValue);
			
			if (rotateDir==-1) {
				LogUtils.v(TAG, "rotateDir == -1");
				endAngleValue = endAngleValue - 360;
			}
		} else {
			LogUtils.v(TAG, "rotateDir == -1");
			endAngleValue = currentAngelInDegrees  -  (int)(currentAngleOfSelected) % 360;
		}
		
		LogUtils.v(TAG, "endAngleValue = " + endAngleValue);
		
		animatedFloatProperties.getEndValues()[1] = endAngleValue;
		animatedFloatProperties.getEndValues()[2] = offsetZ;
		animatedFloatProperties.getEndValues()[3] = scaleYForCool;
		animatedFloatProperties.getEndValues()[4] = scaleXForCool;
		animatedFloatProperties.getEndValues()[5] = 0.0f;

		// Fixed at 500 ms because setTheParameters does not change it.
		animatedFloatProperties.setAnimationTimeMs(reCenterAnimationTimeMsec);

		animatedFloatProperties.onStart();
	}

	/**
	 * Keeps the angle and eyeY, moves offsetZ to eyeZ minus near plus r, less 0.02, and scales to
	 * 1.055 and 1.05; with eyeZ 0.5, near 2 and r 2 offsetZ ends at -3.52.
	 */
	private void runZoomOutAnimation() {

		zoomOutAnimatedFloatProperties = new AnimatedFloatProperties() {
			
			// Stopping the thread ends all spin and animation until a drag starts a new thread;
			// onFinishThread is the hook called then.
			@Override
			public void onFinish() {
				rotationThread.setShouldRun(false);
				onFinishThread();
			}
		};
		
		zoomOutAnimatedFloatProperties.init(6);
		zoomOutAnimatedFloatProperties.setFrameTimeMs(10);
		zoomOutAnimatedFloatProperties.getStartValues()[0] = eyeY;
		zoomOutAnimatedFloatProperties.getStartValues()[1] = currentAngelInDegrees;
		zoomOutAnimatedFloatProperties.getStartValues()[2] = offsetZ;
		zoomOutAnimatedFloatProperties.getStartValues()[3] = scaleYForCool;
		zoomOutAnimatedFloatProperties.getStartValues()[4] = scaleXForCool;
		zoomOutAnimatedFloatProperties.getStartValues()[5] = 0f;
		
		zoomOutAnimatedFloatProperties.getEndValues()[0] = 0.0f;
		zoomOutAnimatedFloatProperties.getEndValues()[1] = currentAngelInDegrees;
		zoomOutAnimatedFloatProperties.getEndValues()[2] = eyeZ+-1.0f*(near+r)-0.02f;
		zoomOutAnimatedFloatProperties.getEndValues()[3] = 1.055f;
		zoomOutAnimatedFloatProperties.getEndValues()[4] = 1.05f;
		zoomOutAnimatedFloatProperties.getEndValues()[5] = 0f;

		zoomOutAnimatedFloatProperties.setAnimationTimeMs(endAnimationTimeMsec);

		zoomOutAnimatedFloatProperties.onStart();
	}

	/**
	 * One sample of a gesture: the event, the System.nanoTime taken when it was added, and the
	 * ring angle onTouch stores for it.
	 */
	class EventAndTime {
		MotionEvent me;
		long timeInNano;
		float angle;
	}
	
	/**
	 * Keeps the first sample time of a gesture plus the last two samples, enough for total
	 * duration and final-step speed.
	 */
	class MoveVector {	
		
		EventAndTime firstEvent = new EventAndTime();
		EventAndTime oldEvent = new EventAndTime();
		EventAndTime lastEvent = new EventAndTime();
		
		/**
		 * Sets all three times to now; firstEvent's time changes only here.
		 */
		public void reset() {
			firstEvent.timeInNano = System.nanoTime();
			oldEvent.timeInNano = System.nanoTime();
			lastEvent.timeInNano = System.nanoTime();
		}
		
		/**
		 * Shifts last into old, then records the new event with the current time.
		 */
		public void add(MotionEvent mv) {
			oldEvent.me = lastEvent.me;
			oldEvent.timeInNano = lastEvent.timeInNano;
			lastEvent.me = mv;
			lastEvent.timeInNano = System.nanoTime();
		}
	}

	/**
	 * Projected x of one view's left edge paired with that view's index.
	 */
	class AreaForSelection {
		double x;
		int num;
	}
	
	/**
	 * Maps touch x to -ratio..ratio, projects each front-facing view's left edge onto the near
	 * plane, and picks the view whose edge is the greatest one left of the touch; a touch left of
	 * every edge picks the leftmost view.
	 */
	private void computeSelectedViewIndexFromTouchCoord(float x) {
		// With width 1080 and ratio 0.5625, x = 540 maps to 0.
		float x2d = 2.0f * ratio / vpWidth * x - ratio;
		
		int countSides = bitmaps.length;
		float angleInR = 0.017453292f * currentAngelInDegrees;
		
		List<AreaForSelection> commonAreas = new ArrayList<AreaForSelection>();
		
		for (int i = 0; i < countSides ; i++) {
            
			// Half a step back from the view's center gives its left edge.
			float  angleR = i * radiansPerView + (-1) * radiansPerView / 2f + angleInR;
			float     x3d = (float) Math.sin(angleR) * r;
			float     z3d = (float) Math.cos(angleR) * r;

			// Project the view's x coordinate onto the near plane
			double h = Math.abs(offsetZ)-Math.abs(eyeZ);
			h -= z3d;
			double rxX = x3d * (near / h);

			// Only edges on the front half of the ring, z3d above zero, can be chosen.
			if (z3d > 0) {
				AreaForSelection area = new AreaForSelection();
				area.num = i;
				area.x = rxX;
				commonAreas.add(area);
			}
		}

		// Starts high so the first edge always becomes the leftmost.
		double minX = 100;
		AreaForSelection maxArea = null;
		AreaForSelection minArea = null;
		for (AreaForSelection area: commonAreas) {
			
			if (x2d > area.x) {
				if (maxArea == null) {
					maxArea = area;
				} else if (area.x > maxArea.x) {
					maxArea = area;
				}
			}

			if (area.x < minX) {
				minArea = area;
				minX = area.x;
			}
			
		}
		
		// No edge left of the touch falls back to the leftmost one.
		if (maxArea == null) {
			maxArea = minArea;
		}
		
		// With no front edge, maxArea stays null; the exception is caught and logged and the
		// selection is unchanged.
		try {
			setSelectedViewIndex(maxArea.num);
        } catch(Exception ex)
        {
        	LogUtils.d("BNHP", ex.getMessage());
        }

	}
	
	
	/**
	 * Called by the rotation thread each tick: while running it copies the six current values into
	 * fields and swaps in a freshly built view matrix, so the GL thread never reads one
	 * half-written; once finished it applies final values and calls onFinish.
	 */
	private void runAnimationCode(AnimatedFloatProperties aAnimatedProperties) {

		if (! aAnimatedProperties.isFinished()) {
			aAnimatedProperties.onStep();
			
			float[] viewMatrix = new float[16];

			eyeY = aAnimatedProperties.getCurrentValues()[0];
			currentAngelInDegrees = aAnimatedProperties.getCurrentValues()[1];
			offsetZ = aAnimatedProperties.getCurrentValues()[2];
			scaleYForCool = aAnimatedProperties.getCurrentValues()[3];
			scaleXForCool = aAnimatedProperties.getCurrentValues()[4];
			currentAngleX = aAnimatedProperties.getCurrentValues()[5];
			
			synchronized (mModelMatrix) {
				// orderViewOfCarusell sets mModelMatrix to identity for each view it draws.
				Matrix.rotateM(mModelMatrix, 0, currentAngleX, 1.0f, 0.0f, 0.0f);
			}

			Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
			mViewMatrix = viewMatrix;
		} else {

			// Angle, eyeY and offsetZ snap to their end values; the scales and tilt take their
			// last current values.
			eyeY = aAnimatedProperties.getEndValues()[0];
			currentAngelInDegrees = aAnimatedProperties.getEndValues()[1];
			offsetZ = aAnimatedProperties.getEndValues()[2];
			scaleYForCool = aAnimatedProperties.getCurrentValues()[3];
			scaleXForCool = aAnimatedProperties.getCurrentValues()[4];
			currentAngleX = aAnimatedProperties.getCurrentValues()[5];
			
			synchronized (mModelMatrix) {
				Matrix.rotateM(mModelMatrix, 0, currentAngleX, 1.0f, 0.0f, 0.0f);
			}
			
			Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

			// onFinish runs on the rotation thread, so the chained animations start there too.
			aAnimatedProperties.onFinish();
		}
	}
	
	/**
	 * Empty hook run when the zoom-out finishes; a subclass can override it.
	 */
	public void onFinishThread() {
		
	}
	
	
	/**
	 * Null after the start animation until the next drag creates one.
	 */
	RotationThread rotationThread;
	
	/**
	 * Ticks about every 10 ms; while no finger is down it runs the active animation and skips
	 * spin, otherwise it slows the spin, eases the tilt and advances the angle.
	 */
	public class RotationThread extends Thread {
		
		/**
		 * Volatile so a stop set from the GL or UI thread is seen by the loop.
		 */
		private volatile boolean shouldRun=true;
		
		@Override
		public void run(){
			while (shouldRun) {
				
				try {
					sleep(10);
				} catch (InterruptedException e) {
					// An interrupt only logs and the loop goes on; only shouldRun ends it.
					e.printStackTrace();
				}

				if (! mouseDown) {
					
					// Once zooming out, start and re-center animations are ignored; with no
					// zoom-out animation the tick falls through to the spin.
					if (isZoomingOut) {
						if (zoomOutAnimatedFloatProperties != null) {

							runAnimationCode(zoomOutAnimatedFloatProperties);
							continue;
						}
					} else {
						if (animatedFloatProperties != null) {
							runAnimationCode(animatedFloatProperties);
							continue;
						}
					}

					// Drops 1.6 per tick at the default rate, so 360 nears 36 in about 200 ticks
					// and may end up to 1.6 below it.
					if (speadDegreePerSec > recommendedSpeadDegreePerSec) {
						speadDegreePerSec = speadDegreePerSec - speedDownInSec/100.0f;
					}
					
					// Tilt moves 0.2 degrees per tick toward zero, and snaps to zero once within
					// 0.2, so 1.0 takes five ticks.
					float delta=20f;
					float deltaForAngleX=delta;
					if (currentAngleX<0f) {
						deltaForAngleX=-delta;
					}
					if (currentAngleX != 0f) {
						currentAngleX = currentAngleX - deltaForAngleX/100.0f;
					}
					
					if (Math.abs(currentAngleX)<(delta/100f)) {
						currentAngleX=0f;
					}
					
					// Adds a hundredth of the speed each tick in the last fling direction, so 36
					// gives about 36 degrees per second.
					currentAngelInDegrees = currentAngelInDegrees + (rotateDir * speadDegreePerSec/100.0f);
				}
			}
		}

		public boolean isShouldRun() {
			return shouldRun;
		}

		public void setShouldRun(boolean shouldRun) {
			this.shouldRun = shouldRun;
		}
		
	}
	
	public RotationThread getRotationThread() {
		return rotationThread;
	}

	/**
	 * Replaces the reference only; the thread is neither started nor stopped.
	 */
	public void setRotationThread(RotationThread rotationThread) {
		this.rotationThread = rotationThread;
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	/**
	 * Read in onSurfaceCreated; replacing it later needs setBitmapsDirty(true) for the textures to
	 * reload.
	 */
	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	public int getSelectedViewIndex() {
		return selectedViewIndex;
	}

	/**
	 * No range check; also written from the UI thread on touch-down.
	 */
	public void setSelectedViewIndex(int selectedViewIndex) {
		this.selectedViewIndex = selectedViewIndex;
	}
	
	/**
	 * Called by the start animation's onFinish.
	 */
	public void setCanTouch(boolean aValue) {
		canTouch = aValue;
	}
}
