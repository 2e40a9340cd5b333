/*
 * Renders one floor of an 11×11 tile map into an off-screen bitmap beside a status panel, and
 * rebuilds the floor's sprite list as it goes. The constructor loads the floor. On its first call,
 * draw lays out the board. Each call then paints the panel and walks the grid through drawTile,
 * which picks a source region for each tile code and records live tiles in entities. Finally it
 * attaches floor-specific triggers and events to those entities. srcRect and dstRect are shared
 * scratch rectangles that positionRect, setCellRect and setSpriteRect overwrite before each
 * drawBitmap, so those calls must keep that order.
 */
package app.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.com.mota.R;

import game.GameView;
import game.entity.Hero;
import game.entity.Item;
import game.entity.Monster;
import game.entity.Sprite;

import event.BlockTrigger;
import game.event.EventHandler;
import event.EventSequence;
import event.TalkEvent;

import view.StatusButton;
import app.map.GameMap;

import trigger.ChainTrigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Render game map according current map type. 
 */
public class StageRenderer extends LayerBase {

	/**
	 * Bitmaps keyed by drawable resource id, as returned by the game view.
	 */
	public final Map<Integer, Bitmap> bitmaps;
	public final Hero player;
	/**
	 * Sprites of the current floor; draw clears this list and drawTile refills it on every pass,
	 * so anything set on these objects lasts only until the next draw.
	 */
	public final List<Sprite> entities;
	public final List<game.sprite.Sprite> effects;
	public final GameMap level;

	public StatusPanel statusPanel;
	/**
	 * Source frame size in pixels, a quarter of the hero image width (128 px gives 32); it is
	 * static, so the most recently built renderer sets it for all.
	 */
	public static int tileSize;

	/**
	 * Three frames wide, for example 96 when tileSize is 32.
	 */
	public static int bigFrameWidth;
	/**
	 * On-screen cell size, set on the first draw as mapHeight / 11 (704 gives 64).
	 */
	public static float cellUnit;

	public int idleFrame = 1;

	/**
	 * Scratch rectangles reused by every tile draw; they stay null until the first draw creates
	 * them, so the positioning helpers cannot run before that.
	 */
	public RectF dstRect;
	public Rect srcRect;

	public Canvas canvas;
	/**
	 * Null until the first draw, which is how draw tells a first pass from a redraw.
	 */
	public Bitmap boardBitmap = null;

	public StageRenderer(int levelId, GameView gv) {
		super(gv);

		bitmaps = gv.getBitmaps();
		player = gv.getPlayer();
		// GameMap receives this renderer before entities and effects are assigned; load is left as
		// the constructor's last step, after those fields and tileSize are set.
		level = new GameMap(this);
		entities = new ArrayList<>();
		effects = new ArrayList<>();

		tileSize = player.image.getWidth() / 4;
		bigFrameWidth = tileSize * 3; 
		
		level.load(levelId);
	}

