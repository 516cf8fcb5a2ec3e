// Stand-in for the Linphone SDK's org.linphone.core.Account: not served by any registry; only the
// members the app calls (getState) and what a service needs to unregister (getParams/setParams).
// Registration is simulated by the stand-in Core: no SIP traffic.
package org.linphone.core;

/** A SIP account of a {@link Core}, made by {@link Core#createAccount(AccountParams)}. */
public final class Account {
    private final Core core;
    private AccountParams params;
    private volatile RegistrationState state = RegistrationState.None;

    Account(Core core, AccountParams params) {
        this.core = core;
        this.params = params == null ? new AccountParams() : params.clone();
    }

    /**
     * Registration state. None until the core starts with the account added and registration
     * enabled; then Progress, and Ok (or Failed without matching AuthInfo) once the main Looper
     * runs the posted registration; Cleared after unregistering.
     */
    public RegistrationState getState() {
        return state;
    }

    /** A copy of the account's params; change it and give it back with {@link #setParams}. */
    public AccountParams getParams() {
        return params.clone();
    }

    /**
     * Replaces the params. On a started core, turning registration off unregisters (Progress now,
     * Cleared posted to the main Looper); turning it on registers. Returns 0.
     */
    public int setParams(AccountParams newParams) {
        if (newParams == null) return -1;
        boolean wasEnabled = params.isRegisterEnabled();
        params = newParams.clone();
        core.onAccountParamsChanged(this, wasEnabled);
        return 0;
    }

    /** The core the account was made by. */
    public Core getCore() {
        return core;
    }

    void setStateInternal(RegistrationState newState) {
        state = newState;
    }

    AccountParams paramsInternal() {
        return params;
    }

    @Override
    public String toString() {
        Address id = params.getIdentityAddress();
        return "Account[" + (id == null ? "?" : id.asStringUriOnly()) + ", " + state + "]";
    }
}
