package game2;

public final class EmptyState implements ScreenState {

    /**
     * Stateless marker. This is the only instance created here.
     */
    public static final EmptyState INSTANCE = new EmptyState();
}