	public void draw(int mapWidth, int mapHeight, Paint paint) {

		// indicate if first draw required
		if (boardBitmap == null) {
			// On the first pass the board, its canvas and the scratch rectangles are allocated.
			// The width is split so the panel takes mapWidth - mapHeight on the left and the
			// square map takes the rest; for example, 1024×704 gives a 320-wide panel and 64-pixel
			// cells.
			boardBitmap = Bitmap.createBitmap(mapWidth, mapHeight,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(boardBitmap);
			bounds.set(0, 0, mapWidth, mapHeight);

			srcRect = new Rect();
			dstRect = new RectF();

			// mapWidth - mapHeight is panel width
			statusPanel = new StatusPanel(game, new RectF(0, 0, mapWidth
					- mapHeight, mapHeight));

			cellUnit = mapHeight / 11f;
		} else {
			// Redraws start from an empty sprite list because drawTile adds every live tile again.
			entities.clear();
			// force to clear stat mode
			statusPanel.directionPad.state = 1;
		}

		// Needs statusPanel, which exists only after the first-pass setup above.
		drawStatusPanel(paint);

		// draw map grid...
		for (int col = 0; col < 11; ++col) {
			// Columns form the outer loop but the map array is indexed [row][col]; drawTile
			// receives col as x and row as y, the same order findEntity uses.
			for (int row = 0; row < 11; ++row) {
				drawTile(col, row, level.current()[row][col]);
			}
		}

		// Floor setup runs after the grid so entities is complete; each branch matches sprites by
		// cell position, x being the column and y the row.
		int levelId = level.floorIndex;
		if (levelId == 3) {
			// Every monster in columns 0 to 2 on rows 4 or 5 shares this one trigger, whose count
			// grows by one for each such monster.
			BlockTrigger blockTrigger = new BlockTrigger(0);
			for (Sprite entity : entities) {
				if (entity instanceof Monster) {
					Monster monster = (Monster) entity;
					float posx = monster.posX;
					float posy = monster.posY;
					if (posx >= 0 && posx <= 2 && (posy == 4 || posy == 5)) {
						blockTrigger.add(1);
						monster.action = blockTrigger;
					}
				}
			}
		}
		else if (levelId == 8) {
			// Monsters in columns 7 to 9 on row 4 share one event sequence, counted the same way.
			EventSequence eventSequence = new EventSequence(8, 3);
			for (Sprite entity : entities) {
				if (entity instanceof Monster) {
					Monster monster = (Monster) entity;
					float posx = monster.posX;
					float posy = monster.posY;
					if (posx >= 7 && posx <= 9 && posy == 4) {
						eventSequence.add(1);
						monster.action = eventSequence;
					}
				}
			}
		} else if (levelId == 9) {
			// With the boots, the NPC at column 0, row 6 is dropped and its map cell becomes code
			// 1, which drawTile paints as the background cell on later draws.
			int[][] cells = level.current();
			if (player.isWearMagicBoots) {
				Item person = (Item) this.findEntity(0, 6);
				if (person != null) {
					this.entities.remove(person);
					cells[6][0] = 1;
				}
			} else {
				// Without boots, a 51 in cell (3,3) gives value 114. Otherwise the value is 115,
				// unless cells (1,1), (3,3) and (5,5) all hold 7, in which case the NPC keeps the
				// value drawTile gave it.
				if (cells[3][3] == 51) {
					Item person = (Item) this.findEntity(0, 6);
					if (person != null) {
						person.value = 114;
						person.triggered = true;
					}
				} else {
					boolean blockTriggered = cells[1][1] == 7
							&& cells[3][3] == 7 && cells[5][5] == 7;
					if (!blockTriggered) {
						Item person = (Item) this.findEntity(0, 6);
						if (person != null) {
							person.value = 115;
							person.triggered = true;
						}
					}
				}
			}
		} else if (levelId == 12) {
			// Monsters in column 8 or beyond on rows 4 to 6 share one trigger.
			BlockTrigger blockTrigger = new BlockTrigger(2);
			for (Sprite entity : entities) {
				if (entity instanceof Monster) {
					Monster monster = (Monster) entity;
					float posx = monster.posX;
					float posy = monster.posY;
					if (posx >= 8 && posy >= 4 && posy <= 6) {
						blockTrigger.add(1);
						monster.action = blockTrigger;
					}
				}
			}
			// The sprite at (3,5) decides this floor's event: an Item gets count 96 and a talk
			// event, while any other sprite moves the hero to (3,4), facing direction 1, and gets
			// an event sequence.
			Sprite entity = this.findEntity(3, 5);
			EventHandler event;
			if (entity instanceof Item) {
				Item item = (Item) entity;
				item.count = 96;
				event = new TalkEvent(this, 0);
			} else {
				// Once the mage at (3,5) has fallen, the hero stays where he arrived.
				if (entity == null) 
					return;
				player.posX = 3;
				player.posY = 4;
				player.towards = 1;
				event = new EventSequence(4, 4, 1);
			}
			entity.action = event;
		}
		else if (levelId == 14) {
			// The monster at (5,5) and monsters in columns 4 to 6 from row 4 onward join the
			// chain, but only the latter get the trigger as their action.
			ChainTrigger chainTrigger = new ChainTrigger(2);
			List<Monster> members = chainTrigger.members;
			for (Sprite entity : entities) {
				if (entity instanceof Monster) {
					Monster monster = (Monster) entity;
					float posx = monster.posX;
					float posy = monster.posY;
					if (posx == 5 && posy == 5) {
						members.add(monster);
					} else if (posx >= 4 && posx <= 6 && posy >= 4) {
						members.add(monster);
						monster.action = chainTrigger;
					}
				}
			}
			// The bonus grows by 45 for each member beyond the first, so 5 members give 180.
			// drawTile rebuilds the monsters on every draw, so the bonus lands on fresh stats each
			// pass instead of piling up.
			int bonus = 45 * members.size() - 45;
			for (Monster monster : members) {
				// Members whose column times row is 20 or 30, such as (5,4), (4,5), (5,6) or
				// (6,5), get no bonus; (5,5) gives 25 and does.
				float position = monster.posX * monster.posY;
				if (position != 20 && position != 30) {
					monster.attack += bonus;
					monster.defense += bonus;
				}
			}
		}
		else if (levelId == 15) {
			// Sprites at (7,3), (3,5) and (7,7) get event sequences with second arguments 2, 4 and
			// 6; an empty cell is skipped.
			int[] xs = {7, 3, 7};
			int[] ys = {3, 5, 7};
			for (int i = 0; i < 3; i++) {
				Sprite entity = this.findEntity(xs[i], ys[i]);
				if (entity != null) {
					entity.action = new EventSequence(5, (i + 1) * 2, 1);
				}
			}
		} else if (levelId == 17) {
			// The sprites at (2,5) and (8,5) share one trigger, counted once for each that is
			// present.
			BlockTrigger blockTrigger = new BlockTrigger(1);
			Sprite entity = this.findEntity(2, 5);
			Sprite entity2 = this.findEntity(8, 5);
			if (entity != null) {
				blockTrigger.add(1);
				entity.action = blockTrigger;
			}
			if (entity2 != null) {
				blockTrigger.add(1);
				entity2.action = blockTrigger;
			}
		} else if (levelId == 20) {
			// Talk events 1 and 2 go to the sprites at (2,8) and (4,7) when they are present.
			Sprite entity = this.findEntity(2, 8);
			Sprite entity2 = this.findEntity(4, 7);
			if (entity != null) {
				entity.action = new TalkEvent(this, 1);
			}
			if (entity2 != null) {
				entity2.action = new TalkEvent(this, 2);
			}
		}
	}

	/**
	 * Chooses the sheet and source region from the range the tile code falls in and paints codes
	 * up to 70 onto the board; codes 13 to 16 and 71 upward are also recorded as entities.
	 */
	public void drawTile(float col, float row, int tile) {

		Bitmap tileBitmap = null;

		// dstRect is set first; every branch below, drawBackground included, draws into this cell.
		positionRect(col, row);

		// Codes 1 and below show grid row 14, the same cell drawBackground uses.
		if (tile <= 1) 
		{
			tileBitmap = bitmaps.get(R.drawable.grid);
			setCellRect(0, 14, tileSize);
		} 
		else if (tile <= 4) 
		{
			tileBitmap = bitmaps.get(R.drawable.grid);
			// Codes 2 to 4 map to grid rows 0 to 2.
			setCellRect(0, tile - 2, tileSize);
		} 
		else if (tile <= 12) 
		{
			// Only code 8 gets the background painted beneath it; codes 5 to 12 use grid rows 0 to
			// 7.
			if (tile == 8) {
				this.drawBackground(canvas);
			}
			tileBitmap = bitmaps.get(R.drawable.grid);
			setCellRect(0, tile - 5, tileSize);
		} 
		else if (tile <= 14) 
		{
			tileBitmap = bitmaps.get(R.drawable.grid);
			setCellRect(0, tile - 5, tileSize);
			// Codes 13 and 14 are painted and also kept as sprites with frame 8 or 9.
			entities.add(new Sprite(tileBitmap, tile - 5, col, row));
		} 
		else if (tile <= 16) 
		{
			// For codes 15 and 16, srcRect is left as drawBackground set it, so the closing draw
			// repeats the background and frame 10 or 11 is held only by the stored sprite.
			this.drawBackground(canvas);
			tileBitmap = bitmaps.get(R.drawable.grid);
			entities.add(new Sprite(tileBitmap, tile - 5, col, row));
		}
		else if (tile <= 24) 
		{
			this.drawBackground(canvas);
			tileBitmap = bitmaps.get(R.drawable.grid);
			// Codes 17 to 24 take frames 48 to 55 of a four-column grid sheet; code 17 gives
			// column 0 of frame row 12.
			setSpriteRect(15, 4, tile + 31, tileBitmap.getWidth());
		} 
		else if (tile <= 70) 
		{
			this.drawBackground(canvas);
			tileBitmap = bitmaps.get(R.drawable.item);
			// Item frames are tile - 31 in four columns; code 40 gives index 9, which is column 1
			// of frame row 2.
			setSpriteRect(10, 4, tile - 31, tileBitmap.getWidth());
		} 
		else 
		{
			// Codes above 70 paint only the background here; their figure is kept as an entity and
			// is not drawn onto the board.
			if (tile <= 80) 
			{
				// initialize NPC
				this.drawBackground(canvas);
				tileBitmap = bitmaps.get(R.drawable.npc);
				// The NPC frame is the code minus 71. Its value and triggered flag depend on the
				// floor, and floors without a case get value 100 with triggered set.
				Item item = new Item(tileBitmap, tile - 71, col, row);
				switch (level.floorIndex) {
				case 0: {
					if (tile == 77)
						item.value = 101;
					else if (tile == 72) {
						item.value = 102;
					} else {
						item.value = 103;
						item.triggered = true;
					}
					break;
				}
				case 1: {
					item.value = 104;
					break;
				}
				case 2: {
					item.value = 105;
					item.triggered = true;
					break;
				}
				case 3: {
					if (tile == 71) {
						item.value = 106;
					} else {
						item.value = 191;
					}
					break;
				}
				case 4: {
					if (tile == 72) {
						item.value = 107;
						item.triggered = true;
						item.count = 54;
					} else {
						item.value = 193;
					}
					break;
				}
				case 5:
				// fall through
				case 6:
				case 7: {
					// Floors 5 to 7 give values 108 to 110.
					item.value = 103 + level.floorIndex;
					item.triggered = true;
					break;
				}
				case 8: {
					item.value = 111;
					break;
				}
				case 9: {
					if (tile == 71) {
						item.value = 112;
						item.triggered = true;
					} else {
						item.value = 113;
					}
					break;
				}
				case 10: {
					if (tile == 71) {
						item.value = 116;
					} else {
						item.value = 117;
					}
					break;
				}
				case 11: {
					item.value = 118;
					break;
				}
				case 12: {
					if (tile == 72) {
						item.value = 119;
						item.triggered = true;
					} else {
						item.value = 192;
					}
					break;
				}
				case 13: {
					if (tile == 71) {
						item.value = 120;
					} else {
						item.value = 121;
					}
					item.triggered = true;
					break;
				}
				case 14: {
					item.value = 194;
					break;
				}
				case 15: {
					if (tile == 75) {
						item.value = 122;
					} else if (tile == 76) {
						item.value = 123;
					} else {
						item.value = 124;
					}
					item.triggered = true;
					break;
				}
				case 20: {
					item.value = 126;
					break;
				}
				case 22: {
					item.value = 127;
					item.triggered = true;
					break;
				}
				case 23: {
					item.value = 128;
					item.triggered = true;
					break;
				}
				default: {
					item.value = 100;
					item.triggered = true;
					break;
				}
				}
				entities.add(item);
			} else if (tile <= 140) {
				// initialize monster...
				this.drawBackground(canvas);
				tileBitmap = bitmaps.get(R.drawable.enemy);
				// Codes 81 to 140 use the regular enemy sheet with frame tile - 81; initStats
				// receives the raw tile code.
				Monster monster = new Monster(tileBitmap, tile - 81, col, row);
				Monster.initStats(monster, tile);
				entities.add(monster);
			} else {
				// big monster
				this.drawBackground(canvas);
				tileBitmap = bitmaps.get(R.drawable.enemy_bigsize);
				// Codes above 140 use the large enemy sheet, starting at frame 0 for code 141.
				Monster monster = new Monster(tileBitmap, tile - 141, col, row);
				Monster.initStats(monster, tile);
				entities.add(monster);
			}
		}
		// draw map cell
		if (tile <= 70)
			canvas.drawBitmap(tileBitmap, srcRect, dstRect, null);
	}

	/**
	 * Paints the stretched panel background, the top button and, only once the hero has the floor
	 * aircraft, the side button. Then it draws the centred floor name, the five stat labels and
	 * the three row buttons.
	 */
	public void drawStatusPanel(Paint paint) {
		StatusPanel panel = statusPanel;

		canvas.drawBitmap(panel.background, null, panel.bounds, null);
		float width = panel.bounds.width();
		float height = panel.bounds.height();

		StatusButton button = panel.topButton;
		canvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);

		if (player.isHadFloorAircraft) {
			button = panel.sideButton;
			canvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);
		}

