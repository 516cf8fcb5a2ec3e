/*
 * Forwards each value a flow emits into one piece of AuthViewModel state, chosen by variant. Cases
 * 0 to 14 each name a target, and any other variant, negative ones included, writes to
 * fallbackResult. Most cases expect NetworkResources, while cases 9 and 10 expect NetworkResponse,
 * so a value of the wrong type throws ClassCastException. Each branch returns Unit without
 * suspending, except that case 5 can throw.
 */
package app.viewmodel;

import com.quadevan.app.utils.model.NetworkResources;
import com.quadevan.app.utils.model.NetworkResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResourceCollector implements FlowCollector {
    // Selects which view model state receives the collected values
    public final int variant;
    public final AuthViewModel viewModel;

    public ResourceCollector(AuthViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        switch (variant) {
            case 0:
                {
                    NetworkResources result = (NetworkResources) value;
                    AuthViewModel authViewModel = this.viewModel;
                    // resultFlow is set first, so on Success the three calls below run in this
                    // order after resultFlow already holds the new value.
                    authViewModel.resultFlow.setValue(result);
                    if (result instanceof NetworkResources.Success) {
                        authViewModel.onAuthenticated();
                        authViewModel.onSessionReady();
                        authViewModel.refreshData();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.currentResource.setValue(result);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.lookupResult.setValue(result);
                    return Unit.INSTANCE;
                }
            // Cases 3 and 4 write the same target, sharedResult.
            case 3:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.sharedResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.sharedResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    NetworkResources result = (NetworkResources) value;
                    // Success and Error go to statusFlow. Loading leaves statusFlow unchanged and
                    // sets loadingFlow to false, and any other subtype throws
                    // NoWhenBranchMatchedException.
                    boolean isSuccess = result instanceof NetworkResources.Success;
                    AuthViewModel authViewModel = this.viewModel;
                    MutableStateFlow statusFlow = authViewModel.statusFlow;
                    if (isSuccess) {
                        statusFlow.setValue(result);
                    } else if (result instanceof NetworkResources.Error) {
                        statusFlow.setValue(result);
                    } else {
                        if (!(result instanceof NetworkResources.Loading)) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        MutableStateFlow loadingFlow = authViewModel.loadingFlow;
                        loadingFlow.setValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Cases 6, 7, 8 and 12 each store the value unchanged in a single state
                    // holder.
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.secondaryResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.primaryResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    NetworkResources result = (NetworkResources) value;
                    // signInFlow, written here, is also where ErrorCollector puts its error text.
                    this.viewModel.signInFlow.setValue(result);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    NetworkResponse response = (NetworkResponse) value;
                    AuthViewModel authViewModel = this.viewModel;
                    authViewModel.responseFlow.setValue(response);
                    // Only a failure that is non-null and of length zero posts false to completed;
                    // a null failure or any text leaves completed untouched. Case 10 behaves the
                    // same way.
                    String failure = response.getFailure();
                    if (failure != null && failure.length() == 0) {
                        authViewModel.completed.postValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    NetworkResponse response = (NetworkResponse) value;
                    AuthViewModel authViewModel = this.viewModel;
                    authViewModel.responseFlow.setValue(response);
                    String failure = response.getFailure();
                    if (failure != null && failure.length() == 0) {
                        authViewModel.completed.postValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    NetworkResources result = (NetworkResources) value;
                    // setValue (collected on the main thread), so the result is not replaced by
                    // the Loading(false) that follows it before dispatch.
                    this.viewModel.postedResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.extraResult.setValue(result);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    // Cases 13 and 14 behave the same: submitResult is posted first, then
                    // completed is posted true, but only on Success. Both use postValue, unlike
                    // most other cases.
                    NetworkResources result = (NetworkResources) value;
                    AuthViewModel authViewModel = this.viewModel;
                    authViewModel.submitResult.postValue(result);
                    if (result instanceof NetworkResources.Success) {
                        authViewModel.completed.postValue(Boolean.TRUE);
                    }
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    NetworkResources result = (NetworkResources) value;
                    AuthViewModel authViewModel = this.viewModel;
                    authViewModel.submitResult.postValue(result);
                    if (result instanceof NetworkResources.Success) {
                        authViewModel.completed.postValue(Boolean.TRUE);
                    }
                    return Unit.INSTANCE;
                }
            // Reached for every variant outside 0 to 14.
            default:
                {
                    NetworkResources result = (NetworkResources) value;
                    this.viewModel.fallbackResult.setValue(result);
                    return Unit.INSTANCE;
                }
        }
    }
}
