package app.media;

/**
 * Hears when a player's sound that does not loop has ended.
 */
public interface PlayerListener {
	void onCompletion(Player player);
}
