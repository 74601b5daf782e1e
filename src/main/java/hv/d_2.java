package hv;

import bv.b0_2;
import bv.d0_2;

import qv.b1_2;
import qv.z0_2;

/**
 * Contract of nine operations, one named cancel, that take or return bv, gv and qv types.
 */
public interface d_2 {
    void a();

    gv.f_2 b();

    void c(b0_2 value);

    void cancel();

    z0_2 d(b0_2 value, long length);

    long e(d0_2 value);

    b1_2 f(d0_2 value);

    d0_2.a_2 g(boolean flag);

    void h();
}
