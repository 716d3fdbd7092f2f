/*
 * Shows the activity_exempt_cnil layout and reports RESULT_OK to the caller whenever it is left,
 * whether by the back key or by any options menu item.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import fr.ixsadex.R

class ExemptCNILActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exempt_cnil)

        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initView() {
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives this
        // result.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, not only home, goes through the back path and returns RESULT_OK.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
