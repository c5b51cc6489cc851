/*
 * Orders entities by the z value of their PositionComponent, lowest first, so lower z is drawn
 * underneath; equal z compares as 0, and both entities must have a PositionComponent.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.PositionComponent;

import java.util.Comparator;

public class ZComparator implements Comparator<Entity> {
    private ComponentMapper<PositionComponent> pm;

    public ZComparator() {
        pm = ComponentMapper.getFor(PositionComponent.class);
    }

    @Override
    public int compare(Entity entityA, Entity entityB) {
        float az = pm.get(entityA).z;
        float bz = pm.get(entityB).z;
        int res = 0;
        if ( az > bz ){
            res = 1;
        }
        else if (  az < bz ){
            res = -1;
        }
        return res;

    }
}
