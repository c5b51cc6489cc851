/*
 * Builds an exit button on screen whose up and pressed images come from two textures, loaded into
 * a new Skin by a static helper that runs before the superclass constructor.
 */
package com.talnoren.game.controls;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ExitButton extends ImageButton {



    public ExitButton(){
        super(getImageButtonStyle());
    }

    /**
     * Provide ImageButtonStyle object with textures / Drawable images, used in constructor
     */
    private static ImageButtonStyle getImageButtonStyle() {
        Skin skin = new Skin();
        skin.add("exitIn", new Texture("onScreenControls/exitIn.PNG"));
        skin.add("exitUt", new Texture("onScreenControls/exitUt.PNG"));

        ImageButtonStyle buttonStyle = new ImageButtonStyle();
        // exitIn is the resting image and exitUt the pressed one, so swapping these keys swaps
        // what the user sees.
        buttonStyle.imageUp = skin.getDrawable("exitIn");
        buttonStyle.imageDown = skin.getDrawable("exitUt");

        return buttonStyle;
    }
}
