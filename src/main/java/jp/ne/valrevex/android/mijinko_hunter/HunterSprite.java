/*
 * A labelled sprite in a shared 14-point default font. It draws its text in the highlight color
 * while selected and in the normal color otherwise, and paints the label after the base sprite.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Color;
import lib.app.core.android.game.Font;
import lib.app.core.android.game.Sprite;

public class HunterSprite extends Sprite {
	public final static Font FONT = new Font(Font.FACE_DEFAULT, 14);

	public HunterSprite(String name) {
		super(name, 0, 0, true, FONT);
		// 20 by 14 is the least size; a label that needs more gets more.
		setSize(20, 14);
		setTextColor(Color.NORMAL);
		setBorderColor(Color.NORMAL);
		setVisible(true);
	}
	
	@Override
	protected void paint(Canvas g) {
		// The color is reapplied on every paint, so a change in selection shows on the next frame.
		setTextColor(selected ? Color.HIGHLIGHT : Color.NORMAL);
		super.paint(g);
		drawLabel(g);
	}

}
