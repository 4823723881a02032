/*
 * Collects the fields of a new assignment (address, damage date, building and damage type, owner,
 * unit) into the view model. When the user picks a report type, it builds the assignment, adds a
 * summary of it to HomeActivity's shared list and opens the detail screen. The address comes from
 * one of three places: a Places autocomplete screen whose text is geocoded on a background thread,
 * GPSManager's current location, or, when offline, text the user types in. A main-looper handler
 * asks the view model every 500 ms whether the create button may be enabled; it runs from
 * onCreate/onStart until onStop. Top-level helpers connect spinners to callbacks and install
 * adapters that keep a hint as a hidden last item.
 */
package com.alrador.uscope.ui.assignment

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alrador.uscope.R
import com.alrador.uscope.activities.AssignmentDetailActivity
import com.alrador.uscope.activities.HomeActivity
import com.alrador.uscope.databinding.ActivityAssignmentCreationBinding
import com.alrador.uscope.firebase.SimpleAssignmentsFB
import com.alrador.uscope.managers.GPSManager
import com.alrador.uscope.utils.Connectivity
import com.sdsmdg.tastytoast.TastyToast
import org.koin.android.viewmodel.ext.android.viewModel
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AssignmentCreationActivity : AppCompatActivity() {

    private var _binding: ActivityAssignmentCreationBinding? = null
    /**
     * Throws NullPointerException if read before onCreate sets _binding or after onDestroy clears
     * it.
     */
    private val binding: ActivityAssignmentCreationBinding
        get() = _binding!!

    private val viewModel: AssignmentCreationViewModel by viewModel()
    /**
     * Interval between two create-button checks, and the delay before the first one.
     */
    private val enableCreationTimeDelayMS: Long = 500
    /**
     * Bound to the main looper, so the runnable runs on the UI thread and may touch views and
     * LiveData.
     */
    private var enableCreationButtonHandler: Handler = Handler(Looper.getMainLooper())
    val context = this
    /**
     * Posts itself again after each check, so one post starts a chain that lasts until
     * removeCallbacks in onStop; `this` here is the runnable object, not the activity.
     */
    private val enableCreationButtonRunnable: Runnable = object : Runnable {
        override fun run() {
            viewModel.checkButtonEnabled(Connectivity.isConnected(context))
            enableCreationButtonHandler.postDelayed(this, enableCreationTimeDelayMS)
        }
    }

    /**
     * Stops a second autocomplete screen from launching while one is already open;
     * onActivityResult resets it.
     */
    private var mapsOpened = false

    companion object {
        private const val AUTOCOMPLETE_REQUEST_CODE = 1
    }

    // ----------------------------------------------------
    //  MARK: - Initializers
    // ----------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = DataBindingUtil.setContentView(this, R.layout.activity_assignment_creation)
        setContentView(binding.root)

        // Initialize Places library
        initializePlaces()

        // setup views
        setupAddressInputField()
        setupDamageDateInputField()
        setupTypesOfBuildingSpinner()
        setupTypesOfDamageSpinner()
        setupOwnerInputField()
        setupAddressUnitInputField()
        setupObservers()

        binding.cancelButton.setOnClickListener { finish() }
        binding.createButton.setOnClickListener { createAssignmentAction() }

        viewModel.initialize()

        mapsOpened = false

        // Starts the polling chain; onStart then restarts it, see there.
        enableCreationButtonHandler.postDelayed(enableCreationButtonRunnable, enableCreationTimeDelayMS)
    }

    override fun onStart() {
        super.onStart()
        // onStart always follows onCreate, which has already posted the runnable, so removing it
        // first keeps two chains from running in parallel.
        enableCreationButtonHandler.removeCallbacks(enableCreationButtonRunnable)
        enableCreationButtonHandler.postDelayed(enableCreationButtonRunnable, enableCreationTimeDelayMS)
    }

    override fun onStop() {
        super.onStop()
        // Polling stops while the screen is not visible and restarts in onStart.
        enableCreationButtonHandler.removeCallbacks(enableCreationButtonRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Shows a bottom sheet with two boxes; each closes the sheet and passes "prrm" or "pr" as the
     * report type to handleAssignmentCreation.
     */
    private fun createAssignmentAction() {
        val bottomSheetView = layoutInflater.inflate(R.layout.bottomsheet_report_type, null)
        val dialog = BottomSheetDialog(context)
        dialog.window?.setDimAmount(0f)
        dialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(context, R.color.client_report_type_background)
        )
        // The Window clip-to-outline call exists only from API 22, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog.window?.setClipToOutline(true)
        }
        dialog.setContentView(bottomSheetView)
        dialog.show()

        bottomSheetView.findViewById<ConstraintLayout>(R.id.prrm_box).setOnClickListener {
            dialog.dismiss()
            handleAssignmentCreation("prrm")
        }
        bottomSheetView.findViewById<ConstraintLayout>(R.id.pr_box).setOnClickListener {
            dialog.dismiss()
            handleAssignmentCreation("pr")
        }
    }

    /**
     * Disables the create button first, so a second tap cannot start a second creation while this
     * one runs.
     */
    private fun handleAssignmentCreation(reportType: String) {
        binding.createButton.isEnabled = false

        val connected = Connectivity.isConnected(context)

        // Offline there is no geocoding, so the typed text becomes the address with each
        // space-separated word capitalised, e.g. "12 main st " gives "12 Main St", and the
        // structured parts are blanked.
        if (!connected) {
            viewModel.address.value = binding.addressEditText.text.toString().split(" ").joinToString(" ") { s: String ->
                s.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }.trimEnd()

            viewModel.state.value = ""
            viewModel.city.value = ""
            viewModel.zipCode.value = ""
            viewModel.streetName.value = ""
        }

        val assignment = viewModel.createAssignment()

        // No assignment was built: the button is enabled again so the user can retry.
        if (assignment == null) {
            binding.createButton.isEnabled = true
            TastyToast.makeText(this, "Something Went Wrong. Try Again.", 1, 3)
            return
        }

        val id = assignment.assignmentId

        // A summary copy marked not deleted is appended to HomeActivity's static list and set as
        // its selection before the detail screen starts.
        val simpleAssignment = SimpleAssignmentsFB()

        simpleAssignment.setAssignmentId(assignment.assignmentId)
        simpleAssignment.setClaimInsuredName(assignment.claimInsuredName)
        simpleAssignment.setState(assignment.state)
        simpleAssignment.setStatus(assignment.status)
        simpleAssignment.setCreationDate(assignment.creationDate)
        simpleAssignment.setClaimInsuredAddress(assignment.fullAddress)
        simpleAssignment.setImage(assignment.image)
        simpleAssignment.setContactDate(assignment.contactDate)
        simpleAssignment.setOwner(assignment.owner)
        simpleAssignment.setDeleted(false)
        HomeActivity.filteredList.add(simpleAssignment)
        HomeActivity.selectedAssignment = simpleAssignment

        // The detail screen is found by id; finish() removes this form from the back stack, and
        // the fade transition set after it applies to this switch.
        val intent = Intent(this, AssignmentDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("from", "HomeActivity")
        intent.putExtra("reportType", reportType)
        startActivity(intent)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Each edit stores a word-capitalised, right-trimmed copy in viewModel.property and leaves the
     * field's own text as typed; "john  smith " gives "John  Smith", because the empty word
     * between the two spaces survives the split and join.
     */
    private fun setupOwnerInputField() {
        val owner = binding.ownerEditText
        owner.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                var newString = s.toString()
                newString = newString.split(" ").joinToString(" ") { word ->
                    word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                }.trimEnd()
                viewModel.property.value = newString
            }
        })
    }

    private fun setupAddressUnitInputField() {
        val addressUnit = binding.addressUnitEditText
        addressUnit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                // Stored exactly as typed, with no capitalisation.
                viewModel.addressUnit.value = s?.toString()
            }
        })
    }

    /**
     * Must run before presentAddressPicker builds an autocomplete intent; the API key comes from
     * string resources.
     */
    private fun initializePlaces() {
        val key = getString(R.string.google_places_key)
        Places.initialize(applicationContext, key)
        Places.createClient(this)
    }

    private fun setupAddressInputField() {
        // Connectivity is read only once here, so what a tap on the field does depends on the
        // state when the screen was created, not when it is tapped.
        val connected = Connectivity.isConnected(this)

        binding.addressEditText.setOnClickListener {
            // Each tap first makes the field non-editable; only the offline branch makes it
            // focusable again so the address can be typed by hand.
            binding.addressEditText.isFocusable = false
            binding.addressEditText.isFocusableInTouchMode = false
            binding.addressEditText.isClickable = false

            if (connected) {
                binding.addressEditText.isEnabled = true
                hideKeyboard()
                presentAddressPicker()
            } else {
                binding.addressEditText.isEnabled = true
                binding.addressEditText.isFocusable = true
                binding.addressEditText.isFocusableInTouchMode = true
                binding.addressEditText.isClickable = true
            }
        }

        // A null result from GPSManager leaves the current address unchanged.
        binding.currentLocationButton.setOnClickListener {
            GPSManager.getInstance().getCompleteAddress(this)?.let { it1 ->
                handleAddress(it1)
            }
        }
    }

    private fun setupDamageDateInputField() {
        binding.damageDateEditText.isEnabled = true
        // Not focusable, so a tap opens the date picker instead of the keyboard.
        binding.damageDateEditText.isFocusable = false
        binding.damageDateEditText.isFocusableInTouchMode = false
        binding.damageDateEditText.setOnClickListener {
            hideKeyboard()
            presentDamageDateDialog()
        }
    }

    private fun presentAddressPicker() {
        if (mapsOpened) return
        mapsOpened = true

        // Only Place.address is read when the result comes back.
        val fields = listOf(Place.Field.ADDRESS_COMPONENTS,Place.Field.NAME,Place.Field.ADDRESS)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
            .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Starts from the day stored in the view model, else today. Months are 0-based as in Calendar
     * and DatePicker, so the callback adds 1: the third month, day 5, gives "-03-05" in the stored
     * string.
     */
    private fun presentDamageDateDialog() {
        val calendar = Calendar.getInstance()
        val year = viewModel.damageYear ?: calendar.get(Calendar.YEAR)
        val month = viewModel.damageMonth ?: calendar.get(Calendar.MONTH)
        val day = viewModel.damageDay ?: calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(this, { _, selectedYear, selectedMonth, selectedDay ->
            viewModel.damageDate.value = String.format(
                "%d-%02d-%02dT00:00:00.000Z",
                selectedYear,
                selectedMonth + 1,
                selectedDay
            )
        }, year, month, day)

        // Dates after the current moment cannot be picked.
        datePicker.datePicker.maxDate = Date().time
        datePicker.show()
    }

    // ----------------------------------------------------
    //  MARK: - Picker Actions
    // ----------------------------------------------------
    private fun setupTypesOfBuildingSpinner() {
        // Returns false so the spinner still handles the touch and opens; the listener only hides
        // the keyboard first.
        binding.typesOfBuildingSpinner.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        createSpinnerSelection(binding.typesOfBuildingSpinner) { value ->
            viewModel.building.value = value
        }
    }

    private fun setupTypesOfDamageSpinner() {
        binding.typesOfDamageSpinner.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        createSpinnerSelection(binding.typesOfDamageSpinner) { value ->
            viewModel.damage.value = value
        }
    }

    private fun setupObservers() {
        // Each emission installs a new adapter; toMutableList copies the list so the hint is not
        // appended to the view model's own list.
        viewModel.typesOfBuilding.observe(this) { buildingTypes ->
            setupSpinnerAdapter(
                context,
                binding.typesOfBuildingSpinner, buildingTypes.toMutableList(),
                getString(R.string.types_of_building_hint)
            )
        }

        viewModel.typesOfDamage.observe(this) { damageTypes ->
            setupSpinnerAdapter(
                context,
                binding.typesOfDamageSpinner, damageTypes.toMutableList(),
                getString(R.string.types_of_inspection_hint)
            )
        }

        // The offline path in handleAssignmentCreation also writes here, so the field then shows
        // the capitalised text.
        viewModel.address.observe(this) {
            binding.addressEditText.setText(it)
        }

        viewModel.damageDatePresentation.observe(this) {
            binding.damageDateEditText.setText(it)
        }

        // This is the value the polling runnable causes to be recomputed.
        viewModel.buttonEnabled.observe(this) {
            binding.createButton.isEnabled = it
        }
    }

    // ----------------------------------------------------
    //  MARK: - Helpers
    // ----------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reset for every result, cancel included, so the picker can be opened again.
        mapsOpened = false

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val place = data?.let { Autocomplete.getPlaceFromIntent(data) }

                // Nothing is stored if the connection dropped while the picker was open; only a
                // toast is shown.
                place?.address?.let { address ->
                    if (!Connectivity.isConnected(this)) {
                        TastyToast.makeText(
                            this,
                            "No internet connection available, can't use google geolocation!",
                            1,
                            3
                        )
                    } else {
                        val location = place.address!!
                        // getFromLocationName blocks, so it runs on its own thread; the result
                        // goes back through runOnUiThread because LiveData.value may only be set
                        // on the main thread.
                        Thread {
                            val found = getAddress(location)
                            runOnUiThread { found?.let { handleAddress(it) } }
                        }.start()
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Asks for at most one match; an IOException from the geocoder, like an empty or null result
     * list, yields null.
     */
    private fun getAddress(location: String): Address? {
        val geocoder = Geocoder(applicationContext)
        val addresses = try {
            geocoder.getFromLocationName(location, 1)
        } catch (e: IOException) {
            null
        }

        // the geocoder may find no match for the picked address
        return addresses?.firstOrNull()
    }

    /**
     * Copies the address line and the state, city, zip and street parts into the view model; any
     * of these may be null on an Address and is stored as it is.
     */
    private fun handleAddress(address: Address) {
        val state = address.adminArea
        val city = address.locality
        val zipCode = address.postalCode
        val streetName = address.thoroughfare
        val streetNumber = address.subThoroughfare

        viewModel.address.value = address.getAddressLine(0)
        viewModel.state.value = state
        viewModel.city.value = city
        viewModel.zipCode.value = zipCode
        viewModel.streetName.value = streetName
    }

    private fun hideKeyboard() {
        // Called on both fields so the keyboard closes whichever of the two had focus.
        binding.ownerEditText.hideKeyboard()
        binding.addressUnitEditText.hideKeyboard()
    }

}

/**
 * Forwards the selected item as a String, or null for any other type. Positions at or past
 * parent.count are ignored: the adapter's count leaves out the hint at index count, so the initial
 * setSelection on the hint never reaches completion. With three types, count is 3 and position 3
 * is skipped.
 */
private fun createSpinnerSelection(spinner: AppCompatSpinner?, completion: (String?) -> Unit) {
    spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected (parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
            if (parent == null) return
            if (position < parent.count) {
                completion.invoke(parent.adapter?.getItem(position) as? String)
            }
        }

        override fun onNothingSelected (parent: AdapterView<*>?) { }
    }
}

/**
 * Appends the hint to items and reports one item fewer, so the dropdown lists only real entries
 * while the hint still sits at index count.
 */
private fun setupSpinnerAdapter(context: Context, spinner: AppCompatSpinner?, items: MutableList<String>, hint: String) {
    items.add(hint)
    val adapter = object : ArrayAdapter<String>(
        context, android.R.layout.simple_spinner_item, items
    ) {
        // The hint is kept as the last item and hidden from the list
        override fun getCount(): Int = if (items.isEmpty()) 0 else super.getCount() - 1

        override fun getView (position: Int, v: View?, parent: ViewGroup): View {
            val view = super.getView(position, v, parent)
            view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
            // Only the hint position reaches this branch, through the closed spinner after
            // setSelection(count): text is cleared and the hint shown in the accent colour
            // instead.
            if (position == count) {
                (view.findViewById<View>(android.R.id.text1) as TextView).apply {
                    text = ""
                    this.hint = getItem(count)
                    setHintTextColor(ContextCompat.getColor(context, R.color.colorAccent30))
                }
            }
            return view
        }
    }
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

    spinner?.adapter = adapter
    // Selects the hidden hint, so the closed spinner shows the hint until the user picks a real
    // entry.
    spinner?.setSelection(adapter.count)
}

/**
 * Closes the soft keyboard for this view's window, using no flags.
 */
fun View.hideKeyboard() {
    val imm = this.context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
