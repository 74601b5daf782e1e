/*
 * Turns a short icon name into a drawable resource id from AppIconRes through one exact-match
 * lookup.
 */
package app.ui.messages

import app.navigation4.AppIconRes

/**
 * IconResolver maps an icon name to an AppIconRes drawable resource ID, falling back to thumbs-up.
 */
class IconResolver {
    /**
     * Matching is exact and case-sensitive, so "Maths" or " maths" misses the "maths" branch; any
     * unmatched name yields AppIconRes.thumbsUp, the same id as "thumbs-up", so a caller cannot
     * tell a real thumbs-up from an unknown name.
     */
    fun iconResId(icon: String): Int {
        // Most names map by pattern, such as "a-grade" to aGrade and "percent-90" to percent90,
        // but "smhw" maps to appLogo, so the id cannot be derived from the name and each new icon
        // needs its own branch.
        return when (icon) {
            "academic" -> AppIconRes.academic
            "a-grade" -> AppIconRes.aGrade
            "area-chart" -> AppIconRes.areaChart
            "arrow-up" -> AppIconRes.arrowUp
            "art" -> AppIconRes.art
            "bar-chart" -> AppIconRes.barChart
            "b-grade" -> AppIconRes.bGrade
            "bullseye" -> AppIconRes.bullseye
            "best-boy" -> AppIconRes.bestBoy
            "best-girl" -> AppIconRes.bestGirl
            "crown" -> AppIconRes.crown
            "cricket" -> AppIconRes.cricket
            "c-grade" -> AppIconRes.cGrade
            "drama" -> AppIconRes.drama
            "english" -> AppIconRes.english
            "football" -> AppIconRes.football
            "geography" -> AppIconRes.geography
            "good-homework" -> AppIconRes.goodHomework
            "good-listener" -> AppIconRes.goodListener
            "good-time-keeping" -> AppIconRes.goodTimeKeeping
            "languages" -> AppIconRes.languages
            "line-chart" -> AppIconRes.lineChart
            "maths" -> AppIconRes.maths
            "musician" -> AppIconRes.musician
            "percent-100" -> AppIconRes.percent100
            "percent-90" -> AppIconRes.percent90
            "pencil" -> AppIconRes.pencil
            "pie-chart" -> AppIconRes.pieChart
            "reading" -> AppIconRes.reading
            "recycle" -> AppIconRes.recycle
            "rugby" -> AppIconRes.rugby
            "runner" -> AppIconRes.runner
            "science" -> AppIconRes.science
            "shield" -> AppIconRes.shield
            "smhw" -> AppIconRes.appLogo
            "spelling" -> AppIconRes.spelling
            "speaking" -> AppIconRes.speaking
            "star" -> AppIconRes.star
            "superman" -> AppIconRes.superman
            "swimming" -> AppIconRes.swimming
            "team" -> AppIconRes.team
            "thumbs-up" -> AppIconRes.thumbsUp
            "tick" -> AppIconRes.tick
            "trophy" -> AppIconRes.trophy
            "world" -> AppIconRes.world
            "writer" -> AppIconRes.writer
            else -> AppIconRes.thumbsUp
        }
    }
}
