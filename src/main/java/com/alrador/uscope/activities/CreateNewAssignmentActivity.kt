/*
 * Collects a new assignment's insured name, address, inspection type, title category and date,
 * then submits it by email through AppViewModel. On success a bottom sheet asks for a report type
 * and opens AssignmentDetailActivity. The address comes from one of two sources: the device
 * location, reverse-geocoded straight into the field, or the Places autocomplete screen, whose
 * result is forward-geocoded on a worker thread and pushed through AssignmentCreationViewModel's
 * LiveData back into the field. Two text watchers switch the create button on when both name and
 * address hold text and off when either is cleared. Places must be initialized before the picker
 * is launched, and mapsOpened stops a second launch until a result returns.
 */
package com.alrador.uscope.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.birjuvachhani.locus.Locus
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alrador.miniapp.models.Assignment
import com.alrador.miniapp.models.InspectionType
import com.alrador.miniapp.models.TitleOfCategory
import com.alrador.miniapp.models.dto.CreateAssignmentRequest
import com.alrador.miniapp.network.Resource
import com.alrador.miniapp.utils.hideProgressBar
import com.alrador.miniapp.utils.showProgressBar
import com.alrador.miniapp.utils.toast
import com.alrador.miniapp.viewmodels.AppViewModel
import com.alrador.uscope.R
import com.alrador.uscope.databinding.ActivityCreateNewAssignmentBinding
import com.alrador.uscope.ui.assignment.AssignmentCreationViewModel
import com.alrador.uscope.utils.Connectivity
import com.alrador.uscope.utils.Tray
import com.sdsmdg.tastytoast.TastyToast
import org.koin.android.viewmodel.ext.android.viewModel
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreateNewAssignmentActivity : AppCompatActivity() {

    private lateinit var binding : ActivityCreateNewAssignmentBinding
    private val viewModel: AssignmentCreationViewModel by viewModel()
    private val appViewModel: AppViewModel by viewModels()
    /**
     * These stay empty until the user taps an item in the matching dropdown; selectedTitleCategory
     * only acts as a flag for whether selectedTitleCategoryId is sent.
     */
    private var selectedInspectionType = ""
    private var selectedTitleCategory = ""
    private var selectedTitleCategoryId = ""

    /**
     * Starts at the current time, receives each picked date, and seeds the next DatePickerDialog
     * so it reopens on the last choice.
     */
    var cal: Calendar = Calendar.getInstance()

    /**
     * Set when the autocomplete screen is launched and cleared in onActivityResult; a tap on the
     * address field can fire both the focus and click listeners, and this flag keeps the picker
     * from opening twice.
     */
    private var mapsOpened = false

    companion object {
        /**
         * Matched in onActivityResult to tell the Places autocomplete result apart from other
         * results, which go to super.
         */
        private const val AUTOCOMPLETE_REQUEST_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_assignment)

        // DatePickerDialog reports a zero-based month, the same base Calendar.MONTH uses, so it is
        // stored unchanged and updateDateInView turns index 2 into "03".
        val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

        binding = ActivityCreateNewAssignmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observers are attached before the inspection type and title category requests below are
        // made.
        setUpObserver()

        viewModel.initialize()
        appViewModel.getInspectionType()
        appViewModel.getTitleCategory()

        // The Places SDK must be initialized before presentAddressPicker builds its autocomplete
        // intent.
        initializePlaces()

        // The end icon fills the address from the current device location: Locus supplies
        // coordinates and getAddress writes the geocoded text into the field. A result without a
        // location does nothing.
        binding.inputAddress.setEndIconOnClickListener {
            Locus.getCurrentLocation(this@CreateNewAssignmentActivity) { result ->
                result.location?.let {
                    getAddress(it.latitude, it.longitude)
                }
            }
        }

        binding.inputAddressEditText.setOnClickListener {
            presentAddressPicker()
        }

        // Focus also opens the picker, so reaching the field by keyboard or by a tap that only
        // focuses it still brings up the autocomplete screen.
        binding.inputAddressEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                presentAddressPicker()
            }
        }

        binding.inputName.editText?.addTextChangedListener(object : TextWatcher {
            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override
            // Enables the button only when the address also holds non-blank text; a blank name
            // always disables it.
            fun afterTextChanged(s: Editable?) {
                val length = s.toString().trim().length
                if (length > 0) {
                    if (binding.inputAddress.editText?.text.toString().trim().length > 0) {
                        //enable
                        binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_enabled)
                        binding.btnCreate.isEnabled = true
                    }
                } else {
                    //disable
                    binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_disabled)
                    binding.btnCreate.isEnabled = false
                }
            }
        })

        binding.inputAddress.editText?.addTextChangedListener(object : TextWatcher {
            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override
            // Mirrors the name watcher. setText from the geocoding paths also passes through here,
            // so a filled address can enable the button.
            fun afterTextChanged(s: Editable?) {
                val length = s.toString().trim().length
                if (length > 0) {
                    if (binding.inputName.editText?.text.toString().length > 0) {
                        //enable
                        binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_enabled)
                        binding.btnCreate.isEnabled = true
                    }
                } else {
                    //disable
                    binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_disabled)
                    binding.btnCreate.isEnabled = false
                }
            }
        })

        // The date field opens a picker on focus instead of taking typed input.
        binding.inputDateOfOrigen.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                DatePickerDialog(
                    this, date, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }

        binding.btnCreate.setOnClickListener {
            // The request is built from the current form state at click time. templateId is set
            // only after a title category has been chosen, and the chosen inspection type is sent
            // in claimInsuredAddress2. The reply arrives through the createAssignmentResponse
            // observer.
            appViewModel.createAssignmentByEmail(CreateAssignmentRequest(Assignment().apply {
                if(selectedTitleCategory.isNotEmpty()) {
                    templateId = selectedTitleCategoryId
                }
                claimInsuredName = binding.inputName.editText?.text.toString().trim()
                claimInsuredAddress1 = binding.inputAddress.editText?.text.toString().trim()
                claimInsuredAddress2 = selectedInspectionType
            }, Tray.EMAIL))
        }

        binding.btnCancel.setOnClickListener {
            //navigate to prev screen
            finish()
        }

        // handleAddress sets viewModel.address, and this observer copies it into the visible
        // field, which in turn runs the address text watcher.
        viewModel.address.observe(this) { address ->
            binding.inputAddressEditText.setText(address)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared before the request code is checked, so cancelling the picker or any other result
        // lets the address field open it again.
        mapsOpened = false
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val place: Place? = Autocomplete.getPlaceFromIntent(it)
                    if (place != null) {
                        if (place.address != null) {
                            // Without a connection the Geocoder lookup is skipped, and the address
                            // field keeps its previous text.
                            if (!Connectivity.isConnected(this)) {
                                TastyToast.makeText(
                                    this,
                                    "No internet connection available, can't use google geolocation!",
                                    1,
                                    3
                                )
                                return
                            }
                            val location = place.address!!
                            // The Geocoder name lookup can block on network I/O, so it runs off
                            // the main thread. Only the view-model update is posted back to the UI
                            // thread, and a null result leaves everything unchanged.
                            Thread {
                                val found = getAddress(location)
                                runOnUiThread { found?.let { address -> handleAddress(address) } }
                            }.start()
                        }
                    }
                }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateDateInView() {
        val myFormat = "MM/dd/yyyy"
        // Locale.US keeps the digits and separators in MM/dd/yyyy form whatever the device locale
        // is.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        binding.inputDateOfOrigen.editText?.setText(sdf.format(cal.time))
    }

    /**
     * All three observers share one progress bar: Loading shows it, and Success or Error hides it.
     * Error messages are shown as a toast when present.
     */
    private fun setUpObserver() {
        appViewModel.createAssignmentResponse.observe(this) {
            it.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        // The new assignment's id is passed on as a string, and the report-type
                        // choice happens in the bottom sheet.
                        resource.data?.let { response ->
                            selectTemplateOption(response.assignmentId.toString())
                        }
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        resource.message?.let { message -> toast(message) }
                    }
                }
            }
        }

        appViewModel.inspectionTypeResponse.observe(this) {
            it.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        resource.data?.let { data ->
                            setInspectionData(data)
                        }
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        resource.message?.let { message -> toast(message) }
                    }
                }
            }
        }

        appViewModel.titleCategoryResponse.observe(this) {
            it.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        resource.data?.let { data ->
                            setTitleCategoryData(data)
                        }
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        resource.message?.let { message -> toast(message) }
                    }
                }
            }
        }
    }

    /**
     * Shows a bottom sheet with two report boxes. Each box passes its report-type code, "prrm" or
     * "pr", with the new assignment id to handleAssignmentCreation.
     */
    private fun selectTemplateOption(assignmentId: String) {
        val layout =
            layoutInflater.inflate(R.layout.bottomsheet_report_type, null)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.window?.setDimAmount(0f)
        bottomSheetDialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.color.client_report_type_background
            )
        )
        // Window.setClipToOutline exists only from API 22, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) bottomSheetDialog.window?.setClipToOutline(
            true
        )
        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()

        layout.findViewById<ConstraintLayout>(R.id.prrm_box).setOnClickListener {
            //generate PRRM report
            handleAssignmentCreation("prrm", assignmentId)
        }

        layout.findViewById<ConstraintLayout>(R.id.pr_box).setOnClickListener {
            //generate PR report
            handleAssignmentCreation("pr", assignmentId)
        }
    }

    /**
     * Opens the detail screen with the assignment id, a "from" marker and the chosen report type.
     * This screen then finishes, so back does not return to the submitted form, and the switch
     * uses a fade.
     */
    private fun handleAssignmentCreation(reportType: String, assignmentId: String) {
        startActivity(
            Intent(
                this@CreateNewAssignmentActivity,
                AssignmentDetailActivity::class.java
            ).apply {
                putExtra("id", assignmentId)
                putExtra("from", "HomeActivity")
                putExtra("reportType", reportType)
            })
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun setInspectionData(data: ArrayList<InspectionType>) {

        // Adapter items are mapped from data, and the clicked item is read from the adapter, which
        // holds the filtered list, so filtering does not change the selection.
        val arrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, data.map { it.value })
        // If the layout's edit text is not an AutoCompleteTextView, the safe casts leave it with
        // no adapter and no listener.
        val autocompleteFragment = binding.inputTypeOfInspection.editText
        (autocompleteFragment as? AutoCompleteTextView)?.setAdapter(arrayAdapter)

        (autocompleteFragment as? AutoCompleteTextView)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, id ->
                selectedInspectionType = arrayAdapter.getItem(position).toString()
            }
    }

    private fun setTitleCategoryData(data: ArrayList<TitleOfCategory>) {
        Log.d("setTitleCategoryData", "setTitleCategoryData: ${Tray.EMAIL}")
        // The title category input is disabled when the server returns no categories.
        binding.inputTitleOfCategory.isEnabled = data.map { it.name }.isNotEmpty()
        val arrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, data.map { it.name })
        val autocompleteFragment = binding.inputTitleOfCategory.editText
        (autocompleteFragment as? AutoCompleteTextView)?.setAdapter(arrayAdapter)

        (autocompleteFragment as? AutoCompleteTextView)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, id ->
                val selectedRow = data.first { it.name == arrayAdapter.getItem(position) }
                // The previous line finds the row by matching the clicked adapter text against
                // names. With duplicate names the first match supplies the id, and if no name
                // matches, first throws NoSuchElementException.
                selectedTitleCategory = selectedRow.name.toString()
                selectedTitleCategoryId = selectedRow.id.toString()
            }
    }

    /**
     * Reverse-geocodes on the calling thread and asks for at most one result. Note the names:
     * address holds locality and city holds subLocality. The six parts are joined with single
     * spaces and null parts become empty, so if only country and postal code are known the text
     * begins with four spaces. An empty result changes nothing, and any exception shows a toast.
     */
    fun getAddress(latitude: Double, longitude: Double) {
        val address: String?
        val city: String?
        val state: String?
        val country: String?
        val postalCode: String?
        val knownName: String?
        val geocoder: Geocoder
        val addresses: MutableList<Address>?
        geocoder = Geocoder(this@CreateNewAssignmentActivity, Locale.getDefault())
        try {

            addresses = geocoder.getFromLocation(
                latitude,
                longitude,
                1
            ) // at most one result

            if (addresses!!.isNotEmpty()) {
                address = addresses.get(0)?.locality
                city = addresses.get(0)?.subLocality
                state = addresses.get(0)?.adminArea
                country = addresses.get(0)?.countryName
                postalCode = addresses.get(0)?.postalCode
                knownName = addresses.get(0)?.featureName
                binding.inputAddress.editText?.setText(
                    (knownName ?: "") + " " + (city ?: "") + " " + (address ?: "") + " " +
                            (state ?: "") + " " + (country ?: "") + " " + (postalCode ?: "")
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(
                this@CreateNewAssignmentActivity,
                "Error getting address for the location",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun presentAddressPicker() {
        if (mapsOpened) {
            return
        }
        mapsOpened = true
        // Only place.address is read when the result comes back in onActivityResult.
        val fields: List<Place.Field> = listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.NAME, Place.Field.ADDRESS)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
            .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Only the first address line reaches the screen, through the viewModel.address observer.
     * State, city, zip code and street name are stored in the view model without being shown here.
     */
    private fun handleAddress(addressResult: Address) {

        // retrieve state
        val state = addressResult.adminArea
        // retrieve city
        val city = addressResult.locality
        // retrieve zip code
        val zipCode = addressResult.postalCode
        // retrieve street
        val street = addressResult.thoroughfare
        // retrieve street number
        val streetNumber = addressResult.subThoroughfare

        viewModel.address.value = addressResult.getAddressLine(0)
        viewModel.state.value = state
        viewModel.city.value = city
        viewModel.zipCode.value = zipCode
        viewModel.streetName.value = street
    }

    /**
     * Forward-geocodes the place's address text and asks for at most one match. No match gives
     * null through firstOrNull, and IOException gives null after logging. Other exceptions are not
     * caught and propagate to the caller.
     */
    private fun getAddress(location: String): Address? {
        val addressResults = try {
            Geocoder(applicationContext)
                .getFromLocationName(location, 1)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return addressResults!!.firstOrNull()
    }

    private fun initializePlaces() {
        // Initializes the Places SDK with the API key from string resources, which the
        // autocomplete intent requires.
        Places.initialize(applicationContext, getString(R.string.google_places_key))
        Places.createClient(this)
    }
}
