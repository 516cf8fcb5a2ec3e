// Stand-in for com.visualizer.amplitude.AudioRecordView (the app calls its R8-renamed members
// d(int) = update and c() = recreate): not served by any registry; only those members (plus the
// unrenamed recreate() the app also calls) and a read-back for tests. No audio.
package com.visualizer.amplitude;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A recording visualizer: each {@link #d(int)} adds one amplitude sample, drawn as a vertical bar
 * (newest on the right; as many as fit the width); {@link #c()} clears them.
 */
public class AudioRecordView extends View {
    /** Amplitude that fills the view's height (MediaRecorder.getMaxAmplitude() peaks near 32767). */
    private static final int MAX_AMPLITUDE = 22760;
    private static final float BAR_WIDTH_DP = 2f;
    private static final float BAR_GAP_DP = 1f;

    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // Colour, bar width and gap are fixed here and no XML attributes of the view are read,
        // unlike the library, which styles its bars from its own attributes.
        paint.setColor(0xFFFF3B30);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(BAR_WIDTH_DP * density);
    }

    /** Adds one amplitude sample (negative counts as 0) and redraws. */
    public void d(int amplitude) {
        synchronized (amplitudes) {
            amplitudes.add(Math.max(0, amplitude));
            // keep no more than can ever be drawn on a wide screen
            if (amplitudes.size() > 2000) amplitudes.remove(0);
        }
        invalidate();
    }

    /** Clears all samples and redraws an empty view. */
    public void c() {
        synchronized (amplitudes) {
            amplitudes.clear();
        }
        invalidate();
    }

    /** Library name of {@link #c()}. */
    public void recreate() {
        c();
    }

    /** Stand-in helper for tests: the samples added since the last clear, oldest first. */
    public List<Integer> getAmplitudes() {
        synchronized (amplitudes) {
            return Collections.unmodifiableList(new ArrayList<>(amplitudes));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        float step = (BAR_WIDTH_DP + BAR_GAP_DP) * density;
        int fit = Math.max(1, (int) (width / step));
        List<Integer> samples = getAmplitudes();
        int from = Math.max(0, samples.size() - fit);
        float centerY = getPaddingTop() + height / 2f;
        float x = getPaddingLeft() + width - step / 2f;
        for (int idx = samples.size() - 1; idx >= from; idx--) {
            float fraction = Math.min(1f, samples.get(idx) / (float) MAX_AMPLITUDE);
            float half = Math.max(density / 2f, fraction * height / 2f);
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            x -= step;
        }
    }
}
