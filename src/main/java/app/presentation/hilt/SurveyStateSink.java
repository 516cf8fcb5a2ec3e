/*
 * Applies each NetworkResources state from a flow to the settings form. A Loading state swaps the
 * progress bar with the title, a Success carrying a phone number string checks the search switch
 * and fills the input, and an Error changes nothing. It never suspends and returns Unit.INSTANCE
 * straight away.
 */
package app.presentation.hilt;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import app.binding.SettingsFormBinding;

import com.quadevan.app.utils.model.NetworkResources;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SurveyStateSink implements FlowCollector {
    public final SettingsFormBinding binding;
    public SurveyStateSink(SettingsFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public final Object emit(Object value, Continuation cont) {
        NetworkResources state = (NetworkResources) value;
        boolean isLoading = state instanceof NetworkResources.Loading;
        if (!isLoading) {
            // Any subtype other than Loading, Success or Error throws
            // NoWhenBranchMatchedException, so a new state type needs its own branch here.
            if (state instanceof NetworkResources.Success == false) {
                if (!(state instanceof NetworkResources.Error)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                } else {
                    return Unit.INSTANCE;
                }
            } else {
                // The payload is cast to String, so any other type throws ClassCastException; null
                // data leaves the form unchanged.
                String phoneNumber = (String) ((NetworkResources.Success) state).getData();
                if (phoneNumber != null) {
                    this.binding.getSearchSwitch().setChecked(true);
                    this.binding.getInputText().setText(phoneNumber);
                }

                return Unit.INSTANCE;
            }
        } else {
            // Only Loading moves the spinner. A Loading with isLoading false hides it and brings
            // back the title, while Success and Error leave it as it is.
            if (((NetworkResources.Loading) state).isLoading()) {
                View progressBar = this.binding.getProgressBar();
                progressBar.setVisibility(View.VISIBLE);
                this.binding.titleText.setVisibility(View.GONE);
            } else {
                View progressBar = this.binding.getProgressBar();
                progressBar.setVisibility(View.GONE);
                this.binding.titleText.setVisibility(View.VISIBLE);
            }

            return Unit.INSTANCE;
        }
    }
}
