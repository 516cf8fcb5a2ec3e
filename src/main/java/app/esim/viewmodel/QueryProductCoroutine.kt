/*
 * Starts a one-time INAPP purchase for productId by building a single-product details query. It
 * hands that query to the view model's billingClient along with a ProductPurchaseCallback, which
 * launches the billing flow once details arrive. The function returns as soon as the query is
 * queued.
 */
package app.esim.viewmodel

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

suspend fun queryProductCoroutine(
    productId: String,
    viewModel: ESimViewModel,
    activity: FragmentActivity
) {
    try {
        // Build the product list - always use INAPP
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // Query for product details and launch purchase
        viewModel.billingClient.queryProductDetailsAsync(
            queryProductDetailsParams,
            ProductPurchaseCallback(
                activity,
                viewModel,
                productId
            )
        )

    } catch (e: Exception) {
        // Only exceptions raised while building or queuing the query land here; later errors are
        // posted by the callback.
        Log.e("ESimViewModel", "attemptPurchase: Exception during purchase", e)
        viewModel.purchaseState.postValue(
            PurchaseError("Exception during purchase: ${e.message}")
        )
    }
}
