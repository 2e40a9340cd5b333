/*
 * Pairs the hero with a stat row index as a DamageText action; both fields are fixed at
 * construction.
 */
package app.stage;

import game.entity.Hero;

import view.DamageText;

public final class StatButtonAction implements DamageText.Action {

	public final int index;
	public final Hero player;

	public StatButtonAction(Hero player, int index) {
		this.index = index;
		this.player = player;
	}
}
