/*
 * Shows a settings screen with a sound toggle and a button back to the menu, drawn over a
 * background and a title scaled from the AgeOfFire design size to the screen. The constructor
 * loads the textures and works out button positions, but the buttons themselves are built later.
 * update calls show whenever the stage holds no actors, so the first frame builds them. Pressing
 * the sound button clears the stage, so the next update rebuilds it with the icon for the new
 * sound setting.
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

public class SettingsState extends State {

	private NetworkManager networkManager;
	private SpriteBatch batch;
	private Texture background;
    private Texture title;
    private Texture soundOff;
    private Texture soundOn;
    private Texture goBack;
    float width;
    float height;
    float scaleX;
    float scaleY;
    
    private float btnPosX;
    private float btnSoundY;
    private float btnGoBackY; 
    
    private float btnWidth;
    private float btnHeight;
    
    private Stage stage;


	protected SettingsState(GameStateManager gsm, SpriteBatch batch, NetworkManager networkManager) {
        super(gsm);
        
        this.networkManager = networkManager;
        this.batch = batch;
        background = new Texture("menu/backgroundBnW.jpg");
        title = new Texture("menu/title.png");
        soundOff = new Texture("settings/soundOff.png");
        soundOn = new Texture("settings/soundOn.png");
        goBack = new Texture("menu/btnGoBack.png");        
        cam = new OrthographicCamera(width, height); 
        cam.position.set(width / 2, height / 2, 0);
        
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        
        // Ratios of screen size to design size; multiplying a texture's pixel size by these fits
        // it to the screen, so a screen twice the design width doubles the drawn widths.
        scaleX = width / AgeOfFire.WIDTH;
        scaleY = height / AgeOfFire.HEIGHT;
        
        
        // Centres the buttons horizontally using the scaled sound icon width, and every button
        // shares this x.
        btnPosX = width / 2 - (soundOff.getWidth()*scaleX / 2);
        // Rows are measured up from the bottom: the sound button sits at a third of the height and
        // the back button at a sixth, e.g. 360 and 180 on a 1080-pixel screen.
        btnSoundY = height - (4*height / 6);
        btnGoBackY = height - (5*height / 6);
        
        btnWidth = soundOn.getWidth() * scaleX;
        btnHeight = soundOn.getHeight() * scaleY;
       
        
        stage = new Stage(new ScreenViewport());
        // Touches go to this stage so its buttons receive clicks.
        Gdx.input.setInputProcessor(stage);
        
    }

	public void show(){
        
        final TextureRegionDrawable trdGoBack = new TextureRegionDrawable(new TextureRegion(goBack));
        ImageButton goBackBtn = new ImageButton(trdGoBack); 
        goBackBtn.setPosition(btnPosX, btnGoBackY);    
	    stage.addActor(goBackBtn);
	    

        	    goBackBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					gsm.set(new MenuState(gsm, batch, networkManager));
				}
 		   
               });
        	    
        
        // Only one sound button is built, picked by the current setting, so its icon shows the
        // present state.
        if(gsm.getSound()){
        		final TextureRegionDrawable trdSoundOn = new TextureRegionDrawable(new TextureRegion(soundOn));
        		ImageButton soundOnBtn = new ImageButton(trdSoundOn); 
        		soundOnBtn.setPosition(btnPosX, btnSoundY);    
        		stage.addActor(soundOnBtn);
        		soundOnBtn.addListener(new ChangeListener() {
	        		@Override
	        		public void changed(ChangeEvent event, Actor actor) {
	        			gsm.toggleSound();
	        			// Emptying the stage makes update call show again on the next frame, which
	        			// rebuilds both buttons with the icon for the toggled setting.
	        			stage.clear();
	        			render(batch);
	 		        }
        		});
        }
        	else{
            final TextureRegionDrawable trdSoundOff = new TextureRegionDrawable(new TextureRegion(soundOff));
            ImageButton soundOffBtn = new ImageButton(trdSoundOff); 
            soundOffBtn.setPosition(btnPosX, btnSoundY);    
    	    stage.addActor(soundOffBtn);
    	    soundOffBtn.addListener(new ChangeListener() {
	    			@Override
				public void changed(ChangeEvent event, Actor actor) {
				    gsm.toggleSound();
				    stage.clear();
				    render(batch);
    	    }
   }); 
        	}
        
       
	}
    
	@Override
	public void update(float dt) {
     // An empty stage means the buttons were never built or were cleared by a sound toggle.
     if (stage.getActors().isEmpty()) {
         show();
     }
	}
	
	@Override
	protected void handleInput() {
        
    }

	@Override
	public void render(SpriteBatch sb) {
		
		sb.begin();
		sb.draw(background,0,0,width,height);
		// The title is centred horizontally with its bottom edge at 19/24 of the screen height,
		// e.g. y 855 on a 1080-pixel screen, and is scaled like the buttons.
		sb.draw(title,width / 2 - (title.getWidth()*scaleX) / 2, height - (5*height / 24), title.getWidth()*scaleX, title.getHeight()*scaleY);
		sb.end();
        // The stage is drawn after the batch ends, so the buttons appear over the background and
        // title.
        stage.draw();
	}
	
	@Override
	public void dispose() {
		background.dispose();
        title.dispose();
        soundOff.dispose();
        soundOn.dispose();
        goBack.dispose();
        stage.dispose();
	}
	
	@Override
    public void init(){
        // Replaces the stage and takes input back; the new stage is empty, so the next update
        // calls show to refill it.
        stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);
	  }
}
