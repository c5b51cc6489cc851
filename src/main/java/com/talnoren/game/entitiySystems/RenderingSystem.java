/*
 * Draws the board background and then every entity that has a position and a sprite, except bombs,
 * as square tiles in ascending z order. The constructor derives the pixels per tile from the
 * screen and board sizes and stores them in static fields, which the static tile/pixel conversions
 * also read, so one instance must be built before those conversions give useful results. Each
 * frame the parent class queues matching entities through processEntity, and update sorts, draws
 * and empties that queue.
 */
package com.talnoren.game.entitiySystems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.SortedIteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.talnoren.game.components.BombComponent;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;

import java.util.Comparator;

public class RenderingSystem extends SortedIteratingSystem {
    FPSLogger fpsLogger = new FPSLogger();
    private SpriteBatch batch;
    private SpriteComponent background;
    private OrthographicCamera cam;
    public static int PPTX; //PixelsPerTileX
    /**
     * Pixels per tile vertically; drawing and both conversions use it for both axes, so tiles are
     * PPTY-sided squares.
     */
    public static int PPTY;
    public static int emptySpace;
    public static int height;
    public static int width;
    private ComponentMapper<SpriteComponent> spriteMapper = ComponentMapper.getFor(SpriteComponent.class);
    private ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
    private Array<Entity> renderQueue = new Array<Entity>();
    private Comparator<Entity> comparator = new ZComparator();


    /*
    * Creates a renderingsystem for a board of the given number of tiles. Generates the background sprite
    * and the camera.
    * */
    public RenderingSystem(SpriteBatch batch, int tileWidth, int tileHeight ) {
        super(Family.all(PositionComponent.class, SpriteComponent.class).exclude(BombComponent.class).get(), new ZComparator());
        this.batch = batch;
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();


        //Setter PPTX og PPTY i pixler
        PPTX = screenWidth/tileWidth;
        // Integer division floors: a 1080-pixel-high screen with 13 rows gives 83, and on a
        // 1920-wide screen emptySpace is then 1920 - 83*13 = 841, leaving a 1079 by 1080
        // background.
        PPTY = screenHeight/tileHeight;
        emptySpace = Gdx.graphics.getWidth()-PPTY*tileHeight;

        //Background
        background = new SpriteComponent("board/background.png");
        background.sprite.setSize(screenWidth-emptySpace, screenHeight);
        // The background centre is a third of the screen height plus half the board width, e.g.
        // 360 + 539.5 = 899.5, which matches the x offset used when drawing entities.
        background.sprite.setCenterX((float)Gdx.graphics.getHeight()/3+PPTY*tileHeight/2f);
        //Camera
        this.cam = new OrthographicCamera(screenWidth,screenHeight);
        // Centring the camera on half the viewport puts the world origin at the bottom-left
        // corner, so world units are screen pixels.
        this.cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
    }

    //Number of tiles for the number of pixels
    public static int PixelsToTiles(float pixelsX){
        // Divides by PPTY and rounds to the nearest tile: at 83 pixels per tile, 125 pixels gives
        // 1.51 and so tile 2.
        return Math.round(pixelsX/RenderingSystem.PPTY);
    }

    //Number of pixels for the number of tiles
    public static float TilesToPixels(int tiles){
        return tiles*RenderingSystem.PPTY;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        fpsLogger.log();
        renderQueue.sort(comparator);
        //Before we draw all entities with Sprite and Position components
        this.cam.update();
        this.batch.setProjectionMatrix(cam.combined);
        this.batch.begin();
        // The background is drawn first inside the batch so that every entity lands on top of it.
        background.sprite.draw(this.batch);


        // Each entity is drawn as its sprite's texture stretched to a PPTY square at tile
        // coordinate times PPTY, shifted right by a third of the screen height; the sprite's own
        // size and position are ignored.
        for (Entity e : this.renderQueue ){
            SpriteComponent spriteComponent = this.spriteMapper.get(e);
            PositionComponent position = this.positionMapper.get(e);

            //Draws the entities
            this.batch.draw(spriteComponent.sprite.getTexture(),TilesToPixels(position.x)+Gdx.graphics.getHeight()/3f,TilesToPixels(position.y),this.PPTY,this.PPTY);
        }
        // The queue is emptied after the batch ends, because processEntity refills it every frame
        // and would otherwise add each entity again.
        this.batch.end();
        //Clears the arrayQueue for the next update
        this.renderQueue.clear();
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {

        /**
         * Vi oppdaterer lista over rendrerebare entities
         */
        this.renderQueue.add(entity);

    }

    public static int getPPTX(){
        return RenderingSystem.PPTX;
    }

}
