/*
 * Monster sprite whose stats and optional defeat action are filled in by initStats from a map cell
 * number. For each listed cell, initStats overwrites the name, hit points, attack, defense,
 * experience and gold. An unlisted cell keeps the field defaults: 1000 HP, 10 attack, 10 defense,
 * zero experience and gold, and a null name. Seven cells also set the inherited action field:
 * cells 88 and 133 get StageAction singletons, and cells 103, 128, 132, 141 and 142 get new
 * AreaEffect objects bound to this monster.
 */
package game.entity;

import android.graphics.Bitmap;

public final class Monster extends Sprite {
    public int hitPoint = 1000;
    public int attack   = 10;
    public int defense  = 10;
    public int experience;
    public int gold;
    /**
     * Stays null for a cell with no case in initStats.
     */
    public String name;

    public Monster(Bitmap bitmap, int towards, float x, float y) {
        super(bitmap, towards, x, y);
    }

    /**
     * Changes the given monster in place and returns nothing. It must run before the hero fights
     * the monster, because Hero.getDamage reads hitPoint, attack and defense directly. Cells that
     * set no action leave any earlier action field unchanged.
     */
    public static void initStats(Monster monster, int cell) {
        //根据地图格编号初始化怪物属性
        switch (cell) {
            // Skeleton family (81 to 84). Against the hero's starting 10 attack and 10 defense,
            // cell 81 takes 4 per hit, which is 20 hits for 80 HP. It deals 70 per hit, so
            // Hero.getDamage returns 19 * 70 = 1330.
            case 81:
                monster.name = "骷髅";
                monster.hitPoint = 80;
                monster.attack = 80;
                monster.defense = 6;
                monster.experience = 2;
                monster.gold = 4;
                break;
            case 82:
                monster.name = "骷髅剑士";
                monster.hitPoint = 100;
                monster.attack = 160;
                monster.defense = 36;
                monster.experience = 6;
                monster.gold = 8;
                break;
            case 83:
                monster.name = "骷髅队长";
                monster.hitPoint = 160;
                monster.attack = 240;
                monster.defense = 72;
                monster.experience = 12;
                monster.gold = 15;
                break;
            // Cell 84 has the same 240 HP and 270 attack as cell 137 below, with half its defense.
            case 84:
                monster.name = "骷髅武士";
                monster.hitPoint = 240;
                monster.attack = 270;
                monster.defense = 108;
                monster.experience = 15;
                monster.gold = 16;
                break;
            // Bats (85 to 88). For example, cell 85 against a 10-attack hero takes 2 per hit over
            // 35 hits and deals 15 per hit, so getDamage returns 34 * 15 = 510.
            case 85:
                monster.name = "小蝙蝠";
                monster.hitPoint = 70;
                monster.attack = 25;
                monster.defense = 8;
                monster.experience = 3;
                monster.gold = 1;
                break;
            case 86:
                monster.name = "大蝙蝠";
                monster.hitPoint = 400;
                monster.attack = 45;
                monster.defense = 20;
                monster.experience = 6;
                monster.gold = 4;
                break;
            case 87:
                monster.name = "红蝙蝠";
                monster.hitPoint = 500;
                monster.attack = 125;
                monster.defense = 70;
                monster.experience = 17;
                monster.gold = 14;
                break;
            case 88:
                monster.name = "吸血鬼";
                monster.hitPoint = 2200;
                monster.attack = 395;
                monster.defense = 80;
                monster.experience = 32;
                monster.gold = 28;
                // CLEAR_AREA is a shared static instance, so every monster from cell 88 holds the
                // same handler object.
                monster.action = StageAction.CLEAR_AREA;
                break;
            // Against the starting hero, cell 89 takes 10 - 4 = 6 per hit. Since 115 - 6 * 20 =
            // -5, it falls on the 20th hit and deals 5 on each of the 19 rounds before, so
            // getDamage returns 95.
            case 89:
                monster.name = "绿泡泡";
                monster.hitPoint = 115;
                monster.attack = 15;
                monster.defense = 4;
                monster.experience = 1;
                monster.gold = 1;
                break;
            // With starting stats, the hero deals 5 per hit and needs 37 hits for 185 HP. Cell 90
            // hits back for 9, so getDamage returns 36 * 9 = 324.
            case 90:
                monster.name = "红果果";
                monster.hitPoint = 185;
                monster.attack = 19;
                monster.defense = 5;
                monster.experience = 2;
                monster.gold = 1;
                break;
            case 91:
                monster.name = "黑豆豆";
                monster.hitPoint = 230;
                monster.attack = 35;
                monster.defense = 14;
                monster.experience = 3;
                monster.gold = 2;
                break;
            case 92:
                monster.name = "巨大母鸡";
                monster.hitPoint = 650;
                monster.attack = 50;
                monster.defense = 35;
                monster.experience = 7;
                monster.gold = 5;
                break;
            // Defense 10 equals the hero's starting attack, so getDamage returns -1 here until
            // attack rises above 10.
            case 93:
                monster.name = "蓝袍法师";
                monster.hitPoint = 300;
                monster.attack = 40;
                monster.defense = 10;
                monster.experience = 5;
                monster.gold = 3;
                break;
            case 94:
                monster.name = "红袍法师";
                monster.hitPoint = 400;
                monster.attack = 120;
                monster.defense = 15;
                monster.experience = 9;
                monster.gold = 6;
                break;
            case 95:
                monster.name = "中级法师";
                monster.hitPoint = 950;
                monster.attack = 170;
                monster.defense = 120;
                monster.experience = 24;
                monster.gold = 22;
                break;
            case 96:
                monster.name = "高级法师";
                monster.hitPoint = 1050;
                monster.attack = 280;
                monster.defense = 295;
                monster.experience = 30;
                monster.gold = 30;
                break;
            // Defense 46 also makes getDamage return -1 against a starting hero; the hero needs at
            // least 47 attack.
            case 97:
                monster.name = "兽人";
                monster.hitPoint = 600;
                monster.attack = 90;
                monster.defense = 46;
                monster.experience = 12;
                monster.gold = 10;
                break;
            case 98:
                monster.name = "兽人武士";
                monster.hitPoint = 1900;
                monster.attack = 470;
                monster.defense = 99;
                monster.experience = 36;
                monster.gold = 32;
                break;
            case 99:
                monster.name = "石头人";
                monster.hitPoint = 140;
                monster.attack = 65;
                // Defense 130 means Hero.getDamage returns -1 until the hero's attack exceeds 130.
                // Sword doubling only applies after subtraction.
                monster.defense = 130;
                monster.experience = 10;
                monster.gold = 6;
                break;
            case 100:
                monster.name = "影人";
                monster.hitPoint = 200;
                monster.attack = 65;
                monster.defense = 26;
                monster.experience = 9;
                monster.gold = 9;
                break;
            // Guard tiers 101 to 103 step up by 1000 HP, 100 attack, 100 defense and 20 experience
            // and gold at each level.
            case 101:
                monster.name = "初级守卫";
                monster.hitPoint = 1950;
                monster.attack = 160;
                monster.defense = 200;
                monster.experience = 25;
                monster.gold = 25;
                break;
            case 102:
                monster.name = "中级守卫";
                monster.hitPoint = 2950;
                monster.attack = 260;
                monster.defense = 300;
                monster.experience = 45;
                monster.gold = 45;
                break;
            case 103:
                monster.name = "高级守卫";
                monster.hitPoint = 3950;
                monster.attack = 360;
                monster.defense = 400;
                monster.experience = 65;
                monster.gold = 65;
                // Variant 0 runs guardLeavesRedKey, which writes tile 45 at this monster's cell
                // after the fight.
                monster.action = new AreaEffect(monster, 0);
                break;
            case 104:
                monster.name = "双手剑客";
                monster.hitPoint = 800;
                monster.attack = 190;
                monster.defense = 21;
                monster.experience = 17;
                monster.gold = 17;
                break;
            // Against a hero without the shield, getDamage returns 0 only once defense reaches
            // 1500. With the shield, (1500 - defense) / 2 truncates, so a defense of 1499 already
            // gives 0.
            case 125:
                monster.name = "暗魔";
                monster.hitPoint = 10000;
                monster.attack = 1500;
                monster.defense = 400;
                monster.experience = 1250;
                monster.gold = 1000;
                break;
            case 126:
                monster.name = "地魔";
                monster.hitPoint = 12000;
                monster.attack = 1250;
                monster.defense = 800;
                monster.experience = 1200;
                monster.gold = 1050;
                break;
            case 127:
                monster.name = "木法警卫";
                monster.hitPoint = 4000;
                monster.attack = 540;
                monster.defense = 460;
                monster.experience = 150;
                monster.gold = 135;
                break;
            case 128:
                monster.name = "蓝骑士";
                monster.hitPoint = 3200;
                monster.attack = 420;
                monster.defense = 380;
                monster.experience = 180;
                monster.gold = 70;
                // Variant 1 runs knightLeavesRedKey, which makes the same single-tile change as
                // variant 0.
                monster.action = new AreaEffect(monster, 1);
                break;
            case 129:
                monster.name = "白袍法师";
                monster.hitPoint = 700;
                monster.attack = 240;
                monster.defense = 40;
                monster.experience = 21;
                monster.gold = 17;
                break;
            case 130:
                monster.name = "迅捷剑客";
                monster.hitPoint = 940;
                monster.attack = 250;
                monster.defense = 23;
                monster.experience = 22;
                monster.gold = 19;
                break;
            // Only 300 HP, but defense 260. With attack 261 the hero deals 1 per hit and needs 300
            // hits; the holy sword makes that (261 - 260) * 2 = 2 per hit, so 150 hits.
            case 131:
                monster.name = "汞人";
                monster.hitPoint = 300;
                monster.attack = 650;
                monster.defense = 260;
                monster.experience = 45;
                monster.gold = 45;
                break;
            case 132:
                monster.name = "毒兽人";
                monster.hitPoint = 600;
                monster.attack = 720;
                monster.defense = 146;
                monster.experience = 48;
                monster.gold = 47;
                // Variant 2 runs orcLeavesPoisonFloor, which writes tile 15 at this monster's
                // cell.
                monster.action = new AreaEffect(monster, 2);
                break;
            // High HP but defense only 80. A hero with 580 attack deals 500 per hit, finishes in
            // 60 hits and so takes 59 counterattacks.
            case 133:
                monster.name = "魔王";
                monster.hitPoint = 30000;
                monster.attack = 2500;
                monster.defense = 80;
                monster.experience = 1500;
                monster.gold = 1500;
                // SHOW_END is a shared singleton, and it replaces the whole activity content with
                // the ending layout.
                monster.action = StageAction.SHOW_END;
                break;
            case 134:
                monster.name = "魔法警卫";
                monster.hitPoint = 6000;
                monster.attack = 800;
                monster.defense = 600;
                monster.experience = 180;
                monster.gold = 180;
                break;
            case 135:
                monster.name = "远古法师";
                monster.hitPoint = 10800;
                monster.attack = 1600;
                monster.defense = 1050;
                monster.experience = 1200;
                monster.gold = 1200;
                break;
            case 136:
                monster.name = "银色史莱姆";
                monster.hitPoint = 250;
                monster.attack = 500;
                monster.defense = 140;
                monster.experience = 40;
                monster.gold = 38;
                break;
            // Same 240 HP and 270 attack as cell 84, with defense doubled from 108 to 216.
            case 137:
                monster.name = "骷髅守卫";
                monster.hitPoint = 240;
                monster.attack = 270;
                monster.defense = 216;
                monster.experience = 18;
                monster.gold = 19;
                break;
            // Cells 138 and 139 differ by 200 HP, 40 attack, 40 defense, 10 experience and 10
            // gold.
            case 138:
                monster.name = "黄骑士";
                monster.hitPoint = 1800;
                monster.attack = 320;
                monster.defense = 280;
                monster.experience = 70;
                monster.gold = 50;
                break;
            case 139:
                monster.name = "红骑士";
                monster.hitPoint = 2000;
                monster.attack = 360;
                monster.defense = 320;
                monster.experience = 80;
                monster.gold = 60;
                break;
            case 140:
                monster.name = "远古骑士";
                // Attack and defense are both 1200, so the hero needs more than 1200 attack to do
                // any damage, and 1200 defense (600 with the shield) to take none.
                monster.hitPoint = 12050;
                monster.attack = 1200;
                monster.defense = 1200;
                monster.experience = 1300;
                monster.gold = 1100;
                break;
            case 141:
                monster.name = "魔龙";
                monster.hitPoint = 9000;
                monster.attack = 850;
                monster.defense = 560;
                monster.experience = 388;
                monster.gold = 200;
                // Variant 3 runs dragonLeavesTreasure, which rewrites the 3x3 block whose bottom
                // middle cell is this monster's cell.
                monster.action = new AreaEffect(monster, 3);
                break;
            case 142:
                monster.name = "大章鱼";
                monster.hitPoint = 5000;
                monster.attack = 500;
                monster.defense = 350;
                monster.experience = 132;
                monster.gold = 130;
                // Variant 4 rewrites its own 3x3 block and also sets tile 1 and a PatrolSprite at
                // the fixed cell (5, 2).
                monster.action = new AreaEffect(monster, 4);
                break;
            case 143:
                monster.name = "变异魔龙";
                monster.hitPoint = 36000;
                monster.attack = 1800;
                monster.defense = 1500;
                monster.experience = 1888;
                monster.gold = 1420;
                break;
            // Last listed cell. Cells 105 to 124, and any number not matched here, leave the
            // monster's defaults and action unchanged.
            case 144:
                monster.name = "变异章鱼";
                monster.hitPoint = 14000;
                monster.attack = 1080;
                monster.defense = 640;
                monster.experience = 378;
                monster.gold = 372;
                break;
        }
    }
}
