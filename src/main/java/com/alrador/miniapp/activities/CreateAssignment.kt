/*
 * Collects a name, an address, an optional inspection type, an optional title category and a date
 * for a new assignment, then submits them through AppViewModel. On start it asks AppViewModel for
 * inspection types and title categories, and their LiveData responses fill two drop-down adapters
 * and drive one shared progress bar. The address comes from one of two places: the device
 * location, reverse-geocoded into text, or a fullscreen Places autocomplete screen whose result is
 * geocoded again on a background thread and pushed into AssignmentCreationViewModel, whose address
 * LiveData writes it back into the field. The create button is enabled only while both name and
 * address hold text, and a successful creation opens ChooseStructureActivity.
 */
package com.alrador.miniapp.activities

import android.app.DatePickerDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.birjuvachhani.locus.Locus
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.alrador.miniapp.models.Assignment
import com.alrador.miniapp.models.InspectionType
import com.alrador.miniapp.models.TitleOfCategory
import com.alrador.miniapp.models.dto.CreateAssignmentRequest
import com.alrador.miniapp.network.Resource
import com.alrador.miniapp.utils.hideProgressBar
import com.alrador.miniapp.utils.showProgressBar
import com.alrador.miniapp.utils.toast
import com.alrador.miniapp.viewmodels.AppViewModel
import com.alrador.uscope.databinding.ActivityCreateAssignmentBinding
import com.alrador.uscope.ui.assignment.AssignmentCreationViewModel
import com.alrador.uscope.utils.Connectivity
import com.alrador.uscope.utils.Tray
import com.sdsmdg.tastytoast.TastyToast
import com.alrador.uscope.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.koin.android.viewmodel.ext.android.viewModel

class CreateAssignment : AppCompatActivity() {

    private lateinit var binding: ActivityCreateAssignmentBinding
    /**
     * Guards against launching the picker twice, since a tap on the address field can fire both
     * the click and the focus listener. It is set before launching and cleared on any activity
     * result.
     */
    private var mapsOpened: Boolean = false

    private val viewModel: AssignmentCreationViewModel by viewModel()
    private val appViewModel: AppViewModel by viewModels()

    /**
     * An empty string means "nothing chosen". The create click copies these values into the
     * request only when they are non-empty.
     */
    private var selectedInspectionType = ""
    private var selectedTitleCategory = ""
    private var selectedTitleCategoryId = ""

