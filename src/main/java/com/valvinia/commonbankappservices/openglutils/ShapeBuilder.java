package com.valvinia.commonbankappservices.openglutils;

public class ShapeBuilder {
	public ShapeBuilder() {
	}

	/**
	 * This method creates all the data that is needed in order to draw a cube using openGL.
	 * All the six sides of the cube viable to be seen needs to be drawn and this will be done using
	 * two triangles that makes a square that makes a size of a face of the cube.
	 *
	 * @param point1, point2, point3, point4, point5, point6, point7, point8
	 * The x, y, z positions of the front, top, left colored cube's corners
	 * @param elementsPerPoint the number of element's needed per position (x, y, z) = 3 position and so on
	 * @return
	 * The array that holds all the data that is needed to draw the cube
	 */
	public static float[] generateCubeData(float[] point1, float[] point2, float[] point3, float[] point4,
										   float[] point5, float[] point6, float[] point7, float[] point8, int elementsPerPoint) {
		// Each face formed out of 2 triangles ==> 6 points. Total 6 faces * 6 points
		float[] dataRaw = new float[6 * 6 * elementsPerPoint];

		int i = -1;

		for (int faceIndex = 0; faceIndex < 6; faceIndex++) {

			// Select face points
			float[] A = null;
			float[] B = null;
			float[] C = null;
			float[] D = null;

			// Each face lists its four corners so that B and C lie on the shared diagonal and A
			// and D are the opposite corners. Keep that pairing when editing a face.
			if (faceIndex == 0) {
				A = point1;
				B = point2;
				C = point3;
				D = point4;
			} else if (faceIndex == 1) {
				A = point2;
				B = point6;
				C = point4;
				D = point8;
			} else if (faceIndex == 2) {
				A = point6;
				B = point5;
				C = point8;
				D = point7;
			} else if (faceIndex == 3) {
				A = point5;
				B = point1;
				C = point7;
				D = point3;
			} else if (faceIndex == 4) {
				A = point5;
				B = point6;
				C = point1;
				D = point2;
			} else {
				A = point8;
				B = point7;
				C = point4;
				D = point3;
			}

			// Each face owns 6 × elementsPerPoint slots. With 3 elements, face 2 starts at index
			// 36.
			i = faceIndex * elementsPerPoint * 6;

			// The triangles are A-C-B and C-D-B. They share edge C-B and keep the same winding,
			// which matters when back-face culling is on.
			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = A[pointIndex];
			}

			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = C[pointIndex];
			}

			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = B[pointIndex];
			}

			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = C[pointIndex];
			}

			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = D[pointIndex];
			}

			for (int pointIndex = 0; pointIndex < elementsPerPoint; pointIndex++) {
				dataRaw[i++] = B[pointIndex];
			}
		}

		return dataRaw;
	}


}
