package com.talnoren.game.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

/**
 * This component is used to place entities in the game world based on their position
 */
public class BoardComponent implements Component {
    /**
    * This grid is used to store entities on specific positions in game world
    */
    public Entity [][] boardGrid;


    public int length, height;

    /**
     * Constructor for the board component. Will set an two dimensional array
     * @param l length of board
     * @param h height of board
     */
    public BoardComponent(int l, int h) {
        length = l;
        height = h;

        // Indexed [x][y]: the first dimension has length entries and the second has height
        // entries. Every cell starts null.
        boardGrid = new Entity[length][height];
    }

}
