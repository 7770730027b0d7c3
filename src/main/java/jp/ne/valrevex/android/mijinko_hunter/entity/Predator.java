/*
 * A predator runs a four-state machine. State 0 chases the nearest free Mijinko and catches it
 * within 60 px. State 1 cruises until there is room and free prey. States 2 and 3 are timed,
 * entered through flinch and startFeeding, and end in state 0 or 1. Caught items are kept in
 * caughtItems and marked thrown; throwCaughtItem flings one back out. Chosen prey is marked
 * targeted so other predators skip it, and the mark is cleared on catch. setState also swaps the
 * image to images[state].
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.Image;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.ObjList;
import lib.app.core.android.game.Random;

public class Predator extends GameObject {
  protected int animFrame;
  protected double baseSpeed;
  protected int state;
  protected int prevState;
  protected int stateTimer;
  protected ObjList<GameObject> objects;
  protected ObjList<Catchable> caughtItems;
  protected Image[] images;
  protected Image[] hireImages;
  protected int mode;
  protected int throwOffsetX;
  protected int throwOffsetY;
  protected int flipOffsetX;
  protected int offsetY;
  protected int maxCaught;
  protected Mijinko target;
  protected boolean hasShot;

  private double distanceSquared(Mijinko obj) {
    double diffX = posX - obj.getPosX();
    double diffY = posY - obj.getPosY();
    return diffX * diffX + diffY * diffY;
  }

  /**
   * Objects within 50 px of the left or right edge are skipped. Of the rest, the untargeted free
   * Mijinko with the largest squared distance wins. Because the maximum starts at -1, even a
   * distance of 0 qualifies. The winner is marked targeted before it is returned.
   */
  private Mijinko findFarthestTarget(ObjList<GameObject> objects) {
    Mijinko target = null;
    double maxDistanceSq = -1.0D;
    for (int i = 0; i < objects.size(); i++) {
      GameObject obj = objects.get(i);
      if (!(obj.getPosX() < 50) && !(
          (Game.getInstance().getDrawWidth() - 50) < obj.getPosX())) {
        // 対象が画面端のほうにいる場合は無視
        if (obj instanceof Mijinko) {
          Mijinko mijinko = (Mijinko) obj;
          if (!mijinko.isThrown() && !mijinko.isCaught()
              && !mijinko.isTargeted()) {
            double distanceSq = distanceSquared(mijinko);
            // 2乗の大小関係と実際の大小関係は同じなので問題なし
            if (maxDistanceSq < distanceSq) {
              target = mijinko;
              maxDistanceSq = distanceSq;
            }
          }
        }
      }
    }
    if (target != null) {
      target.setTargeted(true);
    }
    return target;
  }

  private Mijinko findNearestTarget(ObjList<GameObject> objects) {
    Mijinko target = null;
    // 1000000 is 1000 squared, so prey 1000 px or farther away is never chosen.
    double minDistanceSq = 1000000.0D;
    for (int i = 0; i < objects.size(); i++) {
      GameObject obj = objects.get(i);
      if (!(obj.getPosX() < 50) && !(
          (Game.getInstance().getDrawWidth() - 50) < obj.getPosX())) {
        // 対象が画面端のほうにいる場合は無視
        if (obj instanceof Mijinko) {
          Mijinko mijinko = (Mijinko) obj;
          if (!mijinko.isThrown() && !mijinko.isCaught()
              && !mijinko.isTargeted()) {
            double distanceSq = distanceSquared(mijinko);
            // 2乗の大小関係と実際の大小関係は同じなので問題なし
            if (distanceSq < minDistanceSq) {
              target = mijinko;
              minDistanceSq = distanceSq;
            }
          }
        }
      }
    }
    if (target != null) {
      target.setTargeted(true);
    }
    return target;
  }

  private final boolean hasAvailableTarget() {
    // Unlike the finders, this ignores the edge margin and the targeted flag.
    for (int i = 0; i < objects.size(); i++) {
      if (objects.get(i) instanceof Mijinko) {
        Mijinko mijinko = (Mijinko) objects.get(i);
        if (!mijinko.isCaught() && !mijinko.isThrown()) {
          return true;
        }
      }
    }
    return false;
  }

  private final void throwCaughtItem() {
    // Callers check that caughtItems is not empty first. The item is released beside the body on
    // the side given by throwOffsetX. hasShot later triples the state timer if the throw left the
    // predator empty.
    Catchable thrownItem =
        caughtItems.remove(random.nextInt(caughtItems.size()));
    double direction = velocityX <= 0.0D ? 1 : -1;
    thrownItem.fling(posX + direction * throwOffsetX,
        posY + throwOffsetY,
        velocityX < 0.0D);
    hasShot = true;
    Game.getInstance().playSound("release");
  }

  @Override
  protected void draw(Canvas canvas) {
    super.draw(canvas);
    // The fin frame alternates every 16 animFrame ticks. Rushing adds extra ticks, so the fins
    // flap faster.
    int finFrame = animFrame % 32 >= 16 ? 1 : 0;
    int offsetX;
    // The fin offset is mirrored when the body is drawn flipped.
    if (0.0D < velocityX) {
      offsetX = -MathUtil.toInt(flipOffsetX * 0.5D) - 2;
    } else {
      offsetX = flipOffsetX;
    }
    canvas.drawFlippedImage(hireImages[finFrame],
        MathUtil.toInt(posX + offsetX),
        MathUtil.toInt(posY + offsetY), 0.0D < velocityX, false);
  }

  @Override
  public void update() {
    super.update();
    stateTimer++;
    if (state == 0 && target != null) {
      // When within one step of the target, the predator snaps to its coordinate instead of
      // overshooting and jittering. It does not bounce off walls in this case.
      if (Math.abs(target.getPosY() - posY) <= Math.abs(velocityY)) {
        velocityY = 0.0D;
        posY = target.getPosY();
      }
      if (Math.abs(target.getPosX() - posX) <= Math.abs(velocityX)) {
        velocityX = 0.0D;
        posX = target.getPosX();
      }
    } else {
      bounceOffWalls();
    }
    switch (state) {
      case 1:
        // A cruising predator hunts again once it has room and free prey exists.
        if (caughtItems.size() < maxCaught && hasAvailableTarget()) {
          setState(0);
        }
        break;

      case 2:
      case 3:
        if (state == 3 && random.nextInt(7) == 0) {
          velocityX *= -1.0D;
        }
        // State 2 lasts 50 frames and state 3 lasts 30. Either is tripled when a throw emptied the
        // predator, so a flinch that drops its only item lasts 150 frames.
        int stateDuration = state != 2 ? 30 : 50;
        int multiplier = hasShot && caughtItems.size() == 0 ? 3 : 1;
        if (stateDuration * multiplier <= stateTimer) {
          hasShot = false;
          if (caughtItems.size() == maxCaught) {
            setState(1);
          } else {
            setState(0);
          }
        }
        break;
      case 0:
        // A predator that is hunting, holds items and finds no free prey switches to cruising.
        if (caughtItems.size() != 0 && !hasAvailableTarget()) {
          setState(1);
        }
        break;
    }
    animFrame++;
    if (state != 0) {
      return;
    }
    // A negative timer, set on leaving state 3, holds back hunting for 50 frames.
    if (stateTimer < 0) {
      return;
    }
    if (target != null && (target.isThrown() || target.isCaught())) {
      target = null;
    }
    if (target == null) {
      target = findNearestTarget(objects);
      if (target == null) {
        // With no target, a predator whose squared speed has reached twice baseSpeed drops to
        // baseSpeed horizontally.
        if (2D * baseSpeed <= velocityX * velocityX + velocityY * velocityY) {
          double direction = velocityX < 0.0D ? -1 : 1;
          velocityX = direction * baseSpeed;
          velocityY = 0.0D;
        }
        return;
      }
    }
    double distanceSq = distanceSquared(target);
    // 3600 is 60 squared, so prey within 60 px is caught. 16900 is 130 squared and 32400 is 180
    // squared. Under 130 px the predator moves at 4 times baseSpeed, from 130 to 180 px at twice,
    // and beyond that at baseSpeed. With baseSpeed 0.8 at 150 px it moves 1.6 per frame.
    if (distanceSq < 3600.0D) {
      catchItem(target, true);
      return;
    }
    double baseRushSpeed;
    if (distanceSq < 16900.0D) {
      baseRushSpeed = baseSpeed * 4;
      animFrame += 7;
    } else if (distanceSq >= 32400.0D) {
      baseRushSpeed = baseSpeed;
    } else {
      baseRushSpeed = baseSpeed * 2;
      animFrame += 3;
    }
    double angle =
        Math.atan2(target.getPosY() - posY, target.getPosX() - posX);
    velocityX = baseRushSpeed * Math.cos(angle);
    velocityY = baseRushSpeed * Math.sin(angle);
    // Horizontal motion stops when one step would pass the target's x.
    if (Math.abs(target.getPosX() - posX) < Math.abs(velocityX)) {
      velocityX = 0.0D;
    }
  }

  /**
   * Marking the prey thrown stops hit tests and other predators' searches from using it. The
   * predator switches to state 1 when it is full or when no free prey remains.
   */
  public void catchItem(Catchable prey, boolean playSound) {
    if (prey == null) {
      return;
    }
    caughtItems.add(prey);
    prey.setThrown(true);
    prey.setTargeted(false);
    boolean stateChanged =
        caughtItems.size() == maxCaught || !hasAvailableTarget();
    if (stateChanged) {
      setState(1);
    }
    if (playSound) {
      Game.getInstance().playSound("eat");
    }
  }

  public void flinch() {
    // While the predator is already in state 2 the call does nothing, so repeated hits do not
    // restart the timer. Otherwise there is a 1 in 10 chance to drop an item.
    if (state == 2) {
      return;
    }
    setState(2);
    if (caughtItems.size() != 0 && random.nextInt(10) == 0) {
      throwCaughtItem();
    } else {
      Game.getInstance().playSound("hit");
    }
  }

  /**
   * images and hireImages must be assigned before setState, which reads images[state]. Offsets
   * passed in from the top-left corner become offsets from the centre. The predator spawns half
   * its width beyond a side edge. Mode 1 picks the nearest target, mode 0 the farthest, and any
   * other mode picks none.
   */
  protected void initialize(Random random, Image[] images,
                            Image[] hireImages,
                            ObjList<GameObject> objects,
                            int mode, int initialState, int maxCaught,
                            int throwOffsetX, int throwOffsetY, int flipOffsetX,
                            int offsetY) {
    caughtItems = new ObjList<>();
    this.random = random;
    this.images = images;
    this.hireImages = hireImages;
    this.objects = objects;
    this.mode = mode;
    setState(initialState);
    this.maxCaught = maxCaught;
    image = images[state];
    width = image.getWidth();
    height = image.getHeight();
    hitWidth = width - 10;
    hitHeight = height - 30;
    this.throwOffsetX = -(width / 2) + throwOffsetX;
    this.throwOffsetY = -(height / 2) + throwOffsetY;
    this.flipOffsetX = -(width / 2) + flipOffsetX;
    this.offsetY = -(height / 2) + offsetY;
    posX = random.nextInt(2) == 0 ? -(width / 2)
        : Game.getInstance().getDrawWidth() + width / 2;
    posY = randomStartY(random, height);
    if (this.mode == 1) {
      target = findNearestTarget(objects);
    } else if (this.mode == 0) {
      target = findFarthestTarget(objects);
    }
    // A predator starting in state 1 takes the first Catchables in the list, of any kind, up to
    // maxCaught, then heads toward the screen centre at 0.3.
    if (state == 1) {
      for (int i = 0; i < this.objects.size()
          && maxCaught != caughtItems.size(); i++) {
        if (this.objects.get(i) instanceof Catchable) {
          catchItem((Catchable) this.objects.get(i), false);
        }
      }
      double direction = posX < Game.getInstance().getDrawWidth() / 2 ? 1 : -1;
      velocityX = direction * 0.3D;
    }
    if (target != null) {
      // Aligning y lets the predator swim straight in toward its chosen target.
      posY = target.getPosY();
    }
  }

  public void startFeeding() {
    setState(3);
    // There is a 1 in 20 chance to drop an item when feeding starts.
    if (caughtItems.size() != 0 && random.nextInt(20) == 0) {
      throwCaughtItem();
    }
  }

  protected void setState(int state) {
    // Every change restarts stateTimer. Going from 0 to 1 slows the predator to 0.2 horizontally
    // with no vertical motion.
    stateTimer = 0;
    if (state == 0) {
      // Hunting after feeding waits 50 frames.
      if (this.state == 3) {
        stateTimer = -50;
      }
    } else if (state == 1 && this.state == 0) {
      double direction = velocityX < 0.0D ? -1 : 1;
      velocityX = direction * 0.2D;
      velocityY = 0.0D;
    }
    prevState = this.state;
    this.state = state;
    image = images[this.state];
  }
}
