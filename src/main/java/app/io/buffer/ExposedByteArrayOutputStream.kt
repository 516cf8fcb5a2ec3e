/*
 * Exposes the stream's backing array directly, with no copy, but only the first size() bytes hold
 * written data.
 */
package app.io.buffer

import java.io.ByteArrayOutputStream

class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray get() = buf
}
