package game2;

public final class IdleState implements ScreenState {

    /**
     * Stateless marker. This is the only instance created here.
     */
    public static final IdleState INSTANCE = new IdleState();
}
