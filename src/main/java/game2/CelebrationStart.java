/*
 * Stateless singleton event that WinCelebrationLambda emits first, before any delay.
 */
package game2;

public final class CelebrationStart implements ScreenState {

    public static final CelebrationStart INSTANCE = new CelebrationStart();
}