    /**
     * Holds the last picked date and seeds the picker's initial year, month and day. Before any
     * pick it is the current time.
     */
    var cal = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_assignment)

        //Date picker
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                // The month is zero-based on both sides, so the picker's value is stored as is;
                // for example, the third month arrives as 2.
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }

        binding = ActivityCreateAssignmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observers are attached before the fetches below start, so the Loading and result events
        // from those fetches reach the progress bar and the drop-downs.
        setUpObserver()

        viewModel.initialize()

        appViewModel.getInspectionType()
        appViewModel.getTitleCategory()

        //Add Place picker
        initializePlaces()

        // The end icon fills the address from the current device location. A result without a
        // location is ignored, and the field is left unchanged.
        binding.inputAddress.setEndIconOnClickListener {
            Locus.getCurrentLocation(this) { result ->
                result.location?.let {
                    getAddress(it.latitude, it.longitude)
                }
            }
        }
        binding.inputAddressEditText.setOnClickListener {
            presentAddressPicker()
        }
        // Focus gain also opens the picker, so moving into the field opens it too. mapsOpened
        // stops the click and the focus from opening it twice.
        binding.inputAddressEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presentAddressPicker()
            }
        }

        //Edittext listeners

        binding.inputName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // The button is enabled only when both name and address have text. Both are
                // trimmed here, so whitespace alone in either does not count.
                if (s.toString().trim().isNotEmpty()) {
                    // Enables the button only if the address also has text. Otherwise the state is
                    // left as it was, which is disabled if either field was ever blank.
                    if (binding.inputAddress.editText?.text.toString().trim().isNotEmpty()) {
                        binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_enabled)
                        binding.btnCreate.isEnabled = true
                    }
                } else {
                    binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_disabled)
                    binding.btnCreate.isEnabled = false
                }
            }

        })
        binding.inputAddress.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                if (s.toString().trim().isNotEmpty()) {
                    // Mirrors the name watcher: this field being blank disables the button at
                    // once, and having text enables it only when the name is filled too.
                    if (binding.inputName.editText?.text.toString().isNotEmpty()) {
                        binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_enabled)
                        binding.btnCreate.isEnabled = true
                    }
                } else {
                    binding.btnCreate.setBackgroundResource(R.drawable.ic_button_background_disabled)
                    binding.btnCreate.isEnabled = false
                }
            }

        })
        // The dialog opens on focus gain only, so tapping again while the field already has focus
        // does not reopen it.
        binding.inputDateOfOrigen.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                DatePickerDialog(
                    this,
                    dateSetListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }

        // setup button
        binding.btnCreate.setOnClickListener {
            // create assignment
            appViewModel.createAssignmentByEmail(
                CreateAssignmentRequest(
                    Assignment().apply {
                        // The template id is set only when a category was picked. Name and id are
                        // always assigned together in setTitleCategoryData.
                        if (this@CreateAssignment.selectedTitleCategory.isNotEmpty()) {
                            this.templateId = this@CreateAssignment.selectedTitleCategoryId
                        }
                        claimInsuredName = binding.inputName.editText?.text.toString().trim()
                        claimInsuredAddress1 =
                            binding.inputAddress.editText?.text.toString().trim()
                        if (selectedInspectionType.isNotEmpty()) {
                            claimInsuredAddress2 = selectedInspectionType
                        }
                    },
                    Tray.EMAIL
                )
            )
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }

        // handleAddress posts the geocoded line here. Writing it into the field fires the address
        // TextWatcher, which re-evaluates the create button.
        viewModel.address.observe(this) {
            binding.inputAddressEditText.setText(it)
        }
    }

    private fun updateDateInView() {
        // Month and day are zero-padded to two digits and the year has four. Locale.US keeps the
        // digits and separators fixed whatever the device locale.
        val myFormat = "MM/dd/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        binding.inputDateOfOrigen.editText?.setText(sdf.format(cal.time))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared for every request code and result, including cancel, so the picker can be opened
        // again afterwards.
        this.mapsOpened = false
        when (requestCode) {
            AUTOCOMPLETE_REQUEST_CODE -> {

                when (resultCode) {
                    RESULT_OK -> {
                        // A place is read only on RESULT_OK. Cancelled or failed results fall
                        // through to the return below and change nothing.
                        val place = data?.let { Autocomplete.getPlaceFromIntent(it) }
                        place?.let {
                            // Only the place's formatted address string is used. It is geocoded
                            // again so that handleAddress gets an Address with separate
                            // components.
                            it.address?.let { _ ->

                                if (!Connectivity.isConnected(this)) {
                                    TastyToast.makeText(
                                        this,
                                        "No internet connection available, can't use google geolocation!",
                                        TastyToast.LENGTH_LONG,
                                        TastyToast.ERROR
                                    )
                                    return
                                }

                                val location = it.address!!
                                // Geocoder's name lookup blocks, so it runs on a plain thread. The
                                // LiveData updates are posted back with runOnUiThread, and a null
                                // lookup leaves everything unchanged.
                                Thread {
                                    val found = getAddress(location)
                                    runOnUiThread { found?.let { address -> handleAddress(address) } }
                                }.start()
                            }
                        }
                    }
                }
                // Returning here keeps super.onActivityResult from being called for the
                // autocomplete request code.
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setUpObserver() {
        // All three observers share one progress bar. Whichever request finishes first hides it,
        // even if another is still loading.
        appViewModel.createAssignmentResponse.observe(this) {
            it.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        result.data?.let {
                            toast("Assignment created successfully")

                            // The image list must be read before the intent property is replaced
                            // on the next line; after that, the original extras are no longer
                            // reachable through it.
                            val imageUrls = intent.getStringArrayListExtra("images")
                            intent = Intent(applicationContext, ChooseStructureActivity::class.java)
                            intent.putExtra("assignment", it.assignment)
                            intent.putExtra("images", imageUrls)
                            startActivity(intent)
                        }
                    }
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        result.message?.let { message ->
                            toast(message)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
        appViewModel.inspectionTypeResponse.observe(this) {
            it.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        result.data?.let {
                            setInspectionData(it)
                        }
                    }
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        result.message?.let { message ->
                            toast(message)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
        appViewModel.titleCategoryResponse.observe(this) {
            it.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is Resource.Success -> {
                        hideProgressBar(binding.progressBar)
                        result.data?.let {
                            setTitleCategoryData(it)
                        }
                    }
                    is Resource.Loading -> {
                        showProgressBar(binding.progressBar)
                    }
                    is Resource.Error -> {
                        hideProgressBar(binding.progressBar)
                        result.message?.let { message ->
                            toast(message)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private fun setInspectionData(items: ArrayList<InspectionType>) {
        // The drop-down shows each item's value, and a selection stores that displayed string, not
        // the object.
        val data = items.map { it.value }

        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, data)
        (binding.inputTypeOfInspection.editText as? AutoCompleteTextView)?.setAdapter(adapter)
        (binding.inputTypeOfInspection.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, position, _ ->
            selectedInspectionType = adapter.getItem(position).toString()
        }
    }

    private fun setTitleCategoryData(items: ArrayList<TitleOfCategory>) {

        Log.d("setTitleCategoryData", "setTitleCategoryData: ${Tray.EMAIL}")
        val data = items.map { it.name }

        // The category field is disabled when the list is empty, so no selection can be made and
        // templateId stays unset.
        binding.inputTitleOfCategory.isEnabled = data.isNotEmpty()

        // On click, the row is found again by name with first, so duplicate names resolve to the
        // earliest item. A match always exists because the adapter is built from this same list.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, data)
        (binding.inputTitleOfCategory.editText as? AutoCompleteTextView)?.setAdapter(adapter)
        (binding.inputTitleOfCategory.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, position, _ ->
            val selectedRow = items.first { it.name == adapter.getItem(position) }
            selectedTitleCategory = selectedRow.name.toString()
            selectedTitleCategoryId = selectedRow.id.toString()
        }
    }


    /**
     * Reverse-geocodes to at most one result and joins six optional parts with single spaces,
     * using an empty string for each missing part. For example, featureName "12" and locality
     * "Springfield" with the rest null give "12  Springfield   ". The text goes straight into the
     * field, not through the view model.
     */
    fun getAddress(latitude: Double, longitude: Double) {
        val addressText: String

        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            // A null list throws here and is caught below, so it shows the error toast. An empty
            // list leaves the field untouched and shows no message.
            if (addresses!!.isNotEmpty()) {
                val returnAddress: Address? = addresses[0]


                val city: String? = returnAddress?.locality
                val neighborhood: String? = returnAddress?.subLocality
                val state: String? = returnAddress?.adminArea
                val country: String? = returnAddress?.countryName
                val postalCode: String? = returnAddress?.postalCode
                val knownName: String? = returnAddress?.featureName

                addressText =
                    "${knownName ?: ""} ${neighborhood ?: ""} ${city ?: ""} ${state ?: ""} ${country ?: ""} ${postalCode ?: ""}"

                binding.inputAddress.editText?.setText(addressText)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, "Error getting address for the location", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Returns early while a picker launched from here has not yet returned a result.
     */
    private fun presentAddressPicker() {
        if (this.mapsOpened) {
            return
        }
        this.mapsOpened = true

        // All three fields are requested, but only ADDRESS is read in onActivityResult.
        val fields: List<Place.Field?> = listOf(
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.NAME,
            Place.Field.ADDRESS
        )

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN,
            fields
        ).build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Stores the first address line plus its state, city, zip and street in the view model. The
     * address value is echoed into the field by the observer in onCreate.
     */
    private fun handleAddress(address: Address) {
        val state = address.adminArea
        val city = address.locality
        val zipCode = address.postalCode
        val streetName = address.thoroughfare
        val number = address.subThoroughfare

        // getAddressLine(0) is the full formatted line. This is the text the user sees, not the
        // Places string that was looked up.
        this.viewModel.address.value = address.getAddressLine(0)
        this.viewModel.state.value = state
        this.viewModel.city.value = city
        this.viewModel.zipCode.value = zipCode
        this.viewModel.streetName.value = streetName
    }

    /**
     * Forward-geocodes a free-text address and returns the first match. It returns null when there
     * is no match or when an IOException occurs; other exceptions are not caught here.
     */
    private fun getAddress(location: String): Address? {
        val geocoder = Geocoder(applicationContext)
        val foundAddresses = try {
            geocoder.getFromLocationName(location, 1)
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
        return foundAddresses?.firstOrNull()
    }

    /**
     * Must run before presentAddressPicker builds its intent. It is called in onCreate before any
     * listener can trigger the picker.
     */
    private fun initializePlaces() {
        Places.initialize(applicationContext, getString(R.string.google_places_key))
        Places.createClient(this)
    }

    companion object {
        /**
         * Lets onActivityResult tell the autocomplete result apart from any other request it
         * receives.
         */
        private const val AUTOCOMPLETE_REQUEST_CODE = 1
    }

}
