/*
 * Creates the outlined info icon once, on first read of this extension property, then serves that
 * stored instance on all later reads.
 */
package ui.icons

import c1.n1_2
import c1.s4_2
import c1.t4_2
import c1.u4_2
import app.draw.cache.f_2
import app.draw.cache.u_2
import j2.h_2

@Suppress("ObjectPropertyName")
val h0.a_2.b_2.infoIcon: f_2
	get() {
		// Later reads return here without touching the builder.
		if (_Info != null) return _Info!!

		val builder = f_2.a_2("Outlined.Info", h_2.n(24.0f), h_2.n(24.0f), 24.0f, 24.0f, 0L, 0, false, 224, null)

		// Commands are applied in sequence to a fresh path object, and e() yields the path data
		// for the builder.
		val pathData = g1.h_2().apply {
			j(11.0f, 7.0f)
			g(2.0f)
			n(2.0f)
			g(-2.0f)
			b()
			j(11.0f, 11.0f)
			g(2.0f)
			n(6.0f)
			g(-2.0f)
			b()
			j(12.0f, 2.0f)
			c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
			l(4.48f, 10.0f, 10.0f, 10.0f)
			l(10.0f, -4.48f, 10.0f, -10.0f)
			k(17.52f, 2.0f, 12.0f, 2.0f)
			b()
			j(12.0f, 20.0f)
			d(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
			l(3.59f, -8.0f, 8.0f, -8.0f)
			l(8.0f, 3.59f, 8.0f, 8.0f)
			l(-3.59f, 8.0f, -8.0f, 8.0f)
			b()
		}.e()

		// Stored in _Info first, so the return below sees a non-null value.
		_Info = f_2.a_2.d(
			builder,
			pathData,
			u_2.b(),
			"",
			s4_2(n1_2.b.a(), null),
			1.0f,
			null,
			1.0f,
			1.0f,
			t4_2.b.a(),
			u4_2.b.a(),
			1.0f,
			0.0f,
			0.0f,
			0.0f,
			14336,
			null
		).f()

		return _Info!!
	}
/**
 * File-private cache; null until infoIcon is first read.
 */
private var _Info: f_2? = null
