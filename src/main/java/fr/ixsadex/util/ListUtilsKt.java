/*
 * Slices a list by an inclusive index range, falling back to an empty list or to the whole list.
 */
package fr.ixsadex.util;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class ListUtilsKt {
    public static final <E> List<E> safeSlice(List<? extends E> list, IntRange range) {
        // Empty input gives an empty list; a range ending past the last index returns the original
        // list unsliced (size 3 with 0..5 gives all three); otherwise subList's end is last+1
        // because IntRange is inclusive.
        return CollectionsKt.getIndices(list).isEmpty() ? CollectionsKt.emptyList() :
                CollectionsKt.getLastIndex(list) < range.getLast() ? (List<E>) list :
                        CollectionsKt.toList((list).subList(range.getStart().intValue(),
                                range.getEndInclusive().intValue() + 1));
    }
}
