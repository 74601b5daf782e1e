/*
 * Adapts a java.util.Random, supplied by subclasses through random(), to the BaseRandom methods,
 * fetching it anew on every call.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends BaseRandom {
    @Override
    public int nextBits(int bitCount) {
        return RandomBits.takeUpperBits(this.random().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return random().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        // Per java.util.Random, bound must be positive or this throws IllegalArgumentException.
        return random().nextInt(bound);
    }

    @Override
    public long nextLong() {
        return random().nextLong();
    }

    public abstract Random random();
}
