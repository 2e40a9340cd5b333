/*
 * Shows a sprite's portrait and an HTML description, then applies the sprite's triggered effect
 * when the dialog closes. show crops one frame from the sprite's sheet. dismiss recycles that
 * frame and, for a triggered target, updates the map and runs the sprite's action on the game.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.mota.R;

import app.stage.StageRenderer;
import game.GameView;
import game.entity.Item;
import game.entity.Sprite;

/**
 * 信息对话框。
 */
public class InfoDialog extends Dialog {
    public final GameView game;
    /**
     * 定义按钮和文本栏、目标图像；
     */
    public Button closeButton;
    public TextView textView;
    public ImageView imageView;
    public String htmlText;
    public Sprite target;

    /**
     * 记录裁剪后的图像；
     */
    public Bitmap croppedImage = null;

    /**
     * 创建查询消息框对象；
     */
    public InfoDialog(Context context, int theme, GameView game) {
        super(context, theme);
        this.game = game;
    }

    /**
     * 实现消息框的创建函数；由Dialog中实现并调用；
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog界面布局；
        setContentView(R.layout.dialog_info);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.cancel);
        textView = findViewById(R.id.text1);
        imageView = findViewById(R.id.image);
        // This listener's click calls dismiss, which runs the target's effect, and then refreshes
        // the direction pad.
        closeButton.setOnClickListener(new DialogClickListener(this));
    }

    /**
     * 重写Dialog的展示函数以更新文本和头像；
     */
    @Override
    public void show() {
        // super.show creates the views on the first call, so the text and image are set after it.
        super.show();
        if (htmlText != null)
            textView.setText(Html.fromHtml(htmlText));
        // With no target the image is cleared. Otherwise a square frameWidth frame is cut at x 0
        // and row towards; frameWidth 32 and towards 2 give the block starting at y 64.
        if (target == null) {
            imageView.setImageResource(0);
        } else {
            // 按朝向截取一帧
            croppedImage = Bitmap.createBitmap(target.image, 0, target.frameWidth * target.towards, target.frameWidth, target.frameWidth);
            imageView.setImageBitmap(croppedImage);
        }
    }

    /**
     * 实现消息框关闭函数；由Dialog中实现并调用；
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 查询精灵要附加效果；
        if (target == null)
            return;
        /** 回收修剪后的目标小图，释放内存；*/
        croppedImage.recycle();
        // Effects run only for sprites flagged as triggered. Other sprites close without touching
        // the stage.
        if (target.triggered) {
            // 目标由逻辑事件触发；
            StageRenderer stage = game.getGameStage();
            if (target instanceof Item) {
                // Position is truncated to whole tiles. The cell becomes count: 1 leaves floor,
                // any other value puts that tile in the person's place.
                int x = (int) target.posX, y = (int) target.posY, count = ((Item) target).count;
                stage.entities.remove(target);
                stage.level.setTile(x, y, count);
                // 直接刷新；
                game.postInvalidate();
            }
            // 执行EVENT事件；
            if (target.action != null)
                target.action.perform(game);
        }
    }

}
