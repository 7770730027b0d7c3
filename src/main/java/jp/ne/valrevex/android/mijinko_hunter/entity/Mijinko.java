/*
 * The prey that predators hunt, of type 1. Its hit box is 6 px wider and 12 px taller than
 * Catchable's default, and it drifts horizontally at 0.2 to 0.5 in a random direction, sharing one
 * image loaded on first use.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Image;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public final class Mijinko extends Catchable {

	private static Image mijinkoImage;

	public Mijinko(Random random) {
		this(random, false);
	}

	public Mijinko(Random random, boolean allowRandomSpawn) {
		if (mijinkoImage == null) {
			mijinkoImage = new Image(R.drawable.mijinko);
		}
		initialize(random, mijinkoImage, allowRandomSpawn);
		hitWidth += 6;
		hitHeight += 12;
		type = 1;
		double sign = random.nextInt(2) == 0 ? 1 : -1;
		double speed = 0.2D + 0.1D * random
				.nextInt(4);
		velocityX = sign * speed;
	}

}
