/*
 * Builds the outlined edit icon on first read of this extension property and keeps it in a
 * file-private field, so every later read returns the same instance.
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
val h0.a_2.b_2.editIcon: f_2
	get() {
		// Returning the stored value skips rebuilding the path on each access.
		if (_Edit != null) return _Edit!!

		val builder = f_2.a_2("Outlined.Edit", h_2.n(24.0f), h_2.n(24.0f), 24.0f, 24.0f, 0L, 0, false, 224, null)

		// The command calls run in order inside apply; e() turns them into the data passed below.
		val pathData = g1.h_2().apply {
			j(14.06f, 9.02f)
			i(0.92f, 0.92f)
			h(5.92f, 19.0f)
			h(5.0f, 19.0f)
			n(-0.92f)
			i(9.06f, -9.06f)
			j(17.66f, 3.0f)
			d(-0.25f, 0.0f, -0.51f, 0.1f, -0.7f, 0.29f)
			i(-1.83f, 1.83f)
			i(3.75f, 3.75f)
			i(1.83f, -1.83f)
			d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
			i(-2.34f, -2.34f)
			d(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f)
			b()
			j(14.06f, 6.19f)
			h(3.0f, 17.25f)
			h(3.0f, 21.0f)
			g(3.75f)
			h(17.81f, 9.94f)
			i(-3.75f, -3.75f)
			b()
		}.e()

		// Assigned before returning, so the following !! reads the value just set.
		_Edit = f_2.a_2.d(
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

		return _Edit!!
	}

/**
 * Starts null; set by the first read of editIcon and never cleared.
 */
private var _Edit: f_2? = null
