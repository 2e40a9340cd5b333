/*
 * Holds the hero's combat stats, gold, experience, key counts and item flags, and keeps the status
 * panel in step with them. Each add method updates a field and then reports the delta to
 * statusPanel.change with a slot number: 0 for hit points, 1 attack, 2 defense, 3 gold, 4
 * experience, and 5 to 7 for keys. getDamage simulates a whole fight against a Monster from the
 * current stats. loadState restores the saved stats from SharedPreferences, using the same
 * defaults as the field initialisers.
 */
package game.entity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import game.GameView;

/**
 * 英雄角色实体，记录其在关卡中的数值属性
 */
public final class Hero extends Sprite {
    public int hitPoint = 1000;
    public int attack   = 10;
    public int defense  = 10;
    public int gold     = 0;
    public int experience;
    public int walkFrame;
    /**
     * Indexed by key type. loadState fills slots 0, 1 and 2 from the yellowKey, blueKey and redKey
     * entries.
     */
    public final int[] keys = {0, 0, 0};
    //存档中greedy1与greedy2的数值
    public final int[] greedyThresholds = {20, 50};

    //勇者的道具与装备状态
    public boolean isWalking            = false;
    public boolean isReadEnemyBook       = false;
    public boolean isHadFloorAircraft    = false;
    public boolean isHadMattock          = false;
    public boolean isHadGemMattock       = false;
    public boolean isDrankHolyWater      = false;
    public boolean isHadHolySword        = false;
    public boolean isHadHolyShield       = false;
    public boolean isWearMagicBoots      = false;

    /**
     * Set once in the constructor. Every add method reaches the status panel through it, so it
     * must not be null when they run.
     */
    public final GameView view;//引用到游戏视图

    public void addAttack(int atk) {
        this.attack += atk;
        view.getGameStage().statusPanel.change(1, atk);
    }

    public void addDefense(int def) {
        this.defense += def;
        view.getGameStage().statusPanel.change(2, def);
    }

    public void addExperience(int exp) {
        this.experience += exp;
        view.getGameStage().statusPanel.change(4, exp);
    }

    public void addGold(int gold) {
        this.gold += gold;
        view.getGameStage().statusPanel.change(3, gold);
    }

    /**
     * type must be 0, 1 or 2, or the array access throws ArrayIndexOutOfBoundsException. The panel
     * slot is type + 5.
     */
    public void addKey(int type, int number) {
        this.keys[type] += number;
        view.getGameStage().statusPanel.change(type + 5, number);
    }

    public void addHitPoint(int hp) {
        if (isDrankHolyWater) {
            // Gives one attack point per full 200 hit points, counted before and after the change.
            // For example, going from 1150 to 1250 gives 6 - 5 = 1 extra attack. A loss that
            // crosses a 200 boundary makes the difference negative and lowers attack.
            int boostAtk = this.hitPoint / 200;
            this.hitPoint += hp;
            // addAttack reports its own panel change here, before the hit point change is reported
            // below.
            this.addAttack(this.hitPoint / 200 - boostAtk);
        } else {
            this.hitPoint += hp;
        }
        view.getGameStage().statusPanel.change(0, hp);
    }

    public Hero(Bitmap bitmap, GameView view) {
        super(bitmap);
        this.view = view;
    }

    /**
     * 计算勇者与指定怪物战斗所受的总伤害
     * <p>
     * 勇者无法破防时返回-1，怪物无法破防时返回0
     *
     * @param monster 关卡中撞见的怪物
     * @return 勇者所受的总伤害
     */
    public int getDamage(Monster monster) {
        //拥有圣剑则造成的伤害加倍，拥有圣盾则所受伤害减半
        int bossAtk = monster.attack;
        int bossDef = monster.defense;
        // Sword doubling applies after defense is subtracted. Shield halving uses integer
        // division, so a raw 15 becomes 7.
        int hurtToBoss = (this.attack - bossDef) * (this.isHadHolySword ? 2 : 1);
        int hurtToHero = (bossAtk - this.defense) / (this.isHadHolyShield ? 2 : 1);
        // The -1 case is checked first, so when neither side can hurt the other the result is -1,
        // not 0.
        if (hurtToBoss <= 0) {//若没刀
            return -1;
        } else if (hurtToHero <= 0) {//若无事
            return 0;
        }
        // The hero strikes first, and the monster only hits back on rounds it survives. For
        // example, 100 HP at 30 per hit takes 4 hits, which costs 3 * hurtToHero. The loop always
        // ends because hurtToBoss is positive here.
        for (int i = 0, boss = monster.hitPoint; ; i += hurtToHero) {
            boss -= hurtToBoss;
            if (boss <= 0) {
                return i;//总共损失的生命值
            }
        }
    }

    /**
     * 读取持久化的状态
     *
     * @param preference 存档所用的SharedPreferences
     */
    public void loadState(SharedPreferences preference) {
        // walkFrame and isWalking are not read, so they keep their current values.
        this.greedyThresholds[0] = preference.getInt("greedy1", 20);
        this.greedyThresholds[1] = preference.getInt("greedy2", 50);
        this.hitPoint = preference.getInt("hitpoint", 1000);
        this.attack = preference.getInt("atk", 10);
        this.defense = preference.getInt("def", 10);
        this.gold = preference.getInt("gold", 0);
        this.experience = preference.getInt("exp", 0);
        this.keys[0] = preference.getInt("yellowKey", 0);
        this.keys[1] = preference.getInt("blueKey", 0);
        this.keys[2] = preference.getInt("redKey", 0);
        this.isReadEnemyBook = preference.getBoolean("isReadEnemyBook", false);
        this.isHadFloorAircraft = preference.getBoolean("isHadFloorAircraft", false);
        this.isHadMattock = preference.getBoolean("isHadMattock", false);
        this.isHadGemMattock = preference.getBoolean("isHadGemMattock", false);
        this.isDrankHolyWater = preference.getBoolean("isDrankHolyWater", false);
        this.isHadHolySword = preference.getBoolean("isHadHolySword", false);
        this.isHadHolyShield = preference.getBoolean("isHadHolyShield", false);
        this.isWearMagicBoots = preference.getBoolean("isWearMagicBoots", false);
        // Position is stored as floats in cell units, the same units AreaEffect later truncates to
        // tile coordinates.
        this.posX = preference.getFloat("x", 0);
        this.posY = preference.getFloat("y", 0);
        this.towards = preference.getInt("towards", 0);
    }
}
