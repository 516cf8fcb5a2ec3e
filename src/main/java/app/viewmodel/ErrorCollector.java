/*
 * Handles a failure thrown upstream by writing an error into the view model's signInFlow. invoke
 * ignores its first argument, takes the Throwable from the second and the continuation from the
 * third, and runs the work at once without suspending.
 */
package app.viewmodel;

import com.quadevan.app.utils.model.NetworkResources;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ErrorCollector extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable caughtError;
    public final AuthViewModel viewModel;

    public ErrorCollector(AuthViewModel authViewModel, Continuation completion) {
        super(3, completion);
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke(Object upstream, Object cause, Object downstream) {
        // A fresh instance per call keeps the caught error apart from this instance's state.
        ErrorCollector collector = new ErrorCollector(this.viewModel, (Continuation) downstream);
        collector.caughtError = (Throwable) cause;
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String errorMessage;
        kotlin.ResultKt.throwOnFailure(result);
        Throwable cause = this.caughtError;
        MutableStateFlow signInFlow = this.viewModel.signInFlow;
        // A Throwable with no message, such as new RuntimeException(), yields the error text
        // "Unknown Error".
        String message = cause.getMessage();
        if (message != null) {
            errorMessage = message;
        } else {
            errorMessage = "Unknown Error";
        }
        signInFlow.setValue(new NetworkResources.Error<>(errorMessage));
        return Unit.INSTANCE;
    }
}
