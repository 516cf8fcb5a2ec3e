// Stand-in for the Linphone SDK's org.linphone.core.CallLog: not served by any registry; only the
// members the app reads (fromAddress) and the usual companions (to/remote address, direction,
// duration, status). Filled in by the stand-in Call.
package org.linphone.core;

/** Record of one call, reachable from {@link Call#getCallLog()}. */
public final class CallLog {
    private final Call call;
    private final Address fromAddress;
    private final Address toAddress;
    private final Call.Dir dir;
    private final long startDate; // seconds since epoch
    private final String callId;
    private volatile Call.Status status = Call.Status.Success;

    CallLog(Call call, Address fromAddress, Address toAddress, Call.Dir dir, String callId) {
        this.call = call;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.dir = dir;
        this.callId = callId;
        this.startDate = System.currentTimeMillis() / 1000L;
    }

    /** Caller: the remote party for an incoming call, the local account for an outgoing one. */
    public Address getFromAddress() {
        return fromAddress;
    }

    /** Callee: the local account for an incoming call, the dialled party for an outgoing one. */
    public Address getToAddress() {
        return toAddress;
    }

    /** The other party (from for incoming, to for outgoing). */
    public Address getRemoteAddress() {
        return dir == Call.Dir.Incoming ? fromAddress : toAddress;
    }

    /** The local party. */
    public Address getLocalAddress() {
        return dir == Call.Dir.Incoming ? toAddress : fromAddress;
    }

    public Call.Dir getDir() {
        return dir;
    }

    /** Connected time in seconds (same as {@link Call#getDuration()}). */
    public int getDuration() {
        return call.getDuration();
    }

    /** Success while the call runs or after it was answered; Aborted, Missed or Declined otherwise. */
    public Call.Status getStatus() {
        return status;
    }

    /** Start of the call, in seconds since the epoch. */
    public long getStartDate() {
        return startDate;
    }

    /** A unique id made by the stand-in. */
    public String getCallId() {
        // Unlike the SDK, where this is the call's SIP Call-ID header, the value comes from a
        // counter in Core (standin-call-1, standin-call-2, and so on).
        return callId;
    }

    void setStatusInternal(Call.Status status) {
        this.status = status;
    }
}
