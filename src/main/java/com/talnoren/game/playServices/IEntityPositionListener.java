/*
 * Callback for an entity's position change; NetworkManager implements it to broadcast the new
 * position.
 */
package com.talnoren.game.playServices;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.PositionComponent;

public interface IEntityPositionListener {
    void positionChanged(PositionComponent position, Entity entity);
}
