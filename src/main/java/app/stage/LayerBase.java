/*
 * Base for screen layers, holding the GameView and a bounds rectangle, stored as given or created
 * empty.
 */
package app.stage;

import android.graphics.RectF;

import game.GameView;

public abstract class LayerBase {
	public final GameView game;
	public RectF bounds;

	public LayerBase(GameView gv) {
		game = gv;
		bounds = new RectF();
	}

	public LayerBase(GameView gv, RectF bounds) {
		this.game = gv;
		this.bounds = bounds;
	}

}
