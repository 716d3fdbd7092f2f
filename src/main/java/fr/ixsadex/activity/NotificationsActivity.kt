/*
 * Lets the user manage three notification subscriptions: vigilance alerts for up to five chosen
 * departments, vigilance alerts for the device's location, and Nautilus forecasts for one favorite
 * city. Switch changes are forwarded to NotificationsViewModel. The view model answers through its
 * event LiveData, and the observer set up in afterInit applies each event to the views and calls
 * the matching subscribe or unsubscribe method. Department ticks exist twice: checkedItems is the
 * dialog's working array and viewModel.checkedIndex is the stored list, both indexed in step with
 * the dpt and dptNumber resource arrays. Location alerts go through runtime permission requests
 * whose results come back through the EasyPermissions callbacks.
 */
package fr.ixsadex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.atinternet.tracker.CustomVar
import com.google.android.material.snackbar.Snackbar
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.SettingsDialog
import com.vmadalin.easypermissions.models.PermissionRequest

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.base.ABaseActionBarActivity
import fr.ixsadex.db.Favoris
import fr.ixsadex.util.MFLog

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

import java.util.Timer
import java.util.TimerTask

@Suppress("RedundantOverride")
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_notifications)
open class NotificationsActivity(
) : ABaseActionBarActivity(),
    EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    @ViewById
    lateinit var mToolbar: Toolbar

    /**
     * Setting isChecked from code also fires the listener installed in afterInit whenever the
     * value actually changes, so programmatic changes made by the permission callbacks and
     * onResume reach viewModel.updateVigilanceLocationState too.
     */
    @ViewById
    lateinit var mVigilanceNotificationsLocationSwitch: SwitchCompat

    @ViewById
    lateinit var mVigilanceNotificationsCB: SwitchCompat

    /**
     * Its state also enables or disables mSpinnerNautilus, in the ToggleNautilus branch of the
     * event observer.
     */
    @ViewById
    lateinit var mNautilusNotificationsSwitch: SwitchCompat

    /**
     * Row 0 is an empty entry; favorite city i sits at row i + 1.
     */
    @ViewById
    lateinit var mSpinnerNautilus: Spinner

    /**
     * Opens the department dialog; its right compound drawable is tinted by
     * changeActiviationColorVigilance.
     */
    @ViewById
    lateinit var mButton: Button

    /**
     * Kept so that a new limit toast first cancels the one still on screen instead of queueing
     * behind it.
     */
    private var toast: Toast? = null
    /**
     * Department numbers from R.array.dptNumber, index-aligned with the labels in R.array.dpt;
     * loaded by handleEmptyList.
     */
    private lateinit var dptNumber: Array<String>
    /**
     * Working tick state for the department dialog, one entry per dptNumber element; it is copied
     * into viewModel.checkedIndex on OK and rebuilt from it on Cancel.
     */
    private lateinit var checkedItems: BooleanArray

    private lateinit var viewModel: NotificationsViewModel
    /**
     * Held in a field because observeForever needs the same instance passed to removeObserver in
     * onDestroy.
     */
    private lateinit var eventObserver: Observer<NotificationsViewModel.Event>
    /**
     * True until the spinner delivers its first onItemSelected call, which is then skipped.
     */
    private var isSpinnerFirstselect: Boolean = true
    private lateinit var prefs: SharedPreferences

    companion object Comp {
        /**
         * Uses the application context, so callers need no Context of their own to build the
         * intent.
         */
        fun makeIntent(): Intent {
            return Intent(MeteoFranceApplication.context, NotificationsActivity_::class.java)
        }
    }

    /**
     * When this activity was the root of its task, nothing lies beneath it after back, so the
     * splash screen is started in its place.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isTaskRoot) {
            val i: Intent = Intent(MeteoFranceApplication.context, SplashscreenActivity_::class.java)
            startActivity(i)
        }
    }

    @AfterViews
    internal fun afterInit() {
        // ViewModelProvider returns the same instance across configuration changes, so the
        // subscription state survives rotation.
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        // Removed in onDestroy, as the view model outlives this screen on rotation.
        eventObserver = Observer {
            when (it) {
                is NotificationsViewModel.Event.ToggleVigilance -> {
                    val isChecked = it.state
                    // The switch may already hold this value; CompoundButton fires its listener
                    // only on a real change, so echoing the state back does not call
                    // updateVigilanceState again.
                    mVigilanceNotificationsCB.isChecked = isChecked
                    updateVigilanceNotificationsActivationStatus(isChecked)
                }
                is NotificationsViewModel.Event.ToggleLocationVigilance -> {
                    val state = it.state
                    // Turning this on does not set the switch directly; the permission flow in
                    // enableVigilanceLocationNotification decides it.
                    updateVigilanceLocationNotificationActivationStatus(state)
                }
                is NotificationsViewModel.Event.RefreshFavorite -> {
                    val cities = it.cities
                    // Rebuilds the spinner rows from the favorites carried by the event.
                    setupSpinnerNautilus(cities)
                }
                is NotificationsViewModel.Event.ToggleNautilus -> {
                    val isChecked = it.state
                    mNautilusNotificationsSwitch.isChecked = isChecked
                    // The city can only be chosen while Nautilus notifications are on.
                    mSpinnerNautilus.isEnabled = isChecked
                    updateForecastNautilusNotificationsActivationStatus(isChecked)
                    viewModel.updateNautilusEveningState(isChecked)
                }
            }
        }
        // observeForever ignores the activity lifecycle, so events are delivered even while paused
        // and the observer must be removed by hand.
        viewModel.event.observeForever(eventObserver)
        initToolBar(mToolbar)
        initBanner()
        setTitle(R.string.notifications_label)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        viewModel.start()

        mButton.setOnClickListener { showAlertDialogDptList() }
        // This also initializes dptNumber and checkedItems through handleEmptyList.
        // showAlertDialogDptList reads both, so this call must come before the dialog can open.
        setupTextViewDptSelected()

        //listeners that forward the switch changes to the view model :
        mVigilanceNotificationsCB.setOnCheckedChangeListener { compoundButton, isChecked -> viewModel.updateVigilanceState(isChecked) }
        mVigilanceNotificationsLocationSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> viewModel.updateVigilanceLocationState(isChecked) }
        // The listeners are attached after viewModel.start() and the initial setup, so those steps
        // cannot trigger them.
        mNautilusNotificationsSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> viewModel.updateNautilusState(isChecked) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with observeForever in afterInit; without it the view model would keep this
        // destroyed activity reachable.
        viewModel.event.removeObserver(eventObserver)
    }

    /**
     * When the app comes back from the background with location alerts enabled, the switch is
     * resynced with the current permission. This covers a permission revoked in system settings
     * meanwhile. From Android Q the check is for background location, below Q for fine location. A
     * change to false then reaches the view model through the switch listener.
     */
    override fun onResume() {
        super.onResume()
        if (MeteoFranceApplication.isInBackground) {
            if (viewModel.isNotificationVigilanceLocationEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mVigilanceNotificationsLocationSwitch.isChecked = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    mVigilanceNotificationsLocationSwitch.isChecked = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }
    }

    /**
     * Shows up to five selected department labels. R.array.dpt must not be longer than
     * checkedIndex, otherwise the index lookup throws. For example, true at indices 2 and 7 gives
     * filtered = [label 2, label 7]: dpt1 and dpt2 show those labels, and dpt3 to dpt5 and
     * infoTextView are gone.
     */
    private fun setupTextViewDptSelected() {
        val all = resources.getStringArray(R.array.dpt)
        handleEmptyList()
        val filtered: MutableList<String> = ArrayList()
        var index = 0
        for (str in all) {
            if (viewModel.checkedIndex[index++]) {
                filtered.add(str)
            }
        }
        // A count of more than five matches no branch, so the visibilities stay as they were.
        when (viewModel.checkedIndex.filter { it }.count()) {
            1 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
                findViewById<TextView>(R.id.dpt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt2).visibility = View.GONE
                findViewById<TextView>(R.id.dpt3).visibility = View.GONE
                findViewById<TextView>(R.id.dpt4).visibility = View.GONE
                findViewById<TextView>(R.id.dpt5).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
                findViewById<TextView>(R.id.dpt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt3).visibility = View.GONE
                findViewById<TextView>(R.id.dpt4).visibility = View.GONE
                findViewById<TextView>(R.id.dpt5).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
                findViewById<TextView>(R.id.dpt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt4).visibility = View.GONE
                findViewById<TextView>(R.id.dpt5).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
                findViewById<TextView>(R.id.dpt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt5).visibility = View.GONE
            }
            5 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
                findViewById<TextView>(R.id.dpt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt5).visibility = View.VISIBLE
            }
            0 -> {
                findViewById<TextView>(R.id.infoTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dpt1).visibility = View.GONE
                findViewById<TextView>(R.id.dpt2).visibility = View.GONE
                findViewById<TextView>(R.id.dpt3).visibility = View.GONE
                findViewById<TextView>(R.id.dpt4).visibility = View.GONE
                findViewById<TextView>(R.id.dpt5).visibility = View.GONE
            }
        }
        // With nothing selected, only the prompt text is set; otherwise labels fill dpt1 onward in
        // resource order, and any beyond the fifth are not shown.
        if (filtered.isEmpty()) {
            findViewById<TextView>(R.id.infoTextView).text = "Veuillez ajouter un ou plusieurs départements."
        } else {
            for ((index, value) in filtered.withIndex()) {
                when (index) {
                    0 -> findViewById<TextView>(R.id.dpt1).text = value
                    1 -> findViewById<TextView>(R.id.dpt2).text = value
                    2 -> findViewById<TextView>(R.id.dpt3).text = value
                    3 -> findViewById<TextView>(R.id.dpt4).text = value
                    4 -> findViewById<TextView>(R.id.dpt5).text = value

                }
            }
        }
    }

   private fun showAlertDialogDptList() {
       val builder = AlertDialog.Builder(this, R.style.MFDialogFullscreen)
       builder.setTitle(R.string.notification_alertdialog_title_choice_dpt)
       // The local name refers to the same array as the field at this moment, so the dialog's
       // ticks and this.checkedItems share one array until Cancel or handleEmptyList replaces the
       // field.
       val checkedItems = checkedItems
       // A tick is kept while at most five entries are true. Otherwise the row is unticked in both
       // the list view and the array, and the limit toast is shown.
       builder.setMultiChoiceItems(R.array.dpt, checkedItems) { dialog, which, isChecked ->
           if (this.checkedItems.count { it} <= 5) this.checkedItems.set(which, isChecked)
           else {
               (dialog as AlertDialog).listView.setItemChecked(which, false)
               this.checkedItems[which] = false
               displayToastLimitSubscription()
           }
       }
       // Builds dptList from the ticked positions; ticks at 0 and 3 give [dptNumber[0],
       // dptNumber[3]].
       builder.setPositiveButton(R.string.ok) { dialog, which ->
            val dptList: MutableList<String> = ArrayList()
            for ((index, value) in dptNumber.withIndex())
            {
            if (this.checkedItems[index]) dptList.add(value)
            }
            // Unsubscribing runs while the view model still holds the previous selection, and
            // subscribing runs after the new one is stored.
            viewModel.unsubscribeFromVigilanceOrange()
            viewModel.dptListSelected = dptList
            // toList makes a copy, so later dialog ticks in checkedItems do not change the stored
            // selection.
            viewModel.checkedIndex = this.checkedItems.toList()
            viewModel.subscribeToVigilanceOrange()

            // Refreshes the labels; handleEmptyList inside it also rebuilds checkedItems from the
            // new checkedIndex.
            setupTextViewDptSelected()
       }
       builder.setNegativeButton(R.string.cancel) { dialog, which ->
            // The ticks of this dialog are dropped; the next one starts from the saved choice.
            this.checkedItems = viewModel.checkedIndex.toBooleanArray()
       }
       builder.create()
       builder.show()
   }

    /**
     * On first use (empty checkedIndex), only the department whose number equals
     * viewModel.selectedDepartementId is ticked. If that number sits at position k of dptNumber,
     * only entry k is true. An empty id or one not found gives -1, so nothing is ticked. Otherwise
     * the stored selection is copied into a fresh array.
     */
    private fun handleEmptyList() {
        dptNumber = resources.getStringArray(R.array.dptNumber)
        checkedItems = BooleanArray(dptNumber.size)
        if (viewModel.checkedIndex.isEmpty()) {
            // Gives the loop an all-false list of the right length to walk over; index.value is
            // false for each entry.
            viewModel.checkedIndex = checkedItems.toList()
            for (index in viewModel.checkedIndex.withIndex()) {
                val selectedDepartementId = if (viewModel.selectedDepartementId.length > 0) dptNumber.indexOf(viewModel.selectedDepartementId) else -1
                this.checkedItems[index.index] = if ((index.index == selectedDepartementId)) true else index.value
            }
            viewModel.checkedIndex = checkedItems.toList()
        } else {
            checkedItems = viewModel.checkedIndex.toBooleanArray()
        }
    }

    private fun displayToastLimitSubscription() {
        toast?.cancel()
        toast = Toast.makeText(this, "Vous ne pouvez pas vous abonner à plus de 5 départements.", Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * The subscribed favorite is matched by city name and department number. If it equals
     * cities[2], position becomes 3 because of the empty row 0. Without a match, position stays
     * -1.
     */
    private fun setupSpinnerNautilus(cities: List<Favoris>) {

        val adapterCities: MutableList<String> = mutableListOf()
        //Add a empty row for the spinner
        adapterCities.add("")
        var position: Int = -1
        for (i in cities.indices) {
            adapterCities.add(cities[i].ville.nom + " - " + cities[i].ville.numDept)
            if (cities[i].ville.nom == viewModel.favorisSubscribed?.ville?.nom && cities[i].ville.numDept == viewModel.favorisSubscribed?.ville?.numDept) {
                position = i + 1
            }
        }
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, adapterCities)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        mSpinnerNautilus.adapter = adapter
        mSpinnerNautilus.setSelection(position)

        mSpinnerNautilus.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            // Row 0 maps to no favorite; other rows map to cities[position - 1]. The view model is
            // called only when that differs from favorisSubscribed, and the controls are locked
            // first.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                //The first callback comes from the initial selection and is ignored
                if (!isSpinnerFirstselect) {
                    val favorite: Favoris?
                    if (position == 0) favorite = null
                    else favorite = cities.get(position - 1)
                    if (favorite != viewModel.favorisSubscribed) {
                        monkeyProof()
                        viewModel.subscribeToFavoriteCity(favorite)
                    }
                } else isSpinnerFirstselect = false
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        })
    }

    /**
     * The banner layout ends up hidden on both tablet and phone layouts.
     */
    private fun initBanner() {
        if (resources.getBoolean(R.bool.is_tablet)) {
            findViewById<LinearLayout>(R.id.bannerAdViewLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bannerAdViewLayout).visibility = View.GONE
        }
    }

    /**
     * Toggles the three switches and the department button; the spinner is not included.
     */
    private fun setMenuClickable(isClickable: Boolean) {
        mNautilusNotificationsSwitch.isClickable = isClickable
        mVigilanceNotificationsCB.isClickable = isClickable
        mVigilanceNotificationsLocationSwitch.isClickable = isClickable
        mButton.isClickable = isClickable
    }

    /**
     * Désactive les contrôles pendant une seconde pour éviter le spam
     * des requêtes de souscription/désouscription aux topics.
     */
    private fun monkeyProof() {
        setMenuClickable(false)
        var view = window.peekDecorView()
        // The snackbar is anchored to the window's decor view, and its one-second duration matches
        // the lockout below.
        Snackbar.make(view, String.format(resources.getString((R.string.notif_update))), Snackbar.LENGTH_SHORT).setDuration(1000).show()

        // TimerTask runs on a timer thread, so re-enabling goes through runOnUiThread. Each call
        // starts its own Timer, and each one re-enables the controls one second after its own
        // start.
        Timer().schedule(object : TimerTask() {
            override fun run() {

                runOnUiThread { setMenuClickable(true) }

            }

        }, 1000L)
    }

    /**
     * nautilus_city follows the switch. Turning it on subscribes with the view model's current
     * favorite, and turning it off drops whatever topic is current.
     */
    private fun updateForecastNautilusNotificationsActivationStatus(isChecked: Boolean) {
        monkeyProof()
        findViewById<TextView>(R.id.nautilus_city).isEnabled = isChecked
        if (isChecked) {
            viewModel.subscribeToFavoriteCity()
        } else {
            viewModel.unsubscribeFromCurrentTopic()
        }
    }

    /**
     * Setting the switch to false is a no-op when it is already off, so the listener does not fire
     * again.
     */
    private fun updateVigilanceLocationNotificationActivationStatus(isChecked: Boolean) {
        monkeyProof()
        if (isChecked) {
            enableVigilanceLocationNotification()
        } else {
            mVigilanceNotificationsLocationSwitch.isChecked = false
            viewModel.unsubscribeToLocationDpt()
        }
    }

    /**
     * Sends the screen view for this page to the tracker under level 2 value 11.
     */
    override fun onTag() {
        //Category Notif
        MeteoFranceApplication.tracker.Screens().add("notification").setLevel2(11).sendView()

    }

    /**
     * Greys out or enables the department views, then subscribes or unsubscribes. It sends a
     * tracker view whose custom variable 1 holds the selected department list in List.toString
     * form, such as "[x, y]".
     */
    private fun updateVigilanceNotificationsActivationStatus(isActivated: Boolean) {
        monkeyProof()
        changeActiviationColorVigilance(isActivated)
        if (isActivated) {
            viewModel.subscribeToVigilanceOrange()
            var screen = MeteoFranceApplication.tracker.Screens().add("notification_on").setLevel2(11)
            screen.CustomVars().apply {
                add(1, viewModel.dptListSelected.toString(), CustomVar.CustomVarType.Screen)
            }
            screen.sendView()
        } else {
            viewModel.unsubscribeFromVigilanceOrange()
            MeteoFranceApplication.tracker.Screens().add("notification_off").setLevel2(11).sendView()
        }
    }

    /**
     * compoundDrawables[2] is the right-hand drawable, so the button must have one set in the
     * layout, otherwise the tint call fails on null.
     */
    private fun changeActiviationColorVigilance(isActivated: Boolean) {
        findViewById<TextView>(R.id.infoTextView).isEnabled = isActivated
        findViewById<TextView>(R.id.dpt1).isEnabled = isActivated
        findViewById<TextView>(R.id.dpt2).isEnabled = isActivated
        findViewById<TextView>(R.id.dpt3).isEnabled = isActivated
        findViewById<TextView>(R.id.dpt4).isEnabled = isActivated
        findViewById<TextView>(R.id.dpt5).isEnabled = isActivated
        mButton.isEnabled = isActivated
        if (isActivated) {
            mButton.compoundDrawables[2].setTint(Color.parseColor("#FFFFFF"))
        } else {
            mButton.compoundDrawables[2].setTint(Color.parseColor("#AAAFB4"))
        }
    }

    /**
     * Passed as the request code of the background location request; none of the callbacks below
     * branch on requestCode.
     */
    private val REQUEST_CODE_BACKGROUND_LOCATION = 100;

    /**
     * EasyPermissions sorts the result into granted and denied lists and calls
     * onPermissionsGranted and onPermissionsDenied on this activity. The results of the pre-Q
     * ActivityCompat request also arrive here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Checking the switch is a no-op if it is already on; the subscription is made explicitly here
     * either way.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        mVigilanceNotificationsLocationSwitch.isChecked = true;
        viewModel.subscribeToLocationDpt()
    }

    /**
     * Besides turning the feature off, this shows a dialog whose positive button leads to the
     * app's system settings page, where the permission can still be granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        mVigilanceNotificationsLocationSwitch.isChecked = false;
        viewModel.unsubscribeToLocationDpt()
        SettingsDialog.Builder(this)
                .title(R.string.location_background_denied_title)
                .rationale(R.string.location_background_denied_rationale)
                .positiveButtonText(R.string.ok)
                .negativeButtonText(R.string.cancel)
                .build()
                .show()
    }


    /**
     * Only logs; after the rationale is accepted, EasyPermissions goes on to show the system
     * permission prompt.
     */
    override fun onRationaleAccepted(requestCode: Int) {
        MFLog.d("TEST BACKGROUND = onRationaleAccepted")
    }

    /**
     * Declining the rationale leaves the permission missing, so the feature is turned off as on a
     * denial.
     */
    override fun onRationaleDenied(requestCode: Int) {
        MFLog.d("TEST BACKGROUND = onRationaleDenied")
        mVigilanceNotificationsLocationSwitch.isChecked = false;
        viewModel.unsubscribeToLocationDpt()
    }


    /**
     * From Android Q, location alerts need ACCESS_BACKGROUND_LOCATION. If it is held, the
     * subscription is made at once; otherwise it is requested with a rationale, and the outcome
     * comes through the callbacks above. Below Q, an explanation dialog comes first, and its
     * buttons decide.
     */
    private fun enableVigilanceLocationNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                mVigilanceNotificationsLocationSwitch.isChecked = true;
                viewModel.subscribeToLocationDpt()
            } else {
                EasyPermissions.requestPermissions(this, PermissionRequest.Builder(this)
                        .code(REQUEST_CODE_BACKGROUND_LOCATION)
                        .perms(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                        .rationale(R.string.location_background_permissions_explanation)
                        .positiveButtonText(android.R.string.ok)
                        .negativeButtonText(android.R.string.cancel)
                        .build()
                )
            }
        } else {
            //Display dialog to tell user to keep location permission always
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MFDialog)
            // Without cancel, the dialog can only close through one of its two buttons, so the
            // switch state is always settled by one of them.
            builder.setCancelable(false)
            builder.setMessage(R.string.location_background_permissions_explanation)
            builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION),
                            50);
                } else {
                    mVigilanceNotificationsLocationSwitch.isChecked = true;
                    viewModel.subscribeToLocationDpt()
                }
            };
            // Cancel leaves location alerts off even if a location permission is already granted.
            builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface?, which: Int ->
                mVigilanceNotificationsLocationSwitch.isChecked = false;
                viewModel.unsubscribeToLocationDpt()
            };
            builder.show();
        }
    }
}
