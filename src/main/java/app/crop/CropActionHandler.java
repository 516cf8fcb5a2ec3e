/*
 * Reacts to crop-screen events for a UCropActivity and picks its behaviour by kind: kind 1 rotates
 * the image, while kind 2 or any other value scales it. Start and complete events make the same
 * call for every kind, so only onProgress differs between kinds. Both rotation and scaling pivot
 * on the centre of the crop view's RectF s. After a rotation, the angle label is refreshed through
 * the listener registered on the crop view.
 */
package app.crop;

import app.cropview.CropStateListener;
import progress.ProgressListener;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.Locale;

public final class CropActionHandler implements CropStateListener, ProgressListener {

    public static final CropActionHandler DEFAULT = new CropActionHandler();

    /**
     * 1 = rotation
     * any other value = scale
     */
    public final int kind;

    /**
     * Holds the UCropActivity; every handler method casts it back to that type before use.
     */
    public Object target;

    /**
     * Kind 4 matches no case, so this instance follows the default, scaling branches.
     */
    public CropActionHandler() {
        this.kind = 4;
    }

    public CropActionHandler(final UCropActivity activity, final int kind) {
        this.kind = kind;
        this.target = activity;
    }


    @Override
    public void onStart() {
        switch (kind) {
            case 1: {
                ((UCropActivity) this.target).n.setImageToWrapCropBounds(true);
                break;
            }
            case 2: {
                ((UCropActivity) this.target).n.setImageToWrapCropBounds(true);
                break;
            }
            default: {
                ((UCropActivity) this.target).n.setImageToWrapCropBounds(true);
            }
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 1: {
                ((UCropActivity) this.target).n.d();
                break;
            }
            case 2: {
                ((UCropActivity) this.target).n.d();
                break;
            }
            default: {
                ((UCropActivity) this.target).n.d();
            }
        }
    }

    @Override
    public void onProgress(float progress) {
        switch (kind) {
            case 1: {
                // Rotate the image around the crop rect centre and show the new angle
                GestureCropImageView cropView = ((UCropActivity) this.target).n;
                // Each 42 units of progress turn the image one degree, so progress 84 rotates it
                // by 2 degrees; progress 0 leaves the matrix untouched.
                float angle = progress / 42.0F;
                RectF cropRect = cropView.s;
                float centerX = cropRect.centerX();
                float centerY = cropRect.centerY();
                if (angle != 0.0F) {
                    Matrix matrix = cropView.d;
                    matrix.postRotate(angle, centerX, centerY);
                    cropView.setImageMatrix(matrix);
                    // The label is refreshed only when the crop view has a listener, and the text
                    // view is read through that listener, cast to CropActionHandler, and its
                    // target activity.
                    CropStateListener listener = cropView.g;
                    if (listener != null) {
                        float[] values = cropView.c;
                        matrix.getValues(values);
                        double skew = values[1];
                        matrix.getValues(values);
                        // atan2 of matrix entries 1 and 0 gives the rotation in radians, and the
                        // factor converts it to degrees, negated; a result of 2 is shown as 2.0°
                        // in the default locale's number format.
                        float currentAngle = (float) -(Math.atan2(skew, values[0]) * 57.29577951308232);
                        TextView angleText = ((UCropActivity) ((CropActionHandler) listener).target).w;
                        if (angleText != null) {
                            angleText.setText(String.format(Locale.getDefault(), "%.1f\u00b0", Float.valueOf(currentAngle)));
                        }
                    }
                }
                break;
            }
            case 2:
            default: {
                UCropActivity activity = (UCropActivity) this.target;
                if (progress > 0.0F) {
                    GestureCropImageView cropView = activity.n;
                    float currentScale = cropView.getCurrentScale();
                    // The step is the scale range divided by 15000 for each unit of progress: with
                    // max 5 and min 2, progress 500 adds 0.1 to the current scale.
                    float scale = (activity.n.getMaxScale() - activity.n.getMinScale()) / 15000.0F * progress + currentScale;
                    RectF cropRect = cropView.s;
                    // Positive progress hands g the absolute new scale together with the crop
                    // centre.
                    cropView.g(scale, cropRect.centerX(), cropRect.centerY());
                } else {
                    GestureCropImageView cropView = activity.n;
                    float currentScale = cropView.getCurrentScale();
                    float scale = (activity.n.getMaxScale() - activity.n.getMinScale()) / 15000.0F * progress + currentScale;
                    RectF cropRect = cropView.s;
                    float centerX = cropRect.centerX();
                    float centerY = cropRect.centerY();
                    // Negative progress shrinks the image only while the result stays at or above
                    // the minimum scale, and f receives the ratio of the new scale to the current
                    // one rather than the scale itself.
                    if (scale >= cropView.getMinScale()) {
                        cropView.f(scale / cropView.getCurrentScale(), centerX, centerY);
                    }
                }
            }
        }
    }

    /**
     * Writes the scale as a truncated whole percentage, so 1.257 shows as 125%; nothing is written
     * when the activity's x label is null.
     */
    public void showScalePercent(float currentScale) {
        if (((UCropActivity) this.target).x != null) {
            ((UCropActivity) this.target).x.setText(String.format(Locale.getDefault(), "%d%%",
                (int) (currentScale * 100)));
        }
    }
}
