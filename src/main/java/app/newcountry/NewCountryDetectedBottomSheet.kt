/*
 * Shows a bottom sheet card with a country label, a dollar-formatted amount and a flag image, and
 * closes it when the card is tapped. The caller sets iconName, label and amount on the instance
 * before showing it. onSaveInstanceState writes those three values into the bundle and
 * onViewCreated reads them back, so a recreated sheet keeps its content. The flag comes from the
 * first source that works: the bundled flagMap keyed by a normalized country name, a remote URL
 * loaded with Glide, a drawable looked up by name at run time, and finally the flag_tempest
 * placeholder, which also covers any exception. The view binding is valid only from onCreateView
 * through onDestroyView.
 */
package app.newcountry

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import app.R
import app.binding.CardFormBinding
import app.dispatch.DelegatingInvoker
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.DecimalFormat
import java.util.Locale

class NewCountryDetectedBottomSheet : BottomSheetDialogFragment() {

    /**
     * Holds the inflated layout; it is set in onCreateView and cleared in onDestroyView, so the
     * fragment does not keep a view hierarchy that is already gone.
     */
    var _binding: CardFormBinding? = null
    /**
     * Non-null accessor that throws a NullPointerException if read while _binding is null, so use
     * it only between onCreateView and onDestroyView.
     */
    private val binding: CardFormBinding get() = _binding!!
    /**
     * Either a country name or an image URL. It is normalized for the map lookup but used
     * unchanged for the http check and the Glide load.
     */
    var iconName: String = ""
    var label: String = ""
    /**
     * Shown through the "$0.00" pattern in onViewCreated; the default 0.0 displays as "$0.00".
     */
    var amount: Double = 0.0
    var callback: DelegatingInvoker? = null

