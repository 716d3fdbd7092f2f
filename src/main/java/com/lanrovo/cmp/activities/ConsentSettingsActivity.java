/*
 * Shows the consent tool's purpose settings as two lists: purposes with id below 10, and those
 * with id 10 or more. Each list sits in its own non-scrolling RecyclerView backed by a
 * PurposesAdapter. Both adapters start from the unchecked purpose ids stored in CacheManager.
 * Their unchecked ids are merged and saved back when the user opens the vendor list or saves.
 * Button and title labels come from CacheManager config entries. Every finish resets both
 * CacheManager and ConsentHandler, and when the launching intent has bypass_intro set it also
 * reports a close with code 1 to ConsentManager.
 */
package com.lanrovo.cmp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.adapters.PurposesAdapter;
import com.lanrovo.cmp.consent.ConsentManager;
import com.lanrovo.cmp.consent.consentUtils.ConsentHandler;
import com.lanrovo.cmp.models.Purpose;
import com.lanrovo.cmp.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class ConsentSettingsActivity
    extends Activity
{
    private TextView    mAcceptAll;

    private TextView    mCancel;

    private String      mInfoOkTitle;

    private TextView    mTitle;

    private TextView    mSave;

    private TextView    mShowVendors;

    /**
     * Adapter for the purposes whose id is below 10.
     */
    private PurposesAdapter mPurposesAdapter;

    /**
     * Adapter for the purposes whose id is 10 or more.
     */
    private PurposesAdapter mMFPurposesAdapter;

    /**
     * Returns the unchecked ids of the main list followed by those of the second list; both
     * adapters must already exist, so this only works after setupPurposeList has run.
     */
    @NonNull
    private List<Integer> getUncheckedPurposes()
    {
        List<Integer> uncheckedPurposes = new ArrayList<>();
        uncheckedPurposes.addAll(mPurposesAdapter.getUncheckedPurposes());
        uncheckedPurposes.addAll(mMFPurposesAdapter.getUncheckedPurposes());
        return uncheckedPurposes;
    }

    private void setupPurposeList(final List<Purpose> purposes)
    {
        // Stays null if the cache read throws, and that null is passed to both adapters.
        List<Integer> uncheckedPurposes = null;
        try
        {
            uncheckedPurposes = CacheManager.getInstance(this).getUncheckedPurposes();
        }
        catch (final Exception e)
        {
            Log.e("ConsentOptionsTAG", "Unchecked purposes exception", e);
        }

        // purposes with an id of 10 or more go to the separate list
        List<Purpose> mfPurposes = new ArrayList<>();
        for (Purpose purpose : purposes)
        {
            if (purpose.getId() >= 10)
                mfPurposes.add(purpose);
        }
        // This changes the caller's list so that it keeps only ids below 10; for purposes 3, 10
        // and 12, the second list gets 10 and 12 and 3 stays here.
        purposes.removeAll(mfPurposes);

        RecyclerView recyclerView = findViewById(R.id.settings_purpose_list_mf);
        // Vertical scrolling is turned off in the layout manager, and setHasFixedSize(false) lets
        // the list's size change with its contents.
        recyclerView.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        mMFPurposesAdapter = new PurposesAdapter(this, mfPurposes, uncheckedPurposes);
        recyclerView.setAdapter(mMFPurposesAdapter);
        recyclerView.setHasFixedSize(false);

        recyclerView = findViewById(R.id.settings_purpose_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        mPurposesAdapter = new PurposesAdapter(this, purposes, uncheckedPurposes);
        recyclerView.setAdapter(mPurposesAdapter);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * All labels are read before any view is looked up, so if any read or cast throws, no view
     * field is assigned and no label is set.
     */
    private void setupResources()
    {
        final CacheManager manager = CacheManager.getInstance(this);
        try
        {
            final String acceptAllTitle = (String) manager.getConfigByName("ConsentManagementAcceptAllButtonTitle");
            final String cancelTitle = (String) manager.getConfigByName("ConsentManagementCancelButtonTitle");
            final String vendorsTitle = (String) manager.getConfigByName("ConsentManagementVendorsButtonTitle");
            final String saveTitle = (String) manager.getConfigByName("ConsentManagementSaveButtonTitle");
            final String title = (String) manager.getConfigByName("ConsentManagementTitle");

            mAcceptAll = findViewById(R.id.settings_accept_all);
            mCancel = findViewById(R.id.settings_cancel);
            mSave = findViewById(R.id.settings_save_and_exit);
            mShowVendors = findViewById(R.id.settings_show_vendor_list);
            mTitle = findViewById(R.id.setting_title);

            mAcceptAll.setText(acceptAllTitle);
            mCancel.setText(cancelTitle);
            mSave.setText(saveTitle);
            mShowVendors.setText(vendorsTitle);
            mTitle.setText(title);

            mInfoOkTitle = (String) manager.getConfigByName("InfoOkButtonTitle");
        }
        catch (final Exception ignored)
        {
        }
    }

    @Override
    public void finish()
    {
        // Only when the launch intent has bypass_intro set to true does this screen report the
        // close itself, with code 1; otherwise ConsentToolActivity reports code 1 when it gets
        // RESULT_OK for request 320.
        if (getIntent().getBooleanExtra("bypass_intro", false))
        {
            ConsentManager.getSharedInstance().consentToolClosed(1);
        }

        // These resets run on every finish, including cancel, save, and the failure path in
        // onCreate.
        CacheManager.getInstance(this).resetManager();
        ConsentHandler.getInstance(this).resetManager();
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_settings);
        setupResources();
        try
        {
            // If loading the purposes throws, finish is requested, but the rest of onCreate still
            // runs and attaches the click handlers.
            setupPurposeList(CacheManager.getInstance(this).getAllPurposes());
        }
        catch (final Exception e)
        {
            Log.e("ConsentOptionsTAG", "Error getting purpose list", e);
            finish();
        }

        findViewById(R.id.settings_accept_all).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // This only changes the adapters' checked state; nothing is stored until save and
                // exit, or until the vendor list is opened.
                mPurposesAdapter.checkAll();
                mMFPurposesAdapter.checkAll();
            }
        });

        findViewById(R.id.settings_show_vendor_list).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stores the current choices before opening VendorsActivity, so the cache holds
                // them while the vendor screens are shown.
                final List<Integer> uncheckedPurposes = getUncheckedPurposes();
                CacheManager.getInstance(ConsentSettingsActivity.this).saveUncheckedPurposes(uncheckedPurposes);

                final Intent vendorsIntent = new Intent(ConsentSettingsActivity.this, VendorsActivity.class);
                startActivity(vendorsIntent);
            }
        });

        findViewById(R.id.settings_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Cancel stores nothing, so the cached unchecked ids stay as they were.
                ConsentSettingsActivity.this.setResult(Activity.RESULT_CANCELED);
                ConsentSettingsActivity.this.finish();
            }
        });

        findViewById(R.id.settings_save_and_exit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                final List<Integer> uncheckedPurposes = getUncheckedPurposes();
                Log.d("ConsentOptionsTAG", "onClick: saving unchecked purposes: " + uncheckedPurposes);

                CacheManager.getInstance(ConsentSettingsActivity.this).saveUncheckedPurposes(uncheckedPurposes);
                // RESULT_OK is what ConsentToolActivity waits for under request code 320 before it
                // reports the close and finishes.
                ConsentSettingsActivity.this.setResult(Activity.RESULT_OK);
                ConsentSettingsActivity.this.finish();
            }
        });
    }
}
