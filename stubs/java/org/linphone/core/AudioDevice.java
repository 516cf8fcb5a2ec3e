// Stand-in for the Linphone SDK's org.linphone.core.AudioDevice: not served by any registry; only
// the members the app calls (type, deviceName) and the Type values it compares. No audio.
package org.linphone.core;

/**
 * A sound card as the core lists it in {@link Core#getAudioDevices()}: the stand-in lists a
 * Microphone, an Earpiece, a Speaker and, after {@link Core#simulateBluetoothDevice(boolean)}, a
 * Bluetooth headset.
 */
public final class AudioDevice {
    /** Kind of device. */
    public enum Type {
        /**
         * The SDK's Type has more values, such as Unknown, Headset, Headphones, BluetoothA2DP and
         * HearingAid; this stub has only these four.
         */
        Microphone, Earpiece, Speaker, Bluetooth
    }

    private final String id;
    private final String deviceName;
    private final Type type;

    AudioDevice(String id, String deviceName, Type type) {
        this.id = id;
        this.deviceName = deviceName;
        this.type = type;
    }

    /** Unique id within the core, e.g. "standin:speaker". */
    public String getId() {
        return id;
    }

    /** Human-readable name, e.g. "Speaker". */
    public String getDeviceName() {
        return deviceName;
    }

    public Type getType() {
        return type;
    }

    /** Whether the device can play sound (all but Microphone). */
    boolean canPlay() {
        return type != Type.Microphone;
    }

    /** Whether the device can record (Microphone, Bluetooth). */
    boolean canRecord() {
        return type == Type.Microphone || type == Type.Bluetooth;
    }

    @Override
    public String toString() {
        return deviceName + " (" + type + ")";
    }
}
