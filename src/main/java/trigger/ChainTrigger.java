/*
 * One instance is shared by every monster of the formation. Each perform drops members that are no
 * longer among the stage's entities and takes 45 attack and defense from each survivor for every
 * member dropped.
 */
package trigger;

import game.GameView;
import game.entity.Monster;
import game.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 蝙蝠阵：阵中每多一只怪物，对角线上的怪物攻防各加45；击败一只，加成随之减少。
 */
public final class ChainTrigger implements EventHandler {
    public final List<Monster> members;

    public ChainTrigger(int capacity) {
        members = new ArrayList<>(capacity);
    }

    @Override
    public void perform(GameView gameView) {
        // 被击败的成员已从舞台移除，也离开阵列
        int size = members.size();
        members.retainAll(gameView.getGameStage().entities);
        // Example: with 9 members and one just defeated, 45 * (9 - 8) = 45 is taken from each
        // survivor.
        int bonus = 45 * (size - members.size());
        for (Monster monster : members) {
            // The same cells as StageRenderer.draw: posX * posY of 20 or 30 has no bonus.
            float position = monster.posX * monster.posY;
            // Products of 20 or 30 match cells such as (4, 5) and (5, 6), which never received the
            // bonus, so nothing is taken from them.
            if (position != 20 && position != 30) {
                monster.attack -= bonus;
                monster.defense -= bonus;
            }
        }
    }
}
