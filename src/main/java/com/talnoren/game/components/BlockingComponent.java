package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;

/**
 * Marks if tile is blocking.
 */
public class BlockingComponent implements Component {

}
