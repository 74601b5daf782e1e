/*
 * KSerializer that also exposes arrays of child and type-parameter serializers; the nested a_2.a
 * supplies a shared empty array.
 */
package su;

public interface c0_2 extends kotlinx.serialization.KSerializer {
    kotlinx.serialization.KSerializer[] childSerializers();

    kotlinx.serialization.KSerializer[] typeParametersSerializers();

    abstract class a_2 {
        /**
         * Ignores serializer and always returns i1_2.a, the same zero-length array.
         */
        public static kotlinx.serialization.KSerializer[] a(c0_2 serializer) {
            return i1_2.a;
        }
    }
}
