package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the front camera through the given (hidden) surface and saves it as
 * "<package name>_<time>.jpg" in the app's external files folder.
 */
public class CameraPreview {
    private final Context context;
    private final SurfaceView surfaceView;

    public CameraPreview(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void capture(final String packageName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                takePicture(Camera.open(id), packageName);
                return;
            }
        }
    }

    private void takePicture(Camera camera, final String packageName) {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    camera.release();
                    save(data, new File(context.getExternalFilesDir(null), packageName + "_" + System.currentTimeMillis() + ".jpg"));
                }
            });
        } catch (IOException | RuntimeException e) {
            camera.release();
            Log.e("CameraPreview", "capture failed", e);
        }
    }

    private void save(byte[] data, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            Log.e("CameraPreview", "could not save " + file, e);
        }
    }
}
