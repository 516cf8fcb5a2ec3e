/*
 * Supplies two lock marker objects and a factory that builds a DoNotDisturbListener with false
 * passed in.
 */
package app.sync;

import Q2.u_2;

public abstract class SwitchingProvider {
    public static final u_2 NO_OWNER = new u_2("NO_OWNER", 0);
    public static final u_2 ALREADY_LOCKED_BY_OWNER = new u_2("ALREADY_LOCKED_BY_OWNER", 0);

    public static DoNotDisturbListener newMutex() {
        return new DoNotDisturbListener(false);
    }
}
