/*
 * Holds all 25 floors of the tower as 11 by 11 tile grids indexed [y][x], along with the floor the
 * hero is on, and pairs every tile write with a repaint on the shared StageRenderer. Floor changes
 * go through LevelLoader, which receives this map and a landing spot. A save slot is read back by
 * rebuilding every grid from one comma-separated list of numbers.
 */
package app.map;

import android.content.SharedPreferences;

import app.core.LevelLoader;
import app.stage.StageRenderer;
import app.tower.TowerData;

import java.util.Arrays;

/**
 * 魔塔各层的地图状态。A floor whose centre cell [5][5] is 0 has not been visited yet.
 */
public class GameMap {
    public final StageRenderer stage;
    // 25层，每层11x11，按[y][x]索引
    public final int[][][] floors = new int[25][11][11];
    public int floorIndex;
    public String floorName;

    public GameMap(StageRenderer stage) {
        this.stage = stage;
    }

    /**
     * 当前楼层的地图，按[y][x]索引。
     */
    public int[][] current() {
        return floors[floorIndex];
    }

    /**
     * Writes cell (x, y) of the current floor and paints it on the board at once.
     */
    public void setTile(int x, int y, int tile) {
        floors[floorIndex][y][x] = tile;
        stage.drawTile(x, y, tile);
    }

    /**
     * 进入指定楼层，英雄站在从下层上来时的位置。
     */
    public void load(int floor) {
        LevelLoader.loadLevel(this, floor, TowerData.stairPositions[floor][0]);
    }

    /**
     * Reads back what TickTask's save writes: the floor, its name and "ids", each saved floor's
     * index followed by its 121 cells column by column. Floors the save does not hold are cleared.
     */
    public void load(SharedPreferences preferences) {
        floorIndex = preferences.getInt("floor", 0);
        floorName = preferences.getString("floorName", "");
        // Everything is cleared first, so a floor missing from the save keeps a zero centre cell
        // and counts as unvisited again.
        for (int[][] floor : floors) {
            for (int[] row : floor) {
                Arrays.fill(row, 0);
            }
        }
        // A missing or empty "ids" splits into a single token, so the loop below never runs and
        // every floor stays cleared.
        String[] ids = preferences.getString("ids", "").split(",");
        // Each record is 122 tokens: the floor index and 121 cells. The loop runs only while a
        // whole record remains, so a partial record at the end is skipped, and a non-numeric token
        // throws NumberFormatException.
        for (int n = 0; n + 121 < ids.length; ) {
            int[][] floor = floors[Integer.parseInt(ids[n++])];
            for (int j = 0; j < 11; ++j) {
                for (int k = 0; k < 11; ++k) {
                    // j is the column and k the row, so a record lists x = 0 from top to bottom,
                    // then x = 1, and so on.
                    floor[k][j] = Integer.parseInt(ids[n++]);
                }
            }
        }
    }
}
