/*
 * Holds board dimensions and a sprite built from a file path as public fields; neither is added to
 * the entity as a component.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.BoardComponent;
import com.talnoren.game.components.SpriteComponent;

public class Board extends Entity {

    public BoardComponent boardComponent;
    public SpriteComponent boardSprite;

    public Board(int width, int height, String filePath){
        boardComponent = new BoardComponent(width, height);
        boardSprite = new SpriteComponent(filePath);

        }

}
