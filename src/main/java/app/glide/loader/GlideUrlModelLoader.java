/*
 * Turns a ModelSource into LoadData backed by an HttpUrlFetcher. It first swaps the model for an
 * equal one already held in an optional model cache.
 */
package app.glide.loader;

import app.calllogs.TaggedWrapper;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.glide.model.LoadData;
import app.glide.model.ModelCacheKey;
import app.glide.model.ModelLoader;
import app.glide.model.ModelLoaderRegistry;
import app.glide.model.ModelSource;

import app.glide.options.Options;
import app.glide.options.Options2;

import java.util.ArrayDeque;

public final class GlideUrlModelLoader implements ModelLoader {
  public static final Options TIMEOUT = Options.withDefault(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

  public final TaggedWrapper urlCache;

  public GlideUrlModelLoader(TaggedWrapper urlCache) {
    this.urlCache = urlCache;
  }

  @Override
  public boolean handles(Object model) {
    // Accepts every model; buildLoadData casts it to ModelSource.
    return true;
  }

  @Override
  public LoadData buildLoadData(Object model, int width, int height, Options2 options) {
    ModelSource glideUrl = (ModelSource) model;

    TaggedWrapper cache = urlCache;
    if (cache != null) {
      ModelCacheKey cacheKey = ModelCacheKey.obtain(glideUrl);
      ModelLoaderRegistry modelCache = (ModelLoaderRegistry) cache.target;
      ModelSource c = (ModelSource) modelCache.get(cacheKey);
      // The lookup key goes back to KEY_POOL right after the get. The put below therefore obtains
      // a fresh key rather than storing one the pool can hand out again.
      ArrayDeque keyPool = ModelCacheKey.KEY_POOL;
      synchronized (keyPool) {
        keyPool.offer(cacheKey);
      }
      if (c == null) {
        modelCache.put(ModelCacheKey.obtain(glideUrl), glideUrl);
      } else {
        glideUrl = c;
      }
    }

    // Reads the TIMEOUT option, declared with a default of 2500, and passes it to the fetcher.
    int timeout = (Integer) options.get(TIMEOUT);
    return new LoadData(glideUrl, new HttpUrlFetcher(glideUrl, timeout));
  }
}
