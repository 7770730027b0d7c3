/*
 * A large predator that shares static images like Fish but can hold 30 caught items. It uses
 * larger offsets, a hit box a further 20 px shorter than Predator's height minus 30, and a base
 * speed of 0.9 to 1.4.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Image;
import lib.app.core.android.game.ObjList;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public class Whale extends Predator {

	private static Image whaleImages[];

	private static Image whaleHireImages[];

	public Whale(Random random, ObjList<GameObject> objList, int mode, int initialState) {
		if (whaleImages == null) {
			whaleImages = new Image[4];
			whaleImages[0] = new Image(R.drawable.whale_0);
			whaleImages[1] = new Image(R.drawable.whale_1);
			whaleImages[2] = new Image(R.drawable.whale_2);
			whaleImages[3] = new Image(R.drawable.whale_3);

			whaleHireImages = new Image[2];
			whaleHireImages[0] = new Image(R.drawable.whale_hire0);
			whaleHireImages[1] = new Image(R.drawable.whale_hire1);
		}
		// maxCaught is 30, the throw point is (70,85) and the fin offset is (103,75), all measured
		// from the image's top-left corner.
		initialize(random, whaleImages, whaleHireImages, objList, mode,
				initialState, 30, 70, 85, 103, 75);
		hitHeight -= 20;
		baseSpeed = 0.9D + 0.1D * random
				.nextInt(6);
	}
}
