/*
 * Retrofit converter factory that wraps the d_2 passed to f. For each requested type it gets a t_2
 * from a.p(pe.a_2.b(type)) and pairs it with the d_2 in a converter: a b_2 from
 * requestBodyConverter and a c_2 from d.
 */
package sv;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import ke.d_2;
import ke.t_2;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a_2 extends Converter.Factory {
    private final d_2 a;

    private a_2(d_2 gson) {
        a = gson;
    }

    /**
     * The only way to construct the factory; a null argument is rejected with NullPointerException
     * before construction.
     */
    public static a_2 f(d_2 gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    @Override
    public Converter requestBodyConverter(Type type,
                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        t_2 adapter = a.p(pe.a_2.b(type));
        return new b_2(a, adapter);
    }

    @Override
    public Converter d(Type type,
                       Annotation[] annotations, Retrofit retrofit) {
        t_2 adapter = a.p(pe.a_2.b(type));
        return new c_2(a, adapter);
    }
}
