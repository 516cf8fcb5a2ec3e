// Stand-in for the Linphone SDK's org.linphone.core.AccountParams: not served by any registry;
// only the members the app calls (identity, server, register / unregister-at-stop flags) and clone().
package org.linphone.core;

/** Settings of a SIP account, made by {@link Core#createAccountParams()}. */
public final class AccountParams implements Cloneable {
    private Address identityAddress;
    private Address serverAddress;
    private boolean registerEnabled = true;
    private boolean unregisterAtStopEnabled = false;

    AccountParams() {
    }

    /** Identity (sip:user@domain) the account registers; its username is the caller id. Returns 0. */
    public int setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress == null ? null : identityAddress.clone();
        // This always returns 0, even for null; the SDK returns -1 when the identity cannot be
        // set.
        return 0;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    /** Registrar / proxy address. Returns 0. */
    public int setServerAddress(Address serverAddress) {
        this.serverAddress = serverAddress == null ? null : serverAddress.clone();
        return 0;
    }

    public Address getServerAddress() {
        return serverAddress;
    }

    /** Whether the account registers when the core starts (default true). */
    public void setRegisterEnabled(boolean enabled) {
        this.registerEnabled = enabled;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    /** Whether {@link Core#stop()} unregisters the account (state Cleared); default false. */
    public void setUnregisterAtStopEnabled(boolean enabled) {
        this.unregisterAtStopEnabled = enabled;
    }

    public boolean isUnregisterAtStopEnabled() {
        return unregisterAtStopEnabled;
    }

    @Override
    public AccountParams clone() {
        try {
            AccountParams copy = (AccountParams) super.clone();
            copy.identityAddress = identityAddress == null ? null : identityAddress.clone();
            copy.serverAddress = serverAddress == null ? null : serverAddress.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
