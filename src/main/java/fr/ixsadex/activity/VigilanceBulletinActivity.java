/*
 * Prepares a vigilance bulletin screen from intent extras. afterInit sets up the toolbar and
 * title, then loadData picks a bulletin type and location and passes them to getData. mFailureText
 * must be assigned before afterInit runs, because loadData uses it at once.
 */
package fr.ixsadex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;

public class VigilanceBulletinActivity extends ABaseActionBarActivity {

  public LinearLayout mVigilanceDescriptionsContainer;
  public TextView mBulletinVigilancePageTitle;
  public TextView mPhenomenaTitle;
  public TextView mPhenomenaEvent;
  public TextView mBulletinVigilanceIdDate;
  public TextView mBulletinVigilanceOrigin;
  public TextView mPhenomenaDate;
  public TextView mPhenomenaRedText;
  public TextView mBulletinVigilanceIdNumber;
  public TextView mFailureText;
  public Toolbar mToolbar;

  private String mIdVigilance;
  private boolean mIsAvanlanche;

  @Override
  public void onTag() {
    getIntent().getStringExtra("vigilance_id_utils").isEmpty();
  }

  public void actionSettingsSelected() {
    Intent intent = new Intent(this, MainActivity_.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  public void afterInit() {
    if (null != mToolbar) {
      initToolBar(mToolbar);
    }
    setTitle(getTitle());
    loadData();
  }

  public void loadData() {
    mFailureText.setVisibility(View.GONE);

    // The "vigilance_id_utils" extra is required: if it is missing, mIdVigilance is null and
    // isEmpty throws.
    mIdVigilance = getIntent().getStringExtra("vigilance_id_utils");
    mIsAvanlanche = getIntent().getBooleanExtra("vigilance_avalanche_utils", false);

    String vigilanceType = null;
    String localisation = null;

    // An empty id selects the national bulletin, which also gets its own title. Otherwise the
    // avalanche flag chooses between an avalanche bulletin and a department bulletin, both located
    // by the id. For example, id "74" with the flag set gives ("avalanche", "74").
    if (mIdVigilance.isEmpty()) {
      setTitle(R.string.vigilance_bulletin_national);
    }
    if (mIdVigilance.isEmpty()) {
      vigilanceType = "national";
      localisation = "national";
    } else if (mIsAvanlanche) {
      vigilanceType = "avalanche";
      localisation = mIdVigilance;
    } else {
      vigilanceType = "departement";
      localisation = mIdVigilance;
    }

    getData(vigilanceType, localisation);
  }

  public void getData(String vigilanceType, String localisation) {
  }
}
