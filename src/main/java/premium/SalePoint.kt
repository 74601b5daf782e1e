/*
 * One entry of a subscription's feature list, with its live flag.
 */
package premium

class SalePoint(
    val name: String,
    val isLive: Boolean
)
