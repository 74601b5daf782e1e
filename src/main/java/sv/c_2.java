/*
 * Converter that reads one value from an e0_2: a reader that a.s builds over value.c() is fed to
 * adapter b, and the result is returned only if the reader then reports END_DOCUMENT.
 */
package sv;

import bv.e0_2;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

import ke.d_2;
import ke.t_2;

import retrofit2.Converter;

final class c_2 implements Converter {
    private final d_2 a;
    private final t_2 b;

    c_2(d_2 gson, t_2 adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override public Object convert(Object value)
            throws MalformedURLException, UnknownHostException, qe.d_2 {
        // Input that is not an e0_2 fails here with ClassCastException.
        return b((e0_2) value);
    }

    public Object b(e0_2 value)
            throws MalformedURLException, UnknownHostException, qe.d_2 {
        qe.a_2 jsonReader = a.s(value.c());
        Object result;
        try {
            result = b.read(jsonReader);
            // Any token left after the first value makes the conversion fail with ke.i_2 instead
            // of being ignored.
            if (jsonReader.r0() != qe.b_2.END_DOCUMENT) {
                throw new ke.i_2("JSON document was not fully consumed.");
            }
        } finally {
            value.close();
        }
        return result;
    }
}
