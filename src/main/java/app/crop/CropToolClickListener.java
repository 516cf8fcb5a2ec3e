/*
 * Handles taps on the crop screen's controls for one UCropActivity, picking the action by the code
 * passed in: choosing an aspect ratio, undoing rotation, turning the image 90 degrees, or
 * switching tabs. Both rotation actions post-rotate the crop view's Matrix d about the centre of
 * its RectF s and refresh the angle label through the listener on the view, the same steps
 * CropActionHandler takes for rotation progress. Every action except tab switching ends by calling
 * setImageToWrapCropBounds(true).
 */
package app.crop;

import app.cropview.CropStateListener;
import app.cropview.CropView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

import java.util.Iterator;
import java.util.Locale;

public final class CropToolClickListener implements View.OnClickListener {

    /**
     * 0 = aspect ratio selection
     * 1 = reset rotation
     * 2 = rotate by 90 degrees
     * any other value = tab selection
     */
    public final int action;

    public final UCropActivity activity;

    public CropToolClickListener(final UCropActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                CropView cropView = activity.n;
                // The tapped view must be a ViewGroup whose first child is the AspectRatioTextView
                // that holds the ratio.
                AspectRatioTextView ratioView = (AspectRatioTextView) ((ViewGroup) v).getChildAt(0);
                if (v.isSelected()) {
                    // Tapping the selected ratio again flips it
                    if (ratioView.d != 0.0F) {
                        float previous = ratioView.f;
                        float swapped = ratioView.f = ratioView.g;
                        ratioView.g = previous;
                        ratioView.d = swapped / previous;
                    }
                    ratioView.b();
                }
                // This runs for both a fresh tap and a repeat tap, after any flip, so the crop
                // view always receives the current d.
                cropView.setTargetAspectRatio(ratioView.d);
                activity.n.setImageToWrapCropBounds(true);
                // Only a newly tapped ratio updates the group: each view in activity.v is selected
                // exactly when it is v, which leaves one ratio selected.
                if (!v.isSelected()) {
                    Iterator iterator = activity.v.iterator();
                    while (iterator.hasNext()) {
                        View ratioTab = (ViewGroup) iterator.next();
                        ratioTab.setSelected(ratioTab == v);
                    }
                }
                break;
            }
            default: {
                // Tapping the tab that is already selected does nothing; otherwise the view's id
                // is passed to activity.m.
                if (v.isSelected()) return;

                activity.m(v.getId());
                // This break keeps the default branch, written before case 1, from falling through
                // into the rotation reset.
                break;

            }
            case 1: {
                GestureCropImageView cropView = activity.n;
                // Rotating by the negated current angle brings the image back to 0 degrees, so 30
                // becomes a turn of -30; an angle already at 0 skips the matrix work and the label
                // update but still re-fits the image.
                float angle = -cropView.getCurrentAngle();
                RectF cropRect = cropView.s;
                float centerX = cropRect.centerX();
                float centerY = cropRect.centerY();
                if (angle != 0.0F) {
                    Matrix matrix = cropView.d;
                    matrix.postRotate(angle, centerX, centerY);
                    cropView.setImageMatrix(matrix);
                    CropStateListener listener = cropView.g;
                    if (listener != null) {
                        float[] values = cropView.c;
                        matrix.getValues(values);
                        double skew = values[1];
                        matrix.getValues(values);
                        float currentAngle = (float) -(Math.atan2(skew, values[0]) * 57.29577951308232);
                        TextView angleText = ((UCropActivity) ((CropActionHandler) listener).target).w;
                        if (angleText != null) {
                            angleText.setText(String.format(Locale.getDefault(), "%.1f\u00b0", Float.valueOf(currentAngle)));
                        }
                    }
                }
                activity.n.setImageToWrapCropBounds(true);
                break;
            }
            case 2: {
                GestureCropImageView cropView = activity.n;
                // A fixed 90-degree step, so four taps bring the image back to its starting
                // orientation.
                float angle = 90;
                RectF cropRect = cropView.s;
                float centerX = cropRect.centerX();
                float centerY = cropRect.centerY();
                if (angle != 0.0F) {
                    Matrix matrix = cropView.d;
                    matrix.postRotate(angle, centerX, centerY);
                    cropView.setImageMatrix(matrix);
                    CropStateListener listener = cropView.g;
                    if (listener != null) {
                        float[] values = cropView.c;
                        matrix.getValues(values);
                        double skew = values[1];
                        matrix.getValues(values);
                        float currentAngle = (float) -(Math.atan2(skew, values[0]) * 57.29577951308232);
                        TextView angleText = ((UCropActivity) ((CropActionHandler) listener).target).w;
                        if (angleText != null) {
                            angleText.setText(String.format(Locale.getDefault(), "%.1f\u00b0", Float.valueOf(currentAngle)));
                        }
                    }
                }
                activity.n.setImageToWrapCropBounds(true);
                break;
            }
        }

    }
}
