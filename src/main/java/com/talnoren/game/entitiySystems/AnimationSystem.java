/*
 * Draws bomb entities that have position, bomb and timer components, using one of four bomb
 * textures chosen by the time left on the bomb, so the sprite changes each second of the
 * countdown. The bomb list is fetched once, when the system joins an engine. Each update wraps all
 * of its draws in a single begin/end pair on the system's own sprite batch. Tile coordinates
 * become pixels through RenderingSystem, and every sprite is shifted right by a third of the
 * screen height.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talnoren.game.components.BombComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.TimerComponent;

public class AnimationSystem extends EntitySystem  {

    private Texture placeholder = new Texture("Bomb_1.png");
    private Animation animation = new Animation(10f, placeholder);
    private SpriteBatch batch;
    private ImmutableArray<Entity> bombs;
    /**
     * Scratch values for the bomb being drawn; each pass of the loop in update overwrites them.
     */
    private int posX, posY;
    private float timer;
    /**
     * Textures for the four countdown stages: tx0 is shown while more than 3 seconds remain and
     * tx3 in the last second.
     */
    private Texture tx0, tx1, tx2, tx3;

    /**
     * Textures are loaded from asset files when the system is built, so it has to be constructed
     * after the libGDX graphics context exists.
     */
    public AnimationSystem(){
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        batch = new SpriteBatch();
        this.tx0 = new Texture("Bomb_1.png");
        this.tx1 = new Texture("Bomb_2.png");
        this.tx2 = new Texture("Bomb_3.png");
        this.tx3 = new Texture("Bomb_4.png");
    }

    public void addedToEngine(Engine engine){
        // Ashley keeps the family array up to date, so bombs added or removed later appear in it
        // without fetching it again.
        bombs = getEngine().getEntitiesFor(Family.all(PositionComponent.class, BombComponent.class, TimerComponent.class).get());
    }

    public void update(float deltaTime){
        super.update(deltaTime);
        batch.begin();
        for (Entity entity: bombs) {
            this.posX = entity.getComponent(PositionComponent.class).x;
            this.posY = entity.getComponent(PositionComponent.class).y;
            this.timer = entity.getComponent(TimerComponent.class).timer;

            // The ranges (3, ∞), (2, 3], (1, 2] and (0, 1] do not overlap, so each bomb gets at
            // most one draw; for example, timer 2.4 draws tx1, and a timer at or below 0 draws
            // nothing.
            if (timer > 3) {
                    // Width and height are both PPTY, so the bomb is drawn as a square one tile
                    // high.
                    batch.draw(this.tx0,Gdx.graphics.getHeight() / 3f + RenderingSystem.TilesToPixels(posX), RenderingSystem.TilesToPixels(posY), RenderingSystem.PPTY, RenderingSystem.PPTY);
            }

            if (this.timer > 2 && this.timer <= 3){
                    batch.draw(this.tx1,Gdx.graphics.getHeight() / 3f + RenderingSystem.TilesToPixels(posX), RenderingSystem.TilesToPixels(posY), RenderingSystem.PPTY, RenderingSystem.PPTY);
                }

            if (this.timer > 1 && this.timer <= 2) {
                    batch.draw(this.tx2,RenderingSystem.TilesToPixels(posX) + Gdx.graphics.getHeight() / 3f, RenderingSystem.TilesToPixels(posY), RenderingSystem.PPTY, RenderingSystem.PPTY);
                }

            if (this.timer > 0 && this.timer <= 1){
                    batch.draw(this.tx3,Gdx.graphics.getHeight() / 3f + RenderingSystem.TilesToPixels(posX), RenderingSystem.TilesToPixels(posY), RenderingSystem.PPTY, RenderingSystem.PPTY);
            }
        }
        dispose();
        batch.end();
    }

    public void dispose() {
    }

}
