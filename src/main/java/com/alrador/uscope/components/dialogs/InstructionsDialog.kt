/*
 * Dialog for viewing and, for the assignment owner, editing one category's instruction: a minimum
 * picture count, a text, and up to four reference images. setupViews fills the fields and
 * thumbnails from the instruction and wires the listeners. Each edit is first written to the
 * "minPic" or "instructionText" SharedPreferences file, then updateInstructionCard pushes both
 * values to Firebase and clears those files. The top-level position and listUrl pass the chosen
 * image and the URL list to InstructionsDialogFullScreen. Deleting an image removes it from
 * Firebase and from imagesList and listUrl at the same index.
 */
package com.alrador.uscope.components.dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.alrador.uscope.AppController
import com.alrador.uscope.R
import com.alrador.uscope.activities.CameraActivity
import com.alrador.uscope.activities.CategoryGalleryActivity
import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.firebase.CategoryFB
import com.alrador.uscope.firebase.ImageFB
import com.alrador.uscope.firebase.InstructionsFB
import com.alrador.uscope.utils.AnalyticsTags
import com.alrador.uscope.utils.ManageAnalytics
import com.sdsmdg.tastytoast.TastyToast

 /**
  * Index into listUrl at which InstructionsDialogFullScreen opens; the slot click handlers set it
  * just before they start that activity.
  */
 var position = 0
@JvmField
var removeList = ArrayList<String>()

/**
 * URLs of the instruction images, in the same order as imagesList; InstructionsDialogFullScreen
 * pages through this list.
 */
var listUrl = ArrayList<String>()

