/*
 * Does two jobs with one Resources instance. As a transformer, it wraps a resource in a
 * ResourceDrawableWrapper and ignores mode. As a model loader factory, it builds a ResourceLoader
 * whose inner loader is chosen by mode.
 */
package app.imaging;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

import app.engine.Resource;
import app.load.Options2;
import app.model.EmptyModelLoader;
import app.model.ModelLoader;
import app.model.ModelLoaderFactory;
import app.model.ModelRegistry;
import app.model.ResourceLoader;
import app.resource.ResourceDrawableWrapper;

public final class ResourceLoaderFactory implements ImageTransformer, ModelLoaderFactory {
    public final int mode;
    public final Resources resources;

    public ResourceLoaderFactory(Resources resources, int i) {
        this.mode = i;
        this.resources = resources;
    }

    @Override // app.imaging.ImageTransformer
    public Resource transform(Resource resource, Options2 options2) {
        // A null input gives a null result rather than a wrapper around nothing.
        if (resource == null) {
            return null;
        }
        return new ResourceDrawableWrapper(this.resources, resource);
    }

    @Override // app.model.ModelLoaderFactory
    public ModelLoader buildLoader(ModelRegistry modelRegistry) {
        ModelLoader modelLoader;
        int i = this.mode;
        Resources resources = this.resources;
        // Mode 1 uses the registry's Uri-to-AssetFileDescriptor loader, mode 2 its
        // Uri-to-InputStream loader, and any other mode the empty loader.
        switch (i) {
            case 1:
                modelLoader = modelRegistry.build(Uri.class, AssetFileDescriptor.class);
                break;
            case 2:
                modelLoader = modelRegistry.build(Uri.class, InputStream.class);
                break;
            default:
                modelLoader = EmptyModelLoader.INSTANCE;
                break;
        }
        return new ResourceLoader(resources, modelLoader);
    }
}
