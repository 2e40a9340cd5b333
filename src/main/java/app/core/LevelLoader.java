/*
 * Static helpers for level setup and text input. loadLevel switches the shared GameMap to a floor,
 * copies that floor's template grid the first time it is entered, and places the player sprite.
 * attachHintText fills a missing editor hint from the nearest HintProvider ancestor.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.map.GameMap;
import app.tower.TowerData;
import game.entity.Sprite;
import ui.actionbar.HintProvider;

/**
 * 关卡加载等静态辅助方法。
 */
public class LevelLoader {

    /**
     * 加载指定层数的关卡数据与英雄出生点。
     */
    public static void loadLevel(GameMap level, int floorIndex, int[] heroSpawn) {
        // Any index outside 0 to 24 falls back to floor 0, so 25 or -1 loads the first floor.
        if (floorIndex < 0 || floorIndex > 24) {
            floorIndex = 0;
        }
        // The index is set before current() is read, because LevelSelectDialog.show relies on
        // current() following floorIndex; swapping these would copy into the previous floor's grid.
        level.floorIndex = floorIndex;
        level.floorName = TowerData.floorNames[floorIndex];

        int[][] levelGrid = TowerData.tileMaps[floorIndex];
        int[][] currentGrid = level.current();

        // 该层尚未初始化时复制原始地图
        if (currentGrid[5][5] == 0) {
            // A zero centre cell marks a floor that was never entered. Only then are the 11 by 11
            // template rows copied, so a revisited floor keeps its changes.
            for (int i = 0; i < 11; i++) {
                System.arraycopy(levelGrid[i], 0, currentGrid[i], 0, 11);
            }
        }

        // heroSpawn holds x, y and facing in that order.
        Sprite player = level.stage.player;
        player.posX = heroSpawn[0];
        player.posY = heroSpawn[1];
        player.towards = heroSpawn[2];
    }

    public static int requireNonNegative(int v) {
        if (v < 0) throw new IllegalArgumentException();
        return v;
    }

    /**
     * 向上查找提供提示文字的父视图，为输入框补上 hintText。
     */
    public static InputConnection attachHintText(InputConnection ic, EditorInfo outAttrs, View containerView) {
        // This is skipped when there is no connection or a hint is already set. The connection is
        // returned unchanged in every case.
        if (ic != null && outAttrs.hintText == null) {
            View v = containerView;
            // Walks up the ancestors while they are Views and stops at the first HintProvider.
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof HintProvider) {
                    outAttrs.hintText = ((HintProvider) p).getHintText();
                    return ic;
                }
            }
        }
        return ic;
    }
}
