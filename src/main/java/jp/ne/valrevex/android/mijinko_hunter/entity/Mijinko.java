package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Image;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public final class Mijinko extends Catchable {

	private static Image mijinkoImage;

	public Mijinko(Random stage) {
		this(stage, false);
	}

	public Mijinko(Random stage, boolean flag) {
		if (mijinkoImage == null) {
			mijinkoImage = new Image(R.drawable.mijinko);
		}
		initialize(stage, mijinkoImage, flag);
		// The hit box ends up as width - 4 by height + 2, larger than for other catchables.
		hitWidth += 6;
		hitHeight += 12;
		type = 1;
		double sign = stage.nextInt(2) == 0 ? 1 : -1;
		// Speed is 0.2, 0.3, 0.4 or 0.5 px per frame.
		double speed = 0.20000000000000001D + 0.10000000000000001D * (double) stage
				.nextInt(4);
		velocityX = sign * speed;
	}

}
