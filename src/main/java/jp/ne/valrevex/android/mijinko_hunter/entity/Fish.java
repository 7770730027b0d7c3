/*
 * A predator that loads its four state images and two fin images once into static arrays shared by
 * every Fish, then hands them to Predator.initialize with a capacity of one caught item and a base
 * speed of 0.6 to 1.0.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Image;
import lib.app.core.android.game.ObjList;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public class Fish extends Predator {

	private static Image fishImages[];

	private static Image fishHireImages[];

	public Fish(Random random, ObjList<GameObject> objList, int mode, int initialState) {
		if (fishImages == null) {
			// Indexed by state 0 to 3, because Predator.setState picks images[state].
			fishImages = new Image[4];
			fishImages[0] = new Image(R.drawable.fish0_0);
			fishImages[1] = new Image(R.drawable.fish0_1);
			fishImages[2] = new Image(R.drawable.fish0_2);
			fishImages[3] = new Image(R.drawable.fish0_3);

			fishHireImages = new Image[2];
			fishHireImages[0] = new Image(R.drawable.fish0_hire0);
			fishHireImages[1] = new Image(R.drawable.fish0_hire1);
		}
		// maxCaught is 1, the throw point is (24,35) and the fin offset is (55,25), all measured
		// from the image's top-left corner; initialize turns them into offsets from the centre.
		initialize(random, fishImages, fishHireImages, objList, mode,
				initialState, 1, 24, 35, 55, 25);
		baseSpeed = 0.6D + 0.1D * random
				.nextInt(5);
	}
}
