package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Marks an entity as explodable
 */
public class ExplodableComponent implements Component {
}
