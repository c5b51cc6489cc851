/*
 * Holds a single menu image button, created when the class initializes and reached through
 * getInstance; its style carries only an up image.
 */
package com.talnoren.game.controls;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class MenuButton extends ImageButton {

    private static final MenuButton MENU_BUTTON = new MenuButton();

    public static MenuButton getInstance(){
        return MENU_BUTTON;
    }

    /**
     * Being private, this leaves the static MENU_BUTTON as the only instance, and its texture is
     * loaded when that field is initialized.
     */
    private MenuButton(){
        super(getImageButtonStyle());
    }

    /**
     * Provide ImageButtonStyle object with textures / Drawable images, used in constructor
     */
    private static ImageButtonStyle getImageButtonStyle() {
        //Skin is collection of styles.
        Skin skin = new Skin();
        skin.add("buttonUp", new Texture("onScreenControls/menuButton.png"));

        ImageButtonStyle buttonStyle = new ImageButtonStyle();
        // imageDown is left unset, so the button shows this same image while pressed.
        buttonStyle.imageUp = skin.getDrawable("buttonUp");

        return buttonStyle;
    }
}
