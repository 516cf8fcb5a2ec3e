/*
 * Acts as either a Bitmap encoder or a growable char buffer, chosen by kind. Any kind but 1 starts
 * with JPEG at quality 100; a() compresses the resource's bitmap into bytes and wraps them in y_2.
 * Kind 1 leaves value null, so a CharArray must be set before append, ensureCapacity, toString or
 * recycle run, and count tracks the chars written.
 */
package app.imaging

import B.d
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.util.Arrays
import n.i
import p.D
import p.j
import app.resource.y_2

class ImageEncoder(val kind: Int) : d {

    // Compress format by default, the char buffer in kind 1.
    var value: Any? = null
    // Quality by default, the number of written chars in kind 1.
    var count: Int = 0

    init {
        when (kind) {
            1 -> {}
            else -> {
                value = Bitmap.CompressFormat.JPEG
                count = 100
            }
        }
    }

    constructor(value: j, count: Int) : this(2) {
        this.value = value
        this.count = count
    }

    override fun a(resource: D, options: i): D? {
        val bitmap = resource.get() as Bitmap
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(value as Bitmap.CompressFormat, count, byteArrayOutputStream)
        // The resource is recycled only after its bitmap has been compressed into the stream.
        resource.recycle()
        return y_2(byteArrayOutputStream.toByteArray())
    }

    // Returns the buffer to the shared pool while the pool stays under its limit.
    fun recycle() {
        val pool = d3.d.c
        val buffer = value as CharArray
        synchronized(pool) {
            val used = pool.b
            // The test is strict, so a buffer that would bring the total exactly to the limit is
            // dropped; the total and the queue change together under the pool's lock.
            if (buffer.size + used < d3.c.a_3) {
                pool.b = used + buffer.size
                pool.a.addLast(buffer)
            }
        }
    }

    fun ensureCapacity(oldCount: Int, appendCount: Int)
    {
        val newCount = appendCount + oldCount
        val cbuf = value as CharArray
        // The buffer also grows when it would be filled exactly, not only when it overflows.
        if(cbuf.size <= newCount)
        {
            // Example: with count 10 and 3 chars appended to a 12-char buffer, newCount is 13, so
            // the size becomes max(20, 13) = 20. With count 0, doubling gives 0 and the exact need
            // is used.
            val newSize: Int =  oldCount * 2
            val cbuf2 = Arrays.copyOf(cbuf, if(newCount<newSize)newSize else newCount)
            value = cbuf2
        }
    }

    fun append(string:String)
    {
        val appendCount = string.length
        // An empty string leaves the buffer and count untouched.
        if(appendCount!=0)
        {
            ensureCapacity(count,appendCount)
            string.toCharArray(value as CharArray, count,0 ,string.length)
            count+=appendCount
        }
    }
    override fun toString(): String {
        return when (kind) {
            1 -> String( value as CharArray,0,count )
            else -> super.toString()
        }
    }

}
