/*
 * Floor picker with eighteen buttons in three columns, built in onCreate from the screen size.
 * Each button's id is its floor number. show probes every floor's grid through the shared GameMap
 * and tags each button locked or unlocked. DialogClickListener loads only unlocked floors when one
 * is clicked.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.com.mota.R;

import app.map.GameMap;
import app.tower.TowerData;
import game.GameView;

/**
 * 楼层选择对话框。
 */
public class LevelSelectDialog extends Dialog {
    /**
     * Supplies the stage whose GameMap show probes and DialogClickListener loads.
     */
    public final GameView game;
    /**
     * 定义表格元素；
     */
    public final Button[] levelButtons = new Button[18];

    /**
     * 创建楼层选择对话框对象；
     */
    public LevelSelectDialog(Context context, int theme, GameView game) {
        super(context, theme);
        this.game = game;
    }

    /**
     * 实现消息框的创建函数；由Dialog中实现并调用；
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        // 获取屏幕分辨率以定义按钮大小；
        Point size = new Point();
        // The display size sets the button size: a ninth of the width by an eleventh of the
        // height, so 1080 by 1920 gives 120 by 174 pixels.
        this.getWindow().getWindowManager().getDefaultDisplay().getSize(size);

        // 创建表格：水平布局中嵌套三列垂直布局；
        LinearLayout container = new LinearLayout(this.getContext()),
                column1 = new LinearLayout(this.getContext()),
                column2 = new LinearLayout(this.getContext()),
                column3 = new LinearLayout(this.getContext());

        container.setOrientation(LinearLayout.HORIZONTAL);
        column1.setOrientation(LinearLayout.VERTICAL);
        column1.setWeightSum(1f);
        column2.setOrientation(LinearLayout.VERTICAL);
        column2.setWeightSum(2f);
        column3.setOrientation(LinearLayout.VERTICAL);
        column3.setWeightSum(3f);
        container.addView(column1);
        container.addView(column2);
        container.addView(column3);
        // 楼层号按列交错排列：第一列 0,3,…,15；
        for (int i = 0; i < 6; ++i) {
            levelButtons[i] = createLevelButton(i * 3, (size.x / 9), (size.y / 11));
            column1.addView(levelButtons[i]);
        }

        // 第二列 1,4,…,16；
        for (int i = 6; i < 12; ++i) {
            // For i from 6 to 11, i * 3 - 17 gives floors 1 to 16 in steps of 3.
            levelButtons[i] = createLevelButton(i * 3 - 17, (size.x / 9), (size.y / 11));
            column2.addView(levelButtons[i]);
        }

        // 第三列 2,5,…,17；
        for (int i = 12; i < 18; ++i) {
            // For i from 12 to 17, i * 3 - 34 gives floors 2 to 17, so the three columns
            // cover floors 0 to 17 once each.
            levelButtons[i] = createLevelButton(i * 3 - 34, (size.x / 9), (size.y / 11));
            column3.addView(levelButtons[i]);
        }

        // 设置当前内容展示：
        this.setContentView(container);
        // 为按钮添加事件处理器；
        DialogClickListener listener = new DialogClickListener(this);
        // One listener serves all buttons and reads the clicked button's id and tag.
        for (Button button : levelButtons)
            button.setOnClickListener(listener);
    }

    /**
     * 创建楼层按钮;
     * @param level = 要创建按钮的楼层;
     * @param width = 按钮宽度;
     * @param height = 按钮高度;
     */
    @SuppressLint({"UseCompatLoadingForColorStateLists", "ResourceType"})
    public final Button createLevelButton(int level, int width, int height) {
        // Margins are a fifth of the width on each side and a quarter of the height above and
        // below, so at 120 by 174 they are 24 and 43 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(width / 5, height / 4, width / 5, height / 4);
        Button button = new Button(this.getContext());
        // The id doubles as the floor number: DialogClickListener passes it to load, and
        // show uses it to probe that floor's tiles.
        button.setId(level);
        // floorNames needs an entry for every index from 0 to 17.
        button.setText(TowerData.floorNames[level]);
        button.setTextSize(14);
        button.setTextColor(this.getContext().getResources().getColorStateList(R.drawable.inputtext_bg));
        button.setLayoutParams(params);
        return button;
    }

    /**
     * 重写Dialog的展示函数以更新按钮状态和背景;
     */
    @Override
    public void show() {
        // Calling super.show first ensures onCreate has filled levelButtons before they are read.
        super.show();
        GameMap level = game.getGameStage().level;
        // The map's floor index is borrowed so that current() returns each button's floor grid. It
        // is restored afterwards so the active floor is unchanged.
        int oldFloor = level.floorIndex;
        String tag;
        for (Button button: levelButtons) {
            level.floorIndex = button.getId();
            // A zero centre cell is the same not-yet-entered marker that loadLevel checks, so
            // floors never visited stay gray and locked.
            if (level.current()[5][5] == 0) {
                button.setBackgroundResource(R.drawable.graybutton);
                tag = "locked";
            } else {
                button.setBackgroundResource(R.drawable.button);
                tag = "unlocked";
            }
            button.setTag(tag);
        }
        level.floorIndex = oldFloor;
    }

}
