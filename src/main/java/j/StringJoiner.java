/*
 * Joins character sequences with a delimiter between elements and a prefix and suffix around them.
 * The builder is created lazily on the first add, already holding the prefix, and each later add
 * first appends the delimiter. The suffix is appended only while rendering and then trimmed off,
 * so more elements can follow a toString.
 */
package j$.util;

import java.util.Objects;

public final class StringJoiner {
    // joined content so far, starting with the prefix
    private StringBuilder d;
    // prefix
    private final String a;
    // delimiter
    private final String b;
    // suffix
    private final String c;
    // value returned when nothing was added
    private String e;

    public StringJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        Objects.requireNonNull(prefix, "The prefix must not be null");
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        Objects.requireNonNull(suffix, "The suffix must not be null");
        this.a = prefix.toString();
        this.b = delimiter.toString();
        this.c = suffix.toString();
        // For example, a prefix "[" and suffix "]" give "[]" when nothing is added.
        this.e = this.a + this.c;
    }

    /**
     * The first call starts the builder with the prefix and no delimiter, and every later call
     * appends the delimiter, so delimiters fall only between elements.
     */
    private StringBuilder b() {
        StringBuilder sb = this.d;
        if (sb != null) {
            sb.append(this.b);
        } else {
            this.d = new StringBuilder().append(this.a);
        }
        return this.d;
    }

    public StringJoiner a(StringJoiner sj) {
        Objects.requireNonNull(sj);
        StringBuilder sb = sj.d;
        if (sb != null) {
            int sourceLength = sb.length();
            // Copies the other joiner's content after its prefix and without its suffix. For
            // example, a joiner with prefix "[" holding "[x,y" contributes "x,y" as one element.
            // An empty other adds nothing, not even a delimiter.
            b().append((CharSequence) sj.d, sj.a.length(), sourceLength);
        }
        return this;
    }

    public StringJoiner add(CharSequence newElement) {
        b().append(newElement);
        return this;
    }

    public String toString() {
        if (this.d == null) {
            return this.e;
        }
        if (!this.c.equals("")) {
            int initialLength = this.d.length();
            String result = this.d.append(this.c).toString();
            // Truncating back to the old length keeps later adds from landing after the suffix.
            this.d.setLength(initialLength);
            return result;
        }
        return this.d.toString();
    }
}
