/*
 * Plays a short attack animation on a monster's tile and then settles the fight. Each update call
 * advances ticks. Up to POS_FINISH it only picks animation cells. Once ticks passes POS_FINISH it
 * charges hpLoss to stage.player and pays out the monster's gold and experience. It then clears
 * the monster from the level and the entity list, redraws the status panel and gives the victory
 * text to the info dialog through the handler.
 */
package game.sprite;

import android.graphics.Paint;
import android.os.Handler;

import app.dialog.InfoDialog;
import app.stage.StageRenderer;

import com.com.mota.R;

import game.GameView;
import game.entity.Hero;
import game.entity.Monster;

public class AttackSprite extends Sprite {
    //定义当前攻击怪物使用的对象
    public final Monster monster;
    //定义当前攻击怪物的英雄损失的血量
    public final int hpLoss;
    //依赖的游戏舞台和信息对话框
    public final StageRenderer stage;
    public final InfoDialog infoDialog;
    public final Paint textPaint;
    public final Handler handler;
    //定义计数用的变量
    public int ticks;

    //定义攻击动画播放的帧数上限
    private static final int POS_FINISH = 10;

    //定义传入需要的参数，包括所依附的游戏视图、当前怪物对象，还有英雄损失的血量
    public AttackSprite(GameView view, int x, int y, Monster monster, int loseHp) {
        //调用父类的构造函数实例化精灵对象
        super(view.getBitmaps().get(R.drawable.attack), x, y, 0, 0, 5);
        //获取当前的游戏舞台
        stage = view.getGameStage();
        //获取当前游戏视图中的信息对话框
        infoDialog = view.getInfoDialog();
        //获取状态栏画笔
        textPaint = view.getTextPaint();
        //获取主线程的handler
        handler = view.getHandler();

        //当前攻击怪物对象实例化
        this.hpLoss = loseHp;
        this.monster = monster;
    }

    @Override
    public void update() {
        // Worked through: ticks 1 to 4 give position 1 to 4 with towards 0, ticks 5 to 9 give
        // position 0 to 4 with towards 1, and tick 10 gives position 0 with towards 2.
        if (++ticks <= POS_FINISH) {
            position = ticks % 5;   //设置当前该帧播放的位置
            towards = ticks / 5;    //设置当前方向
            frame = 1;     //设置当前播放的帧图片
        } else {
            //当前精灵的使命完成，将怪物的伤害值给英雄，将怪物附带的信息取出
            Hero hero = stage.player;
            int expVal = monster.experience;
            int gold = monster.gold;
            // hpLoss is passed negated, so a positive loss lowers the hero's hit points.
            hero.addHitPoint(-hpLoss);
            hero.addGold(gold);
            hero.addExperience(expVal);
            // triggered的值指明此怪物已与英雄进行了战斗
            monster.triggered = true;
            // 消灭此怪物
            stage.level.setTile((int) posX, (int) posY, 1);
            // 从各种精灵中删除此怪物精灵
            stage.entities.remove(monster);
            // 绘制英雄状态栏
            stage.drawStatusPanel(textPaint);
            // 显示信息对话框，运行于主线程
            infoDialog.htmlText = "战斗胜利<br>获得金币：" + gold + "<br>获得经验：" + expVal;
            handler.sendEmptyMessage(190);
            frame = 2;
        }
    }
}
