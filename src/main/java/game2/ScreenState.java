package game2;

/** A one-off event of the game screen: CelebrationStart starts the win celebration, CelebrationEnd ends it. */
public interface ScreenState {
}
