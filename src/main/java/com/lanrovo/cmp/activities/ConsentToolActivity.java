/*
 * Shows the first consent dialog, sized and labelled from CacheManager, with the back button
 * disabled. Accept resets ConsentHandler and the CacheManager caches, reports close code 0 to
 * ConsentManager, and finishes. Settings opens ConsentSettingsActivity with request code 320, and
 * a RESULT_OK reply reports close code 1 and finishes. Every destroy also notifies ConsentManager
 * through onSettingActivityClosed.
 */
package com.lanrovo.cmp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.consent.ConsentManager;
import com.lanrovo.cmp.consent.consentUtils.ConsentHandler;
import com.lanrovo.cmp.utils.CacheManager;
import com.lanrovo.cmp.utils.ConsentLayout;

public class ConsentToolActivity
    extends Activity
{
    private ConsentLayout      mConsentLayout;

    private void setupResources()
    {
        // Looked up outside the try blocks, because onCreate later sets a click listener on it
        // unconditionally.
        mConsentLayout = findViewById(R.id.dialog_consent_layout);
        final CacheManager manager = CacheManager.getInstance(this);
        try
        {
            // Width and height go straight into the layout params; any failure, including the cast
            // to RelativeLayout params, leaves the layout's own size.
            final int sdkToolWidth = manager.getConsentToolWidth();
            final int sdkToolHeight = manager.getConsentToolHeight();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConsentLayout.getLayoutParams();
            params.height = sdkToolHeight;
            params.width = sdkToolWidth;
            params.setMargins(0, 0, 0, 0);
        }
        catch (final Exception e)
        {
        }

        try
        {
            final String toolTitle = (String) manager.getConfigByName("ConsentToolTitle");
            final String content = (String) manager.getConfigByName("ConsentToolText");
            final String acceptTitle = (String) manager.getConfigByName("ConsentToolAcceptButtonTitle");
            final String settingsTitle = (String) manager.getConfigByName("ConsentToolSettingsButtonTitle");
            mConsentLayout.setTitle(toolTitle);
            mConsentLayout.setContent(content);
            mConsentLayout.setAcceptText(acceptTitle);
            mConsentLayout.setSettingsText(settingsTitle);

            // Only reached if all four text reads succeed; an earlier failure skips the background
            // as well.
            final int bgResource = manager.getConfigBgResourceId();
            mConsentLayout.setBackgroundResource(bgResource);
        }
        catch (final Exception ignored)
        {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result such as a cancel from the settings screen,
        // leaves this dialog open.
        if (requestCode == 320 && resultCode == Activity.RESULT_OK)
        {
            // notify sdk
            ConsentManager.getSharedInstance().consentToolClosed(1);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // back button is disabled
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_tool);
        setupResources();

        mConsentLayout.setClickListener(new ConsentLayout.OnConsentToolClickListener()
        {
            @Override
            public void onAcceptClicked()
            {
                // The caches are reset before consentToolClosed(0) is reported.
                ConsentHandler.getInstance(ConsentToolActivity.this).resetManager();
                CacheManager.getInstance(ConsentToolActivity.this).resetCmpCache();
                CacheManager.getInstance(ConsentToolActivity.this).resetManager();

                ConsentManager.getSharedInstance().consentToolClosed(0);
                finish();
            }

            @Override
            public void onSettingsClicked()
            {
                final Intent settingsIntent = new Intent(ConsentToolActivity.this, ConsentSettingsActivity.class);
                startActivityForResult(settingsIntent, 320);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Runs on every destroy, whether the screen was closed by accept, by a settings result, or
        // by the system.
        ConsentManager.getSharedInstance().onSettingActivityClosed();
        super.onDestroy();
    }
}
