// Stand-in for the Linphone SDK's org.linphone.core.Call: not served by any registry; only the
// members the app calls (state, callLog, duration, microphoneMuted, accept, terminate, input/output
// audio device, DTMF) plus clearly named stand-in helpers (simulate*) for the remote side.
// No SIP, no audio: state changes are made and announced by the stand-in itself.
package org.linphone.core;

import android.os.SystemClock;

/**
 * One call of a {@link Core}. Flows:
 * <ul>
 * <li>outgoing ({@link Core#invite}): OutgoingInit, OutgoingProgress (both during invite); then the
 *     remote side answers: Connected, StreamsRunning — by itself after
 *     {@link Core#setStandInRemoteAnswerDelayMs(long)} (posted to the main Looper) or at once through
 *     {@link #simulateRemoteAnswer()};</li>
 * <li>incoming ({@link Core#simulateIncomingCall(String)}): IncomingReceived; {@link #accept()} gives
 *     Connected, StreamsRunning;</li>
 * <li>{@link #terminate()}, {@link #decline(Reason)} or {@link #simulateRemoteHangup()}: End, then
 *     Released. The call leaves {@link Core#getCalls()} (and stops being the current call) before End
 *     is announced.</li>
 * </ul>
 * Every change is announced to the core's listeners on the thread that caused it.
 */
public final class Call {
    /** Call states the app looks at, and those the stand-in goes through. */
    public enum State {
        /**
         * Only the states this stub reaches or the app tests exist here; the SDK's State also has
         * values such as Paused, PausedByRemote, Resuming, Updating and PushIncomingReceived,
         * which never occur with this stub.
         */
        Idle,
        IncomingReceived,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        OutgoingEarlyMedia,
        Connected,
        StreamsRunning,
        Error,
        End,
        Released
    }

    /** Direction of a call. */
    public enum Dir {
        Outgoing, Incoming
    }

    /** Outcome written to the call log. */
    public enum Status {
        /**
         * The SDK's Status also has EarlyAborted, AcceptedElsewhere and DeclinedElsewhere, which
         * this stub never sets.
         */
        Success, Aborted, Missed, Declined
    }

    private final Core core;
    private final Dir dir;
    private final Address remoteAddress;
    private final CallLog callLog;
    private volatile State state = State.Idle;
    private volatile long connectedAt; // SystemClock.elapsedRealtime() at Connected, 0 before
    private volatile long endedAt;     // SystemClock.elapsedRealtime() at End, 0 before
    private volatile boolean microphoneMuted;
    private volatile AudioDevice inputAudioDevice;
    private volatile AudioDevice outputAudioDevice;
    private final StringBuilder sentDtmfs = new StringBuilder();

    Call(Core core, Dir dir, Address local, Address remote, String callId) {
        this.core = core;
        this.dir = dir;
        this.remoteAddress = remote;
        Address from = dir == Dir.Incoming ? remote : local;
        Address to = dir == Dir.Incoming ? local : remote;
        this.callLog = new CallLog(this, from, to, dir, callId);
    }

    /** Current state. */
    public State getState() {
        return state;
    }

    /** The call's log record (from/to addresses, direction, status). */
    public CallLog getCallLog() {
        return callLog;
    }

    /** The other party. */
    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public Dir getDir() {
        return dir;
    }

    public Core getCore() {
        return core;
    }

    /**
     * Seconds since the call was Connected (0 before); frozen when it ends. Measured with
     * SystemClock.elapsedRealtime(), which Robolectric advances when a test idles the main Looper.
     */
    public int getDuration() {
        long start = connectedAt;
        if (start == 0L) return 0;
        long end = endedAt != 0L ? endedAt : SystemClock.elapsedRealtime();
        return (int) Math.max(0L, (end - start) / 1000L);
    }

    /** True when this call's microphone is muted, or the core's microphone is off. */
    public boolean getMicrophoneMuted() {
        return microphoneMuted || !core.isMicEnabled();
    }

    /** Mutes or unmutes this call's microphone. */
    public void setMicrophoneMuted(boolean muted) {
        this.microphoneMuted = muted;
    }

    /**
     * Answers an incoming call that is ringing (IncomingReceived): Connected then StreamsRunning,
     * announced before returning; the call becomes the current call. Returns 0, or -1 (nothing
     * done) in any other state.
     */
    public int accept() {
        if (dir != Dir.Incoming || state != State.IncomingReceived) return -1;
        core.setCurrentCallInternal(this);
        // In the SDK these states come later, while iterate() runs and once the answer has been
        // exchanged and media starts; reading the state right after accept gives StreamsRunning
        // only with this stub.
        connect("Connected");
        return 0;
    }

    /**
     * Ends the call in any state before End: End then Released, announced before returning. An
     * unanswered incoming call is logged Declined, an unanswered outgoing one Aborted. Returns 0, or
     * -1 when the call has already ended.
     */
    public int terminate() {
        State s = state;
        if (s == State.End || s == State.Released || s == State.Error) return -1;
        if (connectedAt == 0L) {
            callLog.setStatusInternal(dir == Dir.Incoming ? Status.Declined : Status.Aborted);
        }
        end("Call terminated");
        return 0;
    }

    /**
     * Declines a ringing incoming call (logged Declined): End then Released. Returns 0, or -1 when
     * the call is not an incoming one still ringing.
     */
    public int decline(Reason reason) {
        if (dir != Dir.Incoming || state != State.IncomingReceived) return -1;
        callLog.setStatusInternal(Status.Declined);
        // The reason only picks the message text here; the SDK answers the caller with the SIP
        // response that matches the reason, such as Busy Here for Reason.Busy.
        end(reason == Reason.Busy ? "Busy" : "Call declined");
        return 0;
    }

