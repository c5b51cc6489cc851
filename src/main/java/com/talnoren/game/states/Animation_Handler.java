/*
 * Holds four bomb textures and hands them out one at a time: render asks getFrame for the next
 * texture and draws it at the origin, while getFrame sleeps before each step so frames appear half
 * a second apart. Once all four have been returned the index stays past the end, so later renders
 * draw nothing. init, handleInput and update do nothing.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class Animation_Handler extends State {
    private ArrayList<Texture> textures;
    private static float frame_duration = 0.5f;
    private float elapsed_time;
    private Texture currentFrame;
    private int frameIndex;
    private Animation bomb_animation;
    private SpriteBatch sb;


    public Animation_Handler(GameStateManager gsm) {
        super(gsm);
        this.elapsed_time = 0;
        this.textures = new ArrayList<Texture>();
        // Loaded in this order, which is the order getFrame returns them.
        this.textures.add(new Texture("bomb_1.png"));
        this.textures.add(new Texture("bomb_2.png"));
        this.textures.add(new Texture("bomb_3.png"));
        this.textures.add(new Texture("bomb_4.png"));

    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in getFrame.
     */
    public ArrayList<Texture> getTextures(){
        return this.textures;
    }

    /**
     * Returns the four textures in turn, then null. Each call blocks the calling thread for 500 ms.
     */
    public Texture getFrame(){
        try {
            Thread.sleep(500);
        } catch (InterruptedException e){
            // Restores the interrupt flag; a frame is still returned after a sleep that was cut
            // short.
            Thread.currentThread().interrupt();
            System.out.println("Failed to delay frames in animation");
        }
        // frameIndex starts at 0 and nothing here resets it, so the fifth and later calls return
        // null.
        if (this.frameIndex < this.textures.size()){
            return this.textures.get(this.frameIndex++);
        }
        return null;
    }


    public void render(SpriteBatch sb){
        this.currentFrame = this.getFrame();
        if (currentFrame != null){
            // The caller must already have begun the batch.
            sb.draw(currentFrame,0,0);
        }
    }


    public void dispose(){
        // The textures stay in the list after disposal, so they must not be drawn again.
        for (Texture texture : this.textures) {
            texture.dispose();
        }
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

}
