// Stand-in for the Linphone SDK's org.linphone.core.Reason: not served by any registry; only the
// values Call.decline(Reason) needs in the stand-in. No SIP.
package org.linphone.core;

/** Why a call was declined or ended. */
public enum Reason {
    None, Declined, Busy
}
