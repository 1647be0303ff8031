package app.rx;

/**
 * Predicate that tests whether an observed value is equal to a specified value.
 */
public final class ValueEqualsPredicate implements io.reactivex.functions.Predicate {

    /**
     * The reference value used for equality comparison.
     */
    public final Object value;

    /**
     * Creates a new {@code ValueEqualsPredicate}.
     *
     * @param value the value to compare against
     */
    public ValueEqualsPredicate(Object value) {
        this.value = value;
    }

    /**
     * Tests whether the given value is equal to the configured reference value.
     *
     * @param otherValue the value to test
     * @return {@code true} if {@code otherValue} equals the configured value,
     *         {@code false} otherwise
     */
    @Override
    public boolean test(Object otherValue) {
        // equals is called on the tested value, so that value must be non-null. Values are
        // compared with equals, not identity, and a null reference value matches nothing.
        return otherValue.equals(value);
    }
}
