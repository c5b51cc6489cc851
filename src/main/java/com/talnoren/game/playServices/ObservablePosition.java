/*
 * Lets objects register IEntityPositionListener instances and notify all of them when an entity's
 * position changes.
 */
package com.talnoren.game.playServices;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.PositionComponent;

public interface ObservablePosition {
    void addListener(IEntityPositionListener listener);
    void notifyListeners(PositionComponent pc, Entity e);
}
