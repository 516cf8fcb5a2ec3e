package app.pricing

import kotlinx.coroutines.CoroutineScope

import O2.C_2
import O2.y_2

internal class InternationalPricingCollector(private val viewModel: DialerViewModel) {
  /**
   * Suspends while the pricing flow is collected, with the collector bound to this scope and the
   * view model.
   */
  public suspend fun CoroutineScope.collectInternationalPricing() {
      val internationalPricingFlow = viewModel.telephonyRepo.getInternationalPricing()

      y_2(internationalPricingFlow, InternationalPricingFlowAction(viewModel, null))
          .collect(C_2(3, this, viewModel))
  }
}
