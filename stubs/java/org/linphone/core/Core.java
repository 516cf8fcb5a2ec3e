// Stand-in for the Linphone SDK's org.linphone.core.Core: not served by any registry (the SDK loads
// Android-only native code); only the members the app calls (accounts and credentials, start/stop,
// setIpv6Enabled, currentCall, calls, callsNb, audioDevices, mic, listeners) and what a call service
// needs (invite, iterate, DTMF), plus clearly named stand-in helpers (simulate*, standIn*).
// No SIP, no audio: calls and registrations are simulated in memory.
package org.linphone.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A SIP user agent, made by {@link Factory#createCore(String, String, Context)}.
 *
 * <h3>Threading (how tests drive it)</h3>
 * What the app does to the core or a call (start, invite, accept, terminate, decline, set audio
 * device, setParams, stop) changes state and calls the listeners synchronously, on the calling
 * thread, before the method returns. What stands for the network or the remote party is posted to
 * the main Looper: an account's registration completing (Progress is announced at once, Ok or
 * Failed when the main Looper runs the posted task), an unregistration completing (Cleared), and an
 * outgoing call being answered by the remote party after {@link #setStandInRemoteAnswerDelayMs(long)}
 * (default {@value #DEFAULT_REMOTE_ANSWER_DELAY_MS} ms; a negative value turns auto-answer off).
 * Under Robolectric's paused Looper that is deterministic: {@code shadowOf(getMainLooper()).idle()}
 * completes registrations, {@code idleFor(Duration.ofMillis(delay))} lets the remote party answer.
 * {@link #iterate()} does nothing.
 *
 * <h3>Stand-in helpers (not Linphone API)</h3>
 * {@link #simulateIncomingCall(String)}, {@link #simulateIncomingCallOnNextRegistration(String)},
 * {@link #simulateBluetoothDevice(boolean)}, {@link #setStandInRemoteAnswerDelayMs(long)},
 * {@link #getStandInStartedCores()}, {@link #standInReset()}, and on {@link Call}:
 * simulateRemoteRinging / simulateRemoteAnswer / simulateRemoteHangup / getStandInSentDtmfs.
 *
 * <h3>Kept between cores</h3>
 * Accounts (identity, server with transport, register flags), the default account and credentials
 * are written to the config path given to createCore (a properties file standing in for
 * .linphonerc) whenever they change, and read back by the next core made with that path.
 */
public final class Core {
    /** Default delay before the remote party answers an outgoing call. */
    public static final long DEFAULT_REMOTE_ANSWER_DELAY_MS = 1000L;

    private static final Object STATIC_LOCK = new Object();
    private static final List<Core> STARTED_CORES = new ArrayList<>();
    private static final Deque<String> PENDING_INCOMING = new ArrayDeque<>();
    private static volatile long remoteAnswerDelayMs = DEFAULT_REMOTE_ANSWER_DELAY_MS;
    private static final AtomicInteger CALL_IDS = new AtomicInteger();

    private final String configPath;
    private final Context context;
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final List<AudioDevice> audioDevices = new ArrayList<>();
    private Account defaultAccount;
    private Call currentCall;
    private volatile boolean started;
    private volatile int generation; // bumped by start/stop so stale posted tasks do nothing
    private volatile boolean ipv6Enabled = true;
    private volatile boolean micEnabled = true;
    private Handler mainHandler;

    Core(String configPath, Context context) {
        this.configPath = configPath;
        this.context = context == null ? null : context.getApplicationContext();
        audioDevices.add(new AudioDevice("standin:microphone", "Microphone", AudioDevice.Type.Microphone));
        audioDevices.add(new AudioDevice("standin:earpiece", "Earpiece", AudioDevice.Type.Earpiece));
        audioDevices.add(new AudioDevice("standin:speaker", "Speaker", AudioDevice.Type.Speaker));
        load();
    }

    // ------------------------------------------------------------------ lifecycle

    /**
     * Starts the core. Each added account with registration enabled goes to Progress (announced
     * now) and to Ok when the main Looper runs the posted registration (Failed when no AuthInfo has
     * the identity's username). Returns 0.
     */
    public int start() {
        List<Account> toRegister;
        synchronized (this) {
            if (started) return 0;
            started = true;
            generation++;
            toRegister = new ArrayList<>(accounts);
        }
        synchronized (STATIC_LOCK) {
            STARTED_CORES.add(this);
        }
        for (Account account : toRegister) {
            if (account.paramsInternal().isRegisterEnabled()) beginRegistration(account);
        }
        return 0;
    }

    /**
     * Stops the core: running calls are terminated (End, Released), accounts with
     * unregister-at-stop enabled go to Cleared, the others to None (each announced), and posted
     * tasks of this run are dropped.
     */
    public void stop() {
        if (!started) return;
        terminateAllCalls();
        List<Account> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(accounts);
        }
        for (Account account : snapshot) {
            RegistrationState s = account.getState();
            if (s == RegistrationState.None) continue;
            boolean wasUp = s == RegistrationState.Ok || s == RegistrationState.Progress;
            if (wasUp && account.paramsInternal().isUnregisterAtStopEnabled()) {
                setRegistration(account, RegistrationState.Cleared, "Unregistration done");
            } else {
                setRegistration(account, RegistrationState.None, "Core stopped");
            }
        }
        synchronized (this) {
            started = false;
            generation++;
        }
        synchronized (STATIC_LOCK) {
            STARTED_CORES.remove(this);
        }
    }

    /** Does nothing: the stand-in runs its network-side events on the main Looper. */
    public void iterate() {
    }

    /** Enables or disables IPv6 (kept, no effect). */
    public void setIpv6Enabled(boolean enabled) {
        ipv6Enabled = enabled;
    }

    public boolean isIpv6Enabled() {
        return ipv6Enabled;
    }

    // ------------------------------------------------------------------ listeners

    public void addListener(CoreListenerStub listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ accounts and credentials

    /** New params: registration enabled, unregister-at-stop disabled, no addresses. */
    public AccountParams createAccountParams() {
        return new AccountParams();
    }

    /** A new account of this core with a copy of the params; not added until {@link #addAccount}. */
    public Account createAccount(AccountParams params) {
        return new Account(this, params);
    }

    /**
     * Adds an account (kept in the config file). On a started core it registers at once (see
     * {@link #start()}). Returns 0, or -1 for null, another core's or an already added account.
     */
    public int addAccount(Account account) {
        if (account == null || account.getCore() != this) return -1;
        boolean register;
        synchronized (this) {
            if (accounts.contains(account)) return -1;
            accounts.add(account);
            register = started && account.paramsInternal().isRegisterEnabled();
        }
        save();
        if (register) beginRegistration(account);
        return 0;
    }

    /** Removes an account (a registered one is announced Cleared). */
    public void removeAccount(Account account) {
        boolean removed;
        synchronized (this) {
            removed = accounts.remove(account);
            if (defaultAccount == account) defaultAccount = null;
        }
        if (!removed) return;
        save();
        RegistrationState s = account.getState();
        if (s == RegistrationState.Ok || s == RegistrationState.Progress) {
            // Cleared is announced at once here; with the SDK, removing a registered account sends
            // an unregistration, and Cleared arrives later, from iterate().
            setRegistration(account, RegistrationState.Cleared, "Account removed");
        }
    }

    /** Removes every account. */
    public void clearAccounts() {
        for (Account account : getAccountList()) removeAccount(account);
    }

    /** The added accounts, in the order they were added. */
    public synchronized Account[] getAccountList() {
        return accounts.toArray(new Account[0]);
    }

    /** Makes an added account the default one (used as caller identity; kept in the config file). */
    public void setDefaultAccount(Account account) {
        synchronized (this) {
            if (account != null && !accounts.contains(account)) return;
            defaultAccount = account;
        }
        save();
    }

    /** The default account, or null when none was set. */
    public synchronized Account getDefaultAccount() {
        return defaultAccount;
    }

    /**
     * Adds credentials (replacing those with the same username and domain; kept in the config
     * file). Accounts of a started core that had Failed for lack of them register again.
     */
    public void addAuthInfo(AuthInfo info) {
        if (info == null) return;
        List<Account> retry = new ArrayList<>();
        synchronized (this) {
            for (int i = authInfos.size() - 1; i >= 0; i--) {
                AuthInfo old = authInfos.get(i);
                if (eq(old.getUsername(), info.getUsername()) && eq(old.getDomain(), info.getDomain())) {
                    authInfos.remove(i);
                }
            }
            authInfos.add(info.clone());
            if (started) {
                for (Account a : accounts) {
                    if (a.getState() == RegistrationState.Failed && a.paramsInternal().isRegisterEnabled()) {
                        retry.add(a);
                    }
                }
            }
        }
        save();
        for (Account a : retry) beginRegistration(a);
    }

    public void removeAuthInfo(AuthInfo info) {
        synchronized (this) {
            authInfos.removeIf(a -> a == info || (info != null && eq(a.getUsername(), info.getUsername())
                    && eq(a.getDomain(), info.getDomain())));
        }
        save();
    }

    public void clearAllAuthInfo() {
        synchronized (this) {
            authInfos.clear();
        }
        save();
    }

    public synchronized AuthInfo[] getAuthInfoList() {
        return authInfos.toArray(new AuthInfo[0]);
    }

    // ------------------------------------------------------------------ calls

    /**
     * The call in progress: the outgoing call being placed or a call that was answered; null while
     * an incoming call only rings (as in the SDK; look in {@link #getCalls()} for it).
     */
    public synchronized Call getCurrentCall() {
        return currentCall != null && currentCall.isAlive() ? currentCall : null;
    }

    /** All calls not yet ended, oldest first. */
    public synchronized Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    /** Number of calls not yet ended. */
    public synchronized int getCallsNb() {
        return calls.size();
    }

    /**
     * Turns text into an address: a SIP URI as is; otherwise a number or user name (spaces,
     * dashes, dots and brackets dropped from phone numbers) at the default (else first) account's
     * domain. Null when there is no account to take a domain from.
     */
    public Address interpretUrl(String url) {
        if (url == null) return null;
        Address parsed = Address.parse(url);
        if (parsed != null) return parsed;
        String user = url.trim();
        if (user.isEmpty()) return null;
        if (user.matches("[0-9+*#()\\-. ]+")) user = user.replaceAll("[()\\-. ]", "");
        Address identity = localIdentity();
        if (identity == null || identity.getDomain() == null) return null;
        return Address.of(identity.getScheme(), user, identity.getDomain(), identity.getPort());
    }

    /** Places a call to a number, user name or SIP URI: {@link #interpretUrl} then {@link #inviteAddress}. */
    public Call invite(String url) {
        Address address = interpretUrl(url);
        return address == null ? null : inviteAddress(address);
    }

    /**
     * Places a call (the core must be started, else null): the call becomes the current call and
     * goes OutgoingInit then OutgoingProgress, both announced before this returns; the remote party
     * answers (Connected, StreamsRunning) when the main Looper runs a task posted
     * {@link #getStandInRemoteAnswerDelayMs()} ms later, unless auto-answer is off — then use
     * {@link Call#simulateRemoteAnswer()}.
     */
    public Call inviteAddress(Address address) {
        if (address == null || !started) return null;
        Address local = localIdentity();
        if (local == null) local = Address.parse("sip:anonymous@anonymous.invalid");
        Call call = new Call(this, Call.Dir.Outgoing, local.clone(), address.clone(), nextCallId());
        call.initAudio(findDevice(AudioDevice.Type.Microphone), findDevice(AudioDevice.Type.Earpiece));
        final int gen;
        synchronized (this) {
            calls.add(call);
            currentCall = call;
            gen = generation;
        }
        call.setState(Call.State.OutgoingInit, "Starting outgoing call");
        if (call.getState() == Call.State.OutgoingInit) {
            call.setState(Call.State.OutgoingProgress, "Outgoing call in progress");
        }
        long delay = remoteAnswerDelayMs;
        if (delay >= 0) {
            handler().postDelayed(() -> {
                if (started && generation == gen) call.simulateRemoteAnswer();
            }, delay);
        }
        return call;
    }

    /** Terminates every call (each goes End, Released). Returns 0. */
    public int terminateAllCalls() {
        for (Call call : getCalls()) call.terminate();
        return 0;
    }

    /** Plays a DTMF tone locally (no sound in the stand-in). Returns 0. */
    public int playDtmf(char dtmf, int durationMs) {
        // durationMs is ignored; in the SDK the tone plays for that many milliseconds, or until
        // stopDtmf when it is -1.
        return 0;
    }

    /** Stops a local DTMF tone (no sound in the stand-in). */
    public void stopDtmf() {
    }

    // ------------------------------------------------------------------ audio

    /**
     * The sound devices: Microphone, Earpiece, Speaker, and a Bluetooth headset while
     * {@link #simulateBluetoothDevice(boolean)} says one is connected.
     */
    public synchronized AudioDevice[] getAudioDevices() {
        return audioDevices.toArray(new AudioDevice[0]);
    }

    /** Whether the microphone is on (default true); off mutes every call. */
    public boolean isMicEnabled() {
        return micEnabled;
    }

    public void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    // ------------------------------------------------------------------ stand-in helpers

    /**
     * Stand-in helper: a call arrives from {@code from} (number, user name or SIP URI) to the
     * default account. It is added to {@link #getCalls()} (not current until accepted) and
     * IncomingReceived is announced on the calling thread before this returns.
     *
     * @throws IllegalStateException when the core is not started
     */
    public Call simulateIncomingCall(String from) {
        if (!started) throw new IllegalStateException("Linphone stand-in: core not started");
        Address remote = interpretUrl(from);
        if (remote == null) {
            remote = Address.parse("sip:" + (from == null ? "unknown" : from.trim().replace(" ", "")) + "@standin.invalid");
        }
        if (remote == null) remote = Address.parse("sip:unknown@standin.invalid");
        Address local = localIdentity();
        if (local == null) local = Address.parse("sip:anonymous@anonymous.invalid");
        Call call = new Call(this, Call.Dir.Incoming, local.clone(), remote, nextCallId());
        call.initAudio(findDevice(AudioDevice.Type.Microphone), findDevice(AudioDevice.Type.Earpiece));
        synchronized (this) {
            calls.add(call);
        }
        call.setState(Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    /**
     * Stand-in helper: queues a call from {@code from} for the next time an account of a started
     * core reaches Ok (the call then arrives in the same main-Looper task, after the Ok is
     * announced). If a started core already has a registered account, the call is posted to the main
     * Looper for it now. Use this when the core is made later, e.g. by a service a push starts.
     */
    public static void simulateIncomingCallOnNextRegistration(String from) {
        Core target = null;
        synchronized (STATIC_LOCK) {
            for (int i = STARTED_CORES.size() - 1; i >= 0 && target == null; i--) {
                Core c = STARTED_CORES.get(i);
                for (Account a : c.getAccountList()) {
                    if (a.getState() == RegistrationState.Ok) {
                        target = c;
                        break;
                    }
                }
            }
            if (target == null) {
                PENDING_INCOMING.add(from);
                return;
            }
        }
        final Core core = target;
        final int gen = core.generation;
        core.handler().post(() -> {
            if (core.started && core.generation == gen) core.simulateIncomingCall(from);
        });
    }

    /**
     * Stand-in helper: a Bluetooth headset connects (added to {@link #getAudioDevices()}) or
     * disconnects (removed; calls using it go back to Earpiece and Microphone, announced through
     * onAudioDeviceChanged). onAudioDevicesListUpdated is announced when the list changes.
     */
    public void simulateBluetoothDevice(boolean connected) {
        AudioDevice bt = findDevice(AudioDevice.Type.Bluetooth);
        if (connected) {
            if (bt != null) return;
            synchronized (this) {
                audioDevices.add(new AudioDevice("standin:bluetooth", "Bluetooth headset", AudioDevice.Type.Bluetooth));
            }
            notifyAudioDevicesListUpdated();
        } else {
            if (bt == null) return;
            synchronized (this) {
                audioDevices.remove(bt);
            }
            for (Call call : getCalls()) {
                if (call.getOutputAudioDevice() == bt) call.setOutputAudioDevice(findDevice(AudioDevice.Type.Earpiece));
                if (call.getInputAudioDevice() == bt) call.setInputAudioDevice(findDevice(AudioDevice.Type.Microphone));
            }
            notifyAudioDevicesListUpdated();
        }
    }

    /**
     * Stand-in helper: delay in ms before the remote party answers an outgoing call (default
     * {@value #DEFAULT_REMOTE_ANSWER_DELAY_MS}); negative: never by itself, use
     * {@link Call#simulateRemoteAnswer()}. Applies to calls placed afterwards.
     */
    public static void setStandInRemoteAnswerDelayMs(long delayMs) {
        remoteAnswerDelayMs = delayMs;
    }

    public static long getStandInRemoteAnswerDelayMs() {
        return remoteAnswerDelayMs;
    }

    /** Stand-in helper: the cores started and not yet stopped, oldest first. */
    public static List<Core> getStandInStartedCores() {
        synchronized (STATIC_LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(STARTED_CORES));
        }
    }

    /**
     * Stand-in helper for test isolation: forgets started cores (without stopping them) and queued
     * incoming calls, and restores the default remote-answer delay. Config files are left alone.
     */
    public static void standInReset() {
        synchronized (STATIC_LOCK) {
            STARTED_CORES.clear();
            PENDING_INCOMING.clear();
        }
        remoteAnswerDelayMs = DEFAULT_REMOTE_ANSWER_DELAY_MS;
    }

    // ------------------------------------------------------------------ internals

    synchronized AudioDevice findDevice(AudioDevice.Type type) {
        for (AudioDevice d : audioDevices) {
            if (d.getType() == type) return d;
        }
        return null;
    }

    synchronized void setCurrentCallInternal(Call call) {
        currentCall = call;
    }

    void removeCallInternal(Call call) {
        synchronized (this) {
            calls.remove(call);
            if (currentCall == call) {
                currentCall = null;
                // an answered call still running becomes current again
                for (int i = calls.size() - 1; i >= 0; i--) {
                    Call.State s = calls.get(i).getState();
                    if (s == Call.State.Connected || s == Call.State.StreamsRunning
                            || calls.get(i).getDir() == Call.Dir.Outgoing) {
                        currentCall = calls.get(i);
                        break;
                    }
                }
            }
        }
    }

    void notifyCallState(Call call, Call.State state, String message) {
        // Listeners are called on whatever thread changed the state; the SDK calls them from the
        // thread that runs iterate().
        for (CoreListenerStub l : listeners) l.onCallStateChanged(this, call, state, message);
    }

    void notifyAudioDeviceChanged(AudioDevice device) {
        for (CoreListenerStub l : listeners) l.onAudioDeviceChanged(this, device);
    }

    private void notifyAudioDevicesListUpdated() {
        for (CoreListenerStub l : listeners) l.onAudioDevicesListUpdated(this);
    }

    private void setRegistration(Account account, RegistrationState state, String message) {
        account.setStateInternal(state);
        for (CoreListenerStub l : listeners) l.onAccountRegistrationStateChanged(this, account, state, message);
    }

    private void beginRegistration(Account account) {
        setRegistration(account, RegistrationState.Progress, "Registration in progress");
        final int gen = generation;
        handler().post(() -> {
            if (!started || generation != gen) return;
            synchronized (this) {
                if (!accounts.contains(account)) return;
            }
            if (account.getState() != RegistrationState.Progress) return;
            if (!account.paramsInternal().isRegisterEnabled()) return;
            if (hasAuthFor(account)) {
                // No REGISTER is sent: Ok follows from the local credential check alone, where
                // with the SDK only the server's answer decides between Ok and Failed.
                setRegistration(account, RegistrationState.Ok, "Registration successful");
                deliverPendingIncoming();
            } else {
                setRegistration(account, RegistrationState.Failed, "Unauthorized");
            }
        });
    }

    private void deliverPendingIncoming() {
        List<String> pending = new ArrayList<>();
        synchronized (STATIC_LOCK) {
            pending.addAll(PENDING_INCOMING);
            PENDING_INCOMING.clear();
        }
        for (String from : pending) simulateIncomingCall(from);
    }

    void onAccountParamsChanged(Account account, boolean wasEnabled) {
        boolean inCore;
        synchronized (this) {
            inCore = accounts.contains(account);
        }
        if (!inCore) return;
        save();
        if (!started) return;
        boolean enabled = account.paramsInternal().isRegisterEnabled();
        if (!wasEnabled && enabled) {
            beginRegistration(account);
        } else if (wasEnabled && !enabled) {
            RegistrationState s = account.getState();
            if (s != RegistrationState.Ok && s != RegistrationState.Progress) return;
            setRegistration(account, RegistrationState.Progress, "Unregistration in progress");
            final int gen = generation;
            handler().post(() -> {
                if (!started || generation != gen) return;
                if (account.getState() == RegistrationState.Progress
                        && !account.paramsInternal().isRegisterEnabled()) {
                    setRegistration(account, RegistrationState.Cleared, "Unregistration done");
                }
            });
        }
    }

    private boolean hasAuthFor(Account account) {
        Address id = account.paramsInternal().getIdentityAddress();
        if (id == null || id.getUsername() == null) return false;
        for (AuthInfo a : getAuthInfoList()) {
            // Only the username is compared, so any password, realm or domain passes, and
            // credentials a real server would reject still give Ok here.
            if (id.getUsername().equals(a.getUsername())) return true;
        }
        return false;
    }

    private Address localIdentity() {
        Account account;
        synchronized (this) {
            account = defaultAccount != null ? defaultAccount : (accounts.isEmpty() ? null : accounts.get(0));
        }
        return account == null ? null : account.paramsInternal().getIdentityAddress();
    }

    private synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    private static String nextCallId() {
        return "standin-call-" + CALL_IDS.incrementAndGet();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // ------------------------------------------------------------------ config file

    private void load() {
        if (configPath == null) return;
        File file = new File(configPath);
        if (!file.isFile()) return;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        int accountCount = parseInt(p.getProperty("account.count"), 0);
        for (int i = 0; i < accountCount; i++) {
            String k = "account." + i + ".";
            AccountParams params = new AccountParams();
            params.setIdentityAddress(Address.parse(p.getProperty(k + "identity")));
            params.setServerAddress(Address.parse(p.getProperty(k + "server")));
            params.setRegisterEnabled(Boolean.parseBoolean(p.getProperty(k + "register", "true")));
            params.setUnregisterAtStopEnabled(Boolean.parseBoolean(p.getProperty(k + "unregisterAtStop", "false")));
            accounts.add(new Account(this, params));
        }
        int def = parseInt(p.getProperty("account.default"), -1);
        if (def >= 0 && def < accounts.size()) defaultAccount = accounts.get(def);
        int authCount = parseInt(p.getProperty("auth.count"), 0);
        for (int i = 0; i < authCount; i++) {
            String k = "auth." + i + ".";
            authInfos.add(new AuthInfo(p.getProperty(k + "username"), p.getProperty(k + "userid"),
                    p.getProperty(k + "password"), p.getProperty(k + "ha1"), p.getProperty(k + "realm"),
                    p.getProperty(k + "domain"), p.getProperty(k + "algorithm")));
        }
    }

    private void save() {
        if (configPath == null) return;
        Properties p = new Properties();
        synchronized (this) {
            p.setProperty("account.count", Integer.toString(accounts.size()));
            for (int i = 0; i < accounts.size(); i++) {
                String k = "account." + i + ".";
                AccountParams params = accounts.get(i).paramsInternal();
                if (params.getIdentityAddress() != null) p.setProperty(k + "identity", params.getIdentityAddress().asString());
                if (params.getServerAddress() != null) p.setProperty(k + "server", params.getServerAddress().asString());
                p.setProperty(k + "register", Boolean.toString(params.isRegisterEnabled()));
                p.setProperty(k + "unregisterAtStop", Boolean.toString(params.isUnregisterAtStopEnabled()));
            }
            p.setProperty("account.default", Integer.toString(defaultAccount == null ? -1 : accounts.indexOf(defaultAccount)));
            p.setProperty("auth.count", Integer.toString(authInfos.size()));
            for (int i = 0; i < authInfos.size(); i++) {
                String k = "auth." + i + ".";
                AuthInfo a = authInfos.get(i);
                putIfSet(p, k + "username", a.getUsername());
                putIfSet(p, k + "userid", a.getUserid());
                putIfSet(p, k + "password", a.getPassword());
                putIfSet(p, k + "ha1", a.getHa1());
                putIfSet(p, k + "realm", a.getRealm());
                putIfSet(p, k + "domain", a.getDomain());
                putIfSet(p, k + "algorithm", a.getAlgorithm());
            }
        }
        File file = new File(configPath);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Only accounts and credentials are written, as a properties file; the SDK's
            // linphonerc is an INI-style file holding many more settings, and one written by the
            // SDK yields no accounts here unless it happens to contain an account.count key.
            p.store(out, "Linphone stand-in state (accounts, credentials)");
        } catch (IOException e) {
            // nothing kept; the core still works in memory
        }
    }

    private static void putIfSet(Properties p, String key, String value) {
        if (value != null) p.setProperty(key, value);
    }

    private static int parseInt(String s, int fallback) {
        if (s == null) return fallback;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
