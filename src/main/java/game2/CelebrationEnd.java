/*
 * Stateless singleton event that WinCelebrationLambda tries to emit two seconds after
 * CelebrationStart.
 */
package game2;

public final class CelebrationEnd implements ScreenState {

    public static final CelebrationEnd INSTANCE = new CelebrationEnd();
}
