/*
 * Shows one shop offer: a title built from the texts array around the price, three trade buttons
 * that turn gray when the hero cannot pay, and a fourth button. The caller sets shopType, price
 * and texts before show, and texts needs at least six entries. onCreate binds the views and gives
 * one shared DialogClickListener to all four buttons, while updateButtonBackground and renderTo
 * refresh the buttons and status panel later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.com.mota.R;

import game.GameView;
import game.entity.Hero;
import app.stage.StageRenderer;

import java.text.MessageFormat;

/**
 * Shop dialog whose costs are paid in gold on types below 2 and in experience from type 2 on.
 * The default type of -1 counts as gold.
 */
public class ShopDialog extends Dialog
{
    //	商店类型
    public int shopType = -1;

    public int price;
    public int[] rewards;
    public String[] texts;

    public TextView titleView;
    public Button[] buttons;
    public final GameView game;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        this.setContentView(R.layout.dialog_shop);

        titleView = findViewById(R.id.title);

        buttons = new Button[4];

        for (int i = 0; i < 4; i++)
        {
            // Assumes the four button ids are consecutive integers starting at trade1. Reordering or
            // renaming them in resources breaks this lookup.
            buttons[i] = findViewById(R.id.trade1 + i);
        }

        DialogClickListener listener = new DialogClickListener(this);

        for (int i = 0; i < 4; i++)
        {
            buttons[i].setOnClickListener(listener);
        }
    }

    /**
     * 显示商店对话框
     */
    @Override
    public void show()
    {
        // Dialog.show runs onCreate on the first call, so titleView and buttons are only set after
        // this line.
        super.show();

        Hero player = game.getPlayer();

        boolean isGold = shopType<2;

        int num = isGold ? player.gold : player.experience;

        // The hero can pay when the balance is at least the price: a price of 30 with 30 gold
        // keeps the normal button, and a price of 31 turns it gray.
        int background = price>num ? R.drawable.graybutton:R.drawable.button;

        // MessageFormat formats the number with the locale's grouping, so a price of 1000 may
        // appear as 1,000.
        String text = MessageFormat.format("{0}{1}{2}",texts[0],price,texts[1]);

        titleView.setText(text);

        for (int i = 0; i < 3; i++)
        {
            buttons[i].setText(texts[i + 2]);
            buttons[i].setBackgroundResource(background);
        }

        buttons[0].setTextSize(isGold ? 18F:14F);
        // The fourth button takes texts[5] but keeps its layout background.
        buttons[3].setText(texts[5]);
    }

    public ShopDialog(Context context, int theme, GameView g)
    {
        super(context,theme);
        game = g;
    }

    /**
     * 更新按钮背景(文字变灰)
     */
    public final void updateButtonBackground(int amount)
    {
        // This only turns buttons gray and never restores them; show sets the background again on
        // its next call.
        if (price > amount)
        {
            for (int i = 0; i < 3; i++)
            {
                buttons[i].setBackgroundResource(R.drawable.graybutton);
            }
        }
    }

    /**
     * 绘制状态栏并刷新画面
     */
    public final void renderTo(StageRenderer stage)
    {
        stage.drawStatusPanel(game.getTextPaint());
        game.postInvalidate();
    }
}
