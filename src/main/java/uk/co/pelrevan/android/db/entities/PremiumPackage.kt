/*
 * Describes a purchasable premium package whose three list-valued fields are stored as JSON array
 * text, so they can be parcelled and cached as plain strings. Typed getters and setters convert
 * between that text and lists: the setters build the text with org.json, and the getters parse it
 * through BaseAppEntity helpers. A package is updated in place through consume, either from
 * another package or from a Profile. It is serialised to JSON through a Gson adapter. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.adapters.PremiumPackageAdapter
import app.format.ParcelUtils
import java.util.Arrays
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.models.Profile

@Keep
class PremiumPackage() : BaseAppEntity(), Correspondable {

    override var cachedAt: Long = 0

    override var id: Long = 0

    var name: String = ""
    var isDeprecated: Boolean = false
    var isSubscribed: Boolean = false
    var position: Int = 0
    var packageType: String = ""
    /**
     * Raw JSON array text of feature ids, such as [3,7]; go through getPremiumFeatureIds and
     * setPremiumFeatureIds instead of editing it directly.
     */
    var premiumFeatureIdsRaw: String? = null
    var premiumFeatureObjectsRaw: String? = null
    var productKey: String = ""
    var salesPointsRaw: String? = null

    /**
     * A null string in the parcel comes back as empty text, so raw list fields that were null
     * before parcelling are empty strings afterwards.
     */
    constructor(p: Parcel) : this() {
        this.id = p.readLong()
        this.name = p.readString() ?: ""
        this.isDeprecated = ParcelUtils.readBoolean(p)
        this.isSubscribed = ParcelUtils.readBoolean(p)
        this.position = p.readInt()
        this.packageType = p.readString() ?: ""
        this.premiumFeatureIdsRaw = p.readString() ?: ""
        this.premiumFeatureObjectsRaw = p.readString() ?: ""
        this.productKey = p.readString() ?: ""
        this.salesPointsRaw = p.readString() ?: ""
        this.cachedAt = p.readLong()
    }

    /**
     * Takes only the name and the feature ids from the Profile; every other field keeps its
     * current value.
     */
    fun consume(model: Profile) {
        this.name = model.premiumPackageName
        setPremiumFeatureIds(model.getPremiumPackagePremiumFeatureIds())
    }

    /**
     * Copies every field except id and cachedAt. The list fields are parsed and re-encoded, so the
     * raw text is rebuilt rather than copied.
     */
    fun consume(model: PremiumPackage) {
        this.name = model.name
        this.productKey = model.productKey
        this.isDeprecated = model.isDeprecated
        this.isSubscribed = model.isSubscribed
        this.position = model.position
        this.packageType = model.packageType
        this.setPremiumFeatureIds(model.getPremiumFeatureIds())
        this.setPremiumFeatureObjects(model.getPremiumFeatureObjects())
        this.productKey = model.productKey
        this.setSalesPoints(model.getSalesPoints())
    }

    override fun equals(other: Any?): Boolean {
        return other is PremiumPackage && other.id == this.id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(this.id))
    }

    fun getPremiumFeatureIds(): List<Long> {
        return BaseAppEntity.readListOfLongsFromRawData(premiumFeatureIdsRaw)
    }

    fun setPremiumFeatureIds(ids: List<Long>) {
        // For example, listOf(3L, 7L) becomes the text [3,7].
        this.premiumFeatureIdsRaw = JSONArray(ids).toString()
    }

    fun getPremiumFeatureObjects(): List<JSONObject> {
        return BaseAppEntity.readListOfJsonObjectsFromRawData(premiumFeatureObjectsRaw)
    }

    fun setPremiumFeatureObjects(objects: List<JSONObject>) {
        this.premiumFeatureObjectsRaw = JSONArray(objects).toString()
    }

    fun getSalesPoints(): List<String> {
        return BaseAppEntity.readListOfStringsFromRawData(salesPointsRaw)
    }

    fun setSalesPoints(ids: List<String>) {
        this.salesPointsRaw = JSONArray(ids).toString()
    }

    fun toJson(): String {
        // The adapter is registered on every call, so the JSON shape comes from
        // PremiumPackageAdapter and not from Gson's default field reflection.
        val b = GsonBuilder()
        b.registerTypeAdapter(PremiumPackage::class.java, PremiumPackageAdapter())
        return b.create().toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String {
        return this.name
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // Booleans are written through ParcelUtils and must be read back with its matching
        // readBoolean at the same position.
        ParcelUtils.writeBoolean(dest, isDeprecated)
        ParcelUtils.writeBoolean(dest, isSubscribed)
        dest.writeInt(position)
        dest.writeString(packageType)
        dest.writeString(premiumFeatureIdsRaw)
        dest.writeString(premiumFeatureObjectsRaw)
        dest.writeString(productKey)
        dest.writeString(salesPointsRaw)
        dest.writeLong(cachedAt)
    }

    companion object {

        const val TABLE = "premium_packages"

        /**
         * Creates an empty PremiumPackage.
         */
        fun create(): PremiumPackage {
            return PremiumPackage()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PremiumPackage> = object : Parcelable.Creator<PremiumPackage> {
            override fun createFromParcel(source: Parcel): PremiumPackage {
                return PremiumPackage(source)
            }

            override fun newArray(size: Int): Array<PremiumPackage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
