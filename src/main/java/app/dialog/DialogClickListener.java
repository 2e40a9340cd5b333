/*
 * Shared click handler for five dialogs; the constructor that is chosen fixes kind, which picks
 * the onClick branch and the type that target is cast to. Floor buttons load an unlocked floor and
 * hand off to the game timer. The pause menu records pendingChoice and opens the confirm or slot
 * dialog. Slot buttons store the chosen button id in the activity's mode before asking for
 * confirmation. The shop deducts gold or experience and applies rewards.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

import com.com.mota.R;
import com.telvidor.android.main.GameActivity;

import app.map.GameMap;
import game.entity.Hero;
import app.stage.StatusPanel;
import listener.ClickHandler;

import java.text.MessageFormat;

/**
 * 各对话框共用的点击监听器，按 kind 区分来源对话框。
 */
public final class DialogClickListener implements Button.OnClickListener {
/**
 * Holds the source dialog. onClick casts it according to kind, so kind and target must come from
 * the same constructor.
 */
public final Object target;

    public final int kind;

public DialogClickListener(LevelSelectDialog dialog) {
        kind = 0;
        this.target = dialog;
    }
    public DialogClickListener(InfoDialog dialog) {
        kind = 1;
        this.target = dialog;
    }
    public DialogClickListener(PauseDialog dialog) {
        kind = 2;
        this.target = dialog;
    }
    public DialogClickListener(SaveSlotDialog dialog) {
        kind = 3;
        this.target = dialog;
    }
    public DialogClickListener(ShopDialog dialog) {
        kind = 4;
        this.target = dialog;
    }

@Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LevelSelectDialog levelSelectDialog = (LevelSelectDialog) target;
                // The tag is set by LevelSelectDialog.show. Clicks on locked floors are ignored.
                if (v.getTag().equals("unlocked")) {
                    GameMap map = levelSelectDialog.game.getGameStage().level;
                    // The button id is the floor number. After loading, ready is cleared and a
                    // zero-delay TickTask runs with mode 5.
                    map.load(v.getId());
                    levelSelectDialog.game.ready = false;
                    levelSelectDialog.game.mode = 5;
                    levelSelectDialog.game.timer.schedule(levelSelectDialog.game.new TickTask(), 0);
                    levelSelectDialog.hide();
                }
                break;
            }
            case 1: {
                InfoDialog infoDialog = (InfoDialog) target;
                infoDialog.dismiss();
                StatusPanel statusPanel = infoDialog.game.getGameStage().statusPanel;
                Hero player = infoDialog.game.getPlayer();
                // Closing the info dialog refreshes the direction pad from the current hero.
                statusPanel.directionPad.refresh(player);
                break;
            }
            case 2: {
                PauseDialog pauseDialog = (PauseDialog) target;
                PauseDialog.PauseCallback pauseListener = pauseDialog.listener;
                if (pauseListener != null) {
                    int n = v.getId();
                    GameActivity gameActivity = ((ClickHandler) pauseListener).activity;
                    if (n == R.id.order) {
                        // pendingChoice records the choice for ConfirmClickListener: 2 return
                        // to menu, 0 save, 1 load.
                        gameActivity.pendingChoice = 2;
                        gameActivity.showMessage("是否要返回主菜单？");
                    } else if (n == R.id.save) {
                        // Save and load both open the slot dialog. Only the choice stored here
                        // tells the slot and confirm listeners which one applies.
                        gameActivity.pendingChoice = 0;
                        gameActivity.showSaveSlots();
                    } else if (n == R.id.read) {
                        gameActivity.pendingChoice = 1;
                        gameActivity.showSaveSlots();
                    } else if (n == R.id.back) {
                        // 取消菜单
                        gameActivity.pauseDialog.dismiss();
                    }
                }
                break;
            }
            case 3: {
                SaveSlotDialog saveSlotDialog = (SaveSlotDialog) target;
                SaveSlotDialog.SlotCallback slotListener = saveSlotDialog.callback;
                if (slotListener != null) {
                    GameActivity gameActivity = ((ClickHandler) slotListener).activity;
                    if (gameActivity.pendingChoice == 0) {
                        // 保存
                        gameActivity.saveSlotDialog.dismiss();
                        // The clicked button id is stored in mode, and ConfirmClickListener later
                        // reads it as the slot.
                        gameActivity.mode = v.getId();
                        // A label shorter than four characters marks an empty slot, because a
                        // saved slot shows its name, a newline and a date. The prompt asks either
                        // to save or to overwrite.
                        gameActivity.showMessage(((Button) v).getText().length() < 4 ? "是否要保存进度？" : "是否要覆盖进度？");
                    } else if (gameActivity.pendingChoice == 1) {
                        // 读取
                        if (((Button) v).getText().length() >= 4) {
                            // Loading reacts only to slots whose label has at least four
                            // characters. Empty slots leave the dialog open.
                            gameActivity.saveSlotDialog.dismiss();
                            gameActivity.mode = v.getId();
                            gameActivity.showMessage("是否要读取进度？");
                        }
                    }
                }
                break;
            }
            default: {
                ShopDialog shopDialog = (ShopDialog) target;
                Hero player = shopDialog.game.getPlayer();
                // 0,1-金币，其余-经验
                int balance = (shopDialog.shopType < 2) ? player.gold : player.experience;
                // trade4 closes the shop whatever the balance. The other buttons need a balance of
                // at least price.
                int id = v.getId();
                if (id == R.id.trade4) {
                    shopDialog.dismiss();
                } else if (balance >= shopDialog.price) {
                    if (shopDialog.shopType == 0 || shopDialog.shopType == 1) {
                        player.addGold(-shopDialog.price);
                        // The price rises by 3 × shopType + 2 per purchase: +2 on type 0, +5 on
                        // type 1, so a price of 20 on type 1 becomes 25.
                        shopDialog.price += 3 * shopDialog.shopType + 2;
                        // The new price is also written to the hero's greedyThresholds at this
                        // type's index.
                        player.greedyThresholds[shopDialog.shopType] = shopDialog.price;
                        // The title is rebuilt from texts[0], the new price and texts[1]. With a
                        // price of 20 on type 0, it shows 22.
                        shopDialog.titleView.setText(MessageFormat.format("{0}{1}{2}", shopDialog.texts[0], shopDialog.price, shopDialog.texts[1]));
                        // balance is read again after the deduction so updateButtonBackground sees
                        // what is left.
                        balance = player.gold;
                    } else {
                        // Types paid in experience keep a fixed price.
                        player.addExperience(-shopDialog.price);
                        balance = player.experience;
                    }
                    shopDialog.updateButtonBackground(balance);
                    // trade1 grants rewards[0] to rewards[2] as hp, attack and defense; trade2 and
                    // trade3 use rewards[3] and rewards[4].
                    if (id == R.id.trade1) {
                        player.addHitPoint(shopDialog.rewards[0]);
                        player.addAttack(shopDialog.rewards[1]);
                        player.addDefense(shopDialog.rewards[2]);
                    } else if (id == R.id.trade2) {
                        player.addAttack(shopDialog.rewards[3]);
                    } else if (id == R.id.trade3) {
                        player.addDefense(shopDialog.rewards[4]);
                    } else
                        return;
                    // Only trade1 to trade3 reach the redraw. Any other button id returns before
                    // it.
                    shopDialog.renderTo(shopDialog.game.getGameStage());
                }
                break;
            }
        }
    }

}
