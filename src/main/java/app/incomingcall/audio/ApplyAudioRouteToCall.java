/*
 * Moves the active Linphone call's audio onto the devices that match a chosen AudioRoute. The
 * coroutine body does nothing when the activity is destroyed or has no calls. Otherwise it picks
 * the current call, or else the first listed call, and assigns each of the core's audio devices
 * whose type matches the route. Any exception on this path, including an unexpected route, is
 * logged and swallowed, so the caller always gets Unit.
 */
package app.incomingcall.audio;

import incomingcall.AudioRoute;
import android.util.Log;

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Core;

public final class ApplyAudioRouteToCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoipCallsActivity activity;
    public final AudioRoute route;

    public ApplyAudioRouteToCall(VoipCallsActivity activity, AudioRoute audioRoute, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        route = audioRoute;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyAudioRouteToCall(activity, route, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Builds a fresh instance bound to the given continuation and runs its body at once with
        // Unit; the first argument must be a CoroutineScope or the cast throws.
        return ((ApplyAudioRouteToCall) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows the failure if the resume value carries one, before any call state is touched.
        ResultKt.throwOnFailure(value);
        if (!activity.isDestroyed) {
            AudioRoute audioRoute = route;
            try {
                Core core = activity.linphoneCore;
                // A null core counts as zero calls, so nothing changes until a core exists with at
                // least one call.
                if ((core != null ? core.getCallsNb() : 0) > 0) {
                    Call call = null;
                    Core core2 = activity.linphoneCore;
                    Call currentCall = core2 != null ? core2.getCurrentCall() : null;
                    // Without a current call, fall back to the first active call
                    if (currentCall == null) {
                        Core core3 = activity.linphoneCore;
                        Call[] calls = core3 != null ? core3.getCalls() : null;
                        if (calls != null) {
                            call = kotlin.collections.ArraysKt.firstOrNull(calls);
                        }
                        currentCall = call;
                    }
                    if (currentCall != null) {
                        Core core4 = activity.linphoneCore;
                        AudioDevice[] audioDevices = core4 != null ? core4.getAudioDevices() : null;
                        if (audioDevices != null) {
                            for (AudioDevice device : audioDevices) {
                                // Ordinal 0 selects Speaker devices, 1 selects Bluetooth and 2
                                // selects Earpiece; any other ordinal throws, which the catch
                                // below logs, but only if at least one device is listed. Every
                                // matching device is applied in array order, so with two Bluetooth
                                // devices A then B, B ends up as the call's device.
                                int ordinal = audioRoute.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal != 2) {
                                            throw new kotlin.NoWhenBranchMatchedException();
                                        } else if (device.getType() == AudioDevice.Type.Earpiece) {
                                            currentCall.setOutputAudioDevice(device);
                                            currentCall.setInputAudioDevice(device);
                                        }
                                    } else if (device.getType() == AudioDevice.Type.Bluetooth) {
                                        currentCall.setOutputAudioDevice(device);
                                        currentCall.setInputAudioDevice(device);
                                    }
                                } else if (device.getType() == AudioDevice.Type.Speaker) {
                                    // Speaker changes only the output and leaves the input device
                                    // as it was, whereas Bluetooth and Earpiece set both.
                                    currentCall.setOutputAudioDevice(device);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VoipCallsActivity", "Error updating Linphone audio device", e);
            }
        }
        return Unit.INSTANCE;
    }
}
