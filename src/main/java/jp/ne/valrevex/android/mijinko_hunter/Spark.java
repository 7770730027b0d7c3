/*
 * A coloured spark that drifts down the screen. createSparks scatters a number of them between two
 * x positions, starting above the top edge. Each update moves a spark down and spins it, and sends
 * it back above the top once it passes the draw height. Draw fills a small rotated rectangle that
 * sways from side to side, and draws nothing while the spark is above the top.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Color;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.MathUtil;
import lib.app.core.android.game.Random;

/**
 * 花火
 */
public class Spark {

    /**
     * 起点
     */
    private int originX;
    private int originY;

    /**
     * 乱数
     */
    private Random random;
    private int angle;
    private double angleRadians;

    private Color color;

    /**
     * コンストラクタ
     *
     * @param x
     * 　　　起点（X座標）
     * @param y
     * 　　　起点（Y座標）
     */
    public Spark(int x, int y, Random r) {
        // 起点
        originX = x;
        originY = y;
        random = r;
        // angle drives the sideways sway and the fall speed, while angleRadians separately drives
        // the rotation. Both are seeded from their own random draws.
        angle = r.nextInt(360);
        angleRadians = r.nextInt(360) * Math.PI / 180.0;
        // 花火の色
        int red = 0xff0000; // 常に赤はOK
        // Red is always full and green and blue are each fully on or off, so a spark is red,
        // yellow, magenta or white.
        int green = ((r.nextInt(2) == 0) ? 0 : 0xff00);
        int blue = ((r.nextInt(2) == 0) ? 0 : 0xff);
        color = new Color(red + green + blue);
    }

    /**
     * 花火を作成する
     */

    public static Spark[] createSparks(int x1, int x2, int amount) {

        Spark[] sparks = new Spark[amount];
        int range = x2 - x1;
        Random r = Game.getRandom();
        for (int i = 0; i < amount; i++) {
            int x = x1 + r.nextInt(range); // ランダムに作成する
            // A negative y keeps the spark hidden above the top until updates bring it down to 0,
            // which staggers when sparks appear.
            int y = -r.nextInt(200);
            sparks[i] = new Spark(x, y, r);
        }
        return sparks;
    }

    /**
     * 花火を描画する
     */
    public void draw(Canvas g) {
        if (originY < 0) {
            return;
        }
        g.setColor(color);
        // 描画領域
		int[][] poly = {{-3, 3, 3, -3}, {0, 0, 8, 8}};
		// Swings the drawing point up to 50 px either side of originX as angle advances.
		int x = originX + MathUtil.toInt(50 * Math.sin(angle * Math.PI / 180.0));
		for (int i = 0; i < poly[0].length; i++) {
			poly[0][i] += x;
			poly[1][i] += originY;
		}
        
		g.save();
		g.rotate(angleRadians, x, originY);
		g.fillPolygon(poly[0], poly[1]);
        g.restore();
    }

    public void update() {
        angle++;
        angleRadians += 0.1;
        // Since 1 + sin lies between 0 and 2, the fall speed varies with angle. For example, at
        // angle 90 it gives 2 + 2 = 4 px per update.
        originY += 2 + MathUtil.toInt(1 + Math.sin(angle * Math.PI / 180.0));
        if (Game.getScreen().getDrawHeight() < originY) {
            // Wraps the spark back above the top at a fresh random height, so the same sparks keep
            // recycling.
            originY = -random.nextInt(200);
        }
    }
}
