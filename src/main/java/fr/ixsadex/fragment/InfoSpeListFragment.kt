/*
 * Shows a list of InfoSpe items inside a container that animates open, above whatever the parent
 * fragment manager already holds. onViewCreated wires the views and adapter, starts the opening
 * animation and then calls viewModel.start(). The view model's InfoSpeReceived event reaches
 * updateText, which sizes the list and stores requiredHeight for the animation's end listener.
 * Tapping an item adds a detail fragment on top and caps this one at STARTED, so onPause hides it
 * until it resumes.
 */
package fr.ixsadex.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.adapter.RecyclerAdapterInfoSpe
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.launchMain
import kotlinx.coroutines.delay

class InfoSpeListFragment : Fragment() {

    private val viewModel: InfoSpeViewModel by viewModels()
    private lateinit var centralTextView: TextView
    private lateinit var infospeAdapter: RecyclerAdapterInfoSpe
    private lateinit var infospeFragment: InfoSpeFragment
    private lateinit var cross: ImageButton
    lateinit var infoContainer: ConstraintLayout
    /**
     * Stays 0 until updateText runs, and 0 tells onAnimationEnd to keep the animated height.
     */
    var requiredHeight = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MFLog.d("creation")
        viewModel.event.observe(viewLifecycleOwner) {
            // Only InfoSpeReceived is handled; any other event is ignored.
            when (it) {
                is InfoSpeViewModel.InfoSpeEvent.InfoSpeReceived -> {
                    updateText(it.infos)
                }
                else -> {

                }
            }
        }

        return inflater.inflate(R.layout.fragment_infospe_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MFLog.d("view created")
        infoContainer = view.findViewById(R.id.info_spe_container)
        context?.let {
            infoContainer.background.colorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(it, R.color.color_primary_dark), PorterDuff.Mode.SRC_IN)
        }
        view.setOnClickListener { closeFragments() }
        cross = view.findViewById(R.id.info_spe_list_cross)
        cross.setOnClickListener { closeFragments() }
        // The lambda reads infospeFragment only when an item is clicked, so assigning that field a
        // few lines below is enough. Every click reuses that same detail instance.
        infospeAdapter = RecyclerAdapterInfoSpe {
            // Show the detail fragment on top while keeping this list started
            parentFragmentManager.beginTransaction().apply {
                // Dropping this fragment from RESUMED to STARTED triggers onPause, which hides it
                // while the detail is shown. Popping back resumes it, and onResume shows it again.
                setMaxLifecycle(this@InfoSpeListFragment, Lifecycle.State.STARTED)
                add(android.R.id.content, infospeFragment)
                // closeFragments pops back to this entry name.
                addToBackStack("infospefragment")
            }.commit()
            infospeFragment
        }
        centralTextView = view.findViewById(R.id.central_text)
        infospeFragment = InfoSpeFragment(true)
        val recycler = requireView().findViewById<RecyclerView>(R.id.infospeRecycler)
        recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = infospeAdapter
        launchMain {
            // Wait a bit for the view to be created before drawing
            delay(25L)
            // The height the layout gave the container, which becomes the animation target.
            val wantedHeight = infoContainer.height
            // Collapsed before it becomes visible, so it can grow from nothing.
            infoContainer.layoutParams = infoContainer.layoutParams?.apply { height = 0 }
            infoContainer.visibility = View.VISIBLE
            val animator = ValueAnimator.ofInt(infoContainer.measuredHeight, wantedHeight)
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 350L
            animator.addUpdateListener { animation ->
                infoContainer.layoutParams = infoContainer.layoutParams?.also {
                    // animatedFraction already includes the accelerate curve, so the height starts
                    // at 0 whatever measuredHeight held. For example, with wantedHeight 600 and a
                    // fraction of 0.5, the height is 300.
                    it.height = (animation.animatedFraction * wantedHeight).toInt()
                }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // WRAP_CONTENT is nonzero, so it is applied here as well as a capped pixel
                    // height.
                    if (requiredHeight != 0) {
                        infoContainer.layoutParams = infoContainer.layoutParams?.also {
                            it.height = requiredHeight
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

            })
            animator.start()
        }
        viewModel.start()

    }

    private fun closeFragments() {
        parentFragmentManager.beginTransaction().apply {
            // Flag 0 pops the entries above "infospefragment" but keeps that entry.
            parentFragmentManager.popBackStack("infospefragment", 0)
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "infospelistfragment" entry is removed
            // too.
            parentFragmentManager.popBackStack("infospelistfragment", 1)
        }.commit()
    }

    private fun updateText(infos: List<InfoSpe>) {
        var height = 0

        val layoutParams = requireView().findViewById<RecyclerView>(R.id.infospeRecycler).layoutParams

        context?.let {
            MFLog.d("${infos.size * 80} >? ${it.resources.displayMetrics.ydpi * 0.75}")
            MFLog.d("${infos.size * 80 * it.resources.displayMetrics.density} >? ${(it.resources.displayMetrics.heightPixels * 0.75)}")
            // Each item is budgeted 80 dp, and the list is capped at 75% of the screen height.
            // With density 2.0 and 1600 px, the cap is 1200. Eight items need 1280, which is over
            // the cap, so the height is 1200; seven items need 1120, so the list wraps its
            // content.
            height = if (infos.size * 80 * it.resources.displayMetrics.density > it.resources.displayMetrics.heightPixels * 0.75) {
                (it.resources.displayMetrics.heightPixels * 0.75).toInt()
            } else {
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
            // The container gets this value once the opening animation ends.
            requiredHeight = height
            layoutParams.height = height

        }

        infospeAdapter.updateData(infos)
    }


    override fun onResume() {
        super.onResume()
        view?.visibility = View.VISIBLE
        // Pairs with onPause, so the list shows only while this fragment is resumed.
        infoContainer.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        view?.visibility = View.INVISIBLE
        infoContainer.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
}
