package game2;

/** A one-off event of the game screen: IdleState starts the win celebration, EmptyState ends it. */
public interface ScreenState {
}
