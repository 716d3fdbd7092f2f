/*
 * Shows one InfoSpe item as a detail panel with its title, a formatted production date, HTML body
 * text and up to two remote images loaded with Picasso. The item can arrive through updateInfo
 * before or after the view is bound, so onViewCreated fills the views if info is already set, and
 * updateViews skips any view that is not bound yet. The return button pops one back-stack entry,
 * while the close button and taps on the root pop named entries. The container is visible only
 * between onResume and onPause.
 */
package fr.ixsadex.fragment

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import fr.ixsadex.R
import fr.ixsadex.StageConfig
import fr.ixsadex.rest.wsft.model.InfoSpe

import java.text.DateFormat
import java.util.Locale

/**
 * The constructor flag sets the initial return-button state; updateInfo can replace it later.
 */
class InfoSpeFragment(private var isReturnButtonActivated: Boolean = false) : Fragment() {


    /**
     * Set only by updateInfo. updateViews reads it unchecked, so it must run only after info is
     * set, which both of its callers ensure.
     */
    private lateinit var info : InfoSpe
    private lateinit var title : TextView
    private lateinit var date : TextView
    private lateinit var description : TextView
    private lateinit var image : ImageView
    private lateinit var image2 : ImageView
    private lateinit var returnButton : ImageButton
    private lateinit var closeButton : ImageButton
    private lateinit var container : ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_infospe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = view.findViewById(R.id.infospeTitle)
        date = view.findViewById(R.id.infospeDate)
        description = view.findViewById(R.id.infospeDescription)
        image = view.findViewById(R.id.infospeImage)
        image2 = view.findViewById(R.id.infospeImage2)
        returnButton = view.findViewById(R.id.infoSpeReturn)
        closeButton = view.findViewById(R.id.infoSpeCross)
        container = view.findViewById(R.id.infoSpeContainer)

        // SRC_IN keeps the background's shape and alpha but replaces its colour with the dark
        // primary colour. This is skipped while the fragment has no context.
        context?.let {
            container.background.setColorFilter(
                PorterDuffColorFilter(ContextCompat.getColor(it, R.color.color_primary_dark), PorterDuff.Mode.SRC_IN))
        }


        // Lets long description text scroll inside the TextView.
        description.movementMethod = ScrollingMovementMethod()

        returnButton.setOnClickListener {
            val ft = this.parentFragmentManager.beginTransaction()
            // Pops only the top back-stack entry, returning to whatever was shown before this
            // panel.
            this.parentFragmentManager.popBackStack()
            ft.commit()
        }


        if(isReturnButtonActivated){
            returnButton.visibility = View.VISIBLE
        }
        else{
            // INVISIBLE hides the button but keeps its layout space.
            returnButton.visibility = View.INVISIBLE
        }


        closeButton.setOnClickListener{
            closeAll()
        }
        // A tap anywhere on the root that no child handles also closes the panel.
        view.setOnClickListener{
            closeAll()
        }

        // Covers updateInfo having been called before the view existed.
        if(::info.isInitialized){
            updateViews()
        }
    }

    private fun closeAll(){
        val ft = this.parentFragmentManager.beginTransaction()
        // Flag 1 is the inclusive pop, so each call removes the named entry and everything above
        // it. A name not on the stack pops nothing.
        this.parentFragmentManager.popBackStack("infospelistfragment", 1)
        this.parentFragmentManager.popBackStack("infospefragment", 1)
        ft.commit()
    }

    /**
     * A null activateReturnButton keeps the current flag. For example, updateInfo(x) leaves the
     * button as it was, and updateInfo(x, true) shows it.
     */
    fun updateInfo(newInfo : InfoSpe, activateReturnButton : Boolean? = null){
        info = newInfo
        if(activateReturnButton != null){
            isReturnButtonActivated = activateReturnButton
        }
        updateViews()
    }

    override fun onResume() {
        super.onResume()
        this.container.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        this.container.visibility = View.INVISIBLE
    }



    private fun updateViews(){
        if(::title.isInitialized){
            title.text = info.titre
        }
        if(::date.isInitialized){
            // Combines a SHORT date and a MEDIUM time in the default locale through the
            // date_format string. With no context, dateText is null and the date shows empty.
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT,
                Locale.getDefault())
            val dateTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
                Locale.getDefault())
            val dateText = context?.getString(
                R.string.date_format,
                dateFormat.format(info.dateProduction),
                dateTimeFormat.format(info.dateProduction))
            date.text = dateText
        }
        if(::description.isInitialized){
            // API 24 and later take an explicit mode; older versions only have the deprecated
            // single-argument call.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                description.text = Html.fromHtml(info.texte, Html.FROM_HTML_MODE_LEGACY)
            }else{
                @Suppress("DEPRECATION")
                description.text = Html.fromHtml(info.texte)
            }
        }
        if(::returnButton.isInitialized){
            if(isReturnButtonActivated){
                returnButton.visibility = View.VISIBLE
            }
            else{
                returnButton.visibility = View.INVISIBLE
            }
        }
        if(::image.isInitialized){
            // The first image name goes to image and the second to image2; with fewer entries the
            // extra view has its pending load cancelled and is removed from layout.
            if(info.image.isNotEmpty()){
                // The URL is the base URL, then the info_spe folder, then the first stored file
                // name.
                val imageUrl = StageConfig.WSFT_BASE_URL + "files/info_spe/" + info.image[0]
                // Visibility follows the result: VISIBLE once loaded, GONE on error, so a broken
                // image takes no space.
                Picasso.get().load(imageUrl).into(image, object : Callback {
                    override fun onSuccess() {
                        image.visibility = View.VISIBLE
                    }
                    override fun onError(e: Exception) {
                        image.visibility = View.GONE
                    }
                })
            } else {
                // Cancelling stops an earlier item's load from filling this view after the item
                // changed.
                Picasso.get().cancelRequest(image)
                image.visibility = View.GONE
            }
        }
        if(::image2.isInitialized){
            if(info.image.size > 1){
                val imageUrl = StageConfig.WSFT_BASE_URL + "files/info_spe/" + info.image[1]
                Picasso.get().load(imageUrl).into(image2, object : Callback {
                    override fun onSuccess() {
                        image2.visibility = View.VISIBLE
                    }
                    override fun onError(e: Exception) {
                        image2.visibility = View.GONE
                    }
                })
            } else {
                Picasso.get().cancelRequest(image2)
                image2.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending loads so their callbacks no longer change these views once the fragment
        // is destroyed.
        Picasso.get().cancelRequest(image)
        Picasso.get().cancelRequest(image2)
    }
}
