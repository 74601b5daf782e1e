/*
 * Defines a fixed set of three kudos kinds, each pairing a title resource with an icon resource;
 * the private constructor limits callers to the instances the companion exposes.
 */
package com.priritec.workset.ui.fragments.models.data

import androidx.annotation.Keep
import app.config.ImageIds
import app.config.RequestCodes
import java.io.Serializable

@Keep
class KudosType : Serializable {
    val titleRes: Int
    val iconRes: Int

    private constructor(titleRes: Int, iconRes: Int) {
        this.titleRes = titleRes
        this.iconRes = iconRes
    }

    companion object {
        private const val serialVersionUID = -1561875355784150837L

        private val GIVE_POINTS = KudosType(RequestCodes.givePointsTitle, ImageIds.givePointsIcon)

        private val DEDUCT_POINTS = KudosType(RequestCodes.deductPointsTitle, ImageIds.deductPointsIcon)

        private val AWARD_BADGES = KudosType(RequestCodes.awardBadgesTitle, ImageIds.awardBadgesIcon)

        /**
         * Returns a new array on each call, always in the order give points, deduct points, award
         * badges.
         */
        fun values(): Array<KudosType> = arrayOf(getGivePoints(), getDeductPoints(), getAwardBadges())

        fun getAwardBadges() = AWARD_BADGES

        fun getDeductPoints() = DEDUCT_POINTS

        fun getGivePoints() = GIVE_POINTS
    }
}
