/*
 * Passes a context and data class straight to ModelLoaderFactory and adds no behaviour of its own.
 */
package app.glide.loader;

import android.content.Context;

import app.glide.factory.ModelLoaderFactory;

public final class ContentUriLoaderFactory extends ModelLoaderFactory {

  public ContentUriLoaderFactory(Context context, Class dataClass) {
    super(context, dataClass);
  }
}
