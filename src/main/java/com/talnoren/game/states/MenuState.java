/*
 * Shows the main menu. The background and title go through the sprite batch, and three image
 * buttons on a scene2d stage lead to training, multiplayer and settings. The buttons are built
 * when needed: update calls show whenever the stage has no actors. Training and settings replace
 * the menu and free its resources, while multiplayer pushes a loading state over it and asks the
 * network manager to create a room. startGame lets a caller on another thread switch to the play
 * state by posting the change to the render thread.
 */
package com.talnoren.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talnoren.game.AgeOfFire;
import com.talnoren.game.playServices.NetworkManager;

public class MenuState extends State{

	private SpriteBatch batch;
	private NetworkManager networkManager;

	private Texture background;

	private Texture title;
	private Texture btnMultiplayer;
	private Texture btnTrainingMode;
	private Texture btnSettings;

	/**
	 * These are package-private, unlike the other layout fields; width and height are the screen
	 * size in pixels.
	 */
	float width, height, scaleX, scaleY;

	private float btnPosX, btnMultiplayerPosY, btnTrainingModePosY, btnSettingsPosY,  btnWidth, btnHeight;

	private Stage stage;

	public MenuState(GameStateManager gsm, SpriteBatch batch, NetworkManager networkManager) {
		super(gsm);
		this.batch = batch;
		this.networkManager = networkManager;

		background = new Texture("menu/background.jpg");
		title = new Texture("menu/title.png");
		btnMultiplayer = new Texture("menu/btnMultiplayer.png");
		btnTrainingMode = new Texture("menu/btnTrainingMode.png");
		btnSettings = new Texture("menu/btnSettings.png");

		cam = new OrthographicCamera(width, height);
        cam.position.set(width/2, height/2, 0);

		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
        // Screen size divided by the fixed size in AgeOfFire; the title size and the button x
        // offset are multiplied by these.
        scaleX = width/ AgeOfFire.WIDTH;
        scaleY = height/AgeOfFire.HEIGHT;
		// All three buttons share this x, centred from the multiplayer texture's width, so they
		// line up only if their textures are equally wide.
		btnPosX = width/2 - btnMultiplayer.getWidth()*scaleX/2;
		// The buttons stack from the top at two thirds, half and one third of the height; on a
		// 1200-pixel screen their y is 800, 600 and 400.
		btnMultiplayerPosY = height - height*2/6;
		btnTrainingModePosY = height - height*3/6;
		btnSettingsPosY = height - height*4/6;
		btnWidth = btnMultiplayer.getWidth()*scaleX;
		btnHeight = btnMultiplayer.getHeight()*scaleY;        

		stage = new Stage(new ScreenViewport());
		// Input is routed to the stage so the button listeners fire.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void handleInput() {

	}

	@Override
	public void update(float dt) {
		// Building only on an empty stage keeps repeated updates from stacking duplicate buttons.
		if (stage.getActors().isEmpty()) {
			show();
		}
	}

	/**
	 * Adds the three buttons and their listeners to the stage. Update calls it while the stage is
	 * empty: at first, and after init() gives the menu a fresh stage.
	 */
	public void show() {
		TextureRegionDrawable trDrawableTrainingMode = new TextureRegionDrawable(new TextureRegion(btnTrainingMode));
		TextureRegionDrawable trDrawableMultiplayer = new TextureRegionDrawable(new TextureRegion(btnMultiplayer));
		TextureRegionDrawable trDrawableSettings = new TextureRegionDrawable(new TextureRegion(btnSettings));
		
		ImageButton btnTrainingMode = new ImageButton(trDrawableTrainingMode);
		ImageButton btnMultiplayer = new ImageButton(trDrawableMultiplayer);
		ImageButton btnSettings = new ImageButton(trDrawableSettings);
		btnTrainingMode.setPosition(btnPosX, btnTrainingModePosY);
		btnMultiplayer.setPosition(btnPosX, btnMultiplayerPosY);
		btnSettings.setPosition(btnPosX, btnSettingsPosY);
		
		stage.addActor(btnTrainingMode);
		stage.addActor(btnMultiplayer);
		stage.addActor(btnSettings);

		// Add a change listener to each button.
		btnTrainingMode.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The tutorial state is the last one set. The menu then frees its textures and
				// stage because it is being replaced.
				gsm.set(new GenericLoadingState(gsm, batch, networkManager));
				gsm.set(new TutorialState(gsm, batch, networkManager));
				dispose();
			}
		});
		btnSettings.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The menu is replaced, so its textures and stage are freed right after.
				gsm.set(new SettingsState(gsm, batch, networkManager));
				dispose();
			}
		});
		btnMultiplayer.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Pushed rather than set, unlike the other buttons; the loading state pops itself
				// when its timer runs out, and init() gives this menu a fresh stage again, so only
				// the stage is freed here. The room is created after the push.
				gsm.push(new GenericLoadingState(gsm, batch, networkManager));
				networkManager.createRoom();
				stage.dispose();
			}
		});
	}
	
	@Override
	public void render(SpriteBatch sb) {
		sb.begin();
		sb.draw(background, 0, 0, width, height);
		// The title's bottom edge sits at 19/24 of the height, 950 on a 1200-pixel screen, and it
		// is centred horizontally.
		sb.draw(title, width/2 - title.getWidth()*scaleX/2, height - height*5/24, title.getWidth()*scaleX, title.getHeight()*scaleY);
		sb.end();
		// The stage draws with its own batch after sb has ended.
		stage.draw();
	}

	public void startGame(){
		// postRunnable runs the change on the render thread before the next frame, so a network
		// callback can call this from any thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				gsm.set(new PlayState(gsm, 17, 17, batch, networkManager, false));
			}
		});
	}

	@Override
	public void dispose() {
		// Frees all five textures and the stage; the training and settings listeners call this
		// after replacing the menu.
		background.dispose();
		title.dispose();
		btnMultiplayer.dispose();
		btnTrainingMode.dispose();
		btnSettings.dispose();
		stage.dispose();
	}

	@Override
	public void init() {
		// The new stage starts empty, so the next update rebuilds the buttons through show.
		stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
	}	
	
}
