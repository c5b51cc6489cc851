package com.talnoren.game.states;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.components.SpriteComponent;
import com.talnoren.game.components.VelocityComponent;
import com.talnoren.game.controls.BombButton;
import com.talnoren.game.controls.ExitButton;
import com.talnoren.game.controls.Joystick;
import com.talnoren.game.entities.Block;
import com.talnoren.game.entities.Player;
import com.talnoren.game.entities.PowerUp;
import com.talnoren.game.entitiySystems.AnimationSystem;
import com.talnoren.game.entitiySystems.BombSystem;
import com.talnoren.game.entitiySystems.ExplosionSystem;
import com.talnoren.game.entitiySystems.MovementSystem;
import com.talnoren.game.entitiySystems.PowerUpSystem;
import com.talnoren.game.entitiySystems.RenderingSystem;
import com.talnoren.game.playServices.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * One match. Builds the engine, controls and board up front. Training spawns its single player at
 * once. Multiplayer waits in update until the network says the game can start.
 */
public class PlayState extends State {

    private PooledEngine engine;
    BitmapFont font = new BitmapFont();

    private boolean isTrainingMode;
    private ArrayList<String> playerIds;
    private HashMap<Integer, PositionComponent> startPositionMap;
    private HashMap<Integer, String> startPositionAvatarMap;
    private HashMap<String, String> avatarMusicMap;
    private NetworkManager networkManager;
    private SpriteBatch spriteBatch;
    private ImmutableArray<Entity> entitiesArray;
    private boolean isPlaying = false;
    private Stage stage;
    private Joystick joystick;
    private BombButton bombButton;
    private ExitButton exitButton;
    private Player mainPlayer;
    private Texture heart = new Texture("health.png");
    private Music music;

    public PlayState(GameStateManager gsm, int width, int height, SpriteBatch spriteBatch, NetworkManager networkManager, Boolean isTrainingMode) {
        super(gsm);

        this.isTrainingMode = isTrainingMode;

        // Bind the PositionComponent of a starting position to the player number
        this.startPositionMap = new HashMap<>();
        // Board cells as x, y. On the 17-cell board, 1 and 15 are the first and last cells inside
        // the outer ring of fixed walls, so each slot starts in a corner.
        this.startPositionMap.put(1, new PositionComponent(1, 1, 1));
        this.startPositionMap.put(2, new PositionComponent(1, 15, 1));
        this.startPositionMap.put(3, new PositionComponent(15, 15, 1));
        this.startPositionMap.put(4, new PositionComponent(15, 1, 1));

        // Bind the avatar to the player number
        this.startPositionAvatarMap = new HashMap<>();
        // Keys 1 to 4 must match the keys of startPositionMap and the values in
        // networkManager.playerIdStartPositionMap.
        this.startPositionAvatarMap.put(1, "my_man_fidel.png");
        this.startPositionAvatarMap.put(2, "my_man_trump.png");
        this.startPositionAvatarMap.put(3, "my_man_putin.png");
        this.startPositionAvatarMap.put(4, "my_man_kim.png");

        this.avatarMusicMap = new HashMap<>();
        // Keys must equal the avatar file names exactly, because generatePlayers looks the music
        // up by avatar name.
        this.avatarMusicMap.put("my_man_fidel.png", "cuba-national-anthem.mp3");
        this.avatarMusicMap.put("my_man_trump.png", "us-national-anthem.mp3");
        this.avatarMusicMap.put("my_man_putin.png", "russia-national-anthem.mp3");
        this.avatarMusicMap.put("my_man_kim.png", "north-korea-national-anthem.mp3");

        // Set up communication and getting ready
        this.networkManager = networkManager;
        // With an empty id list, generatePlayers would create nothing, so training builds its
        // player directly below.
        if (isTrainingMode) {
            this.playerIds = new ArrayList<>();
        }
        else {
            this.playerIds = networkManager.playerIds;
        }

        // Initiate the system services and controls
        engine = new PooledEngine();
        // The order matters. initSystems and initBoard read isTrainingMode and networkManager,
        // which are set above. initControls must run before handleInput, which attaches listeners
        // to the controls it creates.
        initSystems(spriteBatch, width, height);
        initControls(spriteBatch);
        initBoard();

        // Generate the players and start the game as soon as possible,
        // no waiting in the main menu
        if (isTrainingMode) {

            // Generate the player
            mainPlayer = new Player(this.startPositionMap.get(4).x, this.startPositionMap.get(4).y,
                    "my_man_putin.png", gsm.getSound());
            music = Gdx.audio.newMusic(Gdx.files.internal("russia-national-anthem.mp3"));
            this.engine.addEntity(mainPlayer);

            // State is ready and handeling the current input
            handleInput();
            isPlaying = true;
        }

        // Indicate that you are ready
        if (!isTrainingMode) {
            this.networkManager.playerReady();
            this.networkManager.sendReadyMessage();
        }

        // Grab the array of entities
        entitiesArray = engine.getEntitiesFor(Family.all(VelocityComponent.class).get());
    }

