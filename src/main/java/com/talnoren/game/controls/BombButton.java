/*
 * Builds a two-state bomb button on screen. A static helper loads the up and pressed textures into
 * a new Skin and wraps them in the style passed to the superclass constructor.
 */
package com.talnoren.game.controls;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class BombButton extends ImageButton {



    public BombButton(){
        super(getImageButtonStyle());
    }

    /**
     * Provide ImageButtonStyle object with textures / Drawable images, used in constructor
     */
    private static ImageButtonStyle getImageButtonStyle() {
        // Each construction makes a new Skin and two Textures, so every BombButton loads its own
        // copies of the images.
        Skin skin = new Skin();
        skin.add("buttonUp", new Texture("onScreenControls/bombButtonUp.png"));
        skin.add("buttonDown", new Texture("onScreenControls/bombButtonDown.png"));

        ImageButtonStyle buttonStyle = new ImageButtonStyle();
        buttonStyle.imageUp = skin.getDrawable("buttonUp");
        buttonStyle.imageDown = skin.getDrawable("buttonDown");

        return buttonStyle;
    }
}