    /** Device the call plays sound on (Earpiece at first). */
    public AudioDevice getOutputAudioDevice() {
        return outputAudioDevice;
    }

    /**
     * Plays the call's sound on the given device (one of {@link Core#getAudioDevices()} that can
     * play: Earpiece, Speaker, Bluetooth). A change is announced through onAudioDeviceChanged; a
     * null or Microphone device is ignored.
     */
    public void setOutputAudioDevice(AudioDevice device) {
        if (device == null || !device.canPlay()) return;
        if (device == outputAudioDevice) return;
        outputAudioDevice = device;
        core.notifyAudioDeviceChanged(device);
    }

    /** Device the call records from (Microphone at first). */
    public AudioDevice getInputAudioDevice() {
        return inputAudioDevice;
    }

    /**
     * Records the call from the given device. A device that cannot record (Earpiece, Speaker) is
     * taken as asking for the built-in Microphone, as a phone does; a change is announced through
     * onAudioDeviceChanged; null is ignored.
     */
    public void setInputAudioDevice(AudioDevice device) {
        if (device == null) return;
        AudioDevice d = device.canRecord() ? device : core.findDevice(AudioDevice.Type.Microphone);
        if (d == null || d == inputAudioDevice) return;
        inputAudioDevice = d;
        core.notifyAudioDeviceChanged(d);
    }

    /**
     * Sends one DTMF digit (0-9, *, #, A-D) to the remote party; only while the call is Connected or
     * StreamsRunning. Returns 0, or -1 when not sent. Sent digits are kept:
     * {@link #getStandInSentDtmfs()}.
     */
    public int sendDtmf(char dtmf) {
        if (state != State.Connected && state != State.StreamsRunning) return -1;
        if ("0123456789*#ABCDabcd".indexOf(dtmf) < 0) return -1;
        synchronized (sentDtmfs) {
            // Nothing is transmitted; the digit is only recorded, where the SDK sends it to the
            // remote party in the media stream or by SIP INFO, depending on its settings.
            sentDtmfs.append(Character.toUpperCase(dtmf));
        }
        return 0;
    }

    /** Sends each digit of the string as {@link #sendDtmf(char)} does. Returns 0, or -1 if any failed. */
    public int sendDtmfs(String dtmfs) {
        if (dtmfs == null) return -1;
        int result = 0;
        for (int i = 0; i < dtmfs.length(); i++) {
            // Every digit is handled at once, before this returns; the SDK queues the string and
            // sends the digits one after another with a pause between them, while iterate() runs.
            if (sendDtmf(dtmfs.charAt(i)) != 0) result = -1;
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Stand-in helpers: the remote side, for tests. Not part of the Linphone API.

    /** Stand-in helper: the digits this call sent with sendDtmf/sendDtmfs, in order. */
    public String getStandInSentDtmfs() {
        synchronized (sentDtmfs) {
            return sentDtmfs.toString();
        }
    }

    /**
     * Stand-in helper: the remote phone rings (OutgoingProgress -> OutgoingRinging), announced on the
     * calling thread. Returns false when the call is not an outgoing one in progress.
     */
    public boolean simulateRemoteRinging() {
        if (dir != Dir.Outgoing || state != State.OutgoingProgress) return false;
        setState(State.OutgoingRinging, "Remote ringing");
        return true;
    }

    /**
     * Stand-in helper: the remote party answers an outgoing call that is still being set up
     * (OutgoingInit/Progress/Ringing/EarlyMedia): Connected then StreamsRunning, announced on the
     * calling thread. Returns false otherwise.
     */
    public boolean simulateRemoteAnswer() {
        State s = state;
        if (dir != Dir.Outgoing) return false;
        if (s != State.OutgoingInit && s != State.OutgoingProgress && s != State.OutgoingRinging
                && s != State.OutgoingEarlyMedia) {
            return false;
        }
        connect("Connected");
        return true;
    }

    /**
     * Stand-in helper: the remote party hangs up (or, for an incoming call still ringing, the caller
     * gives up: logged Missed; for an outgoing one not answered: Declined). End then Released,
     * announced on the calling thread. Returns false when the call has already ended.
     */
    public boolean simulateRemoteHangup() {
        State s = state;
        if (s == State.End || s == State.Released || s == State.Error) return false;
        if (connectedAt == 0L) {
            callLog.setStatusInternal(dir == Dir.Incoming ? Status.Missed : Status.Declined);
        }
        end("Call ended by remote");
        return true;
    }

    // ---------------------------------------------------------------------------------------

    void initAudio(AudioDevice input, AudioDevice output) {
        this.inputAudioDevice = input;
        this.outputAudioDevice = output;
    }

    void setState(State newState, String message) {
        state = newState;
        core.notifyCallState(this, newState, message);
    }

    private void connect(String message) {
        connectedAt = SystemClock.elapsedRealtime();
        if (connectedAt == 0L) connectedAt = 1L; // 0 means "not connected"
        callLog.setStatusInternal(Status.Success);
        setState(State.Connected, message);
        if (state == State.Connected) {
            setState(State.StreamsRunning, "Streams running");
        }
    }

    private void end(String message) {
        if (connectedAt != 0L) endedAt = SystemClock.elapsedRealtime();
        core.removeCallInternal(this);
        setState(State.End, message);
        // Released follows End at once here; in the SDK it comes later, when the call's resources
        // have been freed.
        setState(State.Released, "Call released");
    }

    /** Whether the call is still being set up or running (not End/Released/Error). */
    boolean isAlive() {
        State s = state;
        return s != State.End && s != State.Released && s != State.Error;
    }

    @Override
    public String toString() {
        return "Call[" + dir + " " + (remoteAddress == null ? "?" : remoteAddress.asStringUriOnly()) + ", "
                + state + "]";
    }
}
