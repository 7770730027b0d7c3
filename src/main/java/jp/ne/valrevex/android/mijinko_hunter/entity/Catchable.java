/*
 * Drifting prey that bounces off the walls until a tap lands in its hit box. On a hit it flies for
 * 40 frames toward the screen point (screenWidth, screenHeight), shrinking and fading as it goes,
 * and then update marks it done. A predator's catchItem sets the thrown flag, which makes hitTest
 * ignore the object. fling releases it at a given point with a fast horizontal speed and stores
 * its old velocityX in savedVelocityX. Update then slows it by 0.1 per frame until that speed is
 * reached again, and while this lasts the hit box is doubled.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.Image;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.Random;

public class Catchable extends GameObject {

  /**
   * Nonzero only between fling and the frame where update gives the object back its stored speed;
   * hitTest and update read a nonzero value as meaning the object is still flung.
   */
  private double savedVelocityX;
  private boolean targeted;

  @Override
  protected void draw(Canvas canvas) {
    if (caught) {
      // scale runs from 1 at frame 0 to 0 at frame 40. At frame 20 it is 0.5, so alpha comes from
      // 127.5 and the drawn size factor is 0.75.
      float scale = (40 - frameCount) / 40.0F;
      int alpha = MathUtil.toInt(255.0F * scale);
      image.setAlpha(alpha);
      double scaleValue = 0.5D + scale / 2;
      // Translating, scaling and translating back scales around the object's centre. render
      // restores the canvas and the image alpha afterwards.
      canvas.translate(posX, posY);
      canvas.scale(scaleValue, scaleValue);
      canvas.translate(-posX, -posY);
    }
    super.draw(canvas);
  }

  @Override
  public boolean hitTest(int x, int y) {
    if (isThrown()) {
      return false;
    }
    // A flung object is twice as easy to hit. Doubling and then halving an int gives the exact
    // value back, so the hit box is unchanged after the test.
    if (0.0D != savedVelocityX) {
      hitWidth *= 2;
      hitHeight *= 2;
    }
    boolean hit = super.hitTest(x, y);
    if (0.0D != savedVelocityX) {
      hitWidth /= 2;
      hitHeight /= 2;
    }
    if (hit) {
      caught = true;
      frameCount = 0;
      // The velocity covers the remaining distance in 40 equal steps, so the object reaches the
      // corner as done is set. For example, at (100,100) on a 500x900 screen it moves (10,20) per
      // frame.
      double angle = Math
          .atan2(screenHeight - posY, screenWidth - posX);
      double distance = Math
          .sqrt((screenWidth - posX) * (screenWidth - posX) + (screenHeight
              - posY) * (screenHeight - posY));
      velocityX = (distance * Math.cos(angle)) / 40D;
      velocityY = (distance * Math.sin(angle)) / 40D;
    }
    return hit;
  }

  @Override
  public void update() {
    // The check comes before super.update increments frameCount, so the object is drawn for frames
    // 0 to 40 and is done on the 41st update.
    if (caught && 40 <= frameCount) {
      done = true;
    }
    super.update();
    if (caught) {
      return;
    }
    // Caught objects return before this point so they keep a straight course to the corner.
    bounceOffWalls();
    if (0.0D != savedVelocityX) {
      double adjustment = 0.1D;
      // The step always points against the current sign, so deceleration still works after
      // bounceOffWalls reverses velocityX. For example, flung at 10 with 0.3 stored, it slows by
      // 0.1 per frame until its speed drops below 0.3, then takes the stored value and is no
      // longer targeted.
      double direction = 0.0D < velocityX ? -1 : 1;
      velocityX += direction * adjustment;
      if (Math.abs(velocityX) < Math.abs(savedVelocityX)) {
        velocityX = savedVelocityX;
        savedVelocityX = 0.0D;
        velocityY = 0.0D;
        setTargeted(false);
      }
    }
  }

  /**
   * The hit box is 10 px smaller than the image in each direction. allowRandomSpawn puts the
   * object a full width beyond the left or right edge; otherwise it starts inside the screen.
   */
  protected void initialize(Random random, Image objectImage, boolean allowRandomSpawn) {
    this.random = random;
    image = objectImage;
    width = image.getWidth();
    height = image.getHeight();
    hitWidth = width - 10;
    hitHeight = height - 10;
    if (allowRandomSpawn) {
      posX = random.nextInt(2) == 0 ? -width
          : Game.getInstance().getDrawWidth() + width;
    } else {
      posX = randomStartX(random, width);
    }
    posY = randomStartY(random, height);
  }

  public boolean isCaught() {
    return caught;
  }

  public boolean isTargeted() {
    return targeted;
  }

  public void setTargeted(boolean state) {
    targeted = state;
  }

  /**
   * Expects random to have been set by initialize. The vertical speed is ±0.4 to ±3.3. Clearing
   * thrown makes the object hittable and huntable again.
   */
  public void fling(double x, double y, boolean toLeft) {
    savedVelocityX = velocityX;
    velocityX = (toLeft ? -1 : 1) * 10;
    int sign = random.nextInt(2) == 0 ? 1 : -1;
    int range = 4 + random.nextInt(30);
    velocityY = sign * range * 0.1D;
    posX = x;
    posY = y;
    setThrown(false);
  }
}
