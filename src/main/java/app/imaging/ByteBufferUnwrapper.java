/*
 * Image transformer with two behaviors. Mode 0, used by the shared IDENTITY instance, returns the
 * resource unchanged. Any other mode pulls the byte buffer out of an ImageWrapper resource and
 * wraps its bytes in a byte-array resource.
 */
package app.imaging;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import app.bytes.ByteBufferPool;
import app.bytes.ByteBufferSlice;
import app.core.ImageWrapper;
import app.engine.Resource;
import app.load.Options2;
import app.resource.ResourceWrapper;

public final class ByteBufferUnwrapper implements ImageTransformer {
    public static final ByteBufferUnwrapper IDENTITY = new ByteBufferUnwrapper(0);
    public final int mode;

    public ByteBufferUnwrapper(int i) {
        this.mode = i;
    }

    @Override // app.imaging.ImageTransformer
    public final Resource transform(Resource resource, Options2 options2) {
        switch (this.mode) {
            case 0:
                return resource;
            default: {
                // Follows three nested wrappers down to the buffer. The read-only view leaves the
                // original buffer's position and limit untouched.
                ByteBuffer asReadOnlyBuffer = ((ImageWrapper) resource.get()).inner.inner.inner.buffer.asReadOnlyBuffer();
                AtomicReference atomicReference = ByteBufferPool.pool;
                ByteBufferSlice slice;
                if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
                    slice = new ByteBufferSlice(asReadOnlyBuffer.array(), asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit());
                } else {
                    slice = null;
                }
                byte[] array;
                // Reuse the backing array only when it spans the whole buffer; otherwise copy it out
                if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
                    array = asReadOnlyBuffer.array();
                } else {
                    // Copies from index 0 up to the limit, whatever the current position is. A
                    // buffer with limit 100 and position 40 still yields a 100-byte array.
                    ByteBuffer copy = asReadOnlyBuffer.asReadOnlyBuffer();
                    array = new byte[copy.limit()];
                    ((Buffer) copy).position(0);
                    copy.get(array);
                }
                // The bytes go into a new ResourceWrapper. Any non-zero mode behaves the same.
                return new ResourceWrapper(array);
            }
        }
    }
}
