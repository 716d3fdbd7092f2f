/*
 * The fragment is the view side of an MVP pair. It creates its presenter in onCreateView, wires
 * its buttons in onViewCreated, calls presenter.start, and from then on draws whatever the
 * presenter asks for. A phenomenon chosen from the paged grid appears as an animated icon in
 * observation_container, tagged with its id so it can be found again for removal. Taking a picture
 * and getting a location each start with a permission check and continue in
 * onRequestPermissionsResult or onActivityResult. The location callback waits in
 * onLocationRetrieved until it is delivered or fails, and a 5-second watchdog reports failure if
 * it is still waiting.
 */
package fr.ixsadex.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.location.LocationServices
import com.squareup.picasso.Picasso

import eightbitlab.com.blurview.RenderScriptBlur

import fr.ixsadex.R
import fr.ixsadex.adapter.ObservablePhenomenaAdapter
import fr.ixsadex.adapter.PhenomenasPagerAdapter
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.misc.PictureFile
import fr.ixsadex.mvp.observation.SendObservationContract
import fr.ixsadex.mvp.observation.SendObservationPresenter
import fr.ixsadex.util.AnimationListenerDefaultEmpty
import fr.ixsadex.util.MFDialog
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.PageChangeListenerDefaultEmpty
import fr.ixsadex.util.dp
import fr.ixsadex.util.gone
import fr.ixsadex.util.appContext
import fr.ixsadex.util.getCtx
import fr.ixsadex.util.launchTakePictureActivity
import fr.ixsadex.util.visible
import fr.ixsadex.view.ObservationThankView
import fr.ixsadex.view.base.SquareHeightImageView

import id.zelory.compressor.Compressor

import java.io.IOException

import kotlinx.android.synthetic.main.fragment_send_observation.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.firstChildOrNull

/**
 * The presenter is lateinit and is only assigned in onCreateView, so any View method reached
 * before then would throw UninitializedPropertyAccessException.
 */
class SendObservationFragment : Fragment(), SendObservationContract.View {

    private var onShowLogin: (() -> Unit) -> Unit = {}
    /**
     * Runs from the callback that showThanksDialog passes to ObservationThankView.showInDialog.
     */
    var onObservationSend: () -> Unit = {}

    /**
     * Non-null means a location request is still waiting, which is what the watchdog tests. It is
     * reset to null after a delivered location, a null location or a failure.
     */
    private var onLocationRetrieved: ((Location) -> Unit)? = null
    /**
     * Set in takePicture before the camera starts, then read back in onActivityResult and
     * showPictureTaken to reach the captured image.
     */
    private var pictureFile: PictureFile? = null
    /**
     * Assigned only in displayPhenomenasInGrid. clearPhenomenasSelected, enablePhenomena,
     * disablePhenomena and the theme callback use it, so they need the grid to have been displayed
     * first.
     */
    private lateinit var phenomenasAdapter: PhenomenasPagerAdapter
    override lateinit var presenter: SendObservationContract.Presenter

    /**
     * Returns early once the fragment has no context. Otherwise it drops every selected icon,
     * re-enables all grid entries and dims the send button.
     */
    override fun clearPhenomenasSelected() {
        getCtx() ?: return
        observation_container.removeAllViews()
        phenomenasAdapter.enableAllPhenomenas()
        enableSend(false)
    }

