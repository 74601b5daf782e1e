package su;

public interface c0_2 extends ou.b_2 {
    ou.b_2[] childSerializers();

    ou.b_2[] typeParametersSerializers();

    abstract class a_2 {
        /**
         * Returns the shared empty array whatever serializer is passed.
         */
        public static ou.b_2[] a(c0_2 serializer) {
            return i1_2.a;
        }
    }
}
