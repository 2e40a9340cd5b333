/*
 * Lays out the left-hand status panel: a background, a direction pad, five buttons and eight value
 * rows, each placed at a fraction of the panel's width or height. Each value row carries a
 * StatButtonAction holding its own index, and change flashes a row green or red after its value
 * moves.
 */
package app.stage;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.com.mota.R;

import game.GameView;
import game.entity.Hero;

import view.CursorState;
import view.DamageText;
import view.StatusButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StatusPanel extends LayerBase {
	
	/**
	 * Labels for the first five value rows, drawn by StageRenderer in this order.
	 */
	public static final String[] STAT_NAMES = { "生命", "攻击", "防御", "金币", "经验" };

	public final Map<Integer, Bitmap> bitmaps;

	public final Bitmap background;
	public final StatusButton row1Button;
	public final StatusButton row2Button;
	public final StatusButton row3Button;
	public final StatusButton topButton;
	public final StatusButton sideButton;

	public final CursorState directionPad;

	public final List<DamageText> statRows;

	public StatusPanel(GameView gv, RectF bounds) {
		super(gv, bounds);
		this.bitmaps = gv.getBitmaps();
		this.background = this.bitmaps.get(R.drawable.background);

		float width = bounds.width();
		float height = bounds.height();

		// The direction pad is a square 0.45 × height wide, centred horizontally and spanning
		// 52.5% to 97.5% of the height.
		float midX = 0.5f * width;
		// create / init components
		directionPad = new CursorState(midX - 0.225f * height,
				0.525f * height, midX + 0.225f * height, 0.975f * height);

		// Top and side buttons are 0.12 × height squares between 4% and 16% of the height, centred
		// on the middle and on 72% of the width respectively.
		float strides = 0.06f * height;
		topButton = new StatusButton(bitmaps, midX - strides, 0.04f * height,
				midX + strides, 0.16f * height, 4);

		float sideX = 0.72f * width;
		sideButton = new StatusButton(bitmaps, sideX - strides,
				0.04f * height, sideX + strides,
				0.16f * height, 0);

		// Row buttons are 0.105 × height squares at a quarter of the width. The first top is at
		// 60.75% of the height and each next one 11.5% lower, so height 704 puts the tops at
		// 427.68, 508.64 and 589.6.
		float rowWidth = 0.105f * height;
		float rowX = width * 0.25f;
		float rowY = 0.6075f * height;
		this.row1Button = new StatusButton(bitmaps, rowX, rowY, rowX + rowWidth,
				rowY + rowWidth, 3);

		float rowStep = 0.115f * height;
		this.row2Button = new StatusButton(bitmaps, rowX, rowY + rowStep, rowX
				+ rowWidth, rowY + rowWidth + rowStep, 1);

		this.row3Button = new StatusButton(bitmaps, rowX, rowY + rowStep + rowStep, rowX
				+ rowWidth, rowY + rowWidth + rowStep + rowStep, 2);

		// 8 rows
		this.statRows = new ArrayList<>(8);
		// Value text starts at 60% of the width, to the right of the labels at 25%.
		float text_col = 0.6f * width;
		Hero player = gv.getPlayer();
		// Action i has index i and goes to list position i, so the list position, the action index
		// and the index passed to change all agree.
		DamageText.Action[] actions = new DamageText.Action[8];
		actions[0] = new StatButtonAction(player, 0);
		actions[1] = new StatButtonAction(player, 1);
		actions[2] = new StatButtonAction(player, 2);
		actions[3] = new StatButtonAction(player, 3);
		actions[4] = new StatButtonAction(player, 4);
		actions[5] = new StatButtonAction(player, 5);
		actions[6] = new StatButtonAction(player, 6);
		actions[7] = new StatButtonAction(player, 7);

		// Rows 0 to 4 share the label baselines: 30% of the height plus 6.5% per row.
		for (int row = 0; row < 5; row++) {
			DamageText statRow = new DamageText(text_col,
					(row * 0.065f + 0.3f) * height,
					gv.getTextPaint());
			statRow.action = actions[row];
			statRow.state = 1;
			statRows.add(statRow);
		}

		// Rows 5 to 7 sit beside the three row buttons at 67.25% plus 11.5% per row, which is each
		// button top plus 6.5%.
		for (int row = 0; row < 3; row++) {
			DamageText statRow = new DamageText(text_col,
					(row * 0.115f + 0.6725f) * height,
					gv.getTextPaint());
			statRow.action = actions[5 + row];
			statRow.state = 1;
			statRows.add(statRow);
		}
		
	}
	
	/**
	 * A positive change sets state 2 and turns the row green; a negative one sets state 3 and
	 * turns it red. Both restart tick at 0, and zero leaves the row unchanged. index must be 0 to
	 * 7.
	 */
	public void change(int index, int valueChanged) {
		DamageText statRow = statRows.get(index);
		if (valueChanged > 0) {
			statRow.state = 2;
			statRow.paint.setColor(0xff00ff00); // green
			statRow.tick = 0;
		} else if (valueChanged < 0) {
			statRow.state = 3;
			statRow.paint.setColor(0xffff0000); // red
			statRow.tick = 0;
		} else {
			return;
		}
	}	

}
