/*
 * Immutable holder of at most one non-null value, with one shared empty instance. The value
 * constructor rejects null, so a null field always means empty. a() returns the value or throws,
 * b() tests presence, and map, orElse, equals, hashCode and toString all branch on that null
 * check.
 */
package j$.util;

import j$.util.function.Function;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T> {
    private static final Optional b = new Optional();
    private final Object a_3;

    private Optional() {
        this.a_3 = null;
    }

    private Optional(Object obj) {
        // of(null) therefore throws NullPointerException rather than producing an empty holder.
        Objects.requireNonNull(obj);
        this.a_3 = obj;
    }

    public static <T> Optional<T> empty() {
        return b;
    }

    public static <T> Optional<T> of(T t) {
        return new Optional(t);
    }

    public Object a() {
        Object t = this.a_3;
        if (t != null) {
            return t;
        }
        // Reaching here means the holder is empty, so callers should test b() first.
        throw new NoSuchElementException("No value present");
    }

    public boolean b() {
        return this.a_3 != null;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Optional)) {
                return false;
            }
            Optional optional = (Optional) obj;
            if (!a.y(this.a_3, optional.a_3)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        Object obj = this.a_3;
        if (obj != null) {
            return obj.hashCode();
        }
        // An empty holder hashes to 0.
        return 0;
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> function) {
        Objects.requireNonNull(function);
        // A null function throws even on empty, but an empty holder never calls the function.
        if (!b()) {
            return empty();
        }
        U apply = function.apply((T) this.a_3);
        // A function returning null yields empty instead of failing.
        return apply == null ? empty() : of(apply);
    }

    public T orElse(T t) {
        Object obj = this.a_3;
        return obj != null ? (T) obj : t;
    }

    public String toString() {
        Object obj = this.a_3;
        return obj != null ? String.format("Optional[%s]", obj) : "Optional.empty";
    }
}
