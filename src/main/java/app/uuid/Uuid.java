/*
 * Immutable 128-bit identifier held as two longs, with equality on both halves and text output in
 * the 8-4-4-4-12 hex layout.
 */
package app.uuid;

import java.io.Serializable;

import app.text.CharsetConstants;
import app.util.ResultHelper;

public final class Uuid implements Serializable {
    public static final Uuid ZERO = new Uuid(0L, 0L);

    public final long mostSigBits;
    public final long leastSigBits;

    public Uuid(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }


    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Uuid)) {
            return false;
        }
        Uuid id = (Uuid) obj;
        return (mostSigBits == id.mostSigBits && leastSigBits == id.leastSigBits);
    }


    @Override
    public final int hashCode() {
        // Folds the XOR of both halves into 32 bits by XORing its upper and lower words.
        long hilo = mostSigBits ^ leastSigBits;
        return ((int) (hilo >> 32)) ^ (int) hilo;
    }

    @Override
    public final String toString() {
        // Dashes sit at 8, 13, 18 and 23. Going by the shifts, the low 48 bits of leastSigBits
        // fill the last group and its top 16 bits the fourth, while mostSigBits fills the third,
        // second and first groups from its low 16, next 16 and top 32 bits.
        byte[] buf = new byte[36];

        long lo = leastSigBits;

        ResultHelper.formatHex(lo, buf, 24, 6);
        buf[23] = '-';
        ResultHelper.formatHex(lo >>> 48, buf, 19, 2);
        buf[18] = '-';

        long hi = mostSigBits;
        ResultHelper.formatHex(hi, buf, 14, 2);
        buf[13] = '-';
        ResultHelper.formatHex(hi >>> 16, buf, 9, 2);
        buf[8] = '-';
        ResultHelper.formatHex(hi >>> 32, buf, 0, 4);

        return new String(buf, CharsetConstants.CHARSET);
    }
}
