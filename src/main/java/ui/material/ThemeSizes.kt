/*
 * The companion holds seven private integers, 0 to 6, set through identity. The getters return
 * them in shifted order: getFirst gives 1 and getFifth gives 0, while getSixth gives 6 and
 * getSeventh gives 5. isSame compares two integers by value.
 */
package ui.material

abstract class ThemeSizes {
    companion object {
        fun isSame(first: Int, second: Int) = first == second
        fun getFirst() = second
        fun getSecond() = third
        fun getThird() = fourth
        fun getFourth() = fifth
        fun getFifth() = first
        fun getSixth() = seventh
        fun getSeventh() = sixth

        private val first = identity(0)
        private val second = identity(1)
        private val third = identity(2)
        private val fourth = identity(3)
        private val fifth = identity(4)
        private val sixth = identity(5)
        private val seventh = identity(6)

        private fun identity(value: Int): Int {
            return value
        }
    }
}
