package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Marks tile as breakable
 */
public class BreakableComponent implements Component {
}
