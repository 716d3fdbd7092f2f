// The views of layout fragment_send_observation that the code reads through kotlinx.android.synthetic (its Gradle plugin is gone).
package kotlinx.android.synthetic.main.fragment_send_observation

import androidx.fragment.app.Fragment
import fr.ixsadex.R

/**
 * Every property here reads through requireView(), so it throws IllegalStateException whenever the
 * fragment has no view, before onCreateView returns or after onDestroyView. Read them only while
 * the view exists.
 */
val Fragment.weatherBackground: fr.ixsadex.view.NiceImageView get() = requireView().findViewById(R.id.weatherBackground)
val Fragment.background_cover: fr.ixsadex.view.NiceImageView get() = requireView().findViewById(R.id.background_cover)
/**
 * findViewById returns the first view with the id in a depth-first walk from the fragment's root.
 * If an included layout repeats an id, the first view met in that walk is returned.
 */
val Fragment.observation_title: android.widget.TextView get() = requireView().findViewById(R.id.observation_title)
val Fragment.expert_label: android.widget.TextView get() = requireView().findViewById(R.id.expert_label)
/**
 * The declared type is the cast target, so a view of another class under expert_switch throws
 * ClassCastException at the read.
 */
val Fragment.expert_switch: androidx.appcompat.widget.SwitchCompat get() = requireView().findViewById(R.id.expert_switch)
/**
 * This pager is the androidx.viewpager ViewPager, which takes a PagerAdapter, unlike the
 * ViewPager2 of fragment_main_container.
 */
val Fragment.phenomenaGridsPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.phenomenaGridsPager)
val Fragment.pagination_view: fr.ixsadex.fragment.PaginationView get() = requireView().findViewById(R.id.pagination_view)
val Fragment.observation_container_layout: android.widget.FrameLayout get() = requireView().findViewById(R.id.observation_container_layout)
val Fragment.observation_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.observation_container)
val Fragment.camIcon: android.widget.ImageView get() = requireView().findViewById(R.id.camIcon)
val Fragment.pictureButton: android.widget.ImageView get() = requireView().findViewById(R.id.pictureButton)
val Fragment.picturePreviewLayout: android.widget.FrameLayout get() = requireView().findViewById(R.id.picturePreviewLayout)
val Fragment.picturePreview: android.widget.ImageView get() = requireView().findViewById(R.id.picturePreview)
val Fragment.crossPicturePreview: android.widget.ImageView get() = requireView().findViewById(R.id.crossPicturePreview)
/**
 * Nothing is cached: every read repeats the search. A listener set once stays on the view, but
 * each access to the property costs a tree walk.
 */
val Fragment.sendButton: android.widget.Button get() = requireView().findViewById(R.id.sendButton)
val Fragment.expertPopup: eightbitlab.com.blurview.BlurView get() = requireView().findViewById(R.id.expertPopup)
val Fragment.expert_icon: android.widget.ImageView get() = requireView().findViewById(R.id.expert_icon)
val Fragment.expert_title: android.widget.TextView get() = requireView().findViewById(R.id.expert_title)
val Fragment.expertPhenomenaList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.expertPhenomenaList)
val Fragment.expert_cancel: android.widget.TextView get() = requireView().findViewById(R.id.expert_cancel)
val Fragment.expertPopupInfo: eightbitlab.com.blurview.BlurView get() = requireView().findViewById(R.id.expertPopupInfo)
val Fragment.expert_info_cross: android.widget.ImageView get() = requireView().findViewById(R.id.expert_info_cross)
val Fragment.expert_info_ok: android.widget.TextView get() = requireView().findViewById(R.id.expert_info_ok)
val Fragment.progressbarBackground: android.widget.FrameLayout get() = requireView().findViewById(R.id.progressbarBackground)
/**
 * Shares its name with the View.progressbar of view_fake_dialog_login. The receiver type decides
 * which one a call resolves to.
 */
val Fragment.progressbar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progressbar)
