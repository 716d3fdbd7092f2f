/*
 * Each read searches the receiver's subtree anew and casts the match to the declared class.
 * viewpager is a ViewPager2, whose adapter is a RecyclerView.Adapter.
 */
package kotlinx.android.synthetic.main.fragment_main_container.view

import android.view.View
import fr.ixsadex.R

// Views of layout fragment_main_container used by the app, looked up in the receiver.
val View.blurredConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.blurredConstraintLayout)
val View.tablayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tablayout)
val View.viewpager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.viewpager)
