// Stand-in for the Linphone SDK's org.linphone.core.RegistrationState: not served by any registry;
// only the values the app reads plus those the stand-in reports (Progress, Ok). No SIP.
package org.linphone.core;

/** State of an account's registration, as reported by {@link Account#getState()}. */
public enum RegistrationState {
    /** Never registered (registration disabled, or the core not started). */
    None,
    /** A REGISTER (or un-REGISTER) is under way. */
    Progress,
    /** Registered. */
    Ok,
    /** Unregistered after having been registered. */
    Cleared,
    /** Registration refused (in the stand-in: no AuthInfo for the identity's username). */
    Failed
}
