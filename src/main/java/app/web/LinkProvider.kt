package app.web

import android.net.Uri

/**
 * The web pages the app links to: the subscription plans' terms and privacy notices.
 */
object LinkProvider {

    private const val BASE_URL = "https://www.homework-app.example"

    @JvmStatic
    fun familyTermsUrl(): Uri = Uri.parse("$BASE_URL/legals/family-terms")

    @JvmStatic
    fun individualTermsUrl(): Uri = Uri.parse("$BASE_URL/legals/terms_conditions.html")

    @JvmStatic
    fun familyPrivacyUrl(): Uri = Uri.parse("$BASE_URL/legals/family-privacy")

    @JvmStatic
    fun individualPrivacyUrl(): Uri = Uri.parse("$BASE_URL/privacy-policy")

    /** The parents' research community page the settings hub's call to action opens. */
    @JvmStatic
    fun researchCommunityUri(): Uri = Uri.parse("$BASE_URL/research-community")
}
