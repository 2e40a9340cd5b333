/*
 * Runs a tile-based tower game on an Android View. A java.util.Timer thread runs TickTask to load,
 * save, restore and redraw floors, and after the first load it runs MoveTask every 50 ms. MoveTask
 * moves the hero, resolves the tile ahead, advances effect sprites and stat-text animations, and
 * asks for redraws. onDraw paints either a loading screen while ready is false, or the prebuilt
 * board bitmap with entities, hero, effects, stat numbers and direction pad on top. onTouchEvent
 * turns touches into walking, floor selection or monster info. Numeric codes sent to the
 * main-looper handler choose dialog text or set up the shop, so the timer thread can open dialogs.
 * The timer thread and the UI thread share mode, ready, player and gameStage.
 */
package game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.com.mota.R;

import app.dialog.InfoDialog;
import app.dialog.LevelSelectDialog;
import app.dialog.ShopDialog;
import game.entity.Hero;
import game.entity.Monster;
import game.entity.Item;
import game.event.EventHandler;
import event.TalkAction;
import collision.TouchInfo;
import app.core.LevelLoader;
import game.sprite.AppearSprite;
import game.sprite.AttackSprite;
import game.sprite.Sprite;
import game.sprite.VanishSprite;
import app.stage.StageRenderer;
import app.stage.StatButtonAction;
import app.stage.StatusPanel;
import app.tower.MessageTable;
import app.tower.TowerData;
import app.map.GameMap;
import view.DamageText;
import view.StatusButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View {
    /**
     * Chooses what TickTask.run does when it executes. 1 builds a new game, 4 builds one and then
     * restores a slot, 2 saves, 3 restores in play, and 5 redraws the board after a floor change.
     * onDraw also passes it to Strings.loadingText.
     */
    public int mode;
    /**
     * Null until a TickTask in mode 1 or 4 creates it. MoveTask keeps its own reference, taken
     * when it is scheduled.
     */
    public Hero player;
    /**
     * Built by TickTask in mode 1 or 4. It owns the board bitmap, entities, effects, current floor
     * map and status panel that onDraw and MoveTask both use.
     */
    public StageRenderer gameStage;
    /**
     * Drawn only on the loading screen, so it must be assigned before the first onDraw. release
     * recycles it.
     */
    public Bitmap background;
    /**
     * onDraw calls set on this rect without creating it, so it must be assigned before the view
     * first draws while ready is false.
     */
    public RectF bounds;
    // 定时器
    public Timer timer;
    // 位图总表
    public final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    /**
     * Set true when MoveTask is first scheduled and false in release.
     */
    public boolean running = false;
    /**
     * While false, onDraw shows the loading text and MoveTask returns at once. Every TickTask run
     * sets it true when it ends. The stair handler sets it false before it schedules the mode 5
     * redraw.
     */
    public boolean ready = false;
    // 消息表
    public final MessageTable messageTable = new MessageTable();
    // 消息
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Shown when a code matches no case, for example item code 6 or 8.
            String rawText = "这是一条对话框";

            // Item codes equal tile - 31 from MoveTask's pickup switch, so each case here matches
            // the case there with the same number.
            if (msg.what < 100) {
                switch (msg.what) {
                    case 0: {
                        rawText = "获得攻击之石，攻击力+2";
                        break;
                    }
                    case 1: {
                        rawText = "获得防御之石，防御力+2";
                        break;
                    }
                    case 2: {
                        // Texts carry HTML font and br tags because they are stored in
                        // infoDialog.htmlText.
                        rawText = "获得<font color='#4CAF50'>深绿异石</font>，攻击力+5%";
                        break;
                    }
                    case 3: {
                        rawText = "获得<font color='#FCD61C'>浅黄异石</font>，防御力+5%";
                        break;
                    }
                    case 4: {
                        rawText = "获得小血瓶，生命值+200";
                        break;
                    }
                    case 5: {
                        rawText = "获得大血瓶，生命值+500";
                        break;
                    }
                    case 7: {
                        rawText = "获得经验药水，经验+50";
                        break;
                    }
                    case 23: {
                        rawText = "获得大金币，金币+200";
                        break;
                    }
                    case 10: {
                        rawText = "获得<font color='#05C8FF'>健体神药</font><br>攻击力+10%，防御力+10%";
                        break;
                    }
                    case 11: {
                        rawText = "获得<font color='#05C8FF'>圣水</font>，生命值翻倍！<br>获得特殊效果：<br>每有200点生命值，攻击力+1！";
                        break;
                    }
                    case 12: {
                        rawText = "获得一把黄钥匙";
                        break;
                    }
                    case 13: {
                        rawText = "获得一把蓝钥匙";
                        break;
                    }
                    case 14: {
                        rawText = "获得一把红钥匙";
                        break;
                    }
                    case 15: {
                        rawText = "获得<font color='#8BC34A'>万能钥匙</font>，所有钥匙数+1";
                        break;
                    }
                    case 16: {
                        rawText = "获得<font color='#FF9696'>怪物图鉴</font><br>点击怪物可以查看详细信息...";
                        break;
                    }
                    case 17: {
                        rawText = "获得<font color='#FCD61C'>楼层飞行器</font><br>点击飞行器可以在楼层跳跃";
                        break;
                    }
                    case 18: {
                        rawText = "获得<font color='#9696FF'>铁镐</font><br>可以破坏楼层中的某些灰色墙体";
                        break;
                    }
                    case 19: {
                        rawText = "获得<font color='#FFC896'>宝石镐</font><br>可以破坏楼层中的某些蓝紫色墙体";
                        break;
                    }
                    case 20: {
                        rawText = "获得<font color='#4CAF50'>魔法之靴</font><br>踩在腐蚀地板上不损失生命值";
                        break;
                    }
                    case 28: {
                        rawText = "获得铁剑，攻击力+15";
                        break;
                    }
                    case 29: {
                        rawText = "获得<font color='#8BC34A'>银剑</font>，攻击力+30";
                        break;
                    }
                    case 30: {
                        rawText = "获得<font color='#9696FF'>骑士剑</font>，攻击力+60";
                        break;
                    }
                    case 31: {
                        rawText = "获得<font color='#4CAF50'>绿影剑</font>，攻击力+120";
                        break;
                    }
                    case 32: {
                        rawText = "获得铁盾，防御力+15";
                        break;
                    }
                    case 33: {
                        rawText = "获得<font color='#8BC34A'>银盾</font>，防御力+30";
                        break;
                    }
                    case 34: {
                        rawText = "获得<font color='#9696FF'>骑士盾</font>，防御力+60";
                        break;
                    }
                    case 35: {
                        rawText = "获得<font color='#FCD61C'>白影盾</font>，防御力+120";
                        break;
                    }
                    case 36: {
                        rawText = "获得<font color='#05C8FF'>圣剑</font>，攻击力+200！<br>获得特殊效果：<br>战斗造成伤害时，伤害翻倍！";
                        break;
                    }
                    case 37: {
                        rawText = "获得<font color='#05C8FF'>圣盾</font>，防御力+200！<br>获得特殊效果：<br>受到战斗伤害时，伤害减半！";
                        break;
                    }
                }
            }
            else if (msg.what >= 190) {
                if (msg.what == 190) {
                    // Shows the info dialog again with whatever htmlText and target it already
                    // holds.
                    infoDialog.show();
                    return;
                }
                // Codes from 195 up fall past this test and simply return.
                if (msg.what <= 194) {
                    ShopDialog shop = shopDialog;
                    // Maps 191 to 194 onto shop types 0 to 3. For example, 193 gives type 2, the
                    // first experience shop, priced at 30.
                    int level = msg.what - 191;
                    // Reopening the same shop keeps texts and rewards. Only the two gold shops
                    // re-read their price from the hero's greedyThresholds; the experience shops
                    // have fixed prices.
                    if (shop.shopType == level) {
                        // 同一商店再次打开时只刷新价格
                        if (level == 0) {
                            shop.price = shop.game.getPlayer().greedyThresholds[0];
                        } else if (level == 1) {
                            shop.price = shop.game.getPlayer().greedyThresholds[1];
                        }
                    } else {
                        shop.shopType = level;
                        if (level == 0) {
                            // texts holds two header strings, three option labels and a leave
                            // label. rewards[0..2] are the hit point, attack and defense gains of
                            // option one, rewards[3] is option two's attack and rewards[4] is
                            // option three's defense. Here that gives 800 hit points, then +3
                            // attack, then +3 defense.
                            shop.texts = new String[]{"你可以用", "金币换取：",
                                    "增加800点生命值",
                                    "增加3点攻击力",
                                    "增加3点防御力", "离开"};
                            shop.price = shop.game.getPlayer().greedyThresholds[0];
                            shop.rewards = new int[]{800, 0, 0, 3, 3};
                        } else if (level == 1) {
                            shop.texts = new String[]{"你可以用", "金币换取：",
                                    "增加2400点生命值",
                                    "增加9点攻击力",
                                    "增加9点防御力", "离开"};
                            shop.price = shop.game.getPlayer().greedyThresholds[1];
                            // Same layout as type 0, with triple the values: 2400 hit points, then
                            // +9 attack, then +9 defense.
                            shop.rewards = new int[]{2400, 0, 0, 9, 9};
                        } else if (level == 2) {
                            shop.texts = new String[]{"你可以用", "经验换取：",
                                    "增加100点生命力\n增加1点攻击力和防御力",
                                    "增加2点攻击力",
                                    "增加2点防御力", "离开"};
                            shop.price = 30;
                            // Option one gives 100 hit points plus 1 attack and 1 defense,
                            // matching rewards[0..2] of {100, 1, 1}.
                            shop.rewards = new int[]{100, 1, 1, 2, 2};
                        } else if (level == 3) {
                            shop.texts = new String[]{"你可以用", "经验换取：",
                                    "增加400点生命力\n增加4点攻击力和防御力",
                                    "增加8点攻击力",
                                    "增加8点防御力", "离开"};
                            shop.price = 100;
                            shop.rewards = new int[]{400, 4, 4, 8, 8};
                        }
                    }
                    shopDialog.show();
                }
                return;
            }
            else {
                // 101 to 128 are NPC lines, sent by an Item's value. 175 to 189 are taunts that
                // MoveTask sends as (tile - 81) / 4 + 175 when a fight can't be won, so monster
                // tiles 81 to 84 give 175.
                switch (msg.what) {
                    case 101: {
                        rawText = "三天前，魔王带领部下趁着夜深入侵王宫城堡。等我察觉时，公主已不知去向。勇士啊，请求你帮我们除掉魔王，救出公主！";
                        break;
                    }
                    case 102: {
                        rawText = "我听说魔塔内有很多有知识的智者，询问他们能获得重要信息！";
                        break;
                    }
                    case 103: {
                        rawText = "此楼梯通往魔塔一层，注意安全哦。";
                        break;
                    }
                    case 104: {
                        rawText = "慎用你的钥匙！如果数量不够，你就没法深入魔塔了。";
                        break;
                    }
                    case 105: {
                        rawText = "据说魔塔内藏有很多武器和装备，得到它们，战斗会变得更轻松。";
                        break;
                    }
                    case 106: {
                        rawText = "你知道暗墙吗？虽然暗墙和普通墙长相相同，但是它们比普通墙更脆弱。破除暗墙往往能找到秘密通道和宝物。";
                        break;
                    }
                    case 107: {
                        rawText = "谢谢你救了我！请恩人收下这200枚金币！";
                        break;
                    }
                    case 108: {
                        rawText = "了解敌人的防御力十分重要，如果你的攻击力不大于敌人的防御力，你无法击败他。";
                        break;
                    }
                    case 109: {
                        rawText = "踩上腐蚀地板会流失生命值！不过似乎无法致死……";
                        break;
                    }
                    case 110: {
                        rawText = "如果你有铁镐，你就能破除灰色暗墙。";
                        break;
                    }
                    case 111: {
                        rawText = "我听说塔内的母鸡会汪汪叫。";
                        break;
                    }
                    case 112: {
                        rawText = "穿上靴子，或许就不怕腐蚀地板了。";
                        break;
                    }
                    case 113: {
                        rawText = "单位矩阵出现时，宝物就会降临。";
                        break;
                    }
                    case 114: {
                        rawText = "干得漂亮!";
                        break;
                    }
                    case 115: {
                        rawText = "你已与宝物失之交臂。";
                        break;
                    }
                    case 116: {
                        rawText = "魔塔内有两种异石，绿色异石能按百分比提升持有者的攻击力，黄色异石能按百分比提升持有者的防御力。";
                        break;
                    }
                    case 117: {
                        rawText = "听说了吗？魔塔内的法师会筑巢。";
                        break;
                    }
                    case 118: {
                        rawText = "蝙蝠阵很强大！处于阵对角线的怪物的攻击力和防御力会大幅度上升！上升的值和阵中的怪物数量有关！";
                        break;
                    }
                    case 119: {
                        rawText = "这里就是你的终点，你知道为什么吗？";
                        break;
                    }
                    case 120: {
                        rawText = "高级法师精通魔法，变成其他人的模样也不在话下。";
                        break;
                    }
                    case 121: {
                        rawText = "谢谢你救了我！我在身后的暗墙里藏了200枚金币，祝你好运！";
                        break;
                    }
                    case 122: {
                        rawText = "什么生物汪汪叫？";
                        break;
                    }
                    case 123: {
                        rawText = "什么生物会筑巢？";
                        break;
                    }
                    case 124: {
                        rawText = "什么生物爱吃菜？";
                        break;
                    }
                    case 125: {
                        rawText = "直面我！战士！";
                        break;
                    }
                    case 126: {
                        rawText = "小道消息，魔塔内的兽人爱吃菜。";
                        break;
                    }
                    case 127: {
                        rawText = "好不容易溜了进来，可我根本束手无策！";
                        break;
                    }
                    case 128: {
                        rawText = "传说魔塔内盘踞着一条巨龙，它守护着一把有神秘力量的圣剑和一瓶按百分比提升攻击力和防御力的神药。";
                        break;
                    }
                    case 175: {
                        rawText = "这就是你的全部实力？";
                        break;
                    }
                    case 176: {
                        rawText = "真是有够好笑的呢。";
                        break;
                    }
                    case 177: {
                        rawText = "别把我看扁了！";
                        break;
                    }
                    case 178: {
                        rawText = "见识下魔法！";
                        break;
                    }
                    // Two taunt codes share one text.
                    case 179:
                    case 183: {
                        rawText = "@#￥%&*？";
                        break;
                    }
                    case 180:
                    case 185: {
                        rawText = "给我过来！";
                        break;
                    }
                    case 181: {
                        rawText = "别挣扎了。";
                        break;
                    }
                    case 182: {
                        rawText = "你没那个实力！";
                        break;
                    }
                    case 184: {
                        rawText = "感受恩典。";
                        break;
                    }
                    case 186: {
                        rawText = "胜负已分。";
                        break;
                    }
                    case 187: {
                        rawText = "&（**%&……%￥";
                        break;
                    }
                    case 188: {
                        rawText = "这是你见到我的最后一面！";
                        break;
                    }
                    case 189: {
                        rawText = "杀！！！！！";
                        break;
                    }
                }
            }

            // Every code not handled by the early return ends here. The sender sets
            // infoDialog.target before it posts the message.
            infoDialog.htmlText = rawText;
            infoDialog.show();
        }
    };
    // 画笔
    public Paint fillPaint;
    public TextPaint textPaint;
    public TextPaint loadingPaint;
    // 对话框
    public InfoDialog infoDialog;
    public ShopDialog shopDialog;
    public LevelSelectDialog levelSelectDialog;

    /**
     * Builds the paints and the three dialogs once. Text sizes scale by screen density: at density
     * 2.0, 17 and 28 become 34 px and 56 px.
     */
    public GameView(Context context) {
        super(context);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        loadingPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint.setColor(Color.WHITE);
        float d = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(17 * d);
        loadingPaint.setTextSize(28 * d);

        // Each dialog gets this view, so dialogs can reach the player and the stage through it.
        infoDialog = new InfoDialog(getContext(), R.style.MyDialog, this);
        shopDialog = new ShopDialog(getContext(), R.style.MyDialog, this);
        levelSelectDialog = new LevelSelectDialog(getContext(), R.style.MyDialog, this);
    }

    /**
     * Expects a completed load, because gameStage, background and timer are all dereferenced. It
     * recycles every cached bitmap and the board, drops entities and drawing objects, then stops
     * the timer.
     */
    public void release() {
        for (Bitmap b : bitmaps.values()) {
            b.recycle();
        }
        bitmaps.clear();
        background.recycle();
        StageRenderer s = gameStage;
        s.boardBitmap.recycle();
        s.entities.clear();
        s.canvas = null;
        s.srcRect = null;
        s.dstRect = null;
        // running and ready are cleared before the timer is cancelled. Any MoveTask tick that
        // starts later returns at its ready check.
        running = false;
        ready = false;
        // Timer.cancel discards scheduled tasks but lets a task already running finish.
        timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Loading screen. The text is centred by subtracting half its width: a width of 1080 and
        // text 300 px wide give x = 390. Its baseline sits at half the height.
        if (!ready) {
            int width = getWidth();
            int halfWidth = width / 2;
            int height = getHeight();
            int halfHeight = height / 2;

            bounds.set(0, 0, width, height);
            canvas.drawBitmap(background, null, bounds, fillPaint);
            String text = Strings.loadingText(mode);
            int x = (int) (halfWidth - loadingPaint.measureText(text) / 2);
            canvas.drawText(text, x, halfHeight, loadingPaint);
            return;
        }

        StageRenderer g = gameStage;
        // The board bitmap already holds the tiles and the status panel. Entities, hero and
        // effects are drawn over it at g.bounds.
        canvas.drawBitmap(g.boardBitmap, null, g.bounds, null);

        Bitmap b;
        int width, towards;
        float x, y;

        // 除玩家外的实体
        for (game.entity.Sprite entity : g.entities) {
            b = entity.image;
            width = entity.frameWidth;
            x = entity.posX;
            y = entity.posY;

            // An entity whose frame width equals bigFrameWidth is drawn over a 3-cell area starting
            // one column left and two rows above its cell.
            if (width == StageRenderer.bigFrameWidth) {
                g.positionRectScaled(x - 1, y - 2, 3);
            } else {
                g.positionRect(x, y);
            }
            // g.idleFrame toggles between 1 and 3 every 10 MoveTask ticks and is used as the frame
            // argument, which animates idle entities.
            g.setCellRect(g.idleFrame, entity.towards, width);

            canvas.drawBitmap(b, g.srcRect, g.dstRect, null);
        }
        // 玩家
        Hero hero = g.player;
        b = hero.image;
        width = hero.frameWidth;
        x = hero.posX;
        y = hero.posY;
        towards = hero.towards;

        // MoveTask cycles the hero's walk frame through 0 to 3.
        g.positionRect(x, y);
        g.setCellRect(hero.walkFrame, towards, width);

        canvas.drawBitmap(b, g.srcRect, g.dstRect, null);
        // 动画效果
        List<Sprite> effects = g.effects;
        // Effects are drawn last, over everything else on the board.
        for (Sprite s : effects) {
            b = s.image;
            x = s.posX;
            y = s.posY;
            int i = s.position;
            towards = s.towards;
            width = s.frameWidth;

            // The map is indexed [row][column], so y picks the row. A tile id of 141 or more at
            // the effect's cell makes the effect use the 3-cell area, as large entities do.
            int t = g.level.current()[(int) y][(int) x];
            if (t >= 141) {
                g.positionRectScaled(x - 1, y - 2, 3);
            } else {
                g.positionRect(x, y);
            }
            g.setCellRect(i, towards, width);

            canvas.drawBitmap(b, g.srcRect, g.dstRect, null);

            // Clears the frame flag that MoveTask reads after each s.update() call.
            s.frame = 0;
        }
        // 绘制状态栏文字
        for (DamageText text : g.statusPanel.statRows) {
            StatButtonAction action = (StatButtonAction) text.action;
            int n;
            // Indexes 0 to 7 show hit points, attack, defense, gold, experience and key counts 0,
            // 1 and 2. The default branch covers index 7 and any larger index.
            switch (action.index) {
                case 0: n = action.player.hitPoint; break;
                case 1: n = action.player.attack; break;
                case 2: n = action.player.defense; break;
                case 3: n = action.player.gold; break;
                case 4: n = action.player.experience; break;
                case 5: n = action.player.keys[0]; break;
                case 6: n = action.player.keys[1]; break;
                default: n = action.player.keys[2];
            }
            canvas.drawText(String.valueOf(n), text.x, text.y, text.paint);
        }
        // 绘制方向键
        StatusPanel panel = g.statusPanel;
        // The pad image is chosen by the pad's current state, so a press redraws the pad as
        // pressed.
        Bitmap b2 = panel.bitmaps.get(Strings.padBitmapId(panel.directionPad.state));
        canvas.drawBitmap(b2, null, panel.directionPad.area, null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Built for every event; it holds the touch coordinates and shortcuts to the panel, pad,
        // stage, player and this view.
        TouchInfo touchInfo = new TouchInfo(event, this);
        switch (event.getAction()) {
            // The three branches are exclusive and tried in order: pad, floor-selector button,
            // monster lookup.
            case MotionEvent.ACTION_DOWN: {
                RectF padArea = touchInfo.statusPanel.directionPad.area;
                // 角色控制区域
                if (padArea.contains(touchInfo.x, touchInfo.y)) {
                    // 控制方向
                    int d = touchInfo.getDirection(padArea);
                    // The pad state changes even while effects play, so the pad image follows the
                    // finger. Walking starts only when no effect is running.
                    touchInfo.pad.state = d;
                    // 不在演出时响应
                    if (touchInfo.gameStage.effects.isEmpty()) {
                        Hero h = touchInfo.player;
                        h.isWalking = true;
                        // MoveTask reads towards only when the hero stands on a whole cell, so a
                        // change during a step takes effect at the next cell.
                        h.towards = Strings.toTowards(d);
                    }
                }
                // 从工具栏触发
                else if (touchInfo.player.isHadFloorAircraft
                        && touchInfo.statusPanel.sideButton.dstRect.contains(touchInfo.x, touchInfo.y)) {
                    touchInfo.game.levelSelectDialog.show();
                }
                // 获得怪物信息
                else if (touchInfo.player.isReadEnemyBook) {
                    int width, n;
                    float x, y;
                    StageRenderer g = touchInfo.gameStage;
                    // 寻找选中的怪物
                    Monster monster = null;
                    // g.dstRect is overwritten here. onDraw recomputes it for each entity before
                    // use, so drawing is not affected.
                    for (game.entity.Sprite entity : g.entities) {
                        if (entity instanceof Monster) {
                            monster = (Monster) entity;
                            width = monster.frameWidth;
                            x = monster.posX;
                            y = monster.posY;

                            if (width == StageRenderer.bigFrameWidth) {
                                g.positionRectScaled(x - 1, y - 2, 3);
                            } else {
                                g.positionRect(x, y);
                            }

                            if (g.dstRect.contains(touchInfo.x, touchInfo.y)) {
                                break;
                            } else {
                                // Reset so that a monster tested and missed is not kept if the
                                // loop ends without a hit.
                                monster = null;
                            }
                        }
                    }
                    // 显示怪物属性
                    if (monster != null) {
                        Hero hero = touchInfo.player;
                        String name = monster.name;
                        int hp = monster.hitPoint;
                        int atk = monster.attack;
                        int def = monster.defense;
                        int gold = monster.gold;
                        int exp = monster.experience;
                        // Attack and gold are padded with &ensp; up to 6 characters so the second
                        // column lines up. Attack 120 gets 3 spaces. Six or more digits get none.
                        StringBuilder sb = new StringBuilder();
                        sb.append(atk);
                        int nw = 6 - sb.length();
                        for (n = 0; n < nw; ++n) sb.append("&ensp;");
                        String str_atk = sb.toString();
                        sb.delete(0, sb.length());
                        sb.append(gold);
                        nw = 6 - sb.length();
                        for (n = 0; n < nw; ++n) sb.append("&ensp;");
                        String str_gold = sb.toString();
                        // getDamage yields the hit points the fight would cost. A negative result
                        // is reported as unbeatable; for example, 0 shows no loss and 150 shows a
                        // loss of 150.
                        n = hero.getDamage(monster);
                        String extra = "怪物名称：" + name + "<br>" + "生命值：" + hp + "<br>"
                                + "攻击力：" + str_atk + "防御力：" + def + "<br>"
                                + "金币数：" + str_gold + "经验值：" + exp + "<br>"
                                + "战斗信息：" + (n > 0 ? "损失" + n + "点生命值" : (n == 0 ? "无损失" : "打不过"));
                        InfoDialog infoDialog = touchInfo.game.infoDialog;
                        // The monster becomes the dialog's target while its stats are shown.
                        infoDialog.target = monster;
                        infoDialog.htmlText = extra;
                        infoDialog.show();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A redraw is requested only when refresh reports a change.
                if (touchInfo.pad.refresh(touchInfo.player)) touchInfo.game.postInvalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored while the pad state is 1 or the finger is outside the pad.
                // Unlike ACTION_DOWN, walking also waits while the info dialog is open.
                if (touchInfo.pad.state != 1 && touchInfo.pad.area.contains(touchInfo.x, touchInfo.y)) {
                    // 控制方向
                    int d = touchInfo.getDirection(touchInfo.pad.area);
                    touchInfo.pad.state = d;
                    // 不在演出时响应
                    if (touchInfo.gameStage.effects.isEmpty() && !touchInfo.game.getInfoDialog().isShowing()) {
                        Hero h = touchInfo.player;
                        h.isWalking = true;
                        h.towards = Strings.toTowards(d);
                    }
                }
                break;
            }
        }
        // Returns true for every action so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    public Map<Integer, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public StageRenderer getGameStage() {
        return gameStage;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public InfoDialog getInfoDialog() {
        return infoDialog;
    }

    public Hero getPlayer() {
        return player;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    // 加载资源、存档、读档与切换楼层
    public class TickTask extends TimerTask {
        /**
         * Save slot; its decimal string is the SharedPreferences file name, so slot 2 reads and
         * writes the file "2".
         */
        public int slot;
        /**
         * Resource ids decoded in modes 1 and 4. It stays null with the other constructors, so
         * those must not be used for those modes.
         */
        public int[] resIds;

        /**
         * Used by the stair transition, which needs only the mode 5 redraw.
         */
        public TickTask() { }

        public TickTask(int slot) {
            this.slot = slot;
        }

        public TickTask(int[] ids, int slot) {
            resIds = ids;
            this.slot = slot;
        }

        @Override
        public void run() {
            // mode must be set before scheduling and left alone until the task runs, because it is
            // read here rather than captured.
            switch (mode) {
                case 1:
                case 4: {
                    // 创建资源
                    for (int id : resIds) {
                        Resources res = getResources();
                        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                        bitmaps.put(id, bitmap);
                    }
                    player = new Hero(bitmaps.get(R.drawable.hero), GameView.this);
                    gameStage = new StageRenderer(0, GameView.this);
                    // The slot is restored after a fresh hero and stage exist, so the saved values
                    // overwrite the defaults.
                    if (mode == 4) {
                        Context context = getContext();
                        SharedPreferences sharedPreferences = context.getSharedPreferences(slot + "", Context.MODE_PRIVATE);

                        player.loadState(sharedPreferences);
                        gameStage.level.load(sharedPreferences);
                    }
                    // Builds the board bitmap at the view's current size with textPaint, before
                    // MoveTask starts.
                    gameStage.draw(getWidth(), getHeight(), textPaint);
                    // 开始事件循环
                    running = true;
                    // Starts movement at once with a 50 ms period, which is 20 ticks a second.
                    // Only modes 1 and 4 schedule MoveTask; modes 2, 3 and 5 rely on one already
                    // running.
                    timer.schedule(new MoveTask(player), 0, 50);
                    break;
                }
                case 5: {
                    // The floor map was already switched by LevelLoader.loadLevel, so only the
                    // board bitmap is rebuilt here.
                    postInvalidate();
                    gameStage.draw(getWidth(), getHeight(), textPaint);
                    break;
                }
                // Mode 3 and mode 4 hand this same slot file to Hero.loadState and GameMap.load.
                // Renaming a key here affects what those calls find.
                case 2: {
                    postInvalidate();
                    Context context = getContext();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(slot + "", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Hero h = player;
                    // 角色
                    editor.putInt("greedy1", h.greedyThresholds[0]);
                    editor.putInt("greedy2", h.greedyThresholds[1]);
                    editor.putInt("hitpoint", h.hitPoint);
                    editor.putInt("atk", h.attack);
                    editor.putInt("def", h.defense);
                    editor.putInt("gold", h.gold);
                    editor.putInt("exp", h.experience);
                    editor.putInt("yellowKey", h.keys[0]);
                    editor.putInt("blueKey", h.keys[1]);
                    editor.putInt("redKey", h.keys[2]);
                    editor.putBoolean("isReadEnemyBook", h.isReadEnemyBook);
                    editor.putBoolean("isHadFloorAircraft", h.isHadFloorAircraft);
                    editor.putBoolean("isHadMattock", h.isHadMattock);
                    editor.putBoolean("isHadGemMattock", h.isHadGemMattock);
                    editor.putBoolean("isDrankHolyWater", h.isDrankHolyWater);
                    editor.putBoolean("isHadHolySword", h.isHadHolySword);
                    editor.putBoolean("isHadHolyShield", h.isHadHolyShield);
                    editor.putBoolean("isWearMagicBoots", h.isWearMagicBoots);
                    editor.putFloat("x", h.posX);
                    editor.putFloat("y", h.posY);
                    editor.putInt("towards", h.towards);
                    // apply commits in the background. The map keys go through this same editor
                    // and are committed by the second apply.
                    editor.apply();

                    // 地图
                    GameMap map = gameStage.level;
                    StringBuilder sb = new StringBuilder();
                    // Writes each of the 25 floors whose centre tile [5][5] is not 0 as its index
                    // followed by 121 tile ids, all comma separated. The outer loop walks columns
                    // and the inner loop walks rows, so floor 3 writes "3," then [0][0], [1][0], …
                    // [10][0], then [0][1], and so on.
                    for (int i = 0; i < 25; ++i) {
                        if (map.floors[i][5][5] == 0) continue;
                        sb.append(i).append(",");
                        for (int j = 0; j < 11; ++j) {
                            for (int k = 0; k < 11; ++k) {
                                sb.append(map.floors[i][k][j]).append(",");
                            }
                        }
                    }
                    // Drops the trailing comma. At least one floor must have been written, since
                    // an empty builder gives index -1 and throws.
                    sb.deleteCharAt(sb.length() - 1);
                    editor.putInt("floor", map.floorIndex);
                    editor.putString("floorName", map.floorName);
                    editor.putString("ids", sb.toString());
                    editor.apply();
                    break;
                }
                // Overwrites the live hero and map from the slot, then rebuilds the board bitmap.
                case 3: {
                    postInvalidate();
                    Context context = getContext();
                    SharedPreferences sharedPreferences =
                            context.getSharedPreferences(slot + "", Context.MODE_PRIVATE);
                    player.loadState(sharedPreferences);
                    gameStage.level.load(sharedPreferences);
                    gameStage.draw(getWidth(), getHeight(), textPaint);
                    break;
                }
            }
            // Set after any mode, which lets MoveTask run and takes onDraw off the loading screen.
            ready = true;
        }
    }

    /**
     * Driven every 50 ms by the timer. Each tick finishes a quarter step or, on a whole cell,
     * reads a new direction and resolves the target tile. It then advances idle frames, effects
     * and stat animations, and requests at most one redraw.
     */
    public final class MoveTask extends TimerTask {
        /**
         * Fixed from towards when a cell step begins and used until the hero lands, so pad changes
         * cannot bend a step already started.
         */
        public int direction;
        /**
         * Counts ticks up to 10, so idle entities switch frames every 500 ms.
         */
        public byte tick = 0;
        public final Hero player;

        public MoveTask(Hero p) {
            player = p;
        }

        // 沿方向移动四分之一格
        public final void stepPosition(float x, float y, int d) {
            switch (d) {
                case 0: {
                    player.posY = y - 1 / 4F;
                    break;
                }
                case 1: {
                    player.posY = y + 1 / 4F;
                    break;
                }
                case 2: {
                    player.posX = x - 1 / 4F;
                    break;
                }
                default: {
                    player.posX = x + 1 / 4F;
                }
            }
        }

        @Override
        public void run() {
            // 资源未加载期间避免响应
            if (!ready) return;

            float posX = player.posX;
            float posY = player.posY;

            // A fractional part above zero means the hero is between cells. Positions are never
            // negative, so casting to int gives the cell.
            boolean postInvalidate = posX - (int) posX > 0.0F || posY - (int) posY > 0.0F;
            if (postInvalidate) {
                int walkFrame = player.walkFrame;
                stepPosition(posX, posY, direction);
                // The walk frame runs 0, 1, 2, 3 and then back to 0.
                player.walkFrame = walkFrame + 1 >= 4 ? 0 : walkFrame + 1;
            } else if (player.isWalking) {
                // New input is read only on whole cells, and only while isWalking is set by the
                // pad.
                int walkFrame = player.walkFrame;
                int d = player.towards;
                direction = d;
                // 获取探测信息
                int nextX = (int) posX, nextY = (int) posY;
                int[][] level = gameStage.level.current();
                int[] info;
                switch (d) {
                    case 0: {
                        if (nextY > 0) {
                            --nextY;
                            nextY = Math.max(nextY, 0);
                            // info is {column, row, tile id}. The map is indexed [row][column].
                            info = new int[]{nextX, nextY, level[nextY][nextX]};
                        } else {
                            info = new int[]{nextX, nextY, 0};
                        }
                        break;
                    }
                    case 1: {
                        if (nextY < 10) {
                            ++nextY;
                            nextY = Math.min(nextY, 10);
                            info = new int[]{nextX, nextY, level[nextY][nextX]};
                        } else {
                            info = new int[]{nextX, nextY, 0};
                        }
                        break;
                    }
                    case 2: {
                        if (nextX > 0) {
                            --nextX;
                            nextX = Math.max(nextX, 0);
                            info = new int[]{nextX, nextY, level[nextY][nextX]};
                        } else {
                            info = new int[]{nextX, nextY, 0};
                        }
                        break;
                    }
                    default: {
                        if (nextX < 10) {
                            ++nextX;
                            nextX = Math.min(nextX, 10);
                            info = new int[]{nextX, nextY, level[nextY][nextX]};
                        } else {
                            info = new int[]{nextX, nextY, 0};
                        }
                    }
                }
                // 处理动作
                int tx = info[0];
                int ty = info[1];
                int tile = info[2];
                StageRenderer stage = player.view.getGameStage();
                Paint paint = player.view.getTextPaint();
                Handler msgHandler = player.view.getHandler();
                InfoDialog dialog = player.view.getInfoDialog();
                // 可否移动
                boolean move;
                // Tile ids fall into ranges: 1 is floor, 5–8 breakable walls, 9–11 doors, 15–16
                // corrosive floor, 21–24 stairs, 25–30 floor triggers, 31–70 items, 71–80 NPCs and
                // 81–144 monsters. Ids 0, 2–4, 12–14, 17–20 and above 144 block movement.
                if (tile == 0) {
                    move = false;
                } else if (tile <= 1) {
                    move = true;
                } else if (tile <= 4) {
                    move = false;
                } else if (tile <= 8) {
                    // 可破坏的墙
                    if ((tile != 5 || player.isHadGemMattock) && (tile != 7 || player.isHadMattock)) {
                        StageRenderer wallStage = player.view.getGameStage();
                        GameMap wallMap = wallStage.level;
                        int floor = wallMap.floorIndex;
                        int newTile;
                        // The tile left behind depends on the floor and on where the wall stands;
                        // in most cases it becomes plain floor (1).
                        if (floor == 2 && tx == 0) {
                            newTile = 24;
                        } else if (floor == 5 && tx == 2) {
                            newTile = 36;
                        } else if (floor == 7) {
                            newTile = tx == 0 ? 32 : 1;
                        } else if (floor == 8) {
                            newTile = 22;
                        } else if (floor == 9) {
                            // 墙体排成单位矩阵时出现宝物
                            int[][] tiles = wallMap.current();
                            tiles[ty][tx] = 1;
                            if (!(tiles[1][1] == 7 && tiles[3][3] == 7 && tiles[5][5] == 7)) {
                                Item npc = (Item) wallStage.findEntity(0.0F, 6.0F);
                                if (npc != null) {
                                    npc.value = 115;
                                    npc.triggered = true;
                                }
                                tiles[ty][tx] = 7;
                            } else {
                                boolean lowerCleared = tiles[3][1] == 1 && tiles[5][1] == 1 && tiles[5][3] == 1;
                                boolean upperCleared = tiles[1][3] == 1 && tiles[1][5] == 1 && tiles[3][5] == 1;
                                if (lowerCleared && upperCleared) {
                                    Item npc = (Item) wallStage.findEntity(0.0F, 6.0F);
                                    npc.value = 114;
                                    npc.triggered = true;
                                    wallStage.level.setTile(3, 3, 51);
                                    VanishSprite sprite = new VanishSprite(3, 3, 2, wallStage, 51);
                                    wallStage.effects.add(sprite);
                                }
                                // Restores the cell here; setTile below then writes newTile 1 into
                                // it, so the break still happens.
                                tiles[ty][tx] = 7;
                            }
                            newTile = 1;
                        } else if (floor == 13) {
                            if (tx == 0) {
                                newTile = 54;
                            } else if (tx == 10) {
                                newTile = 24;
                            } else {
                                newTile = 1;
                            }
                        } else if (floor == 23) {
                            if (tx == 3 && ty == 10) {
                                newTile = 54;
                            } else if (tx == 7 && ty == 10) {
                                newTile = 38;
                            } else {
                                newTile = 1;
                            }
                        } else {
                            newTile = 1;
                        }
                        stage.level.setTile(tx, ty, newTile);
                        // The third argument is tile - 5, so walls pass 0 to 3 and doors pass 4 to
                        // 6.
                        VanishSprite sprite = new VanishSprite(tx, ty, tile - 5, stage, newTile);
                        stage.effects.add(sprite);
                    }
                    // Breaking a wall never moves the hero. Walking stops, and the next press
                    // steps onto the cleared cell.
                    move = false;
                } else if (tile <= 11) {
                    // 门
                    int keyIndex = tile - 9;
                    // With no matching key the door stays and the hero simply stops.
                    if (player.keys[keyIndex] > 0) {
                        player.addKey(keyIndex, -1);
                        stage.level.setTile(tx, ty, 1);
                        VanishSprite sprite = new VanishSprite(tx, ty, tile - 5, stage, 1);
                        stage.effects.add(sprite);
                        stage.drawStatusPanel(paint);
                    }
                    move = false;
                } else if (tile <= 14) {
                    move = false;
                } else if (tile <= 16) {
                    // 腐蚀地板，最多扣到剩1点生命值
                    int loss = (tile - 14) * 100;
                    if (!player.isWearMagicBoots) {
                        int hp = player.hitPoint;
                        player.addHitPoint(loss >= hp ? 1 - hp : -loss);
                        stage.drawStatusPanel(paint);
                    }
                    move = true;
                } else if (tile <= 20) {
                    move = false;
                } else if (tile <= 24) {
                    // 楼梯
                    int targetFloor = 12;
                    int step = tile >= 23 ? 1 : -1;
                    GameMap map = stage.level;
                    int floor = map.floorIndex;
                    int[] spawn;
                    if (floor == 2 && ty == 0) {
                        spawn = new int[]{5, 10, 0};
                        targetFloor = 19;
                    } else if (floor == 5 && ty != 5 && tx != 5) {
                        targetFloor = floor + step;
                        spawn = ty == 0 ? new int[]{3, 0, 3} : new int[]{3, 10, 2};
                    } else if (floor == 6 && ty != 5) {
                        targetFloor = floor + step;
                        spawn = ty == 0 ? new int[]{0, 0, 3} : new int[]{0, 10, 3};
                    } else if (floor == 8 && ty == 0) {
                        spawn = new int[]{5, 9, 0};
                        targetFloor = 23;
                    } else if (floor == 10 && ty == 0) {
                        spawn = new int[]{5, 0, 1};
                        targetFloor = 11;
                    } else if (floor == 11 && tx > 3) {
                        targetFloor = floor + step;
                        if (step == 1) {
                            spawn = ty == 0 ? new int[]{6, 0, 1} : new int[]{9, 10, 0};
                        } else {
                            spawn = new int[]{5, 0, 0};
                        }
                    } else if (floor == 12 && tx > 1) {
                        targetFloor = floor + step;
                        if (tx == 6) {
                            spawn = new int[]{10, 0, 2};
                        } else if (tx == 9) {
                            spawn = new int[]{10, 10, 0};
                        } else {
                            spawn = new int[]{5, 0, 1};
                        }
                    } else if (floor == 13 && (tx == 5 || ty == 1)) {
                        if (tx == 5) {
                            spawn = new int[]{4, 0, 1};
                        } else {
                            spawn = new int[]{5, 10, 0};
                            targetFloor = 24;
                        }
                    } else if (floor == 19) {
                        if (step != 1) {
                            spawn = new int[]{0, 0, 3};
                            targetFloor = 2;
                        } else {
                            spawn = new int[]{7, 9, 0};
                            targetFloor = 20;
                        }
                    } else if (floor == 20) {
                        targetFloor = floor + step;
                        spawn = step == 1 ? new int[]{5, 10, 0} : new int[]{5, 10, 1};
                    } else if (floor == 21) {
                        spawn = new int[]{5, 0, 2};
                        targetFloor = 20;
                    } else if (floor == 22) {
                        spawn = new int[]{5, 1, 1};
                        targetFloor = 23;
                    } else if (floor == 23) {
                        if (step == 1) {
                            spawn = new int[]{8, 0, 1};
                            targetFloor = 8;
                        } else {
                            targetFloor = 22;
                            spawn = new int[]{5, 0, 1};
                        }
                    } else if (floor == 24) {
                        spawn = new int[]{10, 1, 2};
                        targetFloor = 13;
                    } else {
                        targetFloor = floor + step;
                        int side = step == 1 ? 0 : 1;
                        // side 0 is used when climbing and 1 when descending, so it picks the
                        // arrival point on the target floor.
                        spawn = TowerData.stairPositions[targetFloor][side];
                    }
                    LevelLoader.loadLevel(map, targetFloor, spawn);
                    GameView view = player.view;
                    // ready is cleared before the redraw task is queued. The loading screen shows
                    // and MoveTask pauses until TickTask mode 5 rebuilds the board and sets ready
                    // again.
                    view.ready = false;
                    view.mode = 5;
                    view.timer.schedule(view.new TickTask(), 0L);
                    move = false;
                } else if (tile <= 30) {
                    // 楼层机关
                    GameMap map = stage.level;
                    // The trigger cell becomes floor before its event runs, so the event fires
                    // only once.
                    map.floors[map.floorIndex][ty][tx] = 1;
                    GameView view = player.view;
                    StageRenderer eventStage = view.getGameStage();
                    GameMap eventMap = eventStage.level;
                    int floor = eventMap.floorIndex;
                    int[][] tiles = eventMap.current();
                    // On floor 3 the event needs tile 85 at row 5, column 2; it then writes tile
                    // 12 at (1,3) and (3,5) with appear effects.
                    if (floor == 3) {
                        if (tiles[5][2] == 85) {
                            tiles[3][1] = 12;
                            tiles[5][3] = 12;
                            AppearSprite first = new AppearSprite(1, 3, 3, eventStage, 12);
                            eventStage.effects.add(first);
                            AppearSprite second = new AppearSprite(3, 5, 3, eventStage, 12);
                            eventStage.effects.add(second);
                        }
                        move = true;
                    } else if (floor == 18) {
                        game.entity.Sprite boss = eventStage.findEntity(5.0F, 2.0F);
                        if (boss != null) {
                            Item npc = new Item(boss.image, boss.towards, 0.0F, 0.0F);
                            npc.triggered = true;
                            npc.value = 125;
                            npc.action = new TalkAction(view, eventStage);
                            view.getInfoDialog().target = npc;
                            view.getHandler().sendEmptyMessage(npc.value);
                        }
                        move = false;
                    } else if (floor == 20) {
                        tiles[10][5] = 12;
                        AppearSprite sprite = new AppearSprite(5, 10, 3, eventStage, 12);
                        eventStage.effects.add(sprite);
                        move = true;
                    } else {
                        int left = tiles[4][4];
                        int right = tiles[4][6];
                        if (left == 25) {
                            tiles[4][6] = 1;
                            game.entity.Sprite guard = eventStage.findEntity(4.0F, 2.0F);
                            if (guard != null) {
                                EventHandler.moveEntity(guard, 5.0F, 4.0F, 1, view);
                            }
                        } else if (right != 25) {
                            game.entity.Sprite leftGuard = eventStage.findEntity(4.0F, 4.0F);
                            game.entity.Sprite rightGuard = eventStage.findEntity(6.0F, 4.0F);
                            if (leftGuard != null) {
                                EventHandler.moveEntity(leftGuard, 4.0F, 2.0F, 25, view);
                            }
                            if (rightGuard != null) {
                                EventHandler.moveEntity(rightGuard, 6.0F, 2.0F, 25, view);
                            }
                        } else {
                            tiles[4][4] = 1;
                            game.entity.Sprite guard = eventStage.findEntity(6.0F, 2.0F);
                            if (guard != null) {
                                EventHandler.moveEntity(guard, 5.0F, 4.0F, 1, view);
                            }
                        }
                        move = true;
                    }
                } else if (tile <= 70) {
                    // 道具，部分道具拾取时不弹出对话框
                    int item = tile - 31;
                    boolean silent;
                    switch (item) {
                        case 0:
                            player.addAttack(2);
                            silent = true;
                            break;
                        case 1:
                            player.addDefense(2);
                            silent = true;
                            break;
                        case 2:
                            // 5% of attack, at least 1: attack 50 gains 2, while attack 10
                            // computes 0 and gains 1.
                            player.addAttack(Math.max(player.attack / 20, 1));
                            silent = false;
                            break;
                        case 3:
                            player.addDefense(Math.max(player.defense / 20, 1));
                            silent = false;
                            break;
                        case 4:
                            player.addHitPoint(200);
                            silent = true;
                            break;
                        case 5:
                            player.addHitPoint(500);
                            silent = true;
                            break;
                        case 7:
                            player.addExperience(50);
                            silent = false;
                            break;
                        case 23:
                            player.addGold(200);
                            silent = false;
                            break;
                        case 10:
                            // 10% of each stat, at least 1, with defense computed after attack has
                            // risen.
                            player.addAttack(Math.max(player.attack / 10, 1));
                            player.addDefense(Math.max(player.defense / 10, 1));
                            silent = false;
                            break;
                        case 11:
                            player.addHitPoint(player.hitPoint);
                            // Uses the already doubled hit points: 1000 becomes 2000, and attack
                            // gains 20.
                            player.addAttack(player.hitPoint / 100);
                            player.isDrankHolyWater = true;
                            silent = false;
                            break;
                        case 12:
                        case 13:
                        case 14:
                            // Items 12, 13 and 14 add one key to slots 0, 1 and 2.
                            player.addKey(item - 12, 1);
                            silent = true;
                            break;
                        case 15:
                            player.addKey(0, 1);
                            player.addKey(1, 1);
                            player.addKey(2, 1);
                            silent = false;
                            break;
                        case 16:
                            player.isReadEnemyBook = true;
                            silent = false;
                            break;
                        case 17: {
                            player.isHadFloorAircraft = true;
                            StatusPanel panel = stage.statusPanel;
                            Canvas boardCanvas = stage.canvas;
                            StatusButton button = panel.sideButton;
                            // Paints the side button straight onto the board canvas, so it shows
                            // without a full board rebuild. onTouchEvent starts testing it once
                            // isHadFloorAircraft is set.
                            boardCanvas.drawBitmap(button.bitmap, button.srcRect, button.dstRect, null);
                            silent = false;
                            break;
                        }
                        case 18:
                            player.isHadMattock = true;
                            silent = false;
                            break;
                        case 19:
                            player.isHadGemMattock = true;
                            silent = false;
                            break;
                        case 20:
                            player.isWearMagicBoots = true;
                            silent = false;
                            break;
                        case 28:
                            player.addAttack(15);
                            silent = false;
                            break;
                        case 29:
                            player.addAttack(30);
                            silent = false;
                            break;
                        case 30:
                            player.addAttack(60);
                            silent = false;
                            break;
                        case 31:
                            player.addAttack(120);
                            silent = false;
                            break;
                        case 32:
                            player.addDefense(15);
                            silent = false;
                            break;
                        case 33:
                            player.addDefense(30);
                            silent = false;
                            break;
                        case 34:
                            player.addDefense(60);
                            silent = false;
                            break;
                        case 35:
                            player.addDefense(120);
                            silent = false;
                            break;
                        case 36:
                            player.addAttack(200);
                            player.isHadHolySword = true;
                            silent = false;
                            break;
                        case 37:
                            player.addDefense(200);
                            player.isHadHolyShield = true;
                            silent = false;
                            break;
                        default:
                            silent = false;
                            break;
                    }
                    GameMap map = stage.level;
                    // positionRect must run before drawBackground, which paints the ground over the
                    // cell just cleared.
                    map.floors[map.floorIndex][ty][tx] = 1;
                    stage.positionRect(tx, ty);
                    stage.drawBackground(stage.canvas);
                    // Silent pickups step onto the cell in the same tick. Others stop the hero and
                    // post the item code, whose handler case shows the matching text.
                    if (silent) {
                        move = true;
                    } else {
                        // Clears the target so the item dialog is not tied to any entity.
                        dialog.target = null;
                        msgHandler.sendEmptyMessage(item);
                        move = false;
                    }
                } else if (tile <= 80) {
                    // 对话
                    Item npc = (Item) stage.findEntity(tx, ty);
                    dialog.target = npc;
                    // The NPC's own value selects its line.
                    msgHandler.sendEmptyMessage(npc.value);
                    move = false;
                } else if (tile <= 144) {
                    // 战斗
                    Monster monster = (Monster) stage.findEntity(tx, ty);
                    // getDamage decides the outcome. The fight plays as an AttackSprite when
                    // damage is at most the hero's hit points and not -1; otherwise a taunt is
                    // posted. Tile 90 gives index 9, and 9 / 4 + 175 = 177.
                    int damage = player.getDamage(monster);
                    int index = tile - 81;
                    dialog.target = monster;
                    if (damage <= player.hitPoint && damage != -1) {
                        AttackSprite sprite = new AttackSprite(player.view, tx, ty, monster, damage);
                        stage.effects.add(sprite);
                    } else {
                        msgHandler.sendEmptyMessage(index / 4 + 175);
                    }
                    move = false;
                } else {
                    move = false;
                }
                // A blocked or interactive tile clears isWalking, so holding the pad does not
                // repeat the action.
                if (move) {
                    stepPosition(posX, posY, direction);
                    player.walkFrame = walkFrame + 1 >= 4 ? 0 : walkFrame + 1;
                }
                else {
                    // 停止移动
                    player.isWalking = false;
                }
                // Every whole-cell decision, moving or not, ends in a redraw.
                postInvalidate = true;
            }
            // Ten ticks are 500 ms, so the idle frame g.idleFrame switches between 1 and 3 at that
            // rate.
            if (++tick >= 10) {
                tick = 0;
                gameStage.idleFrame = gameStage.idleFrame == 1 ? 3 : 1;
                postInvalidate = true;
            }
            // After each update, frame 1 asks for a redraw. Frame 2 bakes the sprite's final tile
            // into the board with drawTile and removes the sprite.
            if (!gameStage.effects.isEmpty()) {
                List<Sprite> effects = gameStage.effects;
                int size = effects.size();
                for (int lo = 0; lo < size; ++lo) {
                    Sprite s = effects.get(lo);
                    s.update();
                    switch (s.frame) {
                        case 1: postInvalidate = true; break;
                        case 2: {
                            gameStage.drawTile(s.posX, s.posY, s.tileId);
                            // The index goes back one after a removal, so the element shifted into
                            // this slot is not skipped. With three effects, removing at 1 makes
                            // the next read index 1, the former index 2.
                            effects.remove(lo--);
                            --size;
                            postInvalidate = true;
                            break;
                        }
                    }
                }
            }
            // 状态栏文字动画
            for (DamageText text : gameStage.statusPanel.statRows) {
                if (text.state != 1) {
                    ++text.tick;
                    if (text.tick > 7) {
                        text.state = 1; text.paint.setColor(Color.WHITE); text.tick = 0;
                    } else {
                        int n = text.tick > 3 ? 7 - text.tick : text.tick;
                        text.paint.setTextSize(n * text.baseTextSize * 0.07F + text.baseTextSize);
                    }
                    postInvalidate = true;
                }
            }

            // 触发渲染
            if (postInvalidate) postInvalidate();
        }
    }
}