    override fun removePhenomenaSelected(phenomena: ObservablePhenomena) {
        getCtx() ?: return
        // Matches the wrapper tag set in displayItemInContainer. An id with no matching wrapper
        // leaves everything unchanged.
        observation_container.firstChildOrNull { it.tag == phenomena.id }?.let {
            val scaleDown = getPopOutAnimation()
            scaleDown.setAnimationListener(object: AnimationListenerDefaultEmpty {
                override fun onAnimationEnd(animation: Animation?) {
                    // Posting delays the removal until after the animation callback returns,
                    // instead of detaching the view from inside its own animation callback.
                    observation_container.post {
                        observation_container.removeView(it)
                    }
                }
            })
            it.startAnimation(scaleDown)

            // The cross is hidden right away, so it cannot be tapped a second time while the
            // pop-out plays.
            val cross = it.findViewWithTag<ImageView>("cross")
            cross.gone()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created here so that onViewCreated, which reads presenter.expertMode and calls
        // presenter.start, finds it set.
        presenter = SendObservationPresenter(this)
        return inflater.inflate(R.layout.fragment_send_observation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pictureButton.setOnClickListener {
            askForPicture()
        }
        crossPicturePreview.setOnClickListener {
            presenter.resetPicture()
        }
        sendButton.setOnClickListener {
            presenter.send()
        }

        // The switch starts from the presenter's current mode, and every toggle writes the new
        // value back to the presenter.
        expert_switch.isChecked = presenter.expertMode
        expert_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            presenter.expertMode = isChecked
        }

        // enableSend only changes alpha, so the send button stays clickable and presenter.send
        // still runs while it looks disabled.
        enableSend(false)

        weatherBackground.setUp(
            AnimationUtils.loadAnimation(context, R.anim.alpha_in),
            AnimationUtils.loadAnimation(context, R.anim.alpha_out)
        )
        background_cover.setUp(
            AnimationUtils.loadAnimation(context, R.anim.alpha_in),
            AnimationUtils.loadAnimation(context, R.anim.alpha_out)
        )

        // Each popup blurs the activity's content root with radius 15. Without an activity, no
        // blur is set up.
        activity?.let {
            listOf(
                expertPopup,
                expertPopupInfo
            ).forEach { blur ->
                blur
                    .setupWith(it.window.decorView.findViewById<ViewGroup>(android.R.id.content))
                    .blurAlgorithm(RenderScriptBlur(it))
                    .blurRadius(15f)
                    .setHasFixedTransformationMatrix(true)
            }
        }

        expert_cancel.setOnClickListener {
            expertPopup.visibility = View.GONE
        }

        expert_info_ok.setOnClickListener {
            expertPopupInfo.gone()
        }
        expert_info_cross.setOnClickListener {
            expertPopupInfo.gone()
        }

        presenter.start()
    }

    override fun changeBackground(resId: Int) {
        // -1 stands for no background and is ignored, as is any call made while the fragment is
        // not added.
        if(isAdded && resId != -1) {
            weatherBackground.setImageResource(resId)
        }
    }

    override fun changeLayoutTheme(expertTheme: Boolean) {
        // The listener is set before the cover image changes, so label colours and grid mode
        // switch when the cover animation ends. For example, expertTheme true gives white labels
        // and the dark cover.
        background_cover.setOnAnimationEndListener {
            val labelColor = if (expertTheme)
                Color.WHITE
            else
                ContextCompat.getColor(appContext, R.color.grey_light_54)

            expert_label.setTextColor(labelColor)
            observation_title.setTextColor(labelColor)

            phenomenasAdapter.setExpertMode(expertTheme)
        }
        background_cover.setImageResource(
            if (expertTheme)
                R.drawable.weather_background_cover_dark
            else
                R.drawable.weather_background_cover
            )
    }

    private fun enableSend(enable: Boolean) {
        sendButton.alpha = if (enable) 1f else 0.5f
    }

    private fun askForPicture() {
        if (!isAdded)
            return

        // Without camera permission, the request goes out and takePicture runs later from
        // onRequestPermissionsResult if it is granted.
        if (hasPermission(Manifest.permission.CAMERA)) {
            takePicture()
        } else {
            askCameraPermission()
        }
    }

    override fun showExpertInfoPopUp() {
        expertPopupInfo.visible()
    }

    override fun showExpertPhenomenaPopup(
        expertPhenomenas: List<ObservablePhenomena>,
        title: Int,
        onSelected: (item: ObservablePhenomena) -> Unit
    ) {
        // An empty list shows no popup. Otherwise the icon comes from the first entry.
        if (expertPhenomenas.isEmpty())
            return

        expertPopup.visibility = View.VISIBLE
        expert_title.text = getString(title)
        expert_icon.setImageResource(expertPhenomenas.first().getDrawableRes())
        expertPhenomenaList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        expertPhenomenaList.layoutManager = LinearLayoutManager(context)
        // Tapping a row passes that phenomenon to onSelected. Hiding the popup is left to
        // hideExpertPhenomenaPopup.
        expertPhenomenaList.adapter = ObservablePhenomenaAdapter(expertPhenomenas).apply {
            itemClickListener = onSelected
        }
    }

    override fun hideExpertPhenomenaPopup() {
        expertPopup.gone()
    }

    private fun takePicture() {
        // If creating the PictureFile throws IOException, the error is logged and no camera is
        // launched. Request code 10 must match the check in onActivityResult.
        getCtx()?.run {
            try {
                PictureFile(this).let {
                    pictureFile = it
                    launchTakePictureActivity(10, it.uri)
                }
            } catch (e: IOException) {
                MFLog.e(e.message)
            }
        }
    }

    /**
     * Each inner list is one page of the pager, so phenomenas.size is the page count given to the
     * pagination dots.
     */
    override fun displayPhenomenasInGrid(phenomenas: List<List<ObservablePhenomena>>) {
        getCtx()?.run {
            phenomenasAdapter = PhenomenasPagerAdapter(phenomenas, this).apply {
                onClick = {
                    presenter.phenomenaSelected(it)
                }
            }

            phenomenaGridsPager.adapter = phenomenasAdapter
            pagination_view.initPagination(phenomenas.size)

            // true moves one page forward and false one page back. From page 2, true selects page
            // 3.
            pagination_view.arrowClick = {
                if (it) {
                    phenomenaGridsPager.currentItem = phenomenaGridsPager.currentItem + 1
                } else {
                    phenomenaGridsPager.currentItem = phenomenaGridsPager.currentItem - 1
                }
            }

            pagination_view.dotClick = {
                phenomenaGridsPager.currentItem = it
            }

            // Keeps the active dot in step when the user swipes, not only when arrows or dots are
            // tapped.
            phenomenaGridsPager.addOnPageChangeListener(object: PageChangeListenerDefaultEmpty {
                override fun onPageSelected(position: Int) {
                    pagination_view.setActive(position)
                }
            })
        }
    }

    override fun showOtherPhenomenaDescription(text: String?) {
        val ctx = getCtx() ?: return

        val editView = EditText(ctx).apply {
            setText(text)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // The field starts with the current text. OK sends the typed text, or an empty string when
        // it is null, and cancel has no handler.
        MFDialog.createCustomViewDialog(ctx, R.string.other_hint, editView, R.string.ok, R.string.cancel, { _,_ ->
            presenter.setOtherPhenomenaDescription(editView.text?.toString()?: "")
        }, null, true)
    }

    override fun showPictureTaken() {
        getCtx() ?: return

        // With no pictureFile nothing is shown. Otherwise the file goes into the preview and the
        // camera icon is hidden.
        pictureFile?.run {
            Picasso.get().load(file).into(picturePreview)
            picturePreviewLayout.visible()
            camIcon.gone()
        }
    }

    override fun showPhenomenaSelected(phenomena: ObservablePhenomena) {
        getCtx() ?: return

        // The phenomenon id becomes the wrapper tag that removePhenomenaSelected later looks up.
        displayItemInContainer(phenomena.getDrawableRes(), phenomena.id)
        enableSend(true)
    }

    override fun enablePhenomena(phenomena: ObservablePhenomena) {
        phenomenasAdapter.enablePhenomena(phenomena)
    }

    override fun disablePhenomena(phenomena: ObservablePhenomena) {
        phenomenasAdapter.disablePhenomena(phenomena)
    }

    override fun showOtherPhenomenaSelected() {
        getCtx() ?: return

        // -10 tags the free-text phenomenon
        displayItemInContainer(R.drawable.ic_edit_white, -10)
        enableSend(true)
    }

    /**
     * Builds a FrameLayout wrapper holding a square icon and a hidden cross, adds it to
     * observation_container, then pops the icon in.
     */
    private fun displayItemInContainer(@DrawableRes drawableRes: Int, tag: Int) {
        getCtx()?.run {
            // Integer division runs left to right. A width of 900 gives 1800/3 = 600/4 = 150, and
            // a height of 120 then makes side 120.
            val side = Math.min(observation_container_layout.width * 2/3/4, observation_container_layout.height)

            val rlContainer = FrameLayout(this).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutParams.gravity = Gravity.CENTER
                setLayoutParams(layoutParams)
            }

            val cross = ImageView(this).apply {
                val layoutParams = FrameLayout.LayoutParams(dip(20), dip(20))
                layoutParams.gravity = Gravity.TOP or Gravity.END
                layoutParams.setMargins(dip(4), dip(4), dip(4), dip(4))
                setLayoutParams(layoutParams)

                setImageResource(R.drawable.ic_cross)
                // this.tag is needed here because a bare tag inside this block resolves to the Int
                // parameter, not to the view's own tag.
                this.tag = "cross"
                setOnClickListener {
                    // Sends the phenomenon id, or -10 for the free-text entry, because the
                    // parameter shadows the ImageView's tag.
                    presenter.removePhenomena(tag)
                }

                // Stays hidden until the pop-in animation ends, when onAnimationEnd shows it.
                gone()
            }

            val ivItem = SquareHeightImageView(this).apply {
                val squareLayoutParams = FrameLayout.LayoutParams(side, side)
                squareLayoutParams.gravity = Gravity.CENTER
                setLayoutParams(squareLayoutParams)

                setImageResource(drawableRes)
                setPadding(dp(10f), dp(10f), dp(10f), dp(10f))
            }

            rlContainer.addView(ivItem)
            rlContainer.addView(cross)
            rlContainer.tag = tag
            observation_container.addView(rlContainer)

            val scaleUp = getPopInAnimation()
            scaleUp.setAnimationListener(object: AnimationListenerDefaultEmpty {
                override fun onAnimationEnd(animation: Animation?) {
                    cross.visible()
                }
            })
            ivItem.startAnimation(scaleUp)
        }
    }

    /**
     * Fades from 0 to 1 and scales from half size to full size around the centre over 500 ms.
     * Since the end state equals the normal look, nothing needs to be kept afterwards.
     */
    private fun getPopInAnimation(): Animation {
        return AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            addAnimation(ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 500
            fillAfter = false
        }
    }

    /**
     * The reverse of the pop-in. fillAfter keeps the view faded and shrunk until
     * removePhenomenaSelected detaches it.
     */
    private fun getPopOutAnimation(): Animation {
        return AnimationSet(true).apply {
            addAnimation(AlphaAnimation(1f, 0f))
            addAnimation(ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 500
            fillAfter = true
        }
    }

    override fun clearPictureTaken() {
        getCtx() ?: return
        picturePreviewLayout.gone()
        camIcon.visible()
    }

    override fun getLocation(onLocationRetrieved: (Location) -> Unit) {
        // Stored before the permission check so it survives the permission request and is still
        // there when getLastLocation finishes.
        this.onLocationRetrieved = onLocationRetrieved
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLastLocation()
        } else {
            askForLocationPermission()
        }
    }

    /**
     * Lint is silenced because callers reach this only after the location permission check or
     * grant.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        getCtx()?.let {
            // lastLocation can succeed with null when no fix is cached, and that case is reported
            // as location disabled rather than failed.
            LocationServices.getFusedLocationProviderClient(it)
                .lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        onLocationRetrieved?.invoke(location)
                        onLocationRetrieved = null

                    } else {
                        MFLog.e("Location retrieved is null")
                        locationDisabled()
                    }
                }
                .addOnFailureListener {
                    MFLog.e(it.message)
                    locationFailed()
                }
            // Started right after the listeners are attached. A success within 5 s has already
            // cleared the callback, so the watchdog then does nothing.
            startLocationWatchdog()
        }
    }

    private fun locationFailed() {
        showErrorMessage(R.string.couldnt_get_geoloc)
        onLocationRetrieved = null
    }

    private fun locationDisabled() {
        showErrorMessage(R.string.obs_location_disable)
        onLocationRetrieved = null
    }

    override fun showErrorMessage(error: Int?, errorString: String?) {
        getCtx()?.run {
            // The resource id wins over the string. With both null, no dialog appears.
            if (error != null)
                MFDialog.createErrorDialog(
                    this,
                    getString(error)
                )

            else if (errorString != null)
                MFDialog.createErrorDialog(
                    this,
                    errorString
                )
        }
    }

    override fun showInfoMessage(textRes: Int?, textString: String?) {
        getCtx()?.let { ctx ->
            val text = textRes?.run {
                ctx.getString(textRes)
            }?: textString
            MFDialog.createInfoDialog(
                ctx,
                ctx.getString(R.string.input_error),
                text,
                null
            )
        }
    }

    // Gives up when no location has been delivered after 5 seconds
    private fun startLocationWatchdog() {
        // Skipped when the fragment is not added. The delayed check runs on the main thread after
        // 5000 ms.
        if (isAdded) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Only fires while a request is still waiting. After it clears the callback, a
                // late success finds null and delivers nothing.
                onLocationRetrieved?.run { locationFailed() }
            }, 5000)
        }
    }

    override fun progress(enable: Boolean) {
        // Both overlay views share one visibility, so the background and the spinner appear and
        // vanish together.
        if (!isAdded) return

        val viewVisibility = if (enable) View.VISIBLE else View.GONE
        progressbarBackground.visibility = viewVisibility
        progressbar.visibility = viewVisibility
    }

    override fun showThanksDialog(pictureSent: Boolean) {
        getCtx()?.let { ctx ->
            ObservationThankView(pictureSent, ctx).showInDialog {
                onObservationSend()
            }
        }
    }

    private fun askCameraPermission() {
        // The answer comes back in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    private fun askForLocationPermission() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
    }

    /**
     * Returns false when the fragment has no context.
     */
    private fun hasPermission(pemission: String) : Boolean {
        return getCtx()?.let {
            ContextCompat.checkSelfPermission(it, pemission) == PackageManager.PERMISSION_GRANTED
        }?: false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A denied camera request does nothing further. A denied location request shows
        // couldnt_get_geoloc.
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> {
                if (permissionGranted(grantResults)) {
                    takePicture()
                }
            }

            REQUEST_LOCATION_PERMISSION -> {
                if (permissionGranted(grantResults)) {
                    getLastLocation()
                } else {
                    showErrorMessage(R.string.couldnt_get_geoloc)
                }
            }
        }

    }

    private fun permissionGranted(grantResults: IntArray): Boolean {
        // Each request asks for exactly one permission, so only the first result is checked. An
        // empty array, as with a cancelled request, counts as denied.
        return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 10 matches the launch in takePicture. The capture is compressed to fit within 1280
        // by 720 at quality 95, and the resulting file goes to presenter.pictureTaken.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            pictureFile?.run {
                val compressor = Compressor(getCtx())
                    .setMaxWidth(1280)
                    .setMaxHeight(720)
                    .setQuality(95)
                    .compressToFile(file)
                presenter.pictureTaken(compressor)
            }
        }
    }

    /**
     * 20 and 30 tell the two permission answers apart. The camera activity result uses 10.
     */
    companion object {
        const val REQUEST_CAMERA_PERMISSION = 20
        const val REQUEST_LOCATION_PERMISSION = 30
    }
}
