/*
 * Shows a timed loading screen. The background, title and a random tip are drawn through the
 * shared batch, while a scene2d stage holds a back button, a load bar and squares that fill the
 * bar as the timer runs down. update calls show before lowering the timer by 30 per second, and
 * show adds a square for every 10 units that have elapsed. When the timer drops below 0.5, which
 * takes about 3.3 seconds from its start of 100, the state pops itself and tells the network
 * manager to start the game. The back button replaces the state with the menu instead.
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

public class GenericLoadingState extends State{

	private SpriteBatch batch;
	private NetworkManager networkManager;
	private float timer, startTime, box;

	private Texture background, goBack, title, loadBar, square, loadTip;
	float width, height, scaleX, scaleY;
	private float btnPosX, loadBarPosX, loadTipPosX, btnGoBackY, btnLoadY, loadTipPosY,  btnWidth, btnHeight;
	private Stage stage;

	public GenericLoadingState(GameStateManager gsm, SpriteBatch batch, NetworkManager networkManager) {
		super(gsm);
		this.batch = batch;
		this.networkManager = networkManager;

		// startTime keeps the first value so show can measure elapsed units as startTime minus
		// timer; box counts the units the squares already cover.
		timer = 100;
		startTime = timer;
		box = 0;

		// For example, a Math.random() of 0.5 gives floor(3.99999) + 1 = 4, which loads
		// loadTip4.png.
		int loadtip = (int)Math.floor(Math.random() * 8 -0.00001f) + 1; //Formula to get a random int between 0 and 8, inclusive.

		background = new Texture("menu/backgroundBnW.jpg");
		goBack = new Texture("menu/btnGoBack.png");
		title = new Texture("menu/title.png");
		loadBar = new Texture("menu/loadBar.png");
		square = new Texture("menu/square.png");
		loadTip = new Texture("menu/loadTip" + loadtip + ".png");

		cam = new OrthographicCamera(width, height);
        cam.position.set(width/2, height/2, 0);

		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
        // These scales map the fixed size in AgeOfFire to the real screen; a screen twice as wide
        // as AgeOfFire.WIDTH gives a scaleX of 2.
        scaleX = width/ AgeOfFire.WIDTH;
		scaleY = height/ AgeOfFire.HEIGHT;
		btnPosX = width/2 - goBack.getWidth()*scaleX/2;
		loadBarPosX = width/2 - loadBar.getWidth()*scaleX/2;
		loadTipPosX = width/2 - loadTip.getWidth()*scaleX/2;
		// The back button sits at a sixth of the height and the load bar at a third; on a screen
		// 1200 pixels high that is 200 and 400.
		btnGoBackY = height - (5*height)/6;
		btnLoadY = height - (4*height)/6;
		loadTipPosY = height - (3*height)/6;
		btnWidth = goBack.getWidth()*scaleX;
		btnHeight = goBack.getHeight()*scaleY;

		stage = new Stage(new ScreenViewport());
		// The stage receives input, so the back button's listener gets the taps.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	protected void handleInput() {

	}

	@Override
	public void update(float dt) {
		this.show();
		// This runs after show, so show sees the timer from the previous frame; at 30 units per
		// second the 100 units last about 3.3 seconds.
		timer -= 30* dt;

	}

	public void show() {
		TextureRegionDrawable goBackDrawable = new TextureRegionDrawable(new TextureRegion(goBack));
		ImageButton btnGoBack = new ImageButton(goBackDrawable);
		btnGoBack.setPosition(btnPosX, btnGoBackY);
		stage.addActor(btnGoBack);
		btnGoBack.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				gsm.set(new MenuState(gsm, batch, networkManager));
			}
		});
		TextureRegionDrawable loadBarDrawable = new TextureRegionDrawable(new TextureRegion(loadBar));
		ImageButton btnLoadBar = new ImageButton(loadBarDrawable);
		btnLoadBar.setPosition(loadBarPosX, btnLoadY);
		stage.addActor(btnLoadBar);
		// At most one square is added per call. The first call after any time has elapsed sets box
		// to 10 and places the square at loadBarPosX + 6. Each later square sits 58 pixels further
		// right, up to box 100, which makes ten squares.
		if (timer > 0.5 && startTime - timer > box) {
			box += 10;
			TextureRegionDrawable squareDrawable = new TextureRegionDrawable(new TextureRegion(square));
			ImageButton btnsquare = new ImageButton(squareDrawable);
			btnsquare.setPosition(loadBarPosX - 52 + box*5.8f, btnLoadY + 8);
			stage.addActor(btnsquare);
		}
		if (timer < 0.5) {
			gsm.pop();
			networkManager.startGame();
		}
	}

	@Override
	public void render(SpriteBatch sb) {
		// The batch is ended before stage.draw because the stage draws with its own batch.
		sb.begin();
		sb.draw(background, 0, 0, width, height);
		sb.draw(title, width/2 - title.getWidth()*scaleX/2, height - (5*height)/24, title.getWidth()*scaleX, title.getHeight()*scaleY);
		// The tip's bottom edge sits at 6.5/24 of the height, 325 on a 1200-pixel screen, and it
		// is centred like the title.
		sb.draw(loadTip, width/2 - loadTip.getWidth()*scaleX/2, height - (17.5f*height)/24, loadTip.getWidth()*scaleX, loadTip.getHeight()*scaleY);
		sb.end();
		stage.draw();
	}
	
	@Override
	public void dispose() {
		// Frees every texture the constructor loaded, and the stage.
		background.dispose();
		title.dispose();
		loadBar.dispose();
		square.dispose();
		loadTip.dispose();
		goBack.dispose();
		stage.dispose();
	}

	@Override
	public void init() {
		// Gives the state a fresh, empty stage and routes input to it.
		stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
	}
}
