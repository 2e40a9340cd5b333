/*
 * Stage-wide event handler with two shared instances: type 0 clears a fixed area of the level, and
 * any other type swaps the activity to the ending screen. Monster.initStats gives CLEAR_AREA to
 * cell 88 and SHOW_END to cell 133.
 */
package game.entity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.stage.StageRenderer;
import com.com.mota.R;
import game.GameView;
import game.event.EventHandler;

public final class StageAction implements EventHandler {
    public final static StageAction CLEAR_AREA = new StageAction(0);
    public final static StageAction SHOW_END = new StageAction(1);
    public final int type;

    public StageAction(int type) {
        this.type = type;
    }

    public @Override void perform(GameView gameView) {
        switch (type) {
            case 0:
                clearArea(gameView);
                break;
            default:
                showEnd(gameView);
                break;
        }
    }

    private void clearArea(GameView gameView) {
        StageRenderer stage = gameView.getGameStage();
        // Tile (5, 5) is written before the loop, so if an entity stands there the loop then
        // resets that tile to 1.
        stage.level.setTile(5, 5, 23);
        // i is the column and j the row, each from 4 to 6. Only cells that hold an entity get tile
        // 1, and that entity is removed.
        for (int i = 4; i <= 6; i++) {
            for (int j = 4; j <= 6; j++) {
                Sprite entity = stage.findEntity(i, j);
                if (entity != null) {
                    stage.level.setTile(i, j, 1);
                    stage.entities.remove(entity);
                }
            }
        }
        gameView.postInvalidate();
    }

    private void showEnd(GameView gameView) {
        // The view's context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) gameView.getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout layout = activity.findViewById(R.id.layout);
        // With a non-null root, inflate attaches the ending layout to it and returns that root.
        View view = inflater.inflate(R.layout.activity_end, layout);
        activity.setContentView(view);
    }
}
