/*
 * Lists the departments under vigilance in an expandable list and links each alert to an external
 * bulletin page. afterInit reads the department list from the intent and shows it through
 * initContent. When the extra is absent or empty, refreshDetails fetches the current phenomena and
 * either shows them or returns to VigilanceActivity_. Row clicks go through deptClicked, which the
 * adapter receives each time initContent builds it.
 */
package fr.ixsadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.VigilanceDepartementsAdapter;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.enums.VigilancePictoType;
import fr.ixsadex.manager.CurrentPhenomenonManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VigilanceDepartementsActivity extends ABaseActionBarActivity {

  public LinearLayout bannerLayout;
  public ExpandableListView mVigilanceDepartementList;
  public Toolbar mToolbar;

  private VigilanceDepartementsAdapter vda;
  private List<VigilanceDepartement> details;

  public void afterInit() {
    if (null != mToolbar) {
      initToolBar(mToolbar);
    }
    bannerLayout.setVisibility(View.GONE);
    setTitle(R.string.vigilance_departements);
    details =
        (ArrayList<VigilanceDepartement>)
            getIntent().getSerializableExtra("vigilance_departements_id_extra");
    initContent();
    if (null == details || details.size() == 0) {
      refreshDetails();
    }
  }

  private void initContent() {
    // Entries whose couleur is exactly the string "1.0" are removed from the list in place before
    // it reaches the adapter; "1" would be kept. Every group is then expanded without animation.
    if (null != this.details && this.details.size() > 0) {
      Iterator<VigilanceDepartement> iterator = this.details.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().getCouleur().equals("1.0")) {
          iterator.remove();
        }
      }
      vda = new VigilanceDepartementsAdapter(this, this.details);
      vda.registerOnItemClickedListener(this.deptClicked);
      mVigilanceDepartementList.setAdapter(vda);
      int count = vda.getGroupCount();
      for (int i = 0; i < count; i++) {
        mVigilanceDepartementList.expandGroup(i, false);
      }
    }
  }

  private VigilanceDepartementsAdapter.IVigilanceDepartement deptClicked =
      (num, type) -> {
        if (type.equals(VigilancePictoType.CRUES)) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vigicrues.gouv.fr")));
        } else {
          startActivity(
              new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse(
                      "http://vigilance.meteofrance.com/Bulletin.html?a=deptNUM&b="
                          .replaceAll("NUM", num))));
        }
      };

  /**
   * The success callback shows a non-empty list and otherwise leaves the screen; the error
   * callback always leaves. Each callback returns null to satisfy the Kotlin function's return
   * type.
   */
  private void refreshDetails() {
    new CurrentPhenomenonManager()
        .getCurrentPhenomenons(
            result -> {
              result.success(
                  list -> {
                    this.details = list;
                    if (null != details && details.size() > 0) {
                      initContent();
                    } else {
                      launchPreviousScreen();
                    }
                    return null;
                  });
              result.error(
                  e -> {
                    launchPreviousScreen();
                    return null;
                  });
              return null;
            });
  }

  /**
   * finish removes this screen, so the back stack does not come back to an empty list.
   */
  private void launchPreviousScreen() {
    startActivity(new Intent(VigilanceDepartementsActivity.this, VigilanceActivity_.class));
    finish();
  }

  @Override
  public void onTag() {}

  public void actionSettingsSelected() {
    goBackHome();
  }

  public void goBackHome() {
    Intent intent = new Intent(VigilanceDepartementsActivity.this, MainActivity_.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }
}
