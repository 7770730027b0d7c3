/*
 * Runs a touch game in which the player taps catchable creatures to reach a per-stage catch count
 * before a countdown runs out, over stage indices 0 to 10. Play moves through integer phases
 * changed with setPhase: 0 title, 1 start countdown, 2 playing, 3 stage clear, 4 ending and 5 game
 * over. onPhaseStart builds each phase's state, the update and draw overrides run every frame, and
 * handleInput turns touches into catches, predator reactions or button presses. All creatures
 * share one list whose order (decoys at the front, Mijinko after them, predators at the tail)
 * decides both draw order and which object a tap hits first. Buttons and strings are created only
 * in refreshLocale, so it has to run before onPhaseStart first uses the buttons.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import android.app.Activity;
import android.graphics.PointF;

import lib.app.core.android.game.AppUtil;
import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Color;
import lib.app.core.android.game.Font;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.LocaleUtil;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.ObjList;
import lib.app.core.android.game.ResourceLoader;
import lib.app.core.android.game.Sprite;
import lib.app.core.android.game.UrlLauncher;
import game.entity.Screen;
import lib.app.core.android.game.scene.TimerBar;

import jp.ne.valrevex.android.mijinko_hunter.entity.Catchable;
import jp.ne.valrevex.android.mijinko_hunter.entity.Fish;
import jp.ne.valrevex.android.mijinko_hunter.entity.GameObject;
import jp.ne.valrevex.android.mijinko_hunter.entity.Mijinko;
import jp.ne.valrevex.android.mijinko_hunter.entity.Predator;
import jp.ne.valrevex.android.mijinko_hunter.entity.SpinningFish;
import jp.ne.valrevex.android.mijinko_hunter.entity.Volvox;
import jp.ne.valrevex.android.mijinko_hunter.entity.Whale;

public class MijinkoHunterScene extends Screen{
    /**
     * Shared creature list; addObject keeps predators at the tail, and updatePlaying's spawn count
     * depends on that order.
     */
    private ObjList<GameObject> objects;
    /**
     * Sum of getType() over everything caught this stage; it is compared against targetCount and
     * also drives the timer bar.
     */
    private int caughtCount;
    private int targetCount;
    private long timeLimit;
    private long remainingTime;
    /**
     * Milliseconds accumulated over the whole run; onPhaseStart adds each stage's used time, and
     * the share text shows it in seconds.
     */
    private long elapsedTime;
    private TimerBar timerBar;
    private int bonusCount;
    private HunterSprite startButton;
    private HunterSprite continueButton;
    private HunterSprite resetButton;
    private HunterSprite shareButton;
    private HunterSprite privacyButton;
    private int score;
    private static final Font font = new Font(14);
    private Spark[] sparks;
    private static final Color shadowColor = new Color(80,80,80);
    private String gameOverText;
    /**
     * Spawning stays off when this is 0; otherwise it is the catchable count below which a new
     * object is spawned.
     */
    private int spawnLimit;
    /**
     * Frame number, compared against phaseFrame, at which the next spawn check runs.
     */
    private int nextSpawnTime;
    /**
     * Locale last applied, so refreshLocale can skip the rebuild when it has not changed.
     */
    private String lastLocale;

    private final String getShareString(){
        String s;
        // Phase 4 means the final stage was cleared, so the clear wording is used. $n becomes the
        // score and $m the whole seconds, for example 83500 ms gives 83.
        if(phase == 4){
            s = strings.getString("tweet_clear_text");
        }else{
            s = strings.getString("tweet_text");
        }
        s = s.replace("$n", "" + score);
        s = s.replace("$m", "" + (elapsedTime / 1000));
        return s;
    }

    public MijinkoHunterScene(Activity activity) {
        // Logical drawing area of 400 by 300, updated at 60 frames per second, so 120 frames is
        // about two seconds.
        super(activity, 400, 300);
        setRunFps(60);
        setUsePauseButton(true);
    }

    /**
     * Adds mijinkoCount Mijinko, then decoyCount decoys, each decoy picked with even odds between
     * SpinningFish and Volvox.
     */
    private final void spawnObjects(int mijinkoCount, int decoyCount){
        for(int i = 0; i < mijinkoCount; i++) {
            addObject(new Mijinko(random));
        }
        for(int i = 0; i < decoyCount; i++){
            GameObject decoy;
            if(random.nextInt(2) == 0){
                decoy = new SpinningFish(random);
            }else{
                decoy = new Volvox(random);
            }
            addObject(decoy);
        }
    }

    private final void addObject(GameObject object){
        // Predators go on the tail. Objects are drawn from the last index down to 0, so predators
        // are painted first and end up underneath everything else.
        if(object instanceof Predator) {//捕食者はリストの末尾へ
            objects.add(object);
            return;
        }
        if(object instanceof Mijinko){//ミジンコは最後の捕食者以外の位置へ
            boolean added = false;
            // Searching from the end finds the last non-predator, so the Mijinko is inserted ahead
            // of the whole predator block at the tail. When the list holds only predators or is
            // empty, it is appended instead.
            for(int i = objects.size() - 1; 0 <= i; i--){
                if(!(objects.get(i) instanceof Predator)){
                    objects.insert(i, object);
                    added = true;
                    break;
                }
            }
            if(!added) objects.add(object);
            return;
        }
        // Every other kind goes to index 0, which is drawn last (on top) and hit-tested first in
        // handleInput.
        objects.insert(0, object);
    }

    private final void spawnRandomObject(){
        Catchable object = null;
        int mijinkoCount = 0;
        // Counts every Mijinko still in the list, whichever position it holds.
        for(int i = objects.size() - 1; 0 <= i; i--){
            if(objects.get(i) instanceof Mijinko) mijinkoCount++;//ミジンコの数を数える
        }
        // Spawns a Mijinko only when too few remain to reach the target. For example, a target of
        // 7 with 3 caught needs 4, so with 2 on screen a Mijinko is spawned; with 4 or more, a
        // random decoy is spawned.
        if(mijinkoCount < (targetCount - caughtCount)) {//必要なミジンコがいないとき
            object = new Mijinko(random,true);
        }else{
            int r = random.nextInt(2);
            switch (r){
                case 0:
                    object = new SpinningFish(random, true);
                    break;
                case 1:
                    object = new Volvox(random,true);
                    break;
            }
        }
        addObject(object);
    }

    /**
     * Time limit per stage index in milliseconds: 4 and 6 get 60 s, 5 gets 20 s, 7 and 8 get 40 s,
     * 9 gets 50 s, and every other index gets 30 s.
     */
    private final long getStageTime(int stageType){
        long result;
        switch (stageType){
            case 4:
            case 6:
                result = 60 * 1000;
                break;
            case 5:
                result = 20 * 1000;
                break;
            case 7:
            case 8:
                result = 40 * 1000;
                break;
            case 9:
                result = 50 * 1000;
                break;
            default:
                result = 30 * 1000;
                break;
        }
        return result;
    }

    private final void drawBackground(Canvas canvas){
        canvas.setColor(new Color(100,140,120));
        canvas.fillRect(0, 0, getDrawWidth(), getDrawHeight());
        canvas.setColor(new Color(140,180,160));
        // One bush is anchored at the top-right corner and one near the lower left; drawBush
        // places its four ellipses to the left of and below the anchor.
        drawBush(canvas, getDrawWidth(), 0);
        drawBush(canvas, 70, getDrawHeight() - 120);
    }
    private final void drawBush(Canvas canvas, int oX, int oY){
        canvas.fillEllipse(oX - 50, oY + 5, 30, 20);
        canvas.fillEllipse(oX - 60, oY + 35, 20, 10);
        canvas.fillEllipse(oX - 30, oY + 55, 20, 10);
        canvas.fillEllipse(oX - 45, oY + 75, 10, 5);
    }

    //////////////////
    // Input
    //////////////////////
    @Override
    public void handleInput() {

        // While a finger is held down, a position identical to the previous frame's ends the hold:
        // touching is cleared and the sound plays exclusively.
        if(touching){
            if(touchX == prevTouchX && touchY == prevTouchY) {
                touching = false;
                playSoundExclusive("kocho");
                return;
            }
            prevTouchX = touchX;
            prevTouchY = touchY;
            // During play a held touch only tests non-Catchable objects, treats each of them as a
            // Predator, and makes the first one hit start feeding.
            if(phase == 2) {
                int objNum = objects.size();
                // Screen coordinates become grid cells by subtracting the grid origin and dividing
                // by cellSize.
                int fX = MathUtil.toInt((touchX - gridOriginX) / cellSize);
                int fY = MathUtil.toInt((touchY - gridOriginY) / cellSize);
                for (int i = 0; i < objNum; i++) {
                    GameObject obj = objects.get(i);
                    if (!(obj instanceof Catchable)) {
                        Predator predator = (Predator) obj;
                        if (predator.hitTest(fX, fY)) {
                            predator.startFeeding();
                            playSoundWithPriority("kocho", 10);
                            return;
                        }
                    }
                }
            }

        }else if(released){
            // A release with no recorded touch points does nothing, and released also stays set.
            if(touchPoints.size() == 0) return;

            final int fX = MathUtil.toInt((touchX - gridOriginX) / cellSize);
            final int fY = MathUtil.toInt((touchY - gridOriginY) / cellSize);
            if (phase == 1) {
                // A tap during the start countdown jumps to frame 120, where updateStart plays the
                // whistle and the "go" animation starts.
                if (phaseFrame < 120) phaseFrame = 120;//スタート演出をスキップ
            } else if (phase == 2) {
                // Objects are checked from index 0, front-most first. Each touch point is removed
                // once it hits, so one tap acts on at most one object, while several points can
                // each hit a different object.
                int objNum = objects.size();
                for (int i = 0; i < objNum; i++) {
                    GameObject obj = objects.get(i);
                    for(int j = 0; j < touchPoints.size(); j++){
                        PointF tp = touchPoints.get(j);
                        int tX = MathUtil.toInt((tp.x - gridOriginX) / cellSize);
                        int tY = MathUtil.toInt((tp.y - gridOriginY) / cellSize);
                        if(obj.hitTest(tX, tY)) {
                            touchPoints.remove(j);
                            if (obj instanceof Catchable) {
                                // Catches add the object's getType() to both the stage count and
                                // the run score.
                                caughtCount += obj.getType();
                                timerBar.setValue(caughtCount);
                                score += obj.getType();
                                if(obj instanceof Mijinko){
                                    playSound("catch");
                                }else{
                                    playSound("beep");
                                }
                            } else {//捕食者をひるませる
                                Predator predator = (Predator)obj;
                                predator.flinch();
                            }
                            break;
                        }
                    }
                    // The scan stops once the target is reached exactly, so no further taps count
                    // this frame.
                    if (caughtCount == targetCount) break;
                }
                touchPoints.clear();
            } else if (phase == 0) {
                // On the title the privacy button is checked first. With stageIndex 0 only Start
                // is offered; otherwise Start restarts from stage 0 and Continue replays the
                // current stageIndex.
                if(privacyButton.contains(fX, fY)){
                    UrlLauncher.open(Game.getInstance().getPrivacyPolicyUrl());
                }else if(stageIndex == 0){
                    if (startButton.contains(fX, fY)) setPhase(1);
                }else {
                    if (startButton.contains(fX, fY)) {
                        stageIndex = 0;
                        setPhase(1);
                    } else if (continueButton.contains(fX, fY)) {
                        setPhase(1);
                    }
                }
            } else if (phase == 3) {//ステージクリア
                // Taps during the first 20 frames of stage clear are ignored, so a tap left over
                // from play does not skip the screen.
                if(20 < phaseFrame){
                    setPhase(1);
                }
            } else if (phase == 4 || phase == 5) {//エンディング・ゲームオーバー
                if (resetButton.contains(fX, fY)) {
                    // Reset after game over returns to the title with stageIndex kept, so Continue
                    // appears there. Reset after the ending calls resetToTitle, which clears
                    // stageIndex.
                    if (phase == 5) {
                        setPhase(0);
                    } else {
                        resetToTitle();
                    }
                } else if(shareButton.contains(fX, fY)) {
                    shareText(getShareString());
                }
            }
            // Both flags are reset on every handled release, whatever the phase, so a release is
            // processed only once.
            touchPoints.clear();
            released = false;
        }
    }

    @Override
    public void initialize() {
        setAppId("mijinko_hunter");
        // The timer bar sits half a font height above the bottom edge and stays hidden until it is
        // explicitly shown.
        timerBar = new TimerBar(getDrawWidth(), getDrawHeight() - (font.getHeight() / 2), font);
        timerBar.setVisible(false);
        objects = new ObjList<>();
        GameObject.updateScreenSize();

    }

    @Override
    public boolean onTouchDown(double x, double y, int id){
        // Touches the superclass handles are passed through; every other touch down plays the
        // sound and is reported as consumed.
        if(super.onTouchDown(x, y, id)) return true;
        playSoundExclusive("kocho");
        return true;
    }

    @Override
    protected void onPhaseStart(int nextPhase) {
        final long currentTime;
        // Every button is hidden first; only the title shows Start and Privacy, plus Continue when
        // a stage has been reached.
        startButton.setVisible(nextPhase == 0);
        continueButton.setVisible(false);
        resetButton.setVisible(false);
        shareButton.setVisible(false);
        privacyButton.setVisible(nextPhase == 0);
        if(nextPhase == 0){
            if(phase == 5 || phase == 4) playSound("release");
            currentTime = 0;
            if(stageIndex == 0) {
                startButton.setPosition(getDrawWidth() / 2, getDrawHeight() / 2 + 50);
            }else{
                // With Continue present, Start moves left by half its width plus 30, so the two
                // sit side by side around the centre.
                startButton.setPosition((getDrawWidth() / 2) - (startButton.getWidth() / 2) - 30, getDrawHeight() / 2 + 50);
                continueButton.setVisible(true);
            }
            // Returning to the title clears the score, and currentTime 0 restarts the elapsed-time
            // total.
            score = 0;
        }else if(nextPhase == 1){
            endPhase();
            if(phase == 0){
                playSound("release");
            }else if(phase == 3){
                // Coming from stage clear advances to the next stage; coming from the title or
                // from game over keeps stageIndex as it is.
                stageIndex++;
            }
            objects.clear();
            sparks = new Spark[0];
            currentTime = elapsedTime;
        }else if(nextPhase == 2) {
            // Stages without a spawnLimit keep only their starting objects. Predators are added
            // after the catchables, and addObject keeps them at the tail regardless.
            spawnLimit = 0;
            switch (stageIndex) {
                case 0:
                    targetCount = 1;
                    addObject(new Mijinko(random));
                    break;
                case 1:
                    targetCount = 3;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    break;
                case 2:
                    targetCount = 4;
                    spawnLimit = 3;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    addObject(new SpinningFish(random));
                    break;
                case 3:
                    targetCount = 7;
                    spawnLimit = 6;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    for (int i = 0; i < 3; i++) addObject(new SpinningFish(random));
                    for (int i = 0; i < 2; i++) addObject(new Volvox(random));
                    break;
                case 4:
                    targetCount = 6;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    for (int i = 0; i < 2; i++) {
                        addObject(new Fish(random, objects, 0, 0));
                    }
                    break;
                case 5:
                    targetCount = 10;
                    spawnLimit = 10;
                    spawnObjects(10, 6);
                    for (int i = 0; i < 2; i++) {
                        addObject(new Fish(random, objects,0,0));
                    }
                    break;
                case 6:
                    targetCount = 20;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    addObject(new Whale(random, objects, 1, 0));
                    break;
                case 7:
                targetCount = 12;
                spawnLimit = 8;
                spawnObjects(targetCount, 6);
                addObject(new Whale(random, objects, 1, 1));
                    break;
                case 8:
                    targetCount = 20;
                    spawnLimit = 16;
                    spawnObjects(targetCount, 10);
                    addObject(new Fish(random, objects, 1,0));
                    addObject(new Whale(random, objects, 1, 0));
                    break;
                case 9:
                    targetCount = 20;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    for (int i = 0; i < 3; i++) {
                        addObject(new Fish(random, objects, 1, 1));
                    }
                    addObject(new Whale(random, objects, 1, 1));
                    break;
                // Index 10 is the bonus stage: 100 Mijinko, and reaching the target leads to the
                // ending instead of stage clear.
                case 10:
                    targetCount = 100;
                    for (int i = 0; i < targetCount; i++) addObject(new Mijinko(random));
                    break;
            }
            timeLimit = getStageTime(stageIndex);
            remainingTime = timeLimit;
            if(spawnLimit != 0){
                // The first spawn check falls between frame 100 and 129 of play.
                nextSpawnTime = 100 + random.nextInt(30);
            }
            caughtCount = 0;
            timerBar.reset();
            currentTime = elapsedTime;
            // The timer is restarted here because updatePlaying derives remainingTime from
            // getTimer().getElapsed().
            getTimer().reset();
            getTimer().start();
        }else if(nextPhase == 3) {
            // Adds only the time actually used. For example, a 30000 ms stage cleared with 12000
            // ms left adds 18000 ms.
            currentTime = elapsedTime + (getStageTime(stageIndex) - remainingTime);
            // Yields 2, 3 or 4; stage 6's clear text shows this value times 3.
            bonusCount = 2 + random.nextInt(3);
            // Spark count grows with the stage, for example stage index 3 gives 25, spread 100
            // pixels either side of the centre.
            sparks = Spark.createSparks(getDrawWidth()/2 - 100, getDrawWidth()/2 + 100, (stageIndex + 2) * 5);
        }else if(nextPhase == 4){//エンディング
            resetButton.setVisible(true);
            shareButton.setVisible(true);
            sparks = Spark.createSparks(getDrawWidth()/2 - 100, getDrawWidth()/2 + 100, (stageIndex + 2) * 5);
            currentTime = elapsedTime;
            // Returns before the final assignment, so elapsedTime keeps the value it had when the
            // last stage started.
            return;
        }else if(nextPhase == 5){
            resetButton.setVisible(true);
            // Share is offered on game over only when something has been scored.
            shareButton.setVisible(score > 0);
            // Stage indices 4 and 5 get fixed text, the bonus stage gets gameover4, and other
            // stages pick one of gameover0 to gameover4 at random.
            if(stageIndex == 4 || stageIndex == 5){
                gameOverText = strings.getString("stage_clear4");
            }else if(stageIndex == 10){
                gameOverText = strings.getString("gameover4");
            }else{
                gameOverText = strings.getString("gameover" + random.nextInt(5));
            }
            // A failed stage always adds its full time limit.
            currentTime = elapsedTime + getStageTime(stageIndex);
            playSound("gameover");
        }else{
            currentTime = elapsedTime;
        }
        elapsedTime = currentTime;
    }

    @Override
    protected void drawEnding(Canvas canvas){
        drawHud(canvas);
        for(int i = sparks.length - 1; 0 <= i; i--) sparks[i].draw(canvas);
        canvas.setFont(new Font(Font.FACE_DEFAULT, 28));
        String s = strings.getString("ending_title");
        // The title bounces up to 12 pixels, once every 60 frames, because the absolute sine
        // repeats every pi.
        double rad = Math.PI * phaseFrame / 60.0;
        int bY = MathUtil.toInt(12.0 * Math.abs(Math.sin(rad)));
        canvas.setColor(new Color(0,160,80));
        // The coloured copy is drawn 2 pixels down and right before the white copy, giving a drop
        // shadow.
        canvas.drawCenteredText(s, getDrawWidth() / 2 + 2, getDrawHeight() / 2 - 50 - bY + 2);
        canvas.setColor(Color.WHITE);
        canvas.drawCenteredText(s, getDrawWidth() / 2, getDrawHeight() / 2 - 50 - bY);
        canvas.setFont(new Font(Font.FACE_DEFAULT, 14));
        s = strings.getString("ending0");
        canvas.drawTextWithShadow(s, getDrawWidth()/2, getDrawHeight()/2, Color.WHITE, shadowColor, 1);
        s = strings.getString("ending1");
        canvas.drawTextWithShadow(s, getDrawWidth()/2, getDrawHeight()/2 + 30, Color.WHITE, shadowColor, 1);
        s = strings.getString("ending2");
        canvas.drawTextWithShadow(s, getDrawWidth()/2, getDrawHeight()/2 + 60, Color.WHITE, shadowColor, 1);
    }

    @Override
    protected void drawHud(Canvas canvas){
        drawBackground(canvas);
        canvas.setColor(Color.WHITE);
        canvas.setFont(font);
        String s = strings.getString("stage") + (stageIndex + 1);
        // The stage label sits one text line above the catch count, both right-aligned 5 pixels
        // from the edge.
        canvas.drawText(s, getDrawWidth() - canvas.measureText(s) - 5, getDrawHeight() - (font.getHeight() / 2) - 5 - font.getHeight());
        String s2 = " / " + targetCount + strings.getString("catches");
        canvas.drawText(s2, getDrawWidth() - canvas.measureText(s2) - 5, getDrawHeight() - (font.getHeight() / 2));
        // The bar takes the width left over after the caught count and target text, so it grows as
        // the label gets shorter.
        timerBar.setWidth(getDrawWidth() - canvas.measureText(caughtCount + " " + s2));
        timerBar.draw(canvas);

        StringBuffer sb = new StringBuffer(strings.getString("time_title"));
        // The time display turns red under ten seconds.
        canvas.setColor(remainingTime < 10 * 1000 ? Color.RED : Color.WHITE);
        canvas.setFont(font);
        // Formats remainingTime as minutes'seconds''hundredths, each zero-padded to two digits.
        // For example, 75430 ms gives minute 1, second 15 and hundredths 43, shown as 01'15''43.
        int second = MathUtil.toInt(remainingTime / 1000);
        int minute = MathUtil.toInt(second / 60);
        sb.append(MathUtil.toInt(minute / 10) == 0 ? "0" + minute : minute).append("'");
        second -= (minute * 60);
        sb.append(MathUtil.toInt(second / 10) == 0 ? ("0" + second) : second).append("''");
        int hundredths = MathUtil.toInt((remainingTime - minute * 60000 - second * 1000) / 10);
        sb.append(MathUtil.toInt(hundredths / 10) == 0 ? ("0" + hundredths) : hundredths);
        canvas.drawText(sb.toString(), 5, font.getHeight() + 2);

        // Drawing runs from the tail to index 0, so predators end up underneath and front-most
        // decoys on top; thrown objects are skipped.
        for(int i = objects.size() - 1; 0 <= i; i--){
            GameObject obj = objects.get(i);
            if(obj.isThrown()) continue;
            obj.render(canvas);
        }

    }

    @Override
    protected void drawGameOver(Canvas canvas){
        drawHud(canvas);
        canvas.setFont(new Font(Font.FACE_DEFAULT, 28));
        String s = strings.getString("gameover_title");
        canvas.setColor(new Color(200,0,0));
        canvas.drawCenteredText(s, getDrawWidth() / 2 + 2, getDrawHeight() / 2 - 30 + 2);
        canvas.setColor(Color.WHITE);
        canvas.drawCenteredText(s, getDrawWidth() / 2, getDrawHeight() / 2 - 30);
        canvas.setFont(new Font(Font.FACE_DEFAULT, 14));
        s = gameOverText;
        canvas.drawTextWithShadow(s, getDrawWidth()/2, getDrawHeight()/2 + 20, Color.WHITE, shadowColor, 1);
        // Stages 4 and 5 add a second line under the game-over message.
        if(stageIndex == 4 || stageIndex == 5){
            s = strings.getString("stage_clear5");
            canvas.drawTextWithShadow(s, getDrawWidth()/2, getDrawHeight()/2 + 40, Color.WHITE, shadowColor, 1);
        }
    }

    @Override
    public void resetToTitle(){
        // stageIndex is cleared before setPhase(0) so the title shows Start alone, and the sparks
        // are emptied for the next stage clear.
        super.resetToTitle();
        stageIndex = 0;
        setPhase(0);
        sparks = new Spark[0];
    }
    @Override
    protected void drawTitle(Canvas canvas) {
        drawBackground(canvas);
        String s = strings.getString("app_name");
        canvas.setColor(new Color(0,0,100));
        canvas.setFont(new Font(Font.FACE_DEFAULT, 30));
        canvas.drawCenteredText(s, (getDrawWidth() / 2) + 2, (getDrawHeight() / 2) - 65 + 2);
        canvas.setColor(Color.WHITE);
        canvas.drawCenteredText(s, (getDrawWidth() / 2), (getDrawHeight() / 2) - 65);
        s = strings.getString("usage");
        canvas.setFont(new Font(14));
        canvas.setColor(Color.WHITE);
        // The usage line bounces like the ending title, but repeats every 50 frames.
        double rad = Math.PI * phaseFrame / 50.0;
        int bY = MathUtil.toInt(12.0 * Math.abs(Math.sin(rad)));
        canvas.drawCenteredText(s, getDrawWidth() / 2, getDrawHeight() / 2 - 5 - bY);
    }


    @Override
    protected void drawStageClear(Canvas canvas) {
        drawHud(canvas);
        for(int i = sparks.length - 1; 0 <= i; i--) sparks[i].draw(canvas);
        canvas.setFont(new Font(Font.FACE_DEFAULT, 28));
        String s;
        s = strings.getString("stage_clear_title");
        canvas.setColor(new Color(0,0,140));
        canvas.drawCenteredText(s, getDrawWidth() / 2 + 2, getDrawHeight() / 2 - 50 + 2);
        canvas.setColor(Color.WHITE);
        canvas.drawCenteredText(s, getDrawWidth() / 2, getDrawHeight() / 2 - 50);

        // By default the first line shows the target and the second shows three times the target;
        // the stages listed below replace one or both lines.
        String s1 = strings.getString("stage_clear0").replace("$n", "" + targetCount);
        String s2 = strings.getString("stage_clear1").replace("$n", "" + (targetCount * 3));
        if(stageIndex == 2){
            s1 = strings.getString("stage_clear2").replace("$n", "" + targetCount);
        }else if(stageIndex == 3 || stageIndex == 8){
            s1 = strings.getString("stage_clear2").replace("$n", "" + targetCount);
            s2 = strings.getString("stage_clear3");
        }else if(stageIndex == 4){
            s1 = strings.getString("stage_clear4");
            s2 = strings.getString("stage_clear5");
        }else if(stageIndex == 6){
            s2 = strings.getString("stage_clear6").replace("$n", "" + (bonusCount * 3));
        }else if(stageIndex == 9){
            s1 = strings.getString("stage_clear7");
            s2 = strings.getString("stage_clear8");
        }
        canvas.setFont(new Font(Font.FACE_DEFAULT, 14));
        canvas.drawTextWithShadow(s1, getDrawWidth()/2, getDrawHeight()/2 + 10, Color.WHITE, shadowColor, 1);
        canvas.drawTextWithShadow(s2, getDrawWidth()/2, getDrawHeight()/2 + 40, Color.WHITE, shadowColor, 1);
    }

    @Override
    protected void drawReadyText(Canvas canvas) {
        int sWidth = getDrawWidth();
        int sHeight = getDrawHeight();
        int cX = sWidth / 2;
        int cY = sHeight / 2;
        drawBackground(canvas);
        String s = null;

        // The stage label blinks for 120 frames, shown during the first 30 frames of every 40.
        if(phaseFrame < 120) {
            if ((phaseFrame % 40) < 30) {
                canvas.setColor(Color.WHITE);
                canvas.setFont(new Font(Font.FACE_DEFAULT, 28));
                if (stageIndex != 10){
                    s = strings.getString("stage") + (stageIndex + 1);
                }else{
                    s = strings.getString("bonus_stage");
                }
                canvas.drawCenteredText(s, cX, cY);
            }
        }else{
            // After frame 120 "go" fades by 4 alpha per frame and grows 3 points per frame, so by
            // frame 150 it has alpha 135 and size 126, and it is fully clear by frame 184.
            int alpha = 255 - (phaseFrame - 120) * 4;
            if(alpha < 0) alpha = 0;
            int fS = 36 + (phaseFrame - 120) * 3;
            canvas.setColor(new Color(255,255,255,alpha));
            canvas.setFont(new Font(Font.FACE_DEFAULT, fS));
            s = strings.getString("go");
            canvas.drawCenteredText(s, cX, cY);
        }
    }

    @Override
    protected void updateObjects(){
        timerBar.update();
        // Iterating backwards lets finished objects be removed without skipping the next one.
        for(int i = objects.size() - 1; 0 <= i; i--){
            GameObject obj = objects.get(i);
            obj.update();
            if(obj.isDone()){
                objects.remove(obj);
            }
        }
    }

    @Override
    protected void updateEnding(){
        for(int i = sparks.length - 1; 0 <= i; i--) sparks[i].update();
        if(phaseFrame == 2){
            playSound("ending");
        }
    }

    @Override
    protected void updatePlaying(){
        // The target check comes before the timer, so a stage whose last catch lands in its final
        // frame still counts as cleared.
        if(targetCount <= caughtCount){
            setPhase((stageIndex == 10) ? 4 : 3);
        }else{
            remainingTime = timeLimit - getTimer().getElapsed();
            if(remainingTime <= 0){
                remainingTime = 0;
                setPhase(5);
            }
            // Spawning runs only on the exact frame scheduled in nextSpawnTime, and the next frame
            // is then set 100 to 149 frames later.
            if(spawnLimit != 0 && phaseFrame == nextSpawnTime){
                //捕獲できる生き物が一定数いないときだけ追加する
                int catchableCount = 0;
                // Takes the index of the last Catchable plus one; with predators kept at the tail,
                // this counts the objects in front of them.
                for(int i = objects.size() - 1; 0 <= i; i--){
                    if(objects.get(i) instanceof Catchable){
                        catchableCount = i + 1;
                        break;
                    }
                }
                if(catchableCount < spawnLimit) spawnRandomObject();
                nextSpawnTime = phaseFrame + 100 + random.nextInt(50);
            }

        }
    }
    @Override
    protected void updateStageClear(){
        for(int i = sparks.length - 1; 0 <= i; i--) sparks[i].update();
        if(phaseFrame == 2){
            playSound("clear");
        }
        // Stage clear moves on by itself after 500 frames, unless a tap has already done so.
        if(500 < phaseFrame){
            setPhase(1);
        }
    }
    @Override
    protected void updateStart(){
        // The whistle plays when the "go" animation begins, and play starts 80 frames later.
        if(phaseFrame == 120){
            playSound("whistle");
        }else if(200 <= phaseFrame){
            setPhase(2);
        }
    }

    @Override
    protected void layoutButtons(){
        int sWidth = getDrawWidth();
        int sHeight = getDrawHeight();
        int cX = sWidth / 2;
        int cY = sHeight / 2;
        startButton.setPosition(cX, cY + 50);
        resetButton.setPosition(resetButton.getWidth()/2 + 20, sHeight - 50);
        // Continue sits to the right of centre; Share sits to the right of Reset, so Reset must be
        // placed first.
        continueButton.setPosition((continueButton.getWidth() / 2) + cX + 20, cY + 50);
        shareButton.setPosition(resetButton.getX() + resetButton.getWidth() + 20, sHeight - 50);
        privacyButton.setPosition(cX, sHeight - 40);
    }

    @Override
    public void layoutOverlay(){
        super.layoutOverlay();
        Sprite s = pauseButton;
        // Places the pause button at the top left, 5 pixels in from the corner and 20 pixels
        // further down.
        s.setPosition(s.getWidth()/2 + 5, s.getHeight()/2 + 20 + 5);
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        ResourceLoader.setBasePath("jp/ne/valrevex/mijinko_hunter/resource/image/");
        // Parallel to sounds: each name is loaded with the resource at the same index, and the
        // loop runs over the names.
        int[] resID = {
                jp.ne.valrevex.android.mijinko_hunter.R.raw.puu84
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.whistle00
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.beep14
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.bosu27
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.voice016_a
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.buble03
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.push56
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.ending
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.cancel3
                , jp.ne.valrevex.android.mijinko_hunter.R.raw.ending
        };
        String[] sounds = {
            "catch"
                ,"whistle"
                ,"beep"
                ,"hit"
                ,"eat"
                ,"release"
                ,"kocho"
                ,"clear"
                ,"gameover"
                ,"ending"
        };
        for(int i = 0; i < sounds.length; i++){
            soundManager.loadSound(sounds[i], resID[i]);
        }
    }

    @Override
    public void refreshLocale(String locale){
        // The argument is ignored; the current locale comes from LocaleUtil, and nothing is
        // rebuilt when it matches the last one applied.
        String inputLocale = LocaleUtil.getLocale();
        if(inputLocale.equals(lastLocale)) return;
        lastLocale = inputLocale;

        super.refreshLocale(inputLocale);
        // Scene strings and the Game-wide strings are set to the same new AppUtil, so later
        // lookups through either see the new locale.
        Game.setStrings(strings = new AppUtil(activity.getResources()));
        // On a repeat call the old buttons are removed first, so no stale-language sprites remain
        // alongside the new ones.
        if(startButton != null) {
            removeSprite(startButton);
            removeSprite(continueButton);
            removeSprite(resetButton);
            removeSprite(shareButton);
            removeSprite(privacyButton);
        }
        startButton = new HunterSprite(strings.getString("start"));
        continueButton = new HunterSprite(strings.getString("cont"));
        resetButton = new HunterSprite(strings.getString("reset"));
        shareButton = new HunterSprite(Game.getStrings().getString("share"));
        privacyButton = new HunterSprite(Game.getStrings().getString("privacy_policy"));
        Sprite.arrange(0, startButton, continueButton, resetButton, shareButton);
        addSprite(startButton);
        addSprite(continueButton);
        addSprite(resetButton);
        addSprite(shareButton);
        addSprite(privacyButton);

        // New buttons start unpositioned, so the layout is applied at once.
        layoutButtons();
    }

}
