package app.ui.internationalcalls

import androidx.navigation.NavArgs

/** Arguments of the rates screen: source "all" (the default) or "data" (opens the Data tab). */
data class InternationalCallsPricingArgs(val source: String = "all") : NavArgs
