/*
 * Models a player entity with sprite, speed, velocity, position, health and explodable components,
 * plus two bomb lists. Placing a bomb moves the last available bomb to the active list, sets its
 * position to the player's and its timer to 4, and returns it. placeBomb also reports the bomb to
 * the single registered listener, which placeBombNetwork skips. A drop sound is loaded only when
 * sound is enabled.
 */
package com.talnoren.game.entities;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.talnoren.game.components.ExplodableComponent;
import com.talnoren.game.components.HealthComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpeedLevelComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.components.TimerComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.playServices.IEntityPositionListener;
import com.talnoren.game.playServices.ObservablePosition;

import java.util.ArrayList;

// ------------------------------------------------------------------
// Player Entity
// ------------------------------------------------------------------

public class Player extends Entity implements ObservablePosition {

    public SpriteComponent img;

    public SpeedLevelComponent speed;
    public VelocityComponent velocity;
    public PositionComponent position;
    public HealthComponent health;

    /**
     * Placement moves bombs from availableBombs to activeBombs, and this class never moves them
     * back.
     */
    public ArrayList<Bomb> availableBombs;
    public ArrayList<Bomb> activeBombs;

    public Music drop;

    public ExplodableComponent explodableComponent;

    /**
     * Starts at 2, the same as the starting bomb's level, but kept apart from each bomb's own
     * BombLevelComponent.
     */
    public int bombLevel;

    public IEntityPositionListener positionListener;

    public Player(int x, int y, String image, boolean isSoundOn) {

        availableBombs = new ArrayList<>();
        activeBombs = new ArrayList<>();

        drop = null;

        // The player starts with exactly one bomb, so a second placement returns null until a bomb
        // is added back to availableBombs.
        Bomb bomb = new Bomb(2, x, y);
        availableBombs.add(bomb);

        this.img = new SpriteComponent(image);
        this.health = new HealthComponent(3);
        this.speed = new SpeedLevelComponent(1f);
        this.velocity = new VelocityComponent();
        this.position = new PositionComponent(x, y, 1);
        this.explodableComponent = new ExplodableComponent();

        toggleSound(isSoundOn);
        this.bombLevel = 2;

        add(img);
        add(speed);
        add(velocity);
        add(position);
        add(health);
        add(explodableComponent);

        positionListener = null;
    }

    public Bomb placeBomb(){

        // Return an available bomb at the players current position. If no bombs are available, return null: Doesn't place bomb.

        Bomb bomb;

        // With an empty list nothing changes and null is returned, so callers must check for null.
        if (availableBombs.isEmpty()) return null;

        bomb = availableBombs.remove(availableBombs.size() - 1); //get last bomb from arrayList and remove it from availableBombs

        // Coordinates are set at placement time and overwrite those given when the bomb was built.
        bomb.getComponent(PositionComponent.class).x = this.position.x;
        bomb.getComponent(PositionComponent.class).y = this.position.y;
        // Resets the fuse to 4 whatever the Bomb constructor set.
        bomb.getComponent(TimerComponent.class).timer = 4f;

        activeBombs.add(bomb);

        // Play sound if enabled
        if (drop != null) {
            drop.play();
            drop.setVolume(0.3f);
        }

        // Notify network listeners
        if (positionListener != null) {
            // Guarded because notifyListeners calls the listener without checking it for null.
            notifyListeners(bomb.getComponent(PositionComponent.class), bomb);
        }

        return bomb;
    }

    public Bomb placeBombNetwork(){

        // Places a bomb at the players current position without notifying listeners
        Bomb bomb;

        if (availableBombs.isEmpty()) return null;

        bomb = availableBombs.remove(availableBombs.size() - 1); //get last bomb from arrayList and remove it from availableBombs

        bomb.getComponent(PositionComponent.class).x = this.position.x;
        bomb.getComponent(PositionComponent.class).y = this.position.y;
        bomb.getComponent(TimerComponent.class).timer = 4f;

        activeBombs.add(bomb);

        // Play sound if enabled
        if (drop != null) {
            drop.play();
            drop.setVolume(0.3f);
        }

        return bomb;
    }

    /**
     * Passing false leaves drop as it is, so this call can only turn sound on.
     */
    public void toggleSound(boolean isOn) {
        if(isOn){
        drop = Gdx.audio.newMusic(Gdx.files.internal("drop.mp3"));
        }
    }

    public void dispose() {
        if (drop != null) {
            drop.dispose();
        }
    }

    /**
     * Removes every component from the entity, while the bomb lists and the sound stay as they
     * are.
     */
    public void kill(){
        removeAll();
    }

    @Override
    public void addListener(IEntityPositionListener positionListener) {
        // Only one listener is held, and each call replaces the one before it.
        this.positionListener = positionListener;
    }

    @Override
    public void notifyListeners(PositionComponent pos, Entity entity) {
        positionListener.positionChanged(pos, entity);
    }
}
