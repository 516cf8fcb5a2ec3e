/*
 * Turns a source object into a resource by plain wrapping; the type fixed at construction picks
 * the branch, and width, height and options are ignored.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

import codec.Decoder;
import codec.Options2;
import drawables.DrawableWrapper;
import engine.HelpDirection;

/**
 * {@link Decoder} that wraps a bitmap, a drawable or a file as a resource
 * without transforming it.
 */
public final class ResourceDecoder implements Decoder {

    public final int type;

    public ResourceDecoder(int type) {
        this.type = type;
    }

    @Override
    public final HelpDirection decode(Object source, int width, int height, Options2 options) {
        // Type 0 uses ResourceWrapper's general constructor with type 0, so the result reports
        // Bitmap.class.
        if (this.type == 0) {
            final Bitmap bitmap = (Bitmap) source;
            return new ResourceWrapper(bitmap, 0);
        }
        else if (this.type == 1){
            final Drawable drawable = (Drawable) source;
            // A null drawable gives null rather than a wrapper.
            return drawable != null ? new DrawableWrapper(drawable, 1) : null;
        }
        else {
            final File file = (File) source;
            // Every type other than 0 or 1 lands here, and the file constructor tags the wrapper
            // as type 3.
            return new ResourceWrapper(file);
        }
    }

    @Override
    public final boolean canHandle(Object source, Options2 options) {
        // Accepts any source; a source of the wrong kind fails only at the cast.
        if (this.type == 0){
            final Bitmap bitmap = (Bitmap) source;
            return true;
        } else if (this.type == 1){
            final Drawable drawable = (Drawable) source;
            return true;
        } else {
            final File file = (File) source;
            return true;
        }
    }
}
