/*
 * A catchable of type -2 that drifts at 0.3 to 0.6, spins and bobs up and down. The rotation
 * counter rises by 1 per frame and drives both effects. The spin angle is rotation·π/110 radians,
 * about 1.64 degrees per frame. The bob is amplitude·sin(rotation·π/period), with an amplitude of
 * 0 to 19 px and a half-cycle of 50 to 79 frames.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Image;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.Random;

import jp.ne.valrevex.android.mijinko_hunter.R;

public final class Volvox extends Catchable {

  private static Image volvoxImage;

  private double rotation;
  private boolean clockwise;
  private int wobble;
  private int amplitude;
  private int period;

  public Volvox(Random random) {
    this(random, false);
  }

  public Volvox(Random random, boolean allowRandomSpawn) {
    if (volvoxImage == null) {
      volvoxImage = new Image(R.drawable.volvox);
    }
    initialize(random, volvoxImage, allowRandomSpawn);
    type = -2;
    double direction = random.nextInt(2) == 0 ? 1 : -1;
    double baseSpeed = 0.3D + 0.1D * random.nextInt(4);
    velocityX = direction * baseSpeed;
    rotation = random.nextInt(60);
    clockwise = random.nextInt(2) == 0;
    amplitude = random.nextInt(20);
    period = 50 + random.nextInt(30);
    wobble = MathUtil.toInt(amplitude * Math.sin((rotation * Math.PI) / period));
  }

  @Override
  protected void draw(Canvas canvas) {
    double direction = clockwise ? -1 : 1;
    // Dividing by 110 rather than 180 makes a Volvox spin faster than the 1 degree per frame of
    // SpinningFish.
    double angle = (direction * rotation * Math.PI) / 110D;
    canvas.rotate(angle, posX, posY);
    canvas.drawImage(image, MathUtil.toInt(posX - width / 2), MathUtil.toInt(posY - height / 2));
    canvas.rotate(-angle, posX, posY);
  }

  @Override
  public void update() {
    // The previous wobble is removed before the base update moves the object and the new one is
    // added after, so posY stays a straight drift plus the current offset. With amplitude 10,
    // period 60 and rotation 30 the offset is 10 px.
    posY -= wobble;
    super.update();
    wobble = MathUtil.toInt(amplitude * Math.sin((rotation * Math.PI) / period));
    posY += wobble;
    rotation += 1.0D;
  }
}
