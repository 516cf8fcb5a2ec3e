package app.pricing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onStart

internal class InternationalPricingCollector(private val viewModel: DialerViewModel) {
  /**
   * Suspends while the pricing flow is collected; the view model's state shows loading first,
   * then the loaded pricing or the error.
   */
  public suspend fun CoroutineScope.collectInternationalPricing() {
      val internationalPricingFlow = viewModel.telephonyRepo.getInternationalPricing()

      internationalPricingFlow.onStart { viewModel.state.value = DialerIntent.DialerIntentShow }
          .collect { result ->
              viewModel.state.value = result.fold(
                  { DialerIntent.DialerIntentLoaded(it) },
                  { DialerIntent.DialerIntentError(it.message ?: "An error occurred") },
              )
          }
  }
}
