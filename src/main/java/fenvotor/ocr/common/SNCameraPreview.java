package fenvotor.ocr.common;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

/**
 * The back camera's preview for an OCRManager: it opens the camera, picks the preview size
 * nearest the manager's wanted size, and hands each preview frame (NV21) to the manager through
 * a reused buffer.
 */
public class SNCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final OCRManager manager;
    private Camera camera;
    public View holder;
    /** Rotation of the camera image against the screen, in degrees. */
    public int pictureAngle;

    public SNCameraPreview(OCRManager manager) {
        super(manager.mActivity.get());
        this.manager = manager;
        getHolder().addCallback(this);
    }

    /** The supported size nearest to width x height (by area and shape). */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        double targetRatio = (double) width / height;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double score = Math.abs((double) size.width / size.height - targetRatio) * 1000
                    + Math.abs(size.width * size.height - width * height) / (double) (width * height);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    public void startPreview() throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = getOptimalPreviewSize(parameters, manager.previewLongSide, manager.previewShortSide);
        parameters.setPreviewSize(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(manager.focusMode)) {
            parameters.setFocusMode(manager.focusMode);
        }
        camera.setParameters(parameters);
        manager.cameraSize = camera.getParameters().getPreviewSize();
        pictureAngle = computePictureAngle();
        camera.setPreviewDisplay(getHolder());
        camera.addCallbackBuffer(new byte[manager.cameraSize.width * manager.cameraSize.height * 3 / 2]);
        camera.setPreviewCallbackWithBuffer(manager);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void requestCameraFocus() {
        manager.focusTime = System.currentTimeMillis();
        if (camera != null && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                SNLogger.getInstance().e(SNCameraPreview.class.getName(), SNUtils.getCurrentMethodName(), e);
            }
        }
    }

    public void cancelFocusing() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    private int computePictureAngle() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees = 0;
        Context context = getContext();
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
