/*
 * Fetches international call pricing from the API and attaches local drawable resource ids to
 * every continent and country in the response, then hands the result to the caller as a
 * single-value cold Flow. Data goes from the API response through two fixed lookup maps, keyed by
 * each item's image_name, into copied DTOs. The two maps are the only state, and nothing writes to
 * them after construction. Every collection of the returned flow makes a new API call and emits
 * exactly one Result, either success or failure.
 */
package com.quadevan.app.data.internationalCalls.repository

import com.quadevan.app.R
import com.quadevan.app.data.internationalCalls.network.api.InternationalCallsApi
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no mutable state, so the same instance can serve any number of collectors; the only
 * dependency is the injected API used by getInternationalPricing.
 */
class InternationalCallsRepositoryImpl(
    private val api: InternationalCallsApi
) {
    /**
     * Maps a country's image_name to its flag drawable. Lookup is an exact, case-sensitive string
     * match against the camelCase keys as written, so "northKorea" resolves to
     * R.drawable.north_korea while "NorthKorea" or "north korea" finds nothing. The country then
     * gets a null imageResId rather than an error. Adding a country means adding both the drawable
     * and a key that matches the server's image_name exactly.
     */
    private val countryImageMap = mapOf(
        "algeria" to R.drawable.algeria,
        "angola" to R.drawable.angola,
        "benin" to R.drawable.benin,
        "botswana" to R.drawable.botswana,
        "burkinaFaso" to R.drawable.burkina_faso,
        "burundi" to R.drawable.burundi,
        "cameroon" to R.drawable.cameroon,
        "capeVerde" to R.drawable.cape_verde,
        "centralAfricanRepublic" to R.drawable.central_african_republic,
        "chad" to R.drawable.chad,
        "comoros" to R.drawable.comoros,
        "congo" to R.drawable.congo,
        "democraticRepublicOfTheCongo" to R.drawable.democratic_republic_of_the_congo,
        "djibouti" to R.drawable.djibouti,
        "egypt" to R.drawable.egypt,
        "equatorialGuinea" to R.drawable.equatorial_guinea,
        "eritrea" to R.drawable.eritrea,
        "ethiopia" to R.drawable.ethiopia,
        "gabon" to R.drawable.gabon,
        "gambia" to R.drawable.gambia,
        "ghana" to R.drawable.ghana,
        "guinea" to R.drawable.guinea,
        "guineaBissau" to R.drawable.guinea_bissau,
        "ivoryCoast" to R.drawable.ivory_coast,
        "kenya" to R.drawable.kenya,
        "lesotho" to R.drawable.lesotho,
        "liberia" to R.drawable.liberia,
        "libya" to R.drawable.libya,
        "madagascar" to R.drawable.madagascar,
        "malawi" to R.drawable.malawi,
        "mali" to R.drawable.mali,
        "mauritania" to R.drawable.mauritania,
        "mauritius" to R.drawable.mauritius,
        "morocco" to R.drawable.morocco,
        "mozambique" to R.drawable.mozambique,
        "namibia" to R.drawable.namibia,
        "niger" to R.drawable.niger,
        "nigeria" to R.drawable.nigeria,
        "rwanda" to R.drawable.rwanda,
        "saoTomeAndPrincipe" to R.drawable.sao_tome_and_principe,
        "senegal" to R.drawable.senegal,
        "seychelles" to R.drawable.seychelles,
        "sierraLeone" to R.drawable.sierra_leone,
        "somalia" to R.drawable.somalia,
        "southAfrica" to R.drawable.south_africa,
        "southSudan" to R.drawable.south_sudan,
        "sudan" to R.drawable.sudan,
        "swaziland" to R.drawable.swaziland,
        "tanzania" to R.drawable.tanzania,
        "togo" to R.drawable.togo,
        "tunisia" to R.drawable.tunisia,
        "uganda" to R.drawable.uganda,
        "zambia" to R.drawable.zambia,
        "zimbabwe" to R.drawable.zimbabwe,
        "afghanistan" to R.drawable.afghanistan,
        "bahrain" to R.drawable.bahrain,
        "bangladesh" to R.drawable.bangladesh,
        "bhutan" to R.drawable.bhutan,
        "brunei" to R.drawable.brunei,
        "cambodia" to R.drawable.cambodia,
        "china" to R.drawable.china,
        "cyprus" to R.drawable.cyprus,
        "georgia" to R.drawable.georgia,
        "india" to R.drawable.india,
        "indonesia" to R.drawable.indonesia,
        "iran" to R.drawable.iran,
        "iraq" to R.drawable.iraq,
        "israel" to R.drawable.israel,
        "japan" to R.drawable.japan,
        "jordan" to R.drawable.jordan,
        "kazakhstan" to R.drawable.kazakhstan,
        "kuwait" to R.drawable.kuwait,
        "kyrgyzstan" to R.drawable.kyrgyzstan,
        "laos" to R.drawable.laos,
        "lebanon" to R.drawable.lebanon,
        "malaysia" to R.drawable.malaysia,
        "maldives" to R.drawable.maldives,
        "mongolia" to R.drawable.mongolia,
        "myanmar" to R.drawable.myanmar,
        "nepal" to R.drawable.nepal,
        "northKorea" to R.drawable.north_korea,
        "oman" to R.drawable.oman,
        "pakistan" to R.drawable.pakistan,
        "palestine" to R.drawable.palestine,
        "philippines" to R.drawable.philippines,
        "qatar" to R.drawable.qatar,
        "saudiArabia" to R.drawable.saudi_arabia,
        "singapore" to R.drawable.singapore,
        "southKorea" to R.drawable.south_korea,
        "sriLanka" to R.drawable.sri_lanka,
        "syria" to R.drawable.syria,
        "taiwan" to R.drawable.taiwan,
        "tajikistan" to R.drawable.tajikistan,
        "thailand" to R.drawable.thailand,
        "timorLeste" to R.drawable.timor_leste,
        "turkey" to R.drawable.turkey,
        "turkmenistan" to R.drawable.turkmenistan,
        "unitedArabEmirates" to R.drawable.united_arab_emirates,
        "uzbekistan" to R.drawable.uzbekistan,
        "vietnam" to R.drawable.vietnam,
        "yemen" to R.drawable.yemen,
        "albania" to R.drawable.albania,
        "andorra" to R.drawable.andorra,
        "armenia" to R.drawable.armenia,
        "austria" to R.drawable.austria,
        "azerbaijan" to R.drawable.azerbaijan,
        "belarus" to R.drawable.belarus,
        "belgium" to R.drawable.belgium,
        "bosniaAndHerzegovina" to R.drawable.bosnia_and_herzegovina,
        "bulgaria" to R.drawable.bulgaria,
        "croatia" to R.drawable.croatia,
        "czechRepublic" to R.drawable.czech_republic,
        "denmark" to R.drawable.denmark,
        "estonia" to R.drawable.estonia,
        "finland" to R.drawable.finland,
        "france" to R.drawable.france,
        "germany" to R.drawable.germany,
        "greece" to R.drawable.greece,
        "hungary" to R.drawable.hungary,
        "iceland" to R.drawable.iceland,
        "ireland" to R.drawable.ireland,
        "italy" to R.drawable.italy,
        "latvia" to R.drawable.latvia,
        "liechtenstein" to R.drawable.liechtenstein,
        "lithuania" to R.drawable.lithuania,
        "luxembourg" to R.drawable.luxembourg,
        "malta" to R.drawable.malta,
        "moldova" to R.drawable.moldova,
        "monaco" to R.drawable.monaco,
        "montenegro" to R.drawable.montenegro,
        "netherlands" to R.drawable.netherlands,
        "northMacedonia" to R.drawable.north_macedonia,
        "norway" to R.drawable.norway,
        "poland" to R.drawable.poland,
        "portugal" to R.drawable.portugal,
        "romania" to R.drawable.romania,
        "russia" to R.drawable.russia,
        "sanMarino" to R.drawable.san_marino,
        "serbia" to R.drawable.serbia,
        "slovakia" to R.drawable.slovakia,
        "slovenia" to R.drawable.slovenia,
        "spain" to R.drawable.spain,
        "sweden" to R.drawable.sweden,
        "switzerland" to R.drawable.switzerland,
        "ukraine" to R.drawable.ukraine,
        "unitedKingdom" to R.drawable.united_kingdom,
        "vaticanCity" to R.drawable.vatican_city,
        "antiguaAndBarbuda" to R.drawable.antigua_and_barbuda,
        "bahamas" to R.drawable.bahamas,
        "barbados" to R.drawable.barbados,
        "belize" to R.drawable.belize,
        "canada" to R.drawable.canada,
        "costaRica" to R.drawable.costa_rica,
        "cuba" to R.drawable.cuba,
        "dominica" to R.drawable.dominica,
        "dominicanRepublic" to R.drawable.dominican_republic,
        "elSalvador" to R.drawable.el_salvador,
        "grenada" to R.drawable.grenada,
        "guatemala" to R.drawable.guatemala,
        "haiti" to R.drawable.haiti,
        "honduras" to R.drawable.honduras,
        "jamaica" to R.drawable.jamaica,
        "mexico" to R.drawable.mexico,
        "nicaragua" to R.drawable.nicaragua,
        "panama" to R.drawable.panama,
        "saintKittsAndNevis" to R.drawable.saint_kits_and_nevis,
        "saintLucia" to R.drawable.saint_lucia,
        "saintVincentAndTheGrenadines" to R.drawable.saint_vincent_and_the_grenadines,
        "trinidadAndTobago" to R.drawable.trinidad_and_tobago,
        "unitedStates" to R.drawable.united_states,
        "australia" to R.drawable.australia,
        "fiji" to R.drawable.fiji,
        "kiribati" to R.drawable.kiribati,
        "marshallIslands" to R.drawable.marshall_islands,
        "micronesia" to R.drawable.micronesia,
        "nauru" to R.drawable.nauru,
        "newZealand" to R.drawable.new_zealand,
        "palau" to R.drawable.palau,
        "papuaNewGuinea" to R.drawable.papua_new_guinea,
        "samoa" to R.drawable.samoa,
        "solomonIslands" to R.drawable.solomon_islands,
        "tonga" to R.drawable.tonga,
        "tuvalu" to R.drawable.tuvalu,
        "vanuatu" to R.drawable.vanuatu,
        "argentina" to R.drawable.argentina,
        "bolivia" to R.drawable.bolivia,
        "brazil" to R.drawable.brazil,
        "chile" to R.drawable.chile,
        "colombia" to R.drawable.colombia,
        "ecuador" to R.drawable.ecuador,
        "guyana" to R.drawable.guyana,
        "paraguay" to R.drawable.paraguay,
        "peru" to R.drawable.peru,
        "suriname" to R.drawable.suriname,
        "uruguay" to R.drawable.uruguay,
        "venezuela" to R.drawable.venezuela
    )
    /**
     * Maps a continent's image_name to its drawable. Unlike the country keys, these are lowercase
     * with spaces, so "north america" matches but "northAmerica" yields null. Any continent name
     * not listed here also ends up with a null imageResId.
     */
    private val continentsImageMap = mapOf(
        "africa" to R.drawable.africa,
        "asia" to R.drawable.asia,
        "europe" to R.drawable.europe,
        "north america" to R.drawable.north_america,
        "oceania" to R.drawable.oceania,
        "south america" to R.drawable.south_america
    )

    /**
     * Built with the flow builder, so nothing runs until a collector starts. Each collection then
     * calls the API once, emits one Result and completes. Both a failed call and a successful one
     * arrive as emitted values, not as exceptions thrown from the flow.
     */
    fun getInternationalPricing(): Flow<Result<InternationalPricing?>> = flow {
        // The whole fetch and mapping sit inside the try, so an exception from the API call or
        // from the mapping becomes a Result.failure instead of ending the flow with an error.
        val result: Result<InternationalPricing?> = try {
            // The result can be null, as the safe call on the next step shows. A null response
            // turns into Result.success(null), not a failure, so callers must handle a successful
            // null.
            val response = api.getInternationalCallsPricing()

            // Builds a new pricing object instead of changing the response. The continents, and
            // the countries inside each one, are replaced with copies that carry resolved image
            // ids, while every other field stays as the API returned it.
            val pricing = response?.copy(
                continents = response.continents.map { continent ->
                    val continentImage = continentsImageMap[continent.image_name]

                    // For example, a continent with image_name "europe" is copied with imageResId
                    // = R.drawable.europe. Its countries list is rebuilt in the same step, so a
                    // country image is resolved no matter whether its continent's image was found.
                    continent.copy(
                        imageResId = continentImage,
                        countries = continent.countries.map { country ->
                            val countryImage = countryImageMap[country.image_name]

                            // A country whose image_name is missing from countryImageMap gets
                            // imageResId = null, and the copy still keeps its place in the list.
                            // The mapping therefore never drops or reorders countries.
                            country.copy(
                                imageResId = countryImage
                            )
                        }
                    )
                }
            )

            // The payload may be null, as described for the API call above.
            Result.success(pricing)
        } catch (e: Exception) {
            // The caught exception is returned as the failure cause without being logged or
            // wrapped, so collectors see the original exception type from the API or the mapping.
            Result.failure(e)
        }
        // emit sits outside the try, so an exception thrown by the downstream collector while it
        // handles this value is not caught here and turned into a second, failure emission. It
        // propagates to the collector instead.
        emit(result)
    }
}