		float title_x = width * 0.5f;
		float title_y = height * 0.225f;

		String title = level.floorName;

		// The name is centred by subtracting half its measured width from the panel midpoint.
		canvas.drawText(title, title_x - (paint.measureText(title)/2), title_y, paint);

		// Labels start at 30% of the height and step 6.5%; with height 704 that is 211.2, then
		// every 45.76 px, the same rows StatusPanel uses for the values.
		float statName_x = width * 0.25f;
		float statName_y = height * 0.3f;
		float stat_interval = height * 0.065f;
		for (int i = 0; i < 5; i++) {
			canvas.drawText(StatusPanel.STAT_NAMES[i], statName_x, statName_y + i * stat_interval, paint);	
		}
		
		button = panel.row1Button;
		canvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);

		button = panel.row2Button;
		canvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);

		button = panel.row3Button;
		canvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);

	}

	/**
	 * Scans entities in order and returns the first sprite at exactly (entx, enty), x being the
	 * column and y the row, using exact float equality; returns null when none matches.
	 */
	public Sprite findEntity(float entx, float enty) {
		Iterator<Sprite> iterator = entities.iterator();
		Sprite entity;
		while (iterator.hasNext()) {
			entity = iterator.next();
			float x = entity.posX;
			float y = entity.posY;
			if (x == entx && y == enty) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Paints grid row 14 into the current dstRect; because it overwrites srcRect, callers must set
	 * their own source region after calling it.
	 */
	public void drawBackground(Canvas canvas) {
		Bitmap background = bitmaps.get(R.drawable.grid);
		setCellRect(0, 14, tileSize);
		canvas.drawBitmap(background, srcRect, dstRect, null);
	}

	/**
	 * Rows start one pixel down and are width - 1 tall. With width 32, row 2 covers pixel rows 65
	 * to 96.
	 */
	public void setCellRect(int col, int row, int width) {
		Rect rect = srcRect;
		rect.left = col * width;
		rect.right = rect.left + width;
		rect.top = 1 + row * width;
		rect.bottom = rect.top + width - 1;
	}

	/**
	 * Frames are square. With four columns the frame width is tileSize, whatever imageWidth is;
	 * otherwise it is imageWidth / columns. A single-row sheet always uses top 0; otherwise the
	 * frame row is index / columns. With tileSize 32, index 9 gives left 32 and top 64.
	 */
	public void setSpriteRect(int rows, int columns, int index, int imageWidth) {
		int image_w;
		if (columns == 4) {
			image_w = tileSize;
		} else {
			image_w = imageWidth / columns;
		}
		int pos = index % columns;
		Rect rect = srcRect;
		rect.left = pos * image_w;
		rect.right = rect.left + image_w;
		if (rows <= 1) {
			rect.top = 0;
			rect.bottom = rect.top + image_w;
		} else {
			rect.top = (index / columns) * image_w;
			rect.bottom = rect.top + image_w;
		}
	}

	/**
	 * Maps cell (x, y) to screen space right of the panel, widened by 0.6 px on each side so
	 * neighbouring cells overlap by 1.2 px; with panel right 320 and cellUnit 64, x 2 spans 447.4
	 * to 512.6.
	 */
	public void positionRect(float x, float y) {
		RectF rect = dstRect;
		rect.left = statusPanel.bounds.right + x * cellUnit - .6f;
		rect.right = rect.left + cellUnit + 1.2f;
		rect.top = y * cellUnit - .6f;
		rect.bottom = rect.top + cellUnit + 1.2f;
	}

	/**
	 * Same origin as positionRect, but the size is cellUnit * scale; scale 2 with cellUnit 64
	 * gives 129.2 px.
	 */
	public void positionRectScaled(float x, float y, float scale) {
		RectF rect = dstRect;
		rect.left = statusPanel.bounds.right + x * cellUnit - .6f;
		rect.right = rect.left + cellUnit * scale + 1.2f;
		rect.top = y * cellUnit - .6f;
		rect.bottom = rect.top + cellUnit * scale + 1.2f;
	}

}
