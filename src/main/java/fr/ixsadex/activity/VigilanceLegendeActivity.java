/*
 * Shows the static vigilance legend screen. afterInit sets up the toolbar when one is present,
 * hides the home banner and sets the title, and the settings action goes back to the main screen.
 */
package fr.ixsadex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;

public class VigilanceLegendeActivity extends ABaseActionBarActivity {

  public Toolbar mToolbar;

  public void afterInit() {
    if (null != mToolbar) {
      initToolBar(mToolbar);
    }
    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
    // Either branch hides the banner, so tablets and phones look the same.
    if (isTablet) {
      LinearLayout homeBanner = (LinearLayout) findViewById(R.id.banner_home_content);
      homeBanner.setVisibility(View.GONE);
    } else {
      LinearLayout homeBanner = (LinearLayout) findViewById(R.id.banner_home_content);
      homeBanner.setVisibility(View.GONE);
    }

    setTitle(R.string.title_activity_vigilance_legende);
  }

  @Override
  public void onTag() {}

  public void actionSettingsSelected() {
    goBackHome();
  }

  /**
   * The flags reuse an existing MainActivity_ and clear the screens above it, rather than starting
   * another copy.
   */
  public void goBackHome() {
    Intent intent = new Intent(VigilanceLegendeActivity.this, MainActivity_.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }
}
