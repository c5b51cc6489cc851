/*
 * Loads one bomb fuse sheet, splits it into four equal quadrants and builds an animation from them
 * at 0.1 seconds per frame. The state time and current frame are set to their starting values, and
 * update and render leave them unchanged.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animations extends State {
    private Texture bomb_fuse = new Texture("bomb_fuse2.png");
    private TextureRegion[] bomb_tx = new TextureRegion[4];


    private Animation<TextureRegion> bomb_fused;

    private float stateTime;
    private TextureRegion currentFrame;
    private SpriteBatch sb;

    public Animations(GameStateManager gsm) {
        super(gsm);

        // The arguments are u, v, u2 and v2 in texture coordinates from 0 to 1, with v counted
        // from the top, so the regions are top-left, top-right, bottom-left and bottom-right in
        // that order.
        this.bomb_tx[0] = new TextureRegion(this.bomb_fuse, 0f ,0f, 0.5f, 0.5f);
        this.bomb_tx[1] = new TextureRegion(this.bomb_fuse, 0.5f ,0f, 1f, 0.5f);
        this.bomb_tx[2] = new TextureRegion(this.bomb_fuse, 0f ,0.5f, 0.5f, 1f);
        this.bomb_tx[3] = new TextureRegion(this.bomb_fuse, 0.5f ,0.5f, 1f, 1f);

        // At 0.1 s per frame the four regions span 0.4 s; a state time of 0.25 gives frame
        // (int)(0.25 / 0.1) = 2, the third region.
        this.bomb_fused = new Animation<TextureRegion>(0.1f, this.bomb_tx);

        this.stateTime = 0f;
        this.currentFrame = null;


    }

    @Override
    public void dispose() {
        // All four regions share this one texture, so freeing it frees them all.
        this.bomb_fuse.dispose();

    }

    @Override
    public void init() {

    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void render(SpriteBatch sb) {

    }
}
