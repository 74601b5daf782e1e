/*
 * Picks how a loaded image replaces what a target shows. The nested factory gives successful
 * results not served from the memory cache a cross-fade, and gives every other result the no-op
 * transition from Transition.Factory.NONE. The fade packs the old and new drawables, scale,
 * duration and sizing preference into one TransitionResult and passes it to the target's success
 * or error callback.
 */
package app.transition

import drawable.TransitionResult
import request.ErrorResult
import request.ImageResult
import request.SuccessResult
import source.DataSource

public class FadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    public val durationMillis: Int,
    public val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        // Zero or a negative duration fails at construction with IllegalArgumentException.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The start is the drawable the target shows now and the end is the result's drawable; the
        // flag is false only for a SuccessResult whose placeholder was cached, and true for any
        // other result.
        val transitionResult = TransitionResult(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis,
            (result as? SuccessResult)?.isPlaceholderCached != true,
            preferExactIntrinsicSize,
        )

        // A result that is neither success nor error reaches no callback.
        if (result is SuccessResult) {
            target.onSuccess(transitionResult)
        } else if (result is ErrorResult) {
            target.onError(transitionResult)
        }
    }

    public class FadeTransitionFactory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            if (result !is SuccessResult) return Transition.Factory.NONE.create(target, result)
            // Results served from the memory cache are shown without a fade.
            if (result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.NONE.create(target, result)
            }
            return FadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other is FadeTransitionFactory -> durationMillis == other.durationMillis &&
                    preferExactIntrinsicSize == other.preferExactIntrinsicSize
            else -> false
        }

        /**
         * With the defaults this is 31 * 100 + false.hashCode() (1237), which gives 4337; it uses
         * the same two fields as equals.
         */
        override fun hashCode() = 31 * durationMillis + preferExactIntrinsicSize.hashCode()
    }
}
