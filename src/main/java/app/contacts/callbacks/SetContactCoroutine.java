/*
 * Coroutine body that writes a chosen contact's phone number into the auth view model and then
 * navigates back from the contacts fragment. It never suspends: invokeSuspend does both steps
 * synchronously and returns Unit. Any exception from either step is logged, not propagated.
 */
package app.contacts.callbacks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import android.util.Log;

import androidx.navigation.fragment.FragmentKt;

import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo;
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.viewmodel.AuthViewModel;


public final class SetContactCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserContactsInfo $userContactsInfo;
    public final UserContactsFragment fragment;

    public SetContactCoroutine(UserContactsFragment userContactsFragment, UserContactsInfo userContactsInfo, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, continuation);
        this.fragment = userContactsFragment;
        this.$userContactsInfo = userContactsInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetContactCoroutine(this.fragment, this.$userContactsInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so every run gets its own
        // continuation. The result of invokeSuspend is discarded, and Unit is always returned.
        SetContactCoroutine setContactCoroutine = (SetContactCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setContactCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered as the resume value before any work is done.
        ResultKt.throwOnFailure(obj);
        try {
            // If setPhoneNumber throws, navigateUp is skipped and the fragment stays on screen.
            this.fragment.getAuthViewModel().setPhoneNumber(this.$userContactsInfo.getPhoneNumber());
            FragmentKt.findNavController(this.fragment).navigateUp();
        } catch (Exception exception) {
            Log.e("ContactsFragment", "Error setting contact: " + exception.getMessage(), exception);
        }
        return Unit.INSTANCE;
    }
}
