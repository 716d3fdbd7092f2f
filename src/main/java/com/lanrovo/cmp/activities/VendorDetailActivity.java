/*
 * Shows one vendor's details: an on/off switch, the purposes and features the vendor uses, and its
 * policy page in a WebView. The vendor id comes from the vendor_detail_id_extra intent extra and
 * is resolved through CacheManager. The purposes and features are the cached full lists, filtered
 * by the vendor's own id lists. Toggling the switch adds the vendor id to CacheManager's disabled
 * list or removes it, and VendorsActivity re-reads that list when this screen returns. Clicking a
 * purpose or feature opens an InfoDialog with its name and description.
 */
package com.lanrovo.cmp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.adapters.AdapterClickListener;
import com.lanrovo.cmp.adapters.DetailFeatureAdapter;
import com.lanrovo.cmp.adapters.DetailPurposeAdapter;
import com.lanrovo.cmp.dialogs.InfoDialog;
import com.lanrovo.cmp.models.Feature;
import com.lanrovo.cmp.models.Purpose;
import com.lanrovo.cmp.models.Vendor;
import com.lanrovo.cmp.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class VendorDetailActivity
    extends Activity
{
    /**
     * Set by getExtras; everything after that check in onCreate uses it without a null check.
     */
    private Vendor mVendor;

    /**
     * Button label passed to every InfoDialog; stays null if the config read fails.
     */
    private String mInfoOkTitle;

    /**
     * Returns true when finish has been called and onCreate must stop: there are no extras, the id
     * is -1 (the default when the extra is absent), or the cache lookup throws; false means
     * mVendor was loaded.
     */
    private boolean getExtras()
    {
        final Bundle extras = getIntent().getExtras();
        if (extras == null)
        {
            finish();
            return true;
        }
        final int vendorId = extras.getInt("vendor_detail_id_extra", -1);
        if (vendorId == -1)
        {
            finish();
            return true;
        }
        try
        {
            mVendor = CacheManager.getInstance(this).getVendorById(vendorId);
        }
        catch (final Exception e)
        {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Each click builds a new InfoDialog from the clicked feature's name and description.
     */
    private AdapterClickListener<Feature> getFeatureClick()
    {
        return new AdapterClickListener<Feature>()
        {
            @Override
            public void onClick(final Feature entry)
            {
                final InfoDialog infoDialog = new InfoDialog(VendorDetailActivity.this, entry.getName(), entry.getDescription(), mInfoOkTitle);
                infoDialog.show();
            }
        };
    }

    private AdapterClickListener<Purpose> getPurposeClick()
    {
        return new AdapterClickListener<Purpose>()
        {
            @Override
            public void onClick(final Purpose entry)
            {
                final InfoDialog infoDialog = new InfoDialog(VendorDetailActivity.this, entry.getName(), entry.getDescription(), mInfoOkTitle);
                infoDialog.show();
            }
        };
    }

    /**
     * Returns null on failure, and DetailPurposeAdapter receives that null as it is.
     */
    private List<Integer> getUncheckedPurposes()
    {
        try
        {
            return CacheManager.getInstance(this).getUncheckedPurposes();
        }
        catch (final Exception e)
        {
            return null;
        }
    }

    /**
     * Keeps the order of the cached features and takes only those whose id is in the vendor's
     * feature ids; for features 1, 2 and 3 with vendor ids [3, 1], the result is 1 then 3. Any
     * exception gives null, not an empty list.
     */
    private List<Feature> getVendorFeatures()
    {
        try
        {
            // all the sdk features
            final List<Feature> sdkFeatures = CacheManager.getInstance(this).getAllFeatures();
            final List<Feature> entries = new ArrayList<>();

            // only adding the vendor allowed features
            for (int i = 0; i < sdkFeatures.size(); i++)
            {
                if (mVendor.getFeatureIds()
                           .contains(sdkFeatures.get(i).getId()))
                {
                    entries.add(sdkFeatures.get(i));
                }
            }

            return entries;
        }
        catch (final Exception e)
        {
            return null;
        }
    }

    /**
     * Same filtering as getVendorFeatures, applied to the cached purposes and the vendor's purpose
     * ids.
     */
    private List<Purpose> getVendorPurposes()
    {
        try
        {
            // all the sdk purposes
            final List<Purpose> sdkPurposes = CacheManager.getInstance(this).getAllPurposes();
            final List<Purpose> entries = new ArrayList<>();

            // only adding the vendor allowed purposes
            for (int i = 0; i < sdkPurposes.size(); i++)
            {
                if (mVendor.getPurposeIds()
                           .contains(sdkPurposes.get(i).getId()))
                {
                    entries.add(sdkPurposes.get(i));
                }
            }

            return entries;
        }
        catch (final Exception e)
        {
            return null;
        }
    }

    private void setupResources()
    {
        // getExtras has already finished the activity and stopped onCreate when extras are null,
        // so this check does not fire from onCreate.
        if (getIntent().getExtras() == null)
        {
            return;
        }

        final CacheManager manager = CacheManager.getInstance(this);
        try
        {
            final String purposesList = (String) manager.getConfigByName("VendorDetailPurposes");
            final String featuresList = (String) manager.getConfigByName("VendorDetailFeatures");

            final TextView purposesTitle = findViewById(R.id.vendor_detail_purposes_title);
            final TextView featuresTitle = findViewById(R.id.vendor_detail_features_title);

            purposesTitle.setText(purposesList);
            featuresTitle.setText(featuresList);

            mInfoOkTitle = (String) manager.getConfigByName("InfoOkButtonTitle");
        }
        catch (final Exception ignored)
        {
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_detail);

        if (getExtras())
        {
            return;
        }

        setupResources();

        final Switch enabled = findViewById(R.id.vendor_detail_enabled);

        try
        {
            // A vendor whose own flag is disabled gets an unchecked switch that cannot be clicked;
            // otherwise the switch is checked unless the vendor id is in the user's disabled list.
            if (!mVendor.isEnabled())
            {
                enabled.setChecked(false);
                enabled.setClickable(false);
            }
            else
            {
                final List<Integer> ids = CacheManager.getInstance(this).getAllDisabledVendors();
                enabled.setChecked(!ids.contains(mVendor.getId()));
            }
        }
        catch (final Exception e)
        {
            Log.e("VendorDetailActivityTAG", "Error retrieving disabled vendors: " + e);
            // If reading the disabled list fails, the switch falls back to the vendor's own
            // enabled flag.
            enabled.setChecked(mVendor.isEnabled());
        }

        // The listener is attached only to a clickable switch, and only after the starting state
        // is set, so setting that state writes nothing to the cache.
        if (enabled.isClickable()) enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                Log.d("VendorDetailActivityTAG", "onCheckedChanged: " + isChecked);
                // Checked means allowed, so the id is removed from the disabled list; unchecked
                // saves it there.
                if (isChecked)
                {
                    CacheManager.getInstance(VendorDetailActivity.this).removeDisabledVendor(mVendor.getId());
                }
                else
                {
                    CacheManager.getInstance(VendorDetailActivity.this).saveDisabledVendor(mVendor.getId());
                }
            }
        });

        final TextView title = findViewById(R.id.vendor_detail_title);
        title.setText(mVendor.getName());

        final RecyclerView purposesList = findViewById(R.id.vendor_detail_purposes);
        purposesList.setLayoutManager(new LinearLayoutManager(this));

        // Each label falls back to an empty string if its config read throws.
        String vendorListAccepted = "";
        try
        {
            vendorListAccepted = (String) CacheManager.getInstance(this).getConfigByName("VendorListAccepted");
        }
        catch (final Exception ignored)
        {
        }
        String vendorListDenied = "";
        try
        {
            vendorListDenied = (String) CacheManager.getInstance(this).getConfigByName("VendorListDenied");
        }
        catch (final Exception ignored)
        {
        }
        String vendorListEmpty = "";
        try
        {
            vendorListEmpty = (String) CacheManager.getInstance(this).getConfigByName("VendorEmptyFields");
        }
        catch (final Exception ignored)
        {
        }
        // Purpose rows get the accepted, denied and empty labels plus the unchecked purpose ids;
        // feature rows below get only the empty label.
        purposesList.setAdapter(new DetailPurposeAdapter(vendorListAccepted, vendorListDenied, vendorListEmpty, getVendorPurposes(), getUncheckedPurposes(), getPurposeClick()));

        final RecyclerView featuresList = findViewById(R.id.vendor_detail_features);
        featuresList.setLayoutManager(new LinearLayoutManager(this));
        featuresList.setAdapter(new DetailFeatureAdapter(vendorListEmpty, getVendorFeatures(), getFeatureClick()));

        final WebView policy = findViewById(R.id.vendor_detail_policy);
        final View progress = findViewById(R.id.vendor_detail_policy_progress);
        // The policy stays hidden behind the progress view until a page finishes loading.
        policy.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
                policy.setVisibility(View.VISIBLE);
            }
        });
        policy.loadUrl(mVendor.getPolicyUrl());
    }
}
