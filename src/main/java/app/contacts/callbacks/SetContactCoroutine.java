package app.contacts.callbacks;

import L2.F_2;

import a.a_2;

import android.util.Log;

import androidx.navigation.fragment.FragmentKt;

import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo;
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;

import k2.A_2;

import app.viewmodel.AuthViewModel;

import q2.i;

/**
 * Coroutine body that stores the chosen contact's phone number on the view model and then leaves
 * the contacts screen.
 */
public final class SetContactCoroutine extends i implements z2.d {
    public final UserContactsInfo $userContactsInfo;
    public final UserContactsFragment fragment;

    public SetContactCoroutine(UserContactsFragment userContactsFragment, UserContactsInfo userContactsInfo, o2.d continuation) {
        // Arity 2 matches invoke, which takes the scope and the continuation.
        super(2, continuation);
        this.fragment = userContactsFragment;
        this.$userContactsInfo = userContactsInfo;
    }

    @Override
    public final o2.d create(Object obj, o2.d continuation) {
        return new SetContactCoroutine(this.fragment, this.$userContactsInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetContactCoroutine setContactCoroutine = (SetContactCoroutine) create((F_2) obj, (o2.d) obj2);
        A_2 unit = A_2.a;
        // The body never suspends, so invoke runs it directly and returns Unit instead of a
        // suspension marker.
        setContactCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p2.a_2 coroutineSingletons = p2.a_2.COROUTINE_SUSPENDED;
        a_2.v(obj);
        // Any exception from setting the number or navigating is logged and swallowed, so a
        // failure leaves the user on this screen.
        try {
            ((AuthViewModel) this.fragment.viewModel.getValue()).setPhoneNumber(this.$userContactsInfo.getPhoneNumber());
            // Navigation happens only after setPhoneNumber succeeds; if it throws, navigateUp is
            // skipped.
            FragmentKt.findNavController(this.fragment).navigateUp();
        } catch (Exception exception) {
            Log.e("ContactsFragment", "Error setting contact: " + exception.getMessage(), exception);
        }
        return A_2.a;
    }
}
