package com.talnoren.game.controls;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

public final class Joystick extends Touchpad {
    // Private variables
    private static final Joystick JOYSTICK = new Joystick();
    /**
     * Assigned inside getTouchpadStyle while JOYSTICK is being built. Adding an initializer here
     * would overwrite it afterwards and leave resize() with a null style.
     */
    private static TouchpadStyle TOUCHPAD_STYLE;
    private static float KNOB_TO_BACKGROUND_RATIO = 0.5f;

    // Method to access joystick instance
    public static Joystick getInstance(){
        return JOYSTICK;
    }

    // Private constructor
    private Joystick(){
        // Deadzone radius = 5.0f
        super(5.0f, getTouchpadStyle());
    }

    /**
     * Provide style to pass to constructor
     */
    private static TouchpadStyle getTouchpadStyle() {
        Skin touchpadSkin = new Skin();
        // Set background image
        touchpadSkin.add("touchpadBackground", new Texture("onScreenControls/touchpadBackground.png"));
        // Set knob image
        touchpadSkin.add("touchpadKnob", new Texture("onScreenControls/touchpadKnob.png"));

        TouchpadStyle touchpadStyle = new TouchpadStyle();
        // Add background image
        touchpadStyle.background = touchpadSkin.getDrawable("touchpadBackground");
        // Add knob image
        touchpadStyle.knob = touchpadSkin.getDrawable("touchpadKnob");

        // Return touchpadStyle object
        TOUCHPAD_STYLE = touchpadStyle;
        return touchpadStyle;
    }

    /**
     * To be used on screen resize. Scales the joystick knob by KNOB_TO_BACKGROUND_RATIO
     */
    public void resize() {
        // The knob's minimum size is half the widget's size: a 200x200 pad gets a 100x100 knob.
        TOUCHPAD_STYLE.knob.setMinWidth(getWidth()*KNOB_TO_BACKGROUND_RATIO);
        TOUCHPAD_STYLE.knob.setMinHeight(getHeight()*KNOB_TO_BACKGROUND_RATIO);
    }

    // Removes all listeners from the joystick
    public void reset(){
        clearListeners();
    }

}
