package core;

/**
 * The result a continuation is resumed with: a value, or the failure that took its place.
 */
public final class Outcome<T> {
    private final T value;
    private final Throwable failure;

    private Outcome(T value, Throwable failure) {
        this.value = value;
        this.failure = failure;
    }

    public static <T> Outcome<T> of(T value) {
        return new Outcome<>(value, null);
    }

    public static <T> Outcome<T> failure(Throwable failure) {
        return new Outcome<>(null, failure);
    }

    /**
     * The value, or the failure rethrown (wrapped when it is checked).
     */
    public T getOrThrow() {
        if (this.failure instanceof RuntimeException) {
            throw (RuntimeException) this.failure;
        } else if (this.failure instanceof Error) {
            throw (Error) this.failure;
        } else if (this.failure != null) {
            throw new RuntimeException(this.failure);
        }
        return this.value;
    }

    public String toString() {
        return this.failure != null ? "Failure(" + this.failure + ")" : "Success(" + this.value + ")";
    }
}