    @Override
    protected void handleInput() {

        // Handeling joystick input
        // Possible inputs: up, right, down and left
        joystick.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Joystick joyStick = (Joystick) actor;

                // Knob percentages lie in -1..1, so rounding gives -1, 0 or 1, one cell step per
                // axis. A knob under half way rounds to 0, for example 0.4 to 0 and 0.6 to 1.
                int x = Math.round(joyStick.getKnobPercentX());
                int y = Math.round(joyStick.getKnobPercentY());

                // What is the biggest, y or x movement?
                // Horizontal movement
                if (Math.abs(x) > Math.abs(y)) {
                    mainPlayer.velocity.x = x;
                    mainPlayer.velocity.y = 0;
                }

                // Vertical movement
                else {
                    mainPlayer.velocity.y = y;
                    mainPlayer.velocity.x = 0;
                }
            }
        });

        // Bomb button
        bombButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mainPlayer.placeBomb();
            }
        });

        // Exit button
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!isTrainingMode) {
                    networkManager.leaveRoom(true);
                }
                // Resources are freed before the menu state replaces this one.
                dispose();
                gsm.set(new MenuState(gsm, spriteBatch, networkManager));
            }
        });
    }

    @Override
    public void update(float dt) {

        // Check if the game can be started after indication of ready
        if (!isPlaying) {
            // Until the start signal, update does nothing else. isPlaying flips afterwards, so
            // players are generated only once.
            if (networkManager.shouldStartGame()) {

                // Generate the players and start the game
                generatePlayers();
                handleInput();
                isPlaying = true;
            }
        }

        // Check if any one has won the game
        else {

            // No player left in training mode, or one player left in multiplayer:
            // go to the win state
            if ((this.engine.getEntitiesFor(Family.all(PositionComponent.class, VelocityComponent.class).get()).size() == 0 && isTrainingMode
               ) || (engine.getEntitiesFor(Family.all(PositionComponent.class, VelocityComponent.class).get()).size() == 1 && !isTrainingMode
            )) {

                if (!isTrainingMode) {
                    networkManager.leaveRoom(true);
                }

                //Intialize the next stage

                dispose();
                gsm.set(new WinState(gsm, spriteBatch, networkManager));
            }
        }
    }

    // Generate all players and the main player
    private void generatePlayers() {
        // Every id in playerIds must have an entry in playerIdStartPositionMap. A missing one
        // unboxes null and throws.
        for (int i = 0; i < playerIds.size(); i++) {

            // Access the number of the avatar in order
            // to create the a correct PlayerComponent
            int avatarNumber = networkManager.playerIdStartPositionMap.get(playerIds.get(i));

            // Retrive start position and avatar
            PositionComponent startPositon = startPositionMap.get(avatarNumber);

            // This block represents a block for the main player
            if (playerIds.get(i).equals(networkManager.getPlayerID())) {

                // Generate the player
                mainPlayer = new Player(startPositon.x, startPositon.y,
                        startPositionAvatarMap.get(avatarNumber), gsm.getSound());

                // Subscribe to changes in PlayerEntity
                mainPlayer.addListener(networkManager);

                // Add the player to entites
                engine.addEntity(mainPlayer);

                // Bind the player entity to playerID
                networkManager.playerPlayerIdMap.put(playerIds.get(i), mainPlayer);

                // Music
                music = Gdx.audio.newMusic(Gdx.files.internal(avatarMusicMap.get(startPositionAvatarMap.get(avatarNumber))));
            }

            else {

                // Generate the player
                Player player = new Player(startPositon.x, startPositon.y,
                        startPositionAvatarMap.get(avatarNumber), gsm.getSound());

                // Add the player to entites
                engine.addEntity(player);

                // Bind the player entity to playerID
                networkManager.playerPlayerIdMap.put(playerIds.get(i), player);
            }
        }
        // This needs the local id to be in playerIds, since music is only assigned in that branch.
        music.setLooping(true);
        music.setVolume(0.3f);
        music.play();
        if(!gsm.getSound()){
            music.stop();
        }

    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Stage input runs before the engine, so joystick changes set velocity before this frame's
        // systems run. The stage draws last, so the controls appear over the board.
        stage.act(Gdx.graphics.getDeltaTime());
        engine.update(Gdx.graphics.getDeltaTime());
        stage.draw();

    }

    @Override
    public void dispose() {
        // Only multiplayer touched the network manager.
        if (!isTrainingMode) {
            this.networkManager.reset();
        }

        heart.dispose();
        stage.dispose();
        music.dispose();
        font.dispose();
    }

    @Override
    public void init() {}

    // Initiate the control system
    private void initControls(SpriteBatch spriteBatch) {
        this.spriteBatch = spriteBatch;
        // The joystick comes from getInstance and is shared. The buttons are new for each match.
        joystick = Joystick.getInstance();
        bombButton = new BombButton();
        exitButton = new ExitButton();

        // Configure the joystick
        joystick.getColor().a = 0.7f;
        // A square a third of the screen height, for example 360×360 on a 1080-pixel-high screen.
        // resize follows setSize.
        joystick.setSize(Gdx.graphics.getHeight() / 3.0f, Gdx.graphics.getHeight() / 3.0f);
        joystick.resize();

        // Pixel positions measured from the bottom-left. ScreenViewport maps one unit to one
        // pixel.
        bombButton.setPosition(Gdx.graphics.getWidth() - 100, 100);
        exitButton.setPosition(Gdx.graphics.getWidth() - 300, 900);

        // Add elements to the stage, so that they can be drawn and get input
        stage = new Stage(new ScreenViewport(), spriteBatch);
        stage.addActor(joystick);
        stage.addActor(bombButton);
        stage.addActor(exitButton);

        // Apply multiplexer to extend input capabilities of the device
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        // This replaces whatever input processor the previous state had set.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    // Initiate the systems
    private void initSystems(SpriteBatch spriteBatch, int width, int height) {
        RenderingSystem renderingSystem = new RenderingSystem(spriteBatch, width, height);
        MovementSystem movementSystem = new MovementSystem(width, height);

        // Listen to movement, in order to send the main players position
        if (!isTrainingMode) {
            // Only multiplayer needs the main player's position sent out.
            movementSystem.addListener(networkManager);
        }

        // Unless a system sets its own priority, Ashley runs systems in the order added. Rendering
        // therefore draws before this frame's movement.
        engine.addSystem(renderingSystem);
        engine.addSystem(new PowerUpSystem());
        engine.addSystem(new BombSystem());
        engine.addSystem(new ExplosionSystem(gsm.getSound()));
        engine.addSystem(new AnimationSystem());
        engine.addSystem(movementSystem);
    }

    // Load and initiate the board
    private void initBoard() {

        // Grab the components of respetive boards
        SpriteComponent crateSprite = new SpriteComponent("board/crate.png");
        SpriteComponent wallSprite = new SpriteComponent("board/box.png");

        // Training mode
        if (isTrainingMode) {
            int counterY = 0;

            // Legend: B is a fixed wall, R a random crate, E always empty. The character index
            // becomes x and the row index y, giving 17×17. The E cells keep each corner start and
            // its neighbours free.
            String board = "BBBBBBBBBBBBBBBBB\n" +
                    "BEERRRRRRRRRRREEB\n" +
                    "BEBRBRBRBRBRBRBEB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BRBRBRBRBRBRBRBRB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BRBRBRBRBRBRBRBRB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BRBRBRBRBRBRBRBRB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BRBRBRBRBRBRBRBRB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BRBRBRBRBRBRBRBRB\n" +
                    "BRRRRRRRRRRRRRRRB\n" +
                    "BEBRBRBRBRBRBRBEB\n" +
                    "BEERRRRRRRRRRREEB\n" +
                    "BBBBBBBBBBBBBBBBB";

            Scanner scn = new Scanner(board);
            while (scn.hasNextLine()) {

                // This block represent a row
                String row = scn.nextLine();
                for (int counterX = 0; counterX < row.length(); counterX++) {

                    // The player must get an opportunity to move
                    // and some walls must be unbreakable
                    char pos = row.charAt(counterX);
                    if (pos == 'E') {

                    }
                    else if (pos == 'R') {
                        // A value in [0, 1). Above 0.3 (about 70%) a crate is placed, and above
                        // 0.65 a power-up is hidden under it. For example, 0.8 gives crate and
                        // power-up, 0.5 a crate only, 0.2 nothing.
                        double blockNumber = Math.random();
                        if (blockNumber > 0.3) {
                            Block block = new Block(counterX, counterY, crateSprite);
                            engine.addEntity(block);

                            //PowerUps in trainingmode as well
                            if (blockNumber > 0.65) {
                                PowerUp powerUp = new PowerUp(counterX, counterY);
                                engine.addEntity(powerUp);
                            }
                        }
                    }
                    else if (pos == 'B') {
                        Block block = new Block(counterX, counterY, wallSprite);
                        engine.addEntity(block);
                    }
                }
                counterY++;
            }
            scn.close();
        }

        // Multiplayer mode
        else {

            // Legend: W is a plain crate. P, S and C are a crate with a power-up of that type
            // character on the same cell. B is a fixed wall. E and any other character leave the
            // cell empty.
            String board = networkManager.board;
            int counterY = 0;

            Scanner scn = new Scanner(board);
            while (scn.hasNextLine()) {

                // This block represent a row
                String row = scn.nextLine();
                for (int counterX = 0; counterX < row.length(); counterX++) {

                    // The player must get an opportunity to move
                    char pos = row.charAt(counterX);
                    if (pos == 'E') {

                    }
                    else if (pos == 'W') {
                        Block block = new Block(counterX, counterY, crateSprite);
                        engine.addEntity(block);
                    }
                    else if (pos == 'P') {
                        // power walls
                        Block block = new Block(counterX, counterY, crateSprite);
                        engine.addEntity(block);

                        PowerUp powerUp = new PowerUp(counterX, counterY, 'P');
                        engine.addEntity(powerUp);

                    }
                    else if (pos == 'S') {
                        // speed walls
                        Block block = new Block(counterX, counterY, crateSprite);
                        engine.addEntity(block);

                        PowerUp powerUp = new PowerUp(counterX, counterY, 'S');
                        engine.addEntity(powerUp);

                    }
                    else if (pos == 'C') {
                        // coins
                        Block block = new Block(counterX, counterY, crateSprite);
                        engine.addEntity(block);

                        PowerUp powerUp = new PowerUp(counterX, counterY, 'C');
                        engine.addEntity(powerUp);
                    }
                    else if (pos == 'B') {
                        Block block = new Block(counterX, counterY, wallSprite);
                        engine.addEntity(block);
                    }
                }
                counterY++;
            }
            scn.close();
        }
    }
}
