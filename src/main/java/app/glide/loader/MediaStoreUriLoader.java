/*
 * Claims MediaStore Uris on API 29 and later. For each one it hands the data source a
 * UriFetcherFactory that holds both delegate loaders, the size and the options.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.glide.util.CountryMapKt;

import app.glide.options.Options2;

import app.glide.fetch.UriFetcher;

import app.glide.model.LoadData;
import app.glide.model.ModelLoader;

/** Loads MediaStore Uris on Android Q and later through a file loader and a stream loader. */
public final class MediaStoreUriLoader implements ModelLoader {
  public final Context appContext;
  public final ModelLoader fileLoader;
  public final ModelLoader streamLoader;
  public final Class dataClass;

  public MediaStoreUriLoader(
      Context context, ModelLoader fileLoader, ModelLoader streamLoader, Class dataClass) {
    // Keeps the application context rather than the caller's, so a long-lived loader holds no
    // shorter-lived context.
    this.appContext = context.getApplicationContext();
    this.fileLoader = fileLoader;
    this.streamLoader = streamLoader;
    this.dataClass = dataClass;
  }

  @Override
  public boolean handles(Object model) {
    Uri uri = (Uri) model;
    // Older API levels always decline, whatever the Uri.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CountryMapKt.isMediaStoreUri(uri);
  }

  @Override
  public LoadData buildLoadData(
      Object model,
      int width,
      int height,
      Options2 options) {
    Uri uri = (Uri) model;
    // The UriFetcher is the first LoadData argument. The factory carries everything needed to
    // fetch later, including width, height and dataClass.
    UriFetcher uriFetcher = new UriFetcher(uri);
    UriFetcherFactory factory =
        new UriFetcherFactory(
            appContext, fileLoader, streamLoader, uri, width, height, options, dataClass);
    return new LoadData(uriFetcher, factory);
  }
}
