/*
 * Hosts an ad banner. onCreateView inflates the layout and registers the fragment as the banner's
 * listener. onActivityCreated hides the fragment view, sizes both containers to the screen width
 * and a 50 or 90 dp height, and loads the banner at once unless the host is one of the listed
 * activities, which are left to call displayBanner themselves. displayBanner builds an ad
 * placement from the city held in the activity's MainViewModel and loads it only when a network is
 * connected. The load callbacks either show the view and resize the containers to the delivered
 * creative, or hide the view on failure.
 */
package fr.ixsadex.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.atinternet.tracker.Publisher;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.ui.SASBannerView;

import fr.ixsadex.R;
import fr.ixsadex.activity.MainActivity;
import fr.ixsadex.activity.MainViewModel;
import fr.ixsadex.activity.PredictCptActivity;
import fr.ixsadex.activity.PredictInfoActivity;
import fr.ixsadex.activity.VigilanceActivity;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.util.AdUtils;
import fr.ixsadex.util.MngUtils;
import fr.ixsadex.util.ViewUtils;

public class BannerFragment extends Fragment implements SASBannerView.BannerListener {

   private SASBannerView bannerView;
   private RelativeLayout detailsContainer;
   private RelativeLayout adContainer;
   /**
    * Height in dp before conversion to pixels; onActivityCreated sets it to 90 on tablets and 50
    * otherwise.
    */
   private int bannerHeight = 50;
   /**
    * Screen width in pixels, read in onActivityCreated and applied to both containers.
    */
   private int screenWidth = 0;
   private int level2;
   private Publisher publisher;
   private final String TAG = BannerFragment.class.getSimpleName();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_banner, container, false);
      detailsContainer = view.findViewById(R.id.details_container);
      adContainer = view.findViewById(R.id.banner_layout);
      bannerView = view.findViewById(R.id.sas_banner_view);

      // Sets the interval at which the banner view reloads its ad on its own.
      bannerView.setRefreshInterval(60);
      // Registers this fragment so the onBannerAd callbacks below receive load, failure and click
      // events.
      bannerView.setBannerListener(this);

      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      // The view stays hidden until onBannerAdLoaded makes it visible, so no empty slot shows when
      // no ad arrives.
      if(getView() != null) {
         getView().setVisibility(View.GONE);
      }
      bannerHeight = getResources().getBoolean(R.bool.is_tablet) ? 90 : 50;
      screenWidth = getResources().getDisplayMetrics().widthPixels;
      bannerHeight =  getResources().getBoolean(R.bool.is_tablet) ? 90 : 50;
      detailsContainer.getLayoutParams().width = screenWidth;
      adContainer.getLayoutParams().width = screenWidth;
      // The height is in dp and is converted to pixels before it goes into the layout params; the
      // width is already in pixels.
      int pixel = (int)MngUtils.convertDpToPixel(bannerHeight, getActivity().getApplicationContext());
      detailsContainer.getLayoutParams().height = pixel;
      // requestLayout is needed because changing the params object in place does not start a new
      // layout pass by itself.
      detailsContainer.requestLayout();
      // Chargement immédiat de la bannière sauf pour ces écrans
      if(getActivity() instanceof MainActivity || getActivity() instanceof PredictCptActivity || getActivity() instanceof PredictInfoActivity || getActivity() instanceof ObservationTabbedActivity || getActivity() instanceof VigilanceActivity) {

      } else {
         // Other hosts load at once, using the default page id rather than the home page id.
         displayBanner(false);
      }
      super.onActivityCreated(savedInstanceState);
   }

   /**
    * True if network is available
    */
   private boolean isNetworkAvailable() {
      // Returns false when there is no active network or it is not connected, which keeps
      // displayBanner from issuing a load offline.
      ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

   /**
    * Chargement et affichage de la bannière publicitaire
    */
   public void displayBanner(boolean isHomeScreen) {
      Context applicationContext = getContext();
      // The ViewModel is scoped to the host activity, so the city read here is the one that
      // activity stored.
      MainViewModel mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

      // getContext() is null once the fragment is detached; in that case, or with no network,
      // nothing is loaded.
      if (applicationContext != null && isNetworkAvailable()) {
          Ville city = mainViewModel.getCity();
          Log.i("Banner Fragment", "City = " + mainViewModel.getCity());
         // Turns the city into a targeting keyword for the banner format, which becomes the last
         // placement argument.
         String locationKeyword = AdUtils.Companion.getInstance().getKeywordFrom(city, AdUtils.ADType.BANNER);

         // The placement combines the site id, the home or default page id chosen by isHomeScreen,
         // the banner format id and the location keyword.
         final SASAdPlacement placement = new SASAdPlacement(AdUtils.IDS.INSTANCE.getSITE(),
                 isHomeScreen ? AdUtils.IDS.INSTANCE.getHOMEPAGE() : AdUtils.IDS.INSTANCE.getDEFAULTPAGE(),
                 AdUtils.IDS.FORMAT.BANNER.getId(), locationKeyword);

         bannerView.loadAd(placement);
      }
   }

   @Override
   public void onDestroy() {
      // Releases the banner view before the fragment itself is destroyed.
      bannerView.onDestroy();
      super.onDestroy();
   }

   public void setLevel2(int level2) {
      this.level2 = level2;
   }

   @Override
   public void onBannerAdLoaded(final SASBannerView bannerView, final SASAdElement loadedBannerElement) {
      Log.i("Sample", "Banner loading completed");
      // View changes are posted through the banner's executeOnUIThread so they run on the UI
      // thread.
      this.bannerView.executeOnUIThread(new Runnable() {
         @Override
         public void run() {
            // getView() and getContext() can be null if the fragment was detached before this
            // runnable ran.
            if(getView() != null) {
               getView().setVisibility(View.VISIBLE);
            }
            if(getContext() != null) {
               Configuration config = getResources().getConfiguration();

               // Landscape dimensions are used only on a tablet in landscape; phones always use
               // the portrait size, whatever their orientation.
               int height = !ViewUtils.isTablet(getContext()) || config.orientation != Configuration.ORIENTATION_LANDSCAPE ? loadedBannerElement.getPortraitHeight() : loadedBannerElement.getLandscapeHeight();
               int width = !ViewUtils.isTablet(getContext()) || config.orientation != Configuration.ORIENTATION_LANDSCAPE ? loadedBannerElement.getPortraitWidth() : loadedBannerElement.getLandscapeWidth();
               // The creative's height, converted from dp, sets the details container height, and
               // its width sets the ad container width.
               detailsContainer.getLayoutParams().height = (int) MngUtils.convertDpToPixel(height, getActivity().getApplicationContext());
               adContainer.getLayoutParams().width = (int) MngUtils.convertDpToPixel(width, getActivity().getApplicationContext());
               detailsContainer.requestLayout();
               detailsContainer.setVisibility(View.VISIBLE);
               adContainer.setVisibility(View.VISIBLE);
            }
         }
      });
   }

   @Override
   public void onBannerAdFailedToLoad(final SASBannerView bannerView, final Exception e) {
      Log.i("Sample", "Banner loading failed: " + e.getLocalizedMessage());
      // On failure the whole fragment view is hidden, so no empty banner slot is left.
      this.bannerView.executeOnUIThread(new Runnable() {
         @Override
         public void run() {
            if(getView() != null) {
               getView().setVisibility(View.GONE);
            }
         }
      });
   }

   @Override
   public void onBannerAdClicked(SASBannerView sasBannerView) {
      Log.d(TAG, "onAdClicked");
      // A touch hit is sent only if a publisher has been assigned.
      if(publisher != null) {
         publisher.sendTouch();
      }
   }

   @Override
   public void onBannerAdResized(SASBannerView bannerView) {
      Log.i("Sample", "Banner was resized");
   }

   @Override
   public void onBannerAdClosed(SASBannerView sasBannerView) {

   }

   @Override
   public void onBannerAdCollapsed(SASBannerView sasBannerView) {

   }

   @Override
   public void onBannerAdExpanded(SASBannerView sasBannerView) {

   }

   @Override
   public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

   }
}
