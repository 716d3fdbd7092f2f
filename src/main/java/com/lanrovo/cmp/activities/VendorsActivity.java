/*
 * Lists every cached vendor with enabled and disabled labels, and passes in CacheManager's
 * disabled vendor ids. Tapping a vendor opens VendorDetailActivity with its id under request code
 * 300. Whatever result comes back, the disabled list is read again and pushed into the adapter,
 * because the detail screen can change it.
 */
package com.lanrovo.cmp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.adapters.AdapterClickListener;
import com.lanrovo.cmp.adapters.VendorsAdapter;
import com.lanrovo.cmp.models.Vendor;
import com.lanrovo.cmp.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class VendorsActivity
    extends Activity
{
    /**
     * Created at the end of onCreate; onActivityResult uses it to refresh the disabled state.
     */
    private VendorsAdapter mVendorsAdapter;

    private AdapterClickListener<Vendor> getAdapterListener()
    {
        return new AdapterClickListener<Vendor>()
        {
            @Override
            public void onClick(final Vendor entry)
            {
                final Intent detailIntent = new Intent(VendorsActivity.this, VendorDetailActivity.class);
                detailIntent.putExtra("vendor_detail_id_extra", entry.getId());
                startActivityForResult(detailIntent, 300);
            }
        };
    }

    /**
     * Falls back to an empty list when the cache read throws.
     */
    private List<Integer> getDisabledVendors()
    {
        try
        {
            return CacheManager.getInstance(this).getAllDisabledVendors();
        }
        catch (final Exception e)
        {
            return new ArrayList<>();
        }
    }

    private void setupResources()
    {
        final TextView title = findViewById(R.id.vendors_title);

        try
        {
            // Cast to CharSequence rather than String; a failed read or cast leaves the title's
            // layout text.
            final CharSequence vendorListTitle = (CharSequence) CacheManager.getInstance(VendorsActivity.this).getConfigByName("VendorListHeaderTitle");

            title.setText(vendorListTitle);
        }
        catch (final Exception ignored)
        {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result, including a back press from the detail screen.
        try
        {
            mVendorsAdapter.updateDisabledVendors(CacheManager.getInstance(this).getAllDisabledVendors());
        }
        catch (final Exception e)
        {
            Log.d("VendorsActivityTAG", "error updating disabled vendor list: " + e);
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors);
        setupResources();
        final List<Vendor> vendors;
        try
        {
            vendors = CacheManager.getInstance(this).getAllVendors();
        }
        catch (final Exception e)
        {
            // With no vendor list to show, the screen closes before any adapter is built.
            finish();
            return;
        }

        final RecyclerView vendorsList = findViewById(R.id.vendors_list);
        vendorsList.setLayoutManager(new LinearLayoutManager(this));
        // Both labels fall back to empty strings if their config reads throw.
        String vendorListEnabled = "";
        try
        {
            vendorListEnabled = (String) CacheManager.getInstance(VendorsActivity.this).getConfigByName("VendorDetailEnabled");
        }
        catch (final Exception ignored)
        {
        }
        String vendorListDisabled = "";
        try
        {
            vendorListDisabled = (String) CacheManager.getInstance(VendorsActivity.this).getConfigByName("VendorDetailDisabled");
        }
        catch (final Exception ignored)
        {
        }
        mVendorsAdapter = new VendorsAdapter(this, vendorListEnabled, vendorListDisabled, vendors, getAdapterListener(), getDisabledVendors());
        vendorsList.setAdapter(mVendorsAdapter);
    }
}
