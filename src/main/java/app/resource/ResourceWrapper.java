package app.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.io.File;

import engine.HelpDirection;
import util.BitmapUtil;
import util.Preconditions;

/**
 * {@link HelpDirection} implementation that wraps a bitmap, a byte array, an animated drawable or a file.
 */
public final class ResourceWrapper implements HelpDirection {
    /**
     * Wrapped object; its runtime class must match what type selects, or get() and getSize() throw
     * ClassCastException.
     */
    public final Object value;
    /**
     * 0 bitmap, 1 byte array, 2 animated drawable; any other value is treated as a file.
     */
    public final int type;

    /**
     * Wraps the given value; {@code type} selects how it is treated
     * (0 bitmap, 1 byte array, 2 animated drawable, otherwise file).
     */
    public ResourceWrapper(@NonNull Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Constructor for bytes.
     *
     * @param bytes Must not be {@code null}.
     */
    public ResourceWrapper(@NonNull byte[] bytes) {
        this.type = 1;
        // type is set before this check, but a null argument still throws before the object is
        // ever used.
        Preconditions.checkNotNull(bytes, "Argument must not be null");
        this.value = bytes;
    }

    /**
     * Constructor for file.
     *
     * @param file Must not be {@code null}.
     */
    public ResourceWrapper(@NonNull File file) {
        // Any value other than 0, 1 or 2 would do; 3 falls through to the file branches.
        this.type = 3;
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }

    private final void emptyHook() {
        // dead code
    }

    private final void emptyCallback() {
        // dead code
    }

    private final void emptyAction() {
        // dead code
    }

    /**
     * Returns
     * {@code Bitmap.class} for {@link Bitmap},
     * {@code byte[].class} for {@code byte[]},
     * {@code Drawable.class} for {@link Drawable},
     * the wrapped file's class for {@link File}.
     */
    @NonNull
    @Override
    public final Class getResourceClass() {
        switch (this.type) {
            case 0:
                return Bitmap.class;
            case 1:
                return byte[].class;
            case 2:
                return Drawable.class;
            default:
                // Reports the runtime class of the wrapped object rather than File.class, so a
                // File subclass is reported as that subclass.
                return ((File) this.value).getClass();
        }
    }

    /**
     * Returns the wrapped value as the type defined by this resource.
     */
    @NonNull
    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return (Bitmap) this.value;
            case 1:
                return (byte[]) this.value;
            case 2:
                // Declared as Drawable by getResourceClass, but the cast requires an
                // AnimatedImageDrawable.
                return (AnimatedImageDrawable) this.value;
            default:
                return (File) this.value;
        }
    }

    /**
     * Returns the size in bytes of the wrapped value.
     */
    @Override
    public final int getSize() {
        switch (this.type) {
            case 0:
                return BitmapUtil.getBitmapByteSize((Bitmap) this.value);
            case 1:
                return ((byte[]) this.value).length;
            case 2:
                AnimatedImageDrawable drawable = (AnimatedImageDrawable) this.value;
                // Estimated as two ARGB_8888 frames, for example 100 x 50 x 4 x 2 = 40000 bytes;
                // large dimensions can overflow int.
                return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * BitmapUtil.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
            default:
                // A file counts as one unit, so file resources barely weigh against any size
                // budget.
                return 1;
        }
    }

    /**
     * If the wrapped value is an animated drawable, stops it and clears its
     * animation callbacks; otherwise does nothing.
     */
    @Override
    public final void recycle() {
        // Bitmaps, byte arrays and files are left untouched; only animated drawables hold running
        // state to release.
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                AnimatedImageDrawable drawable = (AnimatedImageDrawable) this.value;
                // Stop first so no further frames are scheduled, then drop the listeners.
                drawable.stop();
                drawable.clearAnimationCallbacks();
                break;
        }
    }
}
