/*
 * A catchable of type -1 that drifts horizontally at 0.1 to 0.3 and turns about its centre one
 * degree per frame, in a random direction and from a random start of 0 to 59 degrees. Its draw
 * rotates the canvas, draws the image unflipped and rotates back. It does not call Catchable.draw,
 * so the caught shrink and fade are not applied to it.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Image;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public final class SpinningFish extends Catchable {

	private static Image aomidoroImage;

	private double spinAngle;

	private boolean spinClockwise;

	public SpinningFish(Random random) {
		this(random, false);
	}

	public SpinningFish(Random random, boolean allowRandomSpawn) {
		if (aomidoroImage == null) {
			aomidoroImage = new Image(R.drawable.aomidoro);
		}
		initialize(random, aomidoroImage, allowRandomSpawn);
		type = -1;
		double sign = random.nextInt(2) != 0 ? -1 : 1;
		double speed = 0.1D + 0.1D * random
				.nextInt(3);
		velocityX = sign * speed;
		spinAngle = random.nextInt(60);
		spinClockwise = random.nextInt(2) == 0;
	}

	@Override
	protected void draw(Canvas canvas) {
		double direction = spinClockwise ? -1 : 1;
		// Converts degrees to radians with the chosen sign, so 90 degrees clockwise becomes -π/2.
		double rad = (direction * spinAngle * Math.PI) / 180D;
		canvas.rotate(rad, posX, posY);
		canvas.drawImage(image, MathUtil.toInt(posX
				- width / 2), MathUtil.toInt(posY - height / 2));
		canvas.rotate(-rad, posX, posY);
	}

	@Override
	public void update() {
		super.update();
		spinAngle += 1.0D;
	}

}
