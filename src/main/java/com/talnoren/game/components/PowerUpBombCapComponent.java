package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * This component belongs to the bombCapPowerUpEntity. Can be used by systems for powering up player.
 */
public class PowerUpBombCapComponent implements Component {
}
