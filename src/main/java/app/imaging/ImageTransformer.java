/*
 * Single-method contract that maps one resource to another under the given options.
 */
package app.imaging;

import app.engine.Resource;
import app.load.Options2;

public interface ImageTransformer {
    Resource transform(Resource resource, Options2 options2);
}
