package app.draw.cache

import c1.f1_2
import c1.h1_2
import c1.n1_2
import c1.o1_2
import c1.t3_2
import c1.v3_2
import c1.y0_2

/**
 * Caches the result of draw calls on an
 * off-screen bitmap and reuses that bitmap
 * for subsequent draws; the bitmap is only
 * reallocated when the requested size
 * exceeds it.
 **/
class CachedDrawLayer {
    // region Fields

    // region Density & Layout Direction
    private var density: j2.e_2? = null

    /**
     * Defaults to left-to-right until draw supplies a direction.
     */
    private var layoutDirection: j2.r_2 = j2.r_2.Ltr
    // endregion

    // region Canvas
    private var cachedImage: t3_2? = null

    private var cachedCanvas: f1_2? = null
    // endregion

    // region Size
    private var size: Long = j2.p_2.b.a()
    // endregion

    // region Draw Scope
    private val drawScope: e1.a_2 = e1.a_2()
    // endregion

    // endregion

    // region Drawing Functions
    // clears the bitmap so earlier content does not show through the new drawing
    private fun drawBackground(scope: e1.f_2) {
        // Clear blend mode erases previous pixels rather than painting over them.
        e1.e_2.m(scope, color = n1_2.b.a(), blendMode = y0_2.b.a())
    }

    /**
     * Draws block into the cached bitmap, reusing it unless the new size is wider or taller than
     * it.
     */
    fun draw(size: Long, density: j2.e_2, layoutDirection: j2.r_2, block: (e1.a_2) -> Unit) {
        this.density = density
        this.layoutDirection = layoutDirection

        var image: t3_2? = cachedImage
        var canvas: f1_2? = cachedCanvas
        // Shrinking never reallocates, so a 200x100 bitmap serves a later 150x80 draw.
        if (
            image == null ||
            canvas == null ||
            j2.p_2.g(size) > image.width ||
            j2.p_2.f(size) > image.height
        ) {
            image = v3_2.b(
                width = j2.p_2.g(size),
                height = j2.p_2.f(size),
            )
            canvas = h1_2.a(image)

            cachedImage = image
            cachedCanvas = canvas
        }

        // Stored so drawCachedImage copies only the last drawn area, not the full bitmap.
        this.size = size
        val drawScope: e1.a_2 = this.drawScope
        val drawSize: Long = j2.q_2.c(size)
        val context = drawScope.s()
        // The scope's previous state is saved so it can be restored after drawing into this
        // canvas.
        val previousDensity: j2.e_2 = context.a()
        val previousLayoutDirection: j2.r_2 = context.b()
        val previousCanvas: f1_2 = context.c()
        val previousSize: Long = context.d()
        val canvasContext = drawScope.s()
        canvasContext.j(density)
        canvasContext.k(layoutDirection)
        canvasContext.i(canvas)
        canvasContext.l(drawSize)

        // Save and restore wrap the drawing so canvas changes made by block do not leak into later
        // draws.
        canvas.n()
        this.drawBackground(scope = drawScope)
        block(drawScope)
        canvas.i()

        // Restores the saved state so the shared scope is left as it was found.
        val finalContext = drawScope.s()
        finalContext.j(previousDensity)
        finalContext.k(previousLayoutDirection)
        finalContext.i(previousCanvas)
        finalContext.l(previousSize)

        image.a()
    }
    // endregion

    // region Compose Functions
    fun drawCachedImage(target: e1.f_2, alpha: Float, colorFilter: o1_2?) {
        // Throws if draw has never run, since no bitmap exists yet.
        val image: t3_2 = this.cachedImage ?: throw IllegalStateException(
            "drawCachedImage must be invoked first before attempting to draw the result into another destination"
        )
        e1.e_2.f(target, image, srcSize = this.size, alpha = alpha, colorFilter = colorFilter)
    }
    // endregion
}