    // Keys are lowercased so they match the normalized country name used for lookup
    val flagMap: Map<String, Int> = mapOf(
        "algeria" to R.drawable.flag_algeria,
        "angola" to R.drawable.flag_angola,
        "benin" to R.drawable.flag_benin,
        "botswana" to R.drawable.flag_botswana,
        "burkinaFaso" to R.drawable.flag_burkina_faso,
        "burundi" to R.drawable.flag_burundi,
        "cameroon" to R.drawable.flag_cameroon,
        "capeVerde" to R.drawable.flag_cape_verde,
        "centralAfricanRepublic" to R.drawable.flag_central_african_republic,
        "chad" to R.drawable.flag_chad,
        "comoros" to R.drawable.flag_comoros,
        "congo" to R.drawable.flag_congo,
        "democraticRepublicOfTheCongo" to R.drawable.flag_democratic_republic_of_the_congo,
        "djibouti" to R.drawable.flag_djibouti,
        "egypt" to R.drawable.flag_egypt,
        "equatorialGuinea" to R.drawable.flag_equatorial_guinea,
        "eritrea" to R.drawable.flag_eritrea,
        "ethiopia" to R.drawable.flag_ethiopia,
        "gabon" to R.drawable.flag_gabon,
        "gambia" to R.drawable.flag_gambia,
        "ghana" to R.drawable.flag_ghana,
        "guinea" to R.drawable.flag_guinea,
        "guineaBissau" to R.drawable.flag_guinea_bissau,
        "ivoryCoast" to R.drawable.flag_ivory_coast,
        "kenya" to R.drawable.flag_kenya,
        "lesotho" to R.drawable.flag_lesotho,
        "liberia" to R.drawable.flag_liberia,
        "libya" to R.drawable.flag_libya,
        "madagascar" to R.drawable.flag_madagascar,
        "malawi" to R.drawable.flag_malawi,
        "mali" to R.drawable.flag_mali,
        "mauritania" to R.drawable.flag_mauritania,
        "mauritius" to R.drawable.flag_mauritius,
        "morocco" to R.drawable.flag_morocco,
        "mozambique" to R.drawable.flag_mozambique,
        "namibia" to R.drawable.flag_namibia,
        "niger" to R.drawable.flag_niger,
        "nigeria" to R.drawable.flag_nigeria,
        "rwanda" to R.drawable.flag_rwanda,
        "saoTomeAndPrincipe" to R.drawable.flag_sao_tome_and_principe,
        "senegal" to R.drawable.flag_senegal,
        "seychelles" to R.drawable.flag_seychelles,
        "sierraLeone" to R.drawable.flag_sierra_leone,
        "somalia" to R.drawable.flag_somalia,
        "southAfrica" to R.drawable.flag_south_africa,
        "southSudan" to R.drawable.flag_south_sudan,
        "sudan" to R.drawable.flag_sudan,
        "swaziland" to R.drawable.flag_swaziland,
        "tanzania" to R.drawable.flag_tanzania,
        "togo" to R.drawable.flag_togo,
        "tunisia" to R.drawable.flag_tunisia,
        "uganda" to R.drawable.flag_uganda,
        "zambia" to R.drawable.flag_zambia,
        "zimbabwe" to R.drawable.flag_zimbabwe,
        "afghanistan" to R.drawable.flag_afghanistan,
        "bahrain" to R.drawable.flag_bahrain,
        "bangladesh" to R.drawable.flag_bangladesh,
        "bhutan" to R.drawable.flag_bhutan,
        "brunei" to R.drawable.flag_brunei,
        "cambodia" to R.drawable.flag_cambodia,
        "china" to R.drawable.flag_china,
        "cyprus" to R.drawable.flag_cyprus,
        "georgia" to R.drawable.flag_georgia,
        "india" to R.drawable.flag_india,
        "indonesia" to R.drawable.flag_indonesia,
        "iran" to R.drawable.flag_iran,
        "iraq" to R.drawable.flag_iraq,
        "israel" to R.drawable.flag_israel,
        "japan" to R.drawable.flag_japan,
        "jordan" to R.drawable.flag_jordan,
        "kazakhstan" to R.drawable.flag_kazakhstan,
        "kuwait" to R.drawable.flag_kuwait,
        "kyrgyzstan" to R.drawable.flag_kyrgyzstan,
        "laos" to R.drawable.flag_laos,
        "lebanon" to R.drawable.flag_lebanon,
        "malaysia" to R.drawable.flag_malaysia,
        "maldives" to R.drawable.flag_maldives,
        "mongolia" to R.drawable.flag_mongolia,
        "myanmar" to R.drawable.flag_myanmar,
        "nepal" to R.drawable.flag_nepal,
        "northKorea" to R.drawable.flag_north_korea,
        "oman" to R.drawable.flag_oman,
        "pakistan" to R.drawable.flag_pakistan,
        "palestine" to R.drawable.flag_palestine,
        "philippines" to R.drawable.flag_philippines,
        "qatar" to R.drawable.flag_qatar,
        "saudiArabia" to R.drawable.flag_saudi_arabia,
        "singapore" to R.drawable.flag_singapore,
        "southKorea" to R.drawable.flag_south_korea,
        "sriLanka" to R.drawable.flag_sri_lanka,
        "syria" to R.drawable.flag_syria,
        "taiwan" to R.drawable.flag_taiwan,
        "tajikistan" to R.drawable.flag_tajikistan,
        "thailand" to R.drawable.flag_thailand,
        "timorLeste" to R.drawable.flag_timor_leste,
        "turkey" to R.drawable.flag_turkey,
        "turkmenistan" to R.drawable.flag_turkmenistan,
        "unitedArabEmirates" to R.drawable.flag_united_arab_emirates,
        "uzbekistan" to R.drawable.flag_uzbekistan,
        "vietnam" to R.drawable.flag_vietnam,
        "yemen" to R.drawable.flag_yemen,
        "albania" to R.drawable.flag_albania,
        "andorra" to R.drawable.flag_andorra,
        "armenia" to R.drawable.flag_armenia,
        "austria" to R.drawable.flag_austria,
        "azerbaijan" to R.drawable.flag_azerbaijan,
        "belarus" to R.drawable.flag_belarus,
        "belgium" to R.drawable.flag_belgium,
        "bosniaAndHerzegovina" to R.drawable.flag_bosnia_and_herzegovina,
        "bulgaria" to R.drawable.flag_bulgaria,
        "croatia" to R.drawable.flag_croatia,
        "czechRepublic" to R.drawable.flag_czech_republic,
        "denmark" to R.drawable.flag_denmark,
        "estonia" to R.drawable.flag_estonia,
        "finland" to R.drawable.flag_finland,
        "france" to R.drawable.flag_france,
        "germany" to R.drawable.flag_germany,
        "greece" to R.drawable.flag_greece,
        "hungary" to R.drawable.flag_hungary,
        "iceland" to R.drawable.flag_iceland,
        "ireland" to R.drawable.flag_ireland,
        "italy" to R.drawable.flag_italy,
        "latvia" to R.drawable.flag_latvia,
        "liechtenstein" to R.drawable.flag_liechtenstein,
        "lithuania" to R.drawable.flag_lithuania,
        "luxembourg" to R.drawable.flag_luxembourg,
        "malta" to R.drawable.flag_malta,
        "moldova" to R.drawable.flag_moldova,
        "monaco" to R.drawable.flag_monaco,
        "montenegro" to R.drawable.flag_montenegro,
        "netherlands" to R.drawable.flag_netherlands,
        "northMacedonia" to R.drawable.flag_north_macedonia,
        "norway" to R.drawable.flag_norway,
        "poland" to R.drawable.flag_poland,
        "portugal" to R.drawable.flag_portugal,
        "romania" to R.drawable.flag_romania,
        "russia" to R.drawable.flag_russia,
        "sanMarino" to R.drawable.flag_san_marino,
        "serbia" to R.drawable.flag_serbia,
        "slovakia" to R.drawable.flag_slovakia,
        "slovenia" to R.drawable.flag_slovenia,
        "spain" to R.drawable.flag_spain,
        "sweden" to R.drawable.flag_sweden,
        "switzerland" to R.drawable.flag_switzerland,
        "ukraine" to R.drawable.flag_ukraine,
        "unitedKingdom" to R.drawable.flag_united_kingdom,
        "vaticanCity" to R.drawable.flag_vatican_city,
        "antiguaAndBarbuda" to R.drawable.flag_antigua_and_barbuda,
        "bahamas" to R.drawable.flag_bahamas,
        "barbados" to R.drawable.flag_barbados,
        "belize" to R.drawable.flag_belize,
        "canada" to R.drawable.flag_canada,
        "costaRica" to R.drawable.flag_costa_rica,
        "cuba" to R.drawable.flag_cuba,
        "dominica" to R.drawable.flag_dominica,
        "dominicanRepublic" to R.drawable.flag_dominican_republic,
        "elSalvador" to R.drawable.flag_el_salvador,
        "grenada" to R.drawable.flag_grenada,
        "guatemala" to R.drawable.flag_guatemala,
        "haiti" to R.drawable.flag_haiti,
        "honduras" to R.drawable.flag_honduras,
        "jamaica" to R.drawable.flag_jamaica,
        "mexico" to R.drawable.flag_mexico,
        "nicaragua" to R.drawable.flag_nicaragua,
        "panama" to R.drawable.flag_panama,
        "saintKittsAndNevis" to R.drawable.flag_saint_kitts_and_nevis,
        "saintLucia" to R.drawable.flag_saint_lucia,
        "saintVincentAndTheGrenadines" to R.drawable.flag_saint_vincent_and_the_grenadines,
        "trinidadAndTobago" to R.drawable.flag_trinidad_and_tobago,
        "unitedStates" to R.drawable.flag_united_states,
        "australia" to R.drawable.flag_australia,
        "fiji" to R.drawable.flag_fiji,
        "kiribati" to R.drawable.flag_kiribati,
        "marshallIslands" to R.drawable.flag_marshall_islands,
        "micronesia" to R.drawable.flag_micronesia,
        "nauru" to R.drawable.flag_nauru,
        "newZealand" to R.drawable.flag_new_zealand,
        "palau" to R.drawable.flag_palau,
        "papuaNewGuinea" to R.drawable.flag_papua_new_guinea,
        "samoa" to R.drawable.flag_samoa,
        "solomonIslands" to R.drawable.flag_solomon_islands,
        "tonga" to R.drawable.flag_tonga,
        "tuvalu" to R.drawable.flag_tuvalu,
        "vanuatu" to R.drawable.flag_vanuatu,
        "argentina" to R.drawable.flag_argentina,
        "bolivia" to R.drawable.flag_bolivia,
        "brazil" to R.drawable.flag_brazil,
        "chile" to R.drawable.flag_chile,
        "colombia" to R.drawable.flag_colombia,
        "ecuador" to R.drawable.flag_ecuador,
        "guyana" to R.drawable.flag_guyana,
        "paraguay" to R.drawable.flag_paraguay,
        "peru" to R.drawable.flag_peru,
        "suriname" to R.drawable.flag_suriname,
        "uruguay" to R.drawable.flag_uruguay,
        "venezuela" to R.drawable.flag_venezuela,
    ).mapKeys { it.key.lowercase(Locale.ROOT) }

