// The views of layout fragment_weather_resume that the code reads through kotlinx.android.synthetic (its Gradle plugin is gone).
package kotlinx.android.synthetic.main.fragment_weather_resume

import androidx.fragment.app.Fragment
import fr.ixsadex.R

/**
 * requireView() makes every read here throw IllegalStateException while the fragment has no view.
 * These properties are usable from onViewCreated until onDestroyView, not from onCreate.
 */
val Fragment.weatherLayout: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.weatherLayout)
/**
 * Each read repeats findViewById from the root view and returns the first match in a depth-first
 * walk. Nothing is kept between reads.
 */
val Fragment.momentTextView: android.widget.TextView get() = requireView().findViewById(R.id.momentTextView)
val Fragment.dateTextView: android.widget.TextView get() = requireView().findViewById(R.id.dateTextView)
val Fragment.pictoImageView: android.widget.ImageView get() = requireView().findViewById(R.id.pictoImageView)
val Fragment.tempTextView: android.widget.TextView get() = requireView().findViewById(R.id.tempTextView)
val Fragment.tempMinTextView: android.widget.TextView get() = requireView().findViewById(R.id.tempMinTextView)
val Fragment.tempMaxTextView: android.widget.TextView get() = requireView().findViewById(R.id.tempMaxTextView)
val Fragment.weatherDescTextView: android.widget.TextView get() = requireView().findViewById(R.id.weatherDescTextView)
val Fragment.probaRainTextView: android.widget.TextView get() = requireView().findViewById(R.id.probaRainTextView)
/**
 * Two reads return the same view object as long as the layout is not inflated again, because each
 * search walks the same tree.
 */
val Fragment.windImageView: android.widget.ImageView get() = requireView().findViewById(R.id.windImageView)
val Fragment.windDirectionImageView: android.widget.ImageView get() = requireView().findViewById(R.id.windDirectionImageView)
val Fragment.windSpeedTextView: android.widget.TextView get() = requireView().findViewById(R.id.windSpeedTextView)
val Fragment.windGustTextView: android.widget.TextView get() = requireView().findViewById(R.id.windGustTextView)
val Fragment.windChillTextView: android.widget.TextView get() = requireView().findViewById(R.id.windChillTextView)
val Fragment.uvTextView: android.widget.TextView get() = requireView().findViewById(R.id.uvTextView)
val Fragment.uvImageView: android.widget.ImageView get() = requireView().findViewById(R.id.uvImageView)
/**
 * Only the R.id reference drives the lookup. Renaming a property is harmless, but renaming an id
 * in the layout requires changing its line here.
 */
val Fragment.confidanceTextView: android.widget.TextView get() = requireView().findViewById(R.id.confidanceTextView)
val Fragment.confidanceValue: android.widget.TextView get() = requireView().findViewById(R.id.confidanceValue)
val Fragment.cycloneImageView: android.widget.ImageView get() = requireView().findViewById(R.id.cycloneImageView)
val Fragment.eyeObsImage: android.widget.ImageView get() = requireView().findViewById(R.id.eyeObsImage)
/**
 * vigilanceCardView is cast to CardView at each read, so the layout must keep a CardView under
 * that id or the read throws ClassCastException.
 */
val Fragment.vigilanceCardView: androidx.cardview.widget.CardView get() = requireView().findViewById(R.id.vigilanceCardView)
val Fragment.vigilanceTextView: android.widget.TextView get() = requireView().findViewById(R.id.vigilanceTextView)
val Fragment.colorTextView: android.widget.TextView get() = requireView().findViewById(R.id.colorTextView)
val Fragment.dptTextView: android.widget.TextView get() = requireView().findViewById(R.id.dptTextView)
/**
 * The order of these properties has no effect, since each one resolves its own id independently.
 */
val Fragment.probaRainImageView: android.widget.ImageView get() = requireView().findViewById(R.id.probaRainImageView)
