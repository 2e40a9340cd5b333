/*
 * Applies the map change a defeated monster leaves behind, chosen by a variant number fixed at
 * construction. perform sends variants 0 to 3 to their own methods and every other value,
 * including 4, to the octopus layout. Each method reads the owner Monster's float position,
 * truncates it to whole cells and writes tile numbers through the stage's level. Four of the five
 * methods then ask the view to redraw.
 */
package game.entity;

import app.stage.StageRenderer;
import game.GameView;
import game.event.EventHandler;
import game.sprite.PatrolSprite;

public final class AreaEffect implements EventHandler {
    public final int     variant;
    public final Monster owner;

    public AreaEffect(Monster owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    public @Override void perform(GameView gameView) {
        // Monster.initStats sets the variant: 0 for cell 103, 1 for 128, 2 for 132, 3 for 141 and
        // 4 for 142.
        switch (variant) {
            case 0:
                guardLeavesRedKey(gameView);
                break;
            case 1:
                knightLeavesRedKey(gameView);
                break;
            case 2:
                orcLeavesPoisonFloor(gameView);
                break;
            case 3:
                dragonLeavesTreasure(gameView);
                break;
            default:
                octopusLeavesTreasure(gameView);
                break;
        }
    }

    private void octopusLeavesTreasure(GameView gameView) {
        // 以怪物所在格为底边中心，改写3x3的格子
        StageRenderer stage = gameView.getGameStage();
        // The int cast truncates toward zero, so a position of 3.7 maps to cell 3.
        int posX = (int) owner.posX;
        int posY = (int) owner.posY;
        // The array is read row by row, top row first. Indices 0 to 2 go to row posY-2 and indices
        // 6 to 8 go to the owner's own row, so the owner's cell gets 43.
        int[] around = {
                32, 31, 32,
                44, 33, 44,
                43, 43, 43};
        int index = 0;
        // Rows posY-2..posY and columns posX-1..posX+1. An owner in column 0 or above row 2 sends
        // negative coordinates to setTile.
        for (int i = posY - 2; i <= posY; i++) {
            for (int j = posX - 1; j <= posX + 1; j++) {
                stage.level.setTile(j, i, around[index++]);
            }
        }
        // The fixed cell (5, 2) is used whatever the owner's position. It gets tile 1, and a
        // PatrolSprite built at that same cell is added to the stage's effects list.
        stage.level.setTile(5, 2, 1);
        PatrolSprite shadow = new PatrolSprite
                (5, 2, 1, stage, 1);
        stage.effects.add(shadow);
    }

    private void orcLeavesPoisonFloor(GameView gameView) {
        StageRenderer stage = gameView.getGameStage();
        int posX = (int) owner.posX;
        int posY = (int) owner.posY;
        // Only the owner's own cell changes, to tile 15; no neighbouring cell is touched.
        stage.level.setTile(posX, posY, 15);
        gameView.postInvalidate();
    }

    private void dragonLeavesTreasure(GameView gameView) {
        // 以怪物所在格为底边中心，改写3x3的格子
        StageRenderer stage = gameView.getGameStage();
        int posX = (int) owner.posX;
        int posY = (int) owner.posY;
        // Same 3x3 layout as octopusLeavesTreasure. The owner's cell gets 36.
        int[] treasure = {
                45, 54, 45,
                31, 41, 32,
                36, 36, 36};
        int index = 0;
        for (int i = posY - 2; i <= posY; i++) {
            for (int j = posX - 1; j <= posX + 1; j++) {
                stage.level.setTile(j, i, treasure[index++]);
            }
        }
        gameView.postInvalidate();
    }

    private void knightLeavesRedKey(GameView gameView) {
        StageRenderer stage = gameView.getGameStage();
        int posX = (int) owner.posX;
        int posY = (int) owner.posY;
        stage.level.setTile(posX, posY, 45);
        gameView.postInvalidate();
    }

    private void guardLeavesRedKey(GameView gameView) {
        StageRenderer gameStage = gameView.getGameStage();
        int posX = (int) owner.posX;
        int posY = (int) owner.posY;
        gameStage.level.setTile(posX, posY, 45);
        gameView.postInvalidate();
    }
}
