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

  public Volvox(Random stage) {
    this(stage, false);
  }

  public Volvox(Random stage, boolean flag) {
    if (volvoxImage == null) {
      volvoxImage = new Image(R.drawable.volvox);
    }
    initialize(stage, volvoxImage, flag);
    type = -2;
    double direction = stage.nextInt(2) == 0 ? 1 : -1;
    double baseSpeed = 0.3D + 0.1D * (double) stage.nextInt(4);
    velocityX = direction * baseSpeed;
    rotation = stage.nextInt(60);
    clockwise = stage.nextInt(2) == 0;
    amplitude = stage.nextInt(20);
    period = 50 + stage.nextInt(30);
    // The bob amplitude is 0 to 19 px. A full sine cycle takes 2 * period frames, i.e. 100 to 158.
    wobble = MathUtil.toInt(amplitude * Math.sin((rotation * Math.PI) / (double) period));
  }

  @Override
  protected void draw(Canvas canvas) {
    double direction = clockwise ? -1 : 1;
    // The angle advances π every 110 frames, so one full turn takes 220 frames.
    double angle = (direction * rotation * Math.PI) / 110D;
    canvas.rotate(angle, posX, posY);
    canvas.drawImage(image, MathUtil.toInt(posX - (double) (width / 2)), MathUtil.toInt(posY - (double) (height / 2)));
    canvas.rotate(-angle, posX, posY);
  }

  @Override
  public void update() {
    // The previous bob offset is removed before moving and the new one added after. This way the
    // bob never accumulates into posY.
    posY -= (double) wobble;
    super.update();
    wobble = MathUtil.toInt(amplitude * Math.sin((rotation * Math.PI) / (double) period));
    posY += (double) wobble;
    rotation += 1.0D;
  }
}
