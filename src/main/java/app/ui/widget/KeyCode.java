package app.ui.widget;

/**
 * The keys the toolkit tells apart; every other key is UNKNOWN.
 */
public enum KeyCode {
    LEFT,
    RIGHT,
    SPACE,
    ENTER,
    DIGIT0,
    DIGIT1,
    DIGIT2,
    DIGIT3,
    DIGIT4,
    DIGIT5,
    DIGIT6,
    DIGIT7,
    DIGIT8,
    DIGIT9,
    A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
    BACK,
    UNKNOWN
}
