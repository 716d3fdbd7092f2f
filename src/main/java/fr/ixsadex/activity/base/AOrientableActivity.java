/*
 * Base activity that attaches a localised context and fixes the font scale at 0.9 before its
 * resources are used, then on creation asks for an unspecified orientation, which leaves the
 * choice to the system.
 */
package fr.ixsadex.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.ixsadex.LocaleHelper;

public abstract class AOrientableActivity extends AppCompatActivity
{

    /**
     * Set by the constructors; the no-argument constructor sets it to true.
     */
    private final boolean isReOrientable;

    public AOrientableActivity() {
        this.isReOrientable = true;
    }

    public AOrientableActivity(boolean isReOrientable) {
        this.isReOrientable = isReOrientable;
    }

    @Override
    protected void attachBaseContext(Context base) {
        base = LocaleHelper.INSTANCE.onAttach(base);
        super.attachBaseContext(base);

        // The configuration is copied so the base resources are left unchanged;
        // applyOverrideConfiguration has to run before the activity's resources are first read.
        Configuration overrideConfiguration = new Configuration(base.getResources().getConfiguration());
        overrideConfiguration.fontScale = (float) 0.9;
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
