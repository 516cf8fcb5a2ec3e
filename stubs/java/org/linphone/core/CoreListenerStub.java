// Stand-in for the Linphone SDK's org.linphone.core.CoreListenerStub: not served by any registry;
// only the callbacks the app overrides, each an empty method to override.
package org.linphone.core;

/**
 * Listener given to {@link Core#addListener(CoreListenerStub)}. The stand-in Core calls these
 * synchronously on the thread of the call that caused the change (invite, accept, terminate,
 * setOutputAudioDevice ...), and on the main Looper for what stands for the network side
 * (registration completing, the remote party answering an outgoing call).
 */
public class CoreListenerStub {
    public CoreListenerStub() {
    }

    /** A call changed state; message is a short human-readable text ("Call released", ...). */
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    /** An account's registration changed state. */
    public void onAccountRegistrationStateChanged(Core core, Account account, RegistrationState state,
                                                  String message) {
    }

    /** A call's input or output device changed (the device now in use). */
    public void onAudioDeviceChanged(Core core, AudioDevice audioDevice) {
    }

    /** The list returned by {@link Core#getAudioDevices()} changed (e.g. a headset came or went). */
    public void onAudioDevicesListUpdated(Core core) {
    }
}
