/*
 * The base entity holds a centre position, a velocity, a frame counter, a hit box and the caught
 * and done flags. update moves the object by its velocity once per frame. render saves the canvas
 * and the image alpha, calls the overridable draw, then restores both, so subclasses can transform
 * the canvas or fade the image without side effects. screenWidth and screenHeight are static and
 * are only filled by updateScreenSize.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.Image;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.Random;

public abstract class GameObject {

  protected int width;
  protected int height;
  protected double posX;
  protected double posY;
  protected int frameCount;
  protected int type;
  protected Image image;
  protected double velocityX;
  protected double velocityY;
  protected boolean caught;
  protected boolean done;
  protected static int screenWidth;
  protected static int screenHeight;
  protected int hitWidth;
  protected int hitHeight;
  protected Random random;
  private boolean thrown;

  protected static int randomStartX(Random random, int width) {
    // Keeps the centre at least 5 px plus half the width inside both edges. With a draw width of
    // 480 and width 40 this gives 25 + nextInt(430), so 25 to 454.
    return 5 + width / 2 + random.nextInt(Game.getInstance().getDrawWidth() - width - 10);
  }

  protected static int randomStartY(Random random, int height) {
    // The extra 40 keeps objects out of a strip at the bottom. With a draw height of 800 and
    // height 40 this gives 25 + nextInt(710).
    return 5 + height / 2 + random.nextInt(Game.getInstance().getDrawHeight() - height - 10
        - 40);
  }

  public static void updateScreenSize() {
    screenWidth = Game.getInstance().getDrawWidth();
    screenHeight = Game.getInstance().getDrawHeight();
  }

  protected void draw(Canvas canvas) {
    // posX and posY are the centre, so the top-left corner is shifted by half the size. The image
    // is mirrored while the object moves right.
    canvas.drawFlippedImage(image, MathUtil.toInt(posX - width / 2),
        MathUtil.toInt(posY - height / 2), 0.0D < velocityX, false);
  }

  public int getType() {
    return type;
  }

  public double getPosX() {
    return posX;
  }

  public double getPosY() {
    return posY;
  }

  public boolean isDone() {
    return done;
  }

  public boolean isThrown() {
    return thrown;
  }

  public boolean hitTest(int x, int y) {
    // Caught or done objects can never be hit again.
    if (caught || done) {
      return false;
    }
    return (posX - hitWidth / 2 <= x)
        && (x <= posX + hitWidth / 2)
        && (posY - hitHeight / 2 <= y)
        && (y <= posY + hitHeight / 2);
  }

  public void update() {
    frameCount++;
    posX += velocityX;
    posY += velocityY;
  }

  public void render(Canvas canvas) {
    if (image == null) {
      return;
    }
    // The alpha is saved because images are shared static objects and a draw override such as
    // Catchable's changes their alpha.
    int alpha = image.getAlpha();
    canvas.save();
    draw(canvas);
    canvas.restore();
    image.setAlpha(alpha);
  }

  public void setThrown(boolean state) {
    thrown = state;
  }

  public void bounceOffWalls() {
    // A velocity is only reversed when the object is moving toward the edge it passed. An object
    // spawned at -width moving right is not flipped and swims in, while one leaving the screen is
    // sent back.
    if (posX < width / 2 && velocityX < 0.0D
        || (Game.getInstance()
            .getDrawWidth() - width / 2) < posX && 0.0D < velocityX) {
      velocityX *= -1.0D;
    }
    if (posY < height / 2 && velocityY < 0.0D
        || (Game.getInstance()
            .getDrawHeight() - height / 2) < posY && 0.0D < velocityY) {
      velocityY *= -1.0D;
    }
  }
}