    companion object {
        /**
         * Tag for the error log written when loading the flag fails.
         */
        const val TAG = "NewCountryDetectedBottomSheet"
    }

    /**
     * Inflates with attachToParent set to false because the fragment manager adds the returned
     * root view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CardFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A sheet rebuilt by the system is created with the field defaults, so the three display
     * values are saved here and restored in onViewCreated. The keys must match in both places.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("iconName", iconName)
        outState.putString("label", label)
        outState.putDouble("amount", amount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so dropping the binding here releases the
        // old view tree.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a recreated sheet receives a bundle. Each value falls back to the current field
        // when its key is missing.
        if (savedInstanceState != null) {
            iconName = savedInstanceState.getString("iconName") ?: iconName
            label = savedInstanceState.getString("label") ?: label
            amount = savedInstanceState.getDouble("amount", amount)
        }

        binding.label.text = label
        // DecimalFormat treats '$' as a literal prefix and 0.00 as at least one integer digit plus
        // exactly two decimals, rounding half-even. For example, 12.5 gives "$12.50", 0.125 gives
        // "$0.12" and 1234.567 gives "$1234.57", with no grouping separator. The decimal separator
        // follows the default locale. The local name shadows the field, which is why the source is
        // this.amount.
        val amount = DecimalFormat("$0.00").format(this.amount)
        (binding.footer as TextView).text = amount
        try {
            // Builds the key the map expects by removing spaces and lowercasing. Locale.ROOT keeps
            // the result independent of the device language. For example, "South Africa" becomes
            // "southafrica" and "Burkina Faso" becomes "burkinafaso", matching the lowercased
            // keys.
            val map = iconName.replace(" ", "").lowercase(Locale.ROOT)
            // A second lookup without hyphens handles hyphenated names: "Guinea-Bissau" becomes
            // "guinea-bissau", misses, then "guineabissau" hits. Zero stands for no match because
            // Android never assigns zero as a resource id.
            val resId = flagMap[map] ?:
            flagMap[map.replace("-", "")] ?: 0
            // Order matters. A bundled flag wins over a URL, and the URL test runs on the original
            // iconName, so any value containing "http", including "https", is handed to Glide.
            when {
                resId != 0 -> (binding.formView as ImageView).setImageResource(resId)
                iconName.contains("http") -> {
                    // Glide binds the request to the context; centerCrop fills the view and
                    // dontAnimate shows the image without a fade. requireContext throws if the
                    // fragment is detached, and the catch below turns that into the placeholder.
                    Glide.with(requireContext())
                        .asDrawable()
                        .load(iconName)
                        .centerCrop()
                        .dontAnimate()
                        .into(binding.formView as ImageView)
                }

                else -> {
                    val context = requireContext()
                    // The last lookup asks the app's resources for a drawable whose name is the
                    // normalized text followed by ".webp". getIdentifier returns 0 when no
                    // resource has that name.
                    val resName = context.resources.getIdentifier(
                        "${map.lowercase(Locale.ROOT)}.webp",
                        "drawable",
                        context.packageName
                    )
                    // A zero id means no resource matched, so the placeholder flag_tempest is
                    // shown.
                    if (resName != 0) {
                        (binding.formView as ImageView).setImageResource(resName)
                    } else {
                        (binding.formView as ImageView).setImageResource(R.drawable.flag_tempest)
                    }
                }
            }
        } catch (error: Exception) {
            // A failure anywhere in the lookup or loading is logged with its message, and the
            // placeholder flag is shown instead of letting the exception escape onViewCreated.
            Log.e(TAG, "loadCountryFlag: ${error.message}")
            (binding.formView as ImageView).setImageResource(R.drawable.flag_tempest)
        }
        // Tapping anywhere on the card closes the sheet.
        binding.cardView.setOnClickListener { dismiss() }
    }
}
