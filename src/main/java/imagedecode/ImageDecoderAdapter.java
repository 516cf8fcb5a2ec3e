/*
 * Two-mode adapter whose mode is chosen by index: mode 0 takes a ByteBuffer, and any other mode
 * takes an InputStream. a turns the input into an android ImageDecoder.Source and passes it, with
 * width, height and options, to d.d. b reports whether the ImageType obtained for the input is
 * ANIMATED_WEBP, or ANIMATED_AVIF on API 31 and later.
 */
package imagedecode;

import A.d;

import J.c;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import n.i;
import n.k;

import p.D;

import q.g;

public final class ImageDecoderAdapter implements k {
    /**
     * 0 selects ByteBuffer input; every other value selects InputStream input in both a and b.
     */
    public final int index;
    public final d decoder;

    public ImageDecoderAdapter(d animatedDecoder, int index) {
        this.index = index;
        this.decoder = animatedDecoder;
    }

    @Override
    public final D a(Object obj, int width, int height, i options) throws IOException {
        ImageDecoder.Source createSource;
        switch (this.index) {
            case 0:
                createSource = ImageDecoder.createSource((ByteBuffer) obj);
                return d.d(createSource, width, height, options);
            default:
                // Stream input goes through c.b before createSource, whereas mode 0 uses the
                // buffer directly.
                createSource = ImageDecoder.createSource(c.b((InputStream) obj));
                return d.d(createSource, width, height, options);
        }
    }

    @Override
    public final boolean b(Object obj, i options) throws IOException {
        switch (this.index) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                d animatedDecoder = this.decoder;
                ArrayList arrayList = (ArrayList) animatedDecoder.b;
                ImageHeaderParser$ImageType type = B2.a_2.A(arrayList, byteBuffer);
                // Animated WebP is accepted at every API level, but animated AVIF only from API
                // 31, so on API 30 an AVIF input gives false.
                if (type != ImageHeaderParser$ImageType.ANIMATED_WEBP) {
                    return Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser$ImageType.ANIMATED_AVIF;
                }
                return true;
            default:
                InputStream inputStream = (InputStream) obj;
                d streamDecoder = this.decoder;
                // Stream mode also passes the decoder's c_2 field along with the list, unlike
                // buffer mode.
                ImageHeaderParser$ImageType type2 = B2.a_2.z((ArrayList) streamDecoder.b, inputStream, (g) streamDecoder.c_2);
                return type2 == ImageHeaderParser$ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && type2 == ImageHeaderParser$ImageType.ANIMATED_AVIF);
        }
    }
}
