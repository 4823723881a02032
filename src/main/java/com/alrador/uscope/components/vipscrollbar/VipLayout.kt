/*
 * A custom LinearLayout that inflates its own bound views and shows a snapping horizontal list of
 * VIP features built from a one-time read of the user's profile. Setup runs in a fixed order:
 * inflate the binding, configure the list, start the asynchronous load, then wire the shutter.
 * When scrolling settles, the snapped item selects a feature, and updateView then shows or hides
 * the feature pop-up. The pop-up button enrolls the user locally and writes the enrollment to two
 * database paths, using the shared items, selection and profile state.
 */
package com.alrador.uscope.components.vipscrollbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.alrador.uscope.AppController
import com.alrador.uscope.R
import com.alrador.uscope.components.VipScrollBar
import com.alrador.uscope.databinding.ViewVipLayoutBinding
import com.alrador.uscope.firebase.ProfileFB
import com.alrador.uscope.models.VipFeature
import java.util.HashMap

/**
 * Horizontally scrolling list of VIP features with a shutter button and a feature pop-up
 */
class VipLayout
@JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Only invoked from shutterActionClick.
    var actionListener: VipScrollBar.VipScrollBarActionListener? = null

    // Set to the screen-share item when items are built, and replaced by updateView when the list
    // settles on another item.
    private var currentSelectedFeature: VipFeature? = null

    // Stays null until the single profile read returns a value. While it is null, the pop-up
    // button writes nothing to the database.
    private var profile: ProfileFB? = null

    // initialSetup only scrolls while this is true.
    private var isInitial = true
    private val items = ArrayList<VipFeature>()
    // Starts at -1 so the first valid settled position always applies. Settling again on the same
    // item is ignored.
    private var currentPosition = -1

    // If this is null, initializeData does nothing and the list stays empty.
    private val reference: DatabaseReference? by lazy {
        AppController.appControllerInstance.profileReference
    }

    private val frameItemAdapter: FrameItemAdapter = FrameItemAdapter()
    private val snapHelper: SnapHelper = LinearSnapHelper()
    private val layoutManager: CenterZoomLinearLayoutManager by lazy {
        CenterZoomLinearLayoutManager(context, shrinkDistance = 0.0f)
    }
    private val smoothScroller: RecyclerView.SmoothScroller by lazy {
        CenterSmoothScroller(context)
    }

    private var _binding: ViewVipLayoutBinding? = null

    // Throws once onDetachedFromWindow has cleared _binding, so binding must not be touched after
    // detach.
    val binding: ViewVipLayoutBinding get() = _binding!!

    init {
        // attachToRoot is true, so the inflated views become children of this layout. This must
        // run before setupRecyclerView, which reads binding.
        _binding = ViewVipLayoutBinding.inflate(LayoutInflater.from(context), this@VipLayout, true)

        setupRecyclerView(context)
        initializeData()
        setupShutterButton()
    }

    /**
     * Before destroying it, makes a reference nulls since ViewBinding is used
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        _binding = null
    }

    private fun setupShutterButton() {
        binding.shutterButton.setOnClickListener { shutterActionClick() }
    }

    private fun shutterActionClick() {
        // With no selected feature, a shutter tap does nothing.
        val currentFeature = currentSelectedFeature ?: return

        val isEnrolled = currentFeature.isEnrolled
        val featureId = currentFeature.featureId

        if (isEnrolled) {
            // Only an enrolled feature with featureId 0 triggers the listener. Taps on any other
            // feature are ignored.
            if (featureId == 0) {//mobile to mobile
                actionListener?.vipScrollBarActionScreenShareLink()
            }
        }
    }

    private fun initializeData() {
        // A single read, so later profile changes in the database are not reflected until this
        // view is created again.
        reference?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // If the snapshot has no value, no items are added and the list stays empty.
                dataSnapshot.value?.let {
                    profile = dataSnapshot.getValue(ProfileFB::class.java)

                    addItems()
                }
            }

            // A cancelled read is ignored, leaving the list empty.
            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    private fun addItems() {
        // A missing profile, a missing map or a missing key all make that feature's flag false.
        val betaTesting = profile?.betaTesting

        // Clearing first keeps a repeated load from duplicating entries.
        items.clear()

        items.add(VipFeature(1, R.drawable.ic_circle_drone, R.drawable.ic_big_circle_drone, "Remote Drone Camera",
                "Sync your drone's camera to capture and label images instantly into your reports.", true,
                false, betaTesting?.get("drone") ?: false, "drone"))

        items.add(VipFeature(2, R.drawable.ic_circle_thermal, R.drawable.ic_big_circle_thermal, "Thermal Infrared Camera",
                "Sync your thermal infrared camera to capture and label images directly into your reports.", true,
                false, betaTesting?.get("thermal") ?: false, "thermal"))

        // selected by default
        items.add(VipFeature(0, R.drawable.ic_circle_sharescreen, R.drawable.ic_big_circle_share_screen, "Mobile to Mobile Link",
                "Remotely control a team member's camera while on-site during a hazardous situation (Ideal for steep roof and ladder assist inspections).", false,
                false, betaTesting?.get("screenShare") ?: false, "screenShare").apply {
            // This item is marked implemented and given a hint, which hideVipFeaturePopUp shows in
            // messageText.
            isImplemented = true
            message = "Tap shutter for the Mobile to Mobile call"
        }.also {
            // Selected at build time so the shutter works before any scroll has settled.
            currentSelectedFeature = it
        })

        items.add(VipFeature(3, R.drawable.ic_circle_video, R.drawable.ic_big_circle_camera, "Video Recorder", "Record and add a short video to your interactive photo report.", true,
            false, betaTesting?.get("video") ?: false, "video"))
        items.add(VipFeature(4, R.drawable.ic_circle_scan, R.drawable.ic_big_circle_scan, "Document Scanner", "Scan documents and add them directly to your report.", true,
            false, betaTesting?.get("documents") ?: false, "documents"))
        items.add(VipFeature(6, R.drawable.ic_circle_360, R.drawable.ic_big_circle_360, "360º Room Measurement", "Instantly scan and populate the room measurements to your final report.", true,
            false, betaTesting?.get("image360") ?: false, "image360"))

        items.add(VipFeature(7, R.drawable.ic_circle_assistant, R.drawable.ic_big_circle_assistant, "Assistant",
                "Collaborate with a team member or desk representative in real-time to expedite the final report.", true,
            false, betaTesting?.get("assistant") ?: false, "assistant"))

        // The rest of this class treats adapter position p as items[p - 1].
        frameItemAdapter.items = items
    }

    private fun setupRecyclerView(context: Context) {
        binding.framesList.layoutManager = layoutManager

        snapHelper.attachToRecyclerView(binding.framesList)
        binding.framesList.addItemDecoration(OffsetItemDecoration(context))
        binding.framesList.adapter = frameItemAdapter

        binding.framesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is handled, so items passed over during a fling never become
                // the selection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerView = snapHelper.findSnapView(layoutManager)
                    var pos = -1
                    if (centerView != null) {
                        pos = recyclerView.getChildAdapterPosition(centerView)
                    }
                    // Adapter position 3 maps to items[2], the screen-share feature. With no snap
                    // view, pos stays -1 and becomes -2, which updateView rejects.
                    updateView(pos - 1)
                }
            }
        })
    }

    private fun updateView(position: Int) {
        // Out-of-range positions are dropped. For example, adapter position 0 gives -1.
        if (position >= 0 && position < items.size && position != currentPosition) {
            currentPosition = position
            currentSelectedFeature = items[position]

            val isPro = currentSelectedFeature?.isProFeature ?: false
            val isEnrolled = currentSelectedFeature?.isEnrolled ?: false
            val isImplemented = currentSelectedFeature?.isImplemented ?: false

            // The pop-up is hidden only when the feature is not pro, is enrolled and is
            // implemented. Any other combination shows it.
            if (!isPro && isEnrolled && isImplemented) {
                hideVipFeaturePopUp()
            } else {
                showVipFeaturePopUp()
            }
        }
    }

    /**
     * Animates popup window appearance
     */
    private fun showVipFeaturePopUp() {
        val feature = currentSelectedFeature ?: return

        // The fade-in is attached only when the pop-up is not already visible, so switching
        // between features that both show the pop-up does not replay it.
        if (binding.vipFeaturePopUpWrapper.visibility != VISIBLE) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            binding.vipFeaturePopUpWrapper.animation = animation
        }

        binding.vipFeaturePopUpWrapper.visibility = VISIBLE

        if (feature.isEnrolled) {
            binding.enrolledInFeatureWrapper.visibility = VISIBLE
            binding.notEnrolledInFeatureWrapper.visibility = GONE
        } else {
            binding.notEnrolledInFeatureWrapper.visibility = VISIBLE
            binding.enrolledInFeatureWrapper.visibility = GONE
        }

        binding.vipFeatureTitle.text = feature.title
        binding.vipFeatureDescription.text = feature.description

        // The listener is replaced on each call and captures this feature, so the button enrolls
        // whichever feature the pop-up last showed.
        binding.testBetaFeatureButton.setOnClickListener {
            feature.isEnrolled = true
            // Found by identity, and offset by one to match the adapter position mapping used in
            // updateView.
            val index = items.indexOfFirst { it === feature }
            if (index >= 0) frameItemAdapter.notifyItemChanged(index + 1)

            binding.enrolledInFeatureWrapper.visibility = VISIBLE
            binding.notEnrolledInFeatureWrapper.visibility = GONE

            // Without a profile, the change stays local to this view and nothing is written to the
            // database.
            val profile = this.profile ?: return@setOnClickListener

            // Sets the betaTesting flag under this feature's key, which is where addItems reads
            // enrollment on the next load.
            AppController.appControllerInstance.profileReference!!
                    .child("betaTesting")
                    .child(feature.databaseKey)
                    .setValue(true)

            // adding to betaFeaturesTesters
            val enrolledItem: HashMap<String, String> = HashMap()
            enrolledItem["profileId"] = profile.id
            enrolledItem["email"] = profile.email
            enrolledItem["fullName"] = profile.fullName
            // The enroll date is stored as epoch milliseconds in text form.
            enrolledItem["enrollDate"] = System.currentTimeMillis().toString()

            // Stored under betaFeaturesTesters/<key>/<profileId>, so enrolling again overwrites
            // the same record.
            AppController.appControllerInstance
                .reference
                .child("betaFeaturesTesters")
                .child(feature.databaseKey)
                .child(profile.id)
                .setValue(enrolledItem)
        }

        // The hint text is cleared and hidden while the pop-up is up.
        binding.messageText.text = ""
        binding.messageText.visibility = GONE
    }

    /**
     * Animates popup window disappearance
     */
    private fun hideVipFeaturePopUp() {
        if (binding.vipFeaturePopUpWrapper.visibility == VISIBLE) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
            binding.vipFeaturePopUpWrapper.animation = animation
            binding.vipFeaturePopUpWrapper.visibility = GONE
        }

        // The selected feature's message replaces the pop-up. A null message leaves the text
        // empty.
        binding.messageText.visibility = VISIBLE
        binding.messageText.text = currentSelectedFeature?.message
    }

    /**
     * Smoothly scrolls to the position 3 once enough items are loaded
     */
    fun initialSetup() {
        if (isInitial) {
            // Before the profile load has produced items, this returns without scrolling.
            if (items.size < 3) return

            // Adapter position 3 is items[2], so this scroll brings the default screen-share
            // feature to the center.
            smoothScroller.targetPosition = 3
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    fun reset() {
        binding.vipFeaturePopUpWrapper.visibility = GONE
        binding.messageText.visibility = GONE
        // Jumps to the start without animation. currentPosition and the selected feature keep
        // their values, so settling again on the previous item is ignored by updateView.
        layoutManager.scrollToPosition(0)
    }
}
