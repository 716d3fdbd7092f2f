/*
 * Provides a stream collector that joins character sequences with a delimiter, plus two helpers
 * for compensated summation of doubles. After the static block, a_3 is the empty set, and joining
 * passes it as its collector's characteristics.
 */
package j$.util.stream;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class Collectors {
    public static final Set a_3;

    static {
        i concurrent = i.CONCURRENT;
        i unordered = i.UNORDERED;
        i identityFinish = i.IDENTITY_FINISH;
        Collections.unmodifiableSet(EnumSet.of(concurrent, unordered, identityFinish));
        Collections.unmodifiableSet(EnumSet.of(concurrent, unordered));
        Collections.unmodifiableSet(EnumSet.of(identityFinish));
        Collections.unmodifiableSet(EnumSet.of(unordered, identityFinish));
        a_3 = Collections.emptySet();
    }

    public static double a(double[] summands) {
        // The final sum is the running total plus the compensation slot. If that is NaN while the
        // last slot holds an infinite simple sum, the infinity is returned instead.
        double tmp = summands[0] + summands[1];
        double simpleSum = summands[summands.length - 1];
        if (Double.isNaN(tmp) && Double.isInfinite(simpleSum)) {
            return simpleSum;
        }
        return tmp;
    }

    public static double[] b(double[] intermediateSum, double value) {
        // Kahan step that mutates and returns the array. Slot 0 is the running sum and slot 1 the
        // lost low-order error. For example, with a sum of 1e16 and a value of 1, tmp2 rounds to
        // 1e16 and the error becomes -1, so the next call adds that 1 back.
        double tmp = value - intermediateSum[1];
        double velvel = intermediateSum[0];
        double tmp2 = velvel + tmp;
        intermediateSum[1] = (tmp2 - velvel) - tmp;
        intermediateSum[0] = tmp2;
        return intermediateSum;
    }

    public static Collector<CharSequence, ?, String> joining(CharSequence delimiter) {
        // Empty prefix and suffix mean only the delimiter separates the joined elements.
        return new n(new k(delimiter, "", ""), a.b, a.c_2, a.d, a_3);
    }
}
