/*
 * Converter that turns a value into bytes: adapter b writes it through a jsonWriter that a.t
 * builds over a UTF-8 OutputStreamWriter on buffer, and the buffer's bytes become a c0_2 tagged
 * with c.
 */
package sv;

import bv.c0_2;
import bv.x_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import ke.d_2;
import ke.t_2;

import qv.e_2;

import retrofit2.Converter;

final class b_2 implements Converter {
    /**
     * Built once from the "application/json; charset=UTF-8" string and passed to every c0_2.create
     * call.
     */
    private static final x_2 c
            = x_2.e("application/json; charset=UTF-8");
    /**
     * Used for the OutputStreamWriter so the written bytes match the charset named in c.
     */
    private static final Charset d = Charset.forName("UTF-8");

    private final d_2 a;
    private final t_2 b;

    b_2(d_2 gson, t_2 adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override public c0_2 convert(Object value) throws IOException {
        e_2 buffer = new e_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.d0(), d);
        qe.c_2 jsonWriter = a.t(writer);
        b.write(jsonWriter, value);
        // The writer is closed before buffer.u0() takes the bytes.
        jsonWriter.close();
        return c0_2.create(c, buffer.u0());
    }
}
