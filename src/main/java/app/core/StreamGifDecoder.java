/*
 * Decodes GIF content that arrives as an InputStream. It reads the whole stream into a byte array
 * and passes it, wrapped in a ByteBuffer, to the ByteBufferGifDecoder. handles() accepts a stream
 * only when the DISABLE_ANIMATION option is false and the parser list reports its header as GIF.
 * decode() makes no type check of its own.
 */
package app.core;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.engine.Resource;
import app.load.Options2;
import app.load.ResourceDecoder;
import app.pool.ArrayPool;
import app.util.ImageTypeReader;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder byteBufferDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList arrayList, ByteBufferGifDecoder byteBufferGifDecoder, ArrayPool arrayPool) {
        this.parsers = arrayList;
        this.byteBufferDecoder = byteBufferGifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override // app.load.ResourceDecoder
    public final Resource decode(Object obj, int i, int i2, Options2 options2) {
        InputStream inputStream = (InputStream) obj;
        // The stream is read in 16 KiB chunks into a growable buffer, so all of it is in memory
        // before decoding. A 40000-byte stream takes reads of 16384, 16384 and 7232 bytes, then
        // read returns -1.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] bArr;
        try {
            byte[] bArr2 = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr2, 0, read);
            }
            byteArrayOutputStream.flush();
            bArr = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // A read failure is logged only when warning level 5 is loggable for this tag. It then
            // becomes a null result instead of an exception.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            bArr = null;
        }
        if (bArr == null) {
            return null;
        }
        // Width i, height i2 and the options are passed unchanged to the buffer decoder.
        return this.byteBufferDecoder.decode(ByteBuffer.wrap(bArr), i, i2, options2);
    }

    @Override // app.load.ResourceDecoder
    public final boolean handles(Object obj, Options2 options2) throws IOException {
        InputStream inputStream = (InputStream) obj;
        // The option value is unboxed directly, so it must resolve to a non-null Boolean. The
        // header check borrows its scratch space from the shared array pool.
        return !((Boolean) options2.get(DecodeOptions.DISABLE_ANIMATION)).booleanValue() && ImageTypeReader.getType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser$ImageType.GIF;
    }
}
