/*
 * Holds one shared value for the app's lifetime, the screen shape, which stays UNDETECTED until a
 * caller stores the detected shape through the setter.
 */
package fr.ixsadex;

import android.app.Application;

import fr.ixsadex.utils.ShapeWear;

import org.androidannotations.annotations.EApplication;

/**
 * The watch app's Application (the phone app has its own class of this name): it keeps the screen
 * shape that the activities detect, so that the next screens pick their round or rectangular layout.
 */
@EApplication
public class MeteoFranceApplication extends Application {

    /**
     * UNDETECTED means that no window has reported its insets yet.
     */
    private ShapeWear.ScreenShape screenShape = ShapeWear.ScreenShape.UNDETECTED;

    public ShapeWear.ScreenShape getScreenShape() {
        return screenShape;
    }

    public void setScreenShape(ShapeWear.ScreenShape screenShape) {
        this.screenShape = screenShape;
    }
}
