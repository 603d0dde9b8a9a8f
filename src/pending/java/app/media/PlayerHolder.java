/*
 * Holds a single Player2 reference that cannot be reassigned.
 */
package app.media;

public final class PlayerHolder {
    public final Player2 player;
    public PlayerHolder(Player2 player) {
        this.player = player;
    }
}
