/*
 * Static shortcuts to the shared PositionValidator: validate returns the first error found, and
 * isValid is true only when that is NONE.
 */
package app.chess.board;

public final class ValidationKt {
    public static final PositionValidator.ValidationError validate(Position position) {
        return PositionValidator.instance.validate(position);
    }

    public static final boolean isValid(Position position) {
        return PositionValidator.instance.validate(position) == PositionValidator.ValidationError.NONE;
    }
}
