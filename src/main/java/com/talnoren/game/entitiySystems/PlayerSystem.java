/*
 * Declares an empty class that has no fields or methods.
 */
package com.talnoren.game.entitiySystems;

public class PlayerSystem {
}
