package app.viewmodel;

import O2.E0_2;

import com.quadevan.app.utils.model.NetworkResources;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Handles a flow failure by turning it into a NetworkResources.Error on signInFlow.
 */
public final class ErrorCollector extends SuspendLambda implements Function3 {
    public Throwable caughtError;
    public final AuthViewModel viewModel;

    public ErrorCollector(AuthViewModel authViewModel, Continuation completion) {
        super(3, completion);
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke(Object upstream, Object cause, Object downstream) {
        // Each invocation builds a fresh collector holding its own error, so this instance's
        // caughtError is never overwritten.
        ErrorCollector collector = new ErrorCollector(this.viewModel, (Continuation) downstream);
        collector.caughtError = (Throwable) cause;
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String errorMessage;
        a.a_2.v(result);
        Throwable cause = this.caughtError;
        E0_2 signInFlow = this.viewModel.signInFlow;
        // If the throwable has no message, the text "Unknown Error" is used so the Error always
        // carries text.
        String message = cause.getMessage();
        if (message != null) {
            errorMessage = message;
        } else {
            errorMessage = "Unknown Error";
        }
        signInFlow.k(null, new NetworkResources.Error<>(errorMessage));
        return Unit.INSTANCE;
    }
}
