/*
 * Recognises HEIF image streams and passes their reading to a single-sample extractor for the
 * "image/heif" type. sniff compares two consecutive four-byte words from the input with expected
 * brand values through matchBrand, which shares one scratch buffer. init, read and seek are
 * forwarded unchanged to the wrapped reader, so this class adds only the format check.
 */
package app.media.heif;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.SingleSampleExtractor;

import h4.r_2;

import java.io.EOFException;
import java.io.InterruptedIOException;

import u3.a_2;
import u3.c_2;
import u3.o_2;
import u3.q_2;
import u3.v_2;
import u3.y_2;

import util.ParsableByteArray;

public final class HeifSniffer implements Extractor {
    private final SingleSampleExtractor heifReader;
    /**
     * Sized to hold exactly one four-byte brand word and reused by each matchBrand call instead of
     * allocating per check.
     */
    private final ParsableByteArray scratchBuffer;

    public HeifSniffer() {
        this.scratchBuffer = new ParsableByteArray(4);
        this.heifReader = new SingleSampleExtractor(-1, -1, "image/heif");
    }

    /**
     * Short-circuits: the second word is compared only when the first matches, so a non-matching
     * stream stops after one comparison.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws EOFException, InterruptedIOException, a_2.a_3, c_2.a_2, o_2.b_2, q_2, v_2.a_2, y_2.a_2 {
        input.j(4);
        // 'ftyp' box followed by the 'heic' brand
        return matchBrand(input, 1718909296) && matchBrand(input, 1751476579);
    }

    @Override
    public void init(ExtractorOutput output) {
        this.heifReader.init(output);
    }

    /**
     * Nothing is freed here; the wrapped reader is not released by this class.
     */
    @Override
    public void release() {
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return r_2.a(this);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws EOFException, InterruptedIOException, a_2.a_3, c_2.a_2, o_2.b_2, q_2, v_2.a_2, y_2.a_2 {
        return this.heifReader.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        this.heifReader.seek(position, timeUs);
    }

    /**
     * Returns true only when the four bytes equal expectedBrand exactly; any exception from the
     * input propagates to sniff's caller.
     */
    private boolean matchBrand(ExtractorInput input, int expectedBrand) throws EOFException, InterruptedIOException, a_2.a_3, c_2.a_2, o_2.b_2, q_2, v_2.a_2, y_2.a_2 {
        this.scratchBuffer.Q(4);
        input.o(this.scratchBuffer.getData(), 0, 4);
        return this.scratchBuffer.J() == expectedBrand;
    }
}