class InstructionsDialog(
    context: Context,
    private val profileId: String,
    private val assignment: AssignmentsFB,
    private val category: CategoryFB,
    private val instruction: InstructionsFB?,
    private val listener: InstructionsDialogListener
) :
    BaseDialog(context) {
    // Four thumbnail slots; slot N pairs imgN with imgIconCloseN, imgViewIdN and imgVisibleN. A
    // visible close icon marks a filled slot, and the owner's click handlers test that visibility.
    private var img0: ImageView? = null
    private var img1: ImageView? = null
    private var img2: ImageView? = null
    private var img3: ImageView? = null
    private var imgIconClose0: ImageView? = null
    private var imgIconClose1: ImageView? = null
    private var imgIconClose2: ImageView? = null
    private var imgIconClose3: ImageView? = null
    // Firebase image id shown in each slot; it stays null for empty slots, so closing such a slot
    // only resets the view.
    private var imgViewId0: String? = null
    private var imgViewId1: String? = null
    private var imgViewId2: String? = null
    private var imgViewId3: String? = null
    // Set only while the existing images load in setupViews; the non-owner layout reads these
    // flags to decide which slots to show.
    private var imgVisible0 = false
    private var imgVisible1 = false
    private var imgVisible2 = false
    private var imgVisible3 = false
    // Instruction images in the order the instruction's image map iterates; null when the dialog
    // has no instruction.
    private var imagesList: MutableList<ImageFB>? = null
    private val doNotShowCheckbox by lazy {
        findViewById<AppCompatCheckBox>(R.id.doNotShowCheckbox)
    }
    private val infoIcon by lazy {
        findViewById<AppCompatImageView>(R.id.infoIcon)
    }
    private var photoTakenLabel: TextView? = null
    // minPics is the required picture count being edited; numPics is how many images the category
    // currently holds.
    private var minPics = 0
    private var numPics = 0
    private var instructionText: String = ""
    var activity: Activity? = null
    // Request code passed with the picker intent; the result goes to the host Activity's
    // onActivityResult, not to this dialog.
    private val selectFile = 200

    // Walks the ContextWrapper chain until an Activity is found
    fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        // Returns null for a null context, or when a context is neither an Activity nor a
        // ContextWrapper.
        return if (context is ContextWrapper) getActivity(context.baseContext) else null
    }

    // Copies the current minPics and instructionText into the existing instruction object, or
    // builds a new InstructionsFB from them when there is none.
    private val newInstruction: InstructionsFB
        private get() {
            var instruction = instruction
            if (instruction != null) {

                instruction.minPics = minPics
                instruction.text = instructionText
            } else {

                instruction = InstructionsFB(
                    minPics,
                    instructionText
                )
            }
            return instruction
        }

    private val isOwner: Boolean
        get() = assignment.isOwner(profileId)

    // Runs from BaseDialog.onCreate after the layout is in place. Requires the dialog context to
    // unwrap to an Activity and the category to exist in the assignment; otherwise a !! throws.
    override fun setupViews() {
        val numberPicturesEditText by lazy {
            findViewById<AppCompatEditText>(R.id.numberPicturesEditText)
        }
        val infoTextView = findViewById<AppCompatTextView>(R.id.infoText)
        val instructionsText = findViewById<AppCompatEditText>(R.id.instructionsText)
        val okButton by lazy {
            findViewById<View>(R.id.okButton)
        }
        // Non-owners get read-only fields: they cannot take focus by touch, and their edit
        // background is removed.
        if (!isOwner) {
            numberPicturesEditText.isFocusableInTouchMode = false
            instructionsText.isFocusableInTouchMode = false
            numberPicturesEditText.setBackgroundResource(0)
            instructionsText.setBackgroundResource(0)
        }

        val imgUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // With no instruction, the count starts at 0; minPics is nonzero only when an instruction
        // exists.
        minPics = instruction?.minPics ?: 0
        activity = getActivity(context)


        // The starting count and text are written to SharedPreferences first, so
        // updateInstructionCard reads current values even before any edit.
        var sharedPreferences = activity!!.getSharedPreferences("minPic", Context.MODE_PRIVATE)
        var editor = sharedPreferences.edit()
        editor.putInt("minPic", minPics)
        editor.apply()

        val currentCategory = assignment.getCurrentCategory(category.categoryId)
        numPics = currentCategory!!.images.size

        instructionText = instruction?.text ?: ""
        sharedPreferences = activity!!.getSharedPreferences("instructionText", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        editor.putString("instructionText", instructionText)
        editor.apply()

        img0 = findViewById(R.id.imageView1)
        img1 = findViewById(R.id.imageView2)
        img2 = findViewById(R.id.imageView3)
        img3 = findViewById(R.id.imageView4)
        photoTakenLabel = findViewById(R.id.photo_taken_text)
        imgIconClose0 = findViewById(R.id.close_button01)
        imgIconClose1 = findViewById(R.id.close_button02)
        imgIconClose2 = findViewById(R.id.close_button03)
        imgIconClose3 = findViewById(R.id.close_button04)
        val okAction = findViewById<View>(R.id.okButton)

        //where to get pictures
        instruction?.let {

            // Both lists come from the same map in the same order, so index i in imagesList and
            // index i in listUrl describe the same image.
            imagesList = it.images.map { it.value }.toMutableList()
            listUrl = it.images.map { it.value.url } as ArrayList<String>
            // Only indices 0 to 3 get a thumbnail; any further images stay in the lists but are
            // not shown.
            imagesList!!.forEachIndexed { index, imageFB ->
                if (index == 0) {

                    imgIconClose0?.visibility = View.VISIBLE
                    imgViewId0 = imageFB.imageId
                    imgVisible0 = true
                    Glide.with(context)
                        .load(imageFB.url)
                        .error(R.drawable.ic_file_error)
                        .placeholder(R.drawable.ic_file_error)
                        .into(img0!!)

                }
                if (index == 1) {

                    imgIconClose1?.visibility = View.VISIBLE
                    imgViewId1 = imageFB.imageId
                    imgVisible1 = true
                    Glide.with(context)
                        .load(imageFB.url)
                        .error(R.drawable.ic_file_error)
                        .placeholder(R.drawable.ic_file_error)
                        .into(img1!!)

                }
                if (index == 2) {
                    imgIconClose2?.visibility = View.VISIBLE
                    imgViewId2 = imageFB.imageId
                    imgVisible2 = true
                    Glide.with(context)
                        .load(imageFB.url)
                        .error(R.drawable.ic_file_error)
                        .placeholder(R.drawable.ic_file_error)
                        .into(img2!!)

                }
                if (index == 3) {
                    imgIconClose3?.visibility = View.VISIBLE
                    imgViewId3 = imageFB.imageId
                    imgVisible3 = true
                    Glide.with(context)
                        .load(imageFB.url)
                        .error(R.drawable.ic_file_error)
                        .placeholder(R.drawable.ic_file_error)
                        .into(img3!!)

                }

            }
            // Reports the loaded instruction to the listener, but only when it has at least one
            // image.
            onSaveAction()
        } ?: run {

            // With no instruction, a single-value listener is attached to the database root; if
            // that read is cancelled, the minPic and instructionText preference entries are
            // removed.
            val databaseReference: DatabaseReference = AppController.appControllerInstance.getReference()
            val assignmentRef = databaseReference.child("assignments")
                .child(assignment.assignmentId!!)
            assignmentRef.child("instructions").child(category.categoryId)
            val rootRef = databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                }

                override fun onCancelled(databaseError: DatabaseError) {

                    activity = getActivity(context)
                    sharedPreferences = activity?.getSharedPreferences("minPic", Context.MODE_PRIVATE)!!
                    sharedPreferences!!.edit().remove("minPic").apply()
                    sharedPreferences = activity?.getSharedPreferences("instructionText", Context.MODE_PRIVATE)!!
                    sharedPreferences!!.edit().remove("instructionText").apply()
                }
            })

        }
        // Owners can add, view and delete images. Non-owners only see the slots that were filled
        // while loading.
        if (isOwner) {

            img0?.setOnClickListener {

                activity = getActivity(context)


                // An invisible close icon means the slot is empty. The slot index is stored in
                // "index_instruction", "image_picker" is set to false, and the device picker
                // opens.
                if (imgIconClose0?.visibility == View.INVISIBLE) {
                    sharedPreferences = activity?.getSharedPreferences("image_picker", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putBoolean("image_picker", false)
                    editor.apply()
                    sharedPreferences = activity?.getSharedPreferences("index_instruction", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putInt("index_instruction", 0)
                    editor.apply()
                    ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery,"")

                    goToGalleryOfDevice(imgUrl)
                    isDialogVisible = false
                } else {
                    // Slot 0 is always the first entry in listUrl when it is filled.
                    position = 0
                    val i = Intent(context, InstructionsDialogFullScreen::class.java)

                    // start your next activity
                    activity!!.startActivity(i)
                }
            }
            img1?.setOnClickListener {

                activity = getActivity(context)
                if (imgIconClose1?.visibility == View.INVISIBLE) {
                    sharedPreferences = activity?.getSharedPreferences("image_picker", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putBoolean("image_picker", false)
                    editor.apply()
                    sharedPreferences = activity?.getSharedPreferences("index_instruction", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putInt("index_instruction", 1)
                    editor.apply()
                    ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery,"")
                    goToGalleryOfDevice(imgUrl)
                    isDialogVisible = false
                } else {

                    // Deleted images are removed from listUrl, so slot 1 maps to index 0 when slot
                    // 0 is empty.
                    var index1 = 1
                    if (imgIconClose0?.visibility == View.INVISIBLE) {
                        index1 = 0

                    }
                    position = index1
                    val i = Intent(context, InstructionsDialogFullScreen::class.java)

                    // start your next activity
                    activity!!.startActivity(i)
                }
            }
            img2?.setOnClickListener {

                activity = getActivity(context)
                if (imgIconClose2?.visibility == View.INVISIBLE) {
                    sharedPreferences = activity?.getSharedPreferences("image_picker", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putBoolean("image_picker", false)
                    editor.apply()
                    sharedPreferences = activity?.getSharedPreferences("index_instruction", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putInt("index_instruction", 2)
                    editor.apply()
                    ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery,"")
                    goToGalleryOfDevice(imgUrl)
                    isDialogVisible = false
                } else {

                    // Slot 2's index is the count of filled slots before it. Slots 0 and 1 both
                    // empty gives 0, both filled gives 2, one filled gives 1.
                    var index1 = 1
                    if (imgIconClose0?.visibility == View.INVISIBLE && imgIconClose1?.visibility == View.INVISIBLE) {
                        index1 = 0

                    } else if (!(imgIconClose0?.visibility == View.INVISIBLE) && !(imgIconClose1?.visibility == View.INVISIBLE)) {
                        index1 = 2

                    }
                    position = index1
                    val i = Intent(context, InstructionsDialogFullScreen::class.java)

                    // start your next activity
                    activity!!.startActivity(i)
                }
            }
            img3?.setOnClickListener {

                activity = getActivity(context)
                if (imgIconClose3?.visibility == View.INVISIBLE) {
                    sharedPreferences = activity?.getSharedPreferences("image_picker", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putBoolean("image_picker", false)
                    editor.apply()
                    sharedPreferences = activity?.getSharedPreferences("index_instruction", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putInt("index_instruction", 3)
                    editor.apply()
                    ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery,"")
                    goToGalleryOfDevice(imgUrl)
                    isDialogVisible = false
                } else {

                    // Slot 3's position is the number of filled slots before it.
                    val index1 = listOf(imgIconClose0, imgIconClose1, imgIconClose2).count { it?.visibility == View.VISIBLE }
                    // For example, with slots 0 and 2 filled and slot 1 empty, this gives 2, the
                    // third URL in listUrl.
                    position = index1
                    val i = Intent(context, InstructionsDialogFullScreen::class.java)

                    // start your next activity
                    activity!!.startActivity(i)
                }
            }
            // Closing a slot shows the add-picture icon and hides the close icon, which marks the
            // slot as empty for the click handlers. It then deletes the image from Firebase and
            // from the lists.
            imgIconClose0?.setOnClickListener {

                imgIconClose0?.visibility = View.INVISIBLE
                img0?.setAdjustViewBounds(true)
                img0?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                img0?.setImageResource(R.drawable.ic_add_picture)

                imgViewId0?.let {
                    val categoryId = category.categoryId
                    val assignId = assignment.assignmentId
                    deleteImageInstruction(it, categoryId, assignId!!)
                }
            }
            imgIconClose1?.setOnClickListener {

                imgIconClose1?.visibility = View.INVISIBLE
                img1?.setAdjustViewBounds(true)
                img1?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                img1?.setImageResource(R.drawable.ic_add_picture)

                imgViewId1?.let {
                    val categoryId = category.categoryId
                    val assignId = assignment.assignmentId
                    deleteImageInstruction(it, categoryId, assignId!!)
                }
            }
            imgIconClose2?.setOnClickListener {

                imgIconClose2?.visibility = View.INVISIBLE
                img2?.setAdjustViewBounds(true)
                img2?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                img2?.setImageResource(R.drawable.ic_add_picture)

                imgViewId2?.let {
                    val categoryId = category.categoryId
                    val assignId = assignment.assignmentId
                    deleteImageInstruction(it, categoryId, assignId!!)
                }
            }
            imgIconClose3?.setOnClickListener {

                imgIconClose3?.visibility = View.INVISIBLE
                img3?.setAdjustViewBounds(true)
                img3?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                img3?.setImageResource(R.drawable.ic_add_picture)

                imgViewId3?.let {
                    val categoryId = category.categoryId
                    val assignId = assignment.assignmentId
                    deleteImageInstruction(it, categoryId, assignId!!)
                }
            }
        } else {

            // Filled slots show without their close icon. Empty slots stay INVISIBLE, so they keep
            // their place in the layout.
            if (imgVisible0) {
                img0?.visibility = View.VISIBLE
                imgIconClose0?.visibility = View.INVISIBLE
            } else {
                img0?.visibility = View.INVISIBLE
            }
            if (imgVisible1) {
                img1?.visibility = View.VISIBLE
                imgIconClose1?.visibility = View.INVISIBLE
            } else {
                img1?.visibility = View.INVISIBLE
            }
            if (imgVisible2) {
                img2?.visibility = View.VISIBLE
                imgIconClose2?.visibility = View.INVISIBLE
            } else {
                img2?.visibility = View.INVISIBLE
            }
            if (imgVisible3) {
                img3?.visibility = View.VISIBLE
                imgIconClose3?.visibility = View.INVISIBLE
            } else {
                img3?.visibility = View.INVISIBLE
            }
            // With no images at all, the slots and the "photo taken" label are removed from the
            // layout. An empty text gets a placeholder hint.
            if (!imgVisible0 && !imgVisible1 && !imgVisible2 && !imgVisible3) {
                img0?.visibility = View.GONE
                img1?.visibility = View.GONE
                img2?.visibility = View.GONE
                img3?.visibility = View.GONE
                photoTakenLabel?.visibility = View.GONE

                if (instructionsText.text.toString() == "") {
                    instructionsText.hint = "No instructions given."
                }
            }

        }


        // Formats the category's current image count into the info line.
        infoTextView.text = context.getString(R.string.structure_picture_number_format, numPics)

        if (minPics == 0) {
            numberPicturesEditText.setText("0")
        } else {

            // This branch runs only when minPics is nonzero, which implies a non-null instruction
            // (see where minPics is first set).
            numberPicturesEditText.setText(instruction!!.minPics.toString())
        }

        // Icon colour from the required and current counts. min 0 and 2 images: green. min 0 and 0
        // images: empty. min 3 and 0 images: red. min 3 and 1 image: yellow. min 3 and 3 or more
        // images: green.
        if (minPics == 0 && numPics > 0) {
            infoIcon.setImageResource(R.drawable.ic_structures_i_green)
        } else if (minPics == 0) {
            infoIcon.setImageResource(R.drawable.ic_structures_i_empty)
        } else if (numPics < minPics && numPics == 0) {
            infoIcon.setImageResource(R.drawable.ic_structures_i_red)
        } else if (1 <= numPics && numPics < minPics) {
            infoIcon.setImageResource(R.drawable.ic_structures_i_yellow)
        } else {
            infoIcon.setImageResource(R.drawable.ic_structures_i_green)

        }
        // These setText calls run before the text watchers are attached below, so filling the
        // fields does not trigger updateInstructionCard.
        instruction?.let {
            instructionsText.setText(it.text)
        }
        infoIcon.visibility = View.VISIBLE
        numberPicturesEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {


                // Empty or non-numeric text sets the count to 1. For example, clearing the field
                // saves 1, not 0.
                minPics = editable?.toString()?.toIntOrNull() ?: 1
                if (editable != null) {

                    activity = getActivity(context)
                    sharedPreferences = activity?.getSharedPreferences("minPic", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putInt("minPic", minPics)
                    editor.apply()
                }
                updateInstructionCard()
            }
        })

        instructionsText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {

                // A null editable saves an empty text. Every change goes to SharedPreferences,
                // then straight to Firebase.
                instructionText = editable?.toString() ?: ""
                if (editable != null) {

                    activity = getActivity(context)
                    sharedPreferences = activity?.getSharedPreferences("instructionText", Context.MODE_PRIVATE)
                    editor = sharedPreferences!!.edit()
                    editor.putString("instructionText", instructionText)
                    editor.apply()
                }
                updateInstructionCard()
            }
        })

        // The preference stores per category whether to show the card, defaulting to true, and the
        // checkbox shows the inverse. Stored false leaves "do not show" checked.
        val shareInstructionCard = context.getSharedPreferences("instructionCardWindow", Context.MODE_PRIVATE)
        doNotShowCheckbox.isChecked = shareInstructionCard.getBoolean(category.categoryId, true)
        doNotShowCheckbox.isChecked = !doNotShowCheckbox.isChecked
        // A toggle is stored at once, so it is kept even when no field is edited.
        doNotShowCheckbox.setOnCheckedChangeListener { _, isChecked ->
            shareInstructionCard.edit().putBoolean(category.categoryId, !isChecked).apply()
        }
        // Only owners see the OK button; it just dismisses the dialog, because edits are saved as
        // they happen.
        okButton.setOnClickListener { dismiss() }
        okButton.visibility = if (isOwner) View.VISIBLE else View.GONE
    }

    // Opens a chooser for a single image from the device's external image store. With no
    // instruction yet, a warning toast is shown instead.
    private fun goToGalleryOfDevice(imgUrl: Uri) {
        val intent = Intent(Intent.ACTION_PICK, imgUrl)
        intent.setDataAndType(imgUrl, "image/*")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        if (instruction != null) {
            activity?.startActivityForResult(
                Intent.createChooser(intent, "Select Picture(s)"),
                selectFile
            )
        } else {
            TastyToast.makeText(
                context,
                "First of all, please add a min number of pictures and then click ok",
                TastyToast.LENGTH_LONG,
                TastyToast.WARNING
            )
        }
    }


    // Saves minPics and text from SharedPreferences, falling back to the fields when a key is
    // absent. It writes the show-card flag and sets both values under
    // assignments/<assignmentId>/instructions/<categoryId> in Firebase.
    private fun updateInstructionCard() {

        val sharedPreferences = context.getSharedPreferences("minPic", Context.MODE_PRIVATE)
        val myMinPic = sharedPreferences.getInt("minPic", minPics)

        val sharedPreferencesInstruction =
            context.getSharedPreferences("instructionText", Context.MODE_PRIVATE)
        val myInstructionText =
            sharedPreferencesInstruction.getString("instructionText", instructionText)

        val shareInstructionCard =
            context.getSharedPreferences("instructionCardWindow", Context.MODE_PRIVATE)
        val editor = shareInstructionCard.edit()
        if (doNotShowCheckbox.isChecked) {
            editor.putBoolean(
                category.categoryId,
                false
            ) // Storing boolean - false with category ID
        } else {
            editor.putBoolean(category.categoryId, true) // Storing boolean - true
        }
        editor.apply() // commit changes
        val databaseReference: DatabaseReference = AppController.appControllerInstance.getReference()
        val assignmentRef = databaseReference.child("assignments")
            .child(assignment.assignmentId!!)
        val instructionRef =
            assignmentRef.child("instructions").child(category.categoryId)
                .child("minPics").setValue(myMinPic)
        val instructionRefText =
            assignmentRef.child("instructions").child(category.categoryId)
                .child("text").setValue(myInstructionText)
        // Keeps the in-memory instruction in step with what was just written to the database.
        instruction?.minPics = myMinPic
        instruction?.text = myInstructionText!!
        // Both preference files are cleared after each save, so the next save falls back to the
        // field of whichever value was not just rewritten.
        sharedPreferences.edit().clear().apply()
        sharedPreferencesInstruction.edit().clear().apply()
    }

    // Notifies the listener only when there is an instruction and imagesList holds at least one
    // image; imagesList is non-null whenever instruction is.
    private fun onSaveAction() {

        instruction?.let {
            if (imagesList!!.isNotEmpty()) {
                listener.instructionsDialogOnSave(assignment, category, it)
            }
        }
    }

    // Removes the image node from Firebase, then drops the first matching entry from imagesList
    // and the same index from listUrl, and records the id in removeList. An id not in the list
    // changes only Firebase.
    private fun deleteImageInstruction(
        imageId: String,
        categoryId: String,
        assignId: String
    ) {
        //Delete picture on database
        val databaseReference = AppController.appControllerInstance.getReference()
        val picturesRef = databaseReference.child("assignments")
            .child(assignId)
            .child("instructions")
            .child(categoryId)
            .child("images")
            .child(imageId)

        picturesRef.removeValue()
        //Delete picture on array and list
        imagesList!!.let { it ->

            for (index in  it.indices) {
                if (it[index].imageId == imageId) {
                    imagesList!!.removeAt(index)
                    listUrl.removeAt(index)
                    removeList.add(imageId)
                    break
                }
            }
        }
    }

    // Marks the dialog as shown in the shared isDialogVisible flag, which is cleared on dismiss
    // and when the picker opens.
    override fun show() {
        super.show()
        if (!isDialogVisible) {
            isDialogVisible = true
        }
    }

    // After closing, the camera screen's assignment is refreshed if a CameraActivity instance
    // exists; otherwise the category gallery is refreshed.
    override fun dismiss() {
        super.dismiss()
        isDialogVisible = false
        if (CameraActivity.instance == null) {
            CategoryGalleryActivity.getInstance().refreshCategory()
        } else {
            CameraActivity.instance.refreshAssignment(false)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_instructions
    }

    // Callback from onSaveAction with the assignment, category and loaded instruction.
    interface InstructionsDialogListener {
        fun instructionsDialogOnSave(
            assignment: AssignmentsFB,
            category: CategoryFB,
            instruction: InstructionsFB
        )

    }

    companion object {
        /**
         * Process-wide flag, shared by all InstructionsDialog instances.
         */
        var isDialogVisible = false
    }
}
