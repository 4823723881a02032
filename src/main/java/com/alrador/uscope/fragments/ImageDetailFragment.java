/*
 * Shows one image of an assignment with its description, tags, folder path and damage date, and
 * lets the user edit the description. The view is built at once with an empty tag adapter. It is
 * then filled when DbOps returns the assignment and, nested inside that callback, the image,
 * because loading the picture and the date needs both. Tapping the description opens a dialog
 * whose Save writes the text through updateImage, either to the loaded image alone or, in batch
 * mode, to every category image also in ImageDetailActivity's item array. Tapping the picture
 * opens the video player when the image has a video URL.
 */
package com.alrador.uscope.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.activities.ImageDetailActivity;
import com.alrador.uscope.activities.VideoPlayer2Activity;
import com.alrador.uscope.adapters.ImageTagListAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.ZoomImage;

public class ImageDetailFragment extends Fragment {

	private Context mContext;
	private TextView imageDescription;
	private RecyclerView imageDetailTags;
	private ImageTagListAdapter imageTagListAdapter;
	private RelativeLayout imageDetailContainer;
	private LinearLayout container;
	private TextView imageAssignTitle;
	private TextView imageAssignDate;
	private ImageView videoButton;
	private boolean batch;
	private ImageView blurred;
	private DatabaseReference currentRef;
	String imageId;
	private CategoryFB currentCat;
	/**
	 * Read from the arguments with default "0". It keys both the loads and the updateImage writes.
	 */
	String assignmentId;
	/**
	 * "-1", the default, marks an image opened without a category. Saving then also asks
	 * CategoryGalleryActivity to refresh.
	 */
	private String categoryId;

	private MediaPlayer mp;
	private ImageView playBtn;
	private SeekBar seekBar;

	ImageFB image;
	AssignmentsFB assign;

	ZoomImage imageView;

	/**
	 * currentCat is kept in a field rather than the arguments, so it is null if the fragment is
	 * recreated. When it is null, the batch save updates only the loaded image.
	 */
	public static ImageDetailFragment newInstance(String assignmentId,
			CategoryFB currentCategory, String categoryId,String imageId,boolean batch) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();

		f.setCurrentCat(currentCategory);

		args.putString("imageId",imageId);
		args.putBoolean("batch",batch);
		args.putString("assignmentId",assignmentId);
		args.putString("categoryId",categoryId);
		f.setArguments(args);
		return f;
	}

	private void setCurrentCat(CategoryFB currentCategory) {
		this.currentCat = currentCategory;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_simple_image, container,
				false);
		mContext = getActivity();

		// Missing arguments become "0" for the ids and false for batch, so the later loads ask
		// DbOps for id "0".
		imageId = getArguments().getString("imageId", "0");

		assignmentId = getArguments().getString("assignmentId", "0");

		categoryId = getArguments().getString("categoryId", "-1");

		batch = getArguments().getBoolean("batch", false);
		if (categoryId.equals("-1")) {
			currentRef = DataBaseFB.ref;
		} else {
			currentRef = DataBaseFB.ref;
		}

		imageView = (ZoomImage) v.findViewById(R.id.detail_image);
		blurred = (ImageView) v.findViewById(R.id.detail_blurred_image);

		imageDetailContainer = (RelativeLayout) v
				.findViewById(R.id.image_detail_container);
		final ViewGroup infoGroup=   (ViewGroup) v.findViewById(R.id.image_detail_info);
		infoGroup.setVisibility(View.GONE);
		CustomAnimations.fadeIn(infoGroup);

		imageDetailTags = (RecyclerView) v.findViewById(R.id.image_detail_tags);
		imageDetailTags.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		// image is still null here. The adapter is replaced once the image callback delivers the
		// real object.
		imageTagListAdapter = new ImageTagListAdapter(mContext, image);
		imageDetailTags.setAdapter(imageTagListAdapter);

		playBtn = (ImageView) v.findViewById(R.id.play_btn);
		seekBar = (SeekBar) v.findViewById(R.id.image_audio_seekbar);

		imageDescription = (TextView) v
				.findViewById(R.id.image_detail_description);

		imageDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// Taps before the image has loaded do nothing.
				if(image != null){
					ImageDetailActivity.getInstance().hideShutter();
					ImageDetailActivity.getInstance().stopTimer();
					// The dialog starts with the current description, or with empty text when it
					// is null.
					final CustomDialogClass cdd = new CustomDialogClass(mContext, 1, "edit" ,"Description",((image.getText() != null) ?image.getText():""), "Save", "Cancel");
					Dummy.focus(mContext, cdd.getEditText(), true);
					cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					cdd.getEditText().setSingleLine(false);
					// The edit text is made multi-line, so Enter adds a line break and Save is the
					// only way to commit.
					cdd.getEditText().setImeActionLabel("", KeyEvent.KEYCODE_ENTER);
					cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							ImageDetailActivity.getInstance().showShutter();
							// Disabling Save stops repeated taps from running the writes more than
							// once before the dialog fades.
							cdd.getPositiveAction().setEnabled(false);
							if(categoryId.equals("-1"))
								CategoryGalleryActivity.getInstance().refreshCategory();
							// Every category image is checked against every entry of the
							// activity's item array. For a category of 5 images of which 2 are in
							// the array, both get the text and 2 updateImage calls run, and image
							// ends up pointing at the last match.
							if(batch && currentCat != null){
								// Apply the description to every selected image of the category
								for(final ImageFB temp : currentCat.getImages().values()){
									for(final ImageFB temp1 : ImageDetailActivity.getInstance().getItemArray()){
										if(temp1.getImageId().equals(temp.getImageId())){
											image=temp;
											image.setText(cdd.getEditText().getText().toString());
											imageDescription.setText(cdd.getEditText().getText().toString());
											updateImage(image);
										}
									}
								}
							}else{
								// Switches image to the category's own object with the same id, so
								// the edit lands on the copy the category holds. If no id matches,
								// the loaded image is kept.
								if(currentCat != null){
									for (ImageFB temp : currentCat.getImages().values()) {
										if (temp.getImageId().equals(imageId)) {
											image = temp;
										}
									}
								}
								image.setText(cdd.getEditText().getText().toString());
								imageDescription.setText(cdd.getEditText().getText().toString());
								updateImage(image);

							}
							CustomAnimations.fadeOut(cdd);
						}

						
					});
					// Cancel only restores the shutter and removes the dialog; nothing is written.
					cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageDetailActivity.getInstance().showShutter();
							CustomAnimations.fadeOut(cdd);
						}
					});
					// The dialog is added as a child view of the detail container, not shown as a
					// window.
					imageDetailContainer.addView(cdd);
					CustomAnimations.fadeIn(cdd, 300);
				}
			}
		});

		imageAssignTitle = (TextView) v
				.findViewById(R.id.image_detail_assign_title);
		imageAssignDate = (TextView) v
				.findViewById(R.id.image_detail_assign_date);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageDetailActivity.getInstance().stopTimer();
				
				// Images without a video URL ignore the tap, apart from the timer already being
				// stopped.
				if(image == null || image.getVideoUrl() == null) return;
				Intent simpleIntent = new Intent(getActivity(), VideoPlayer2Activity.class);
				simpleIntent.putExtra("videoUrl", image.getVideoUrl());
				simpleIntent.putExtra("videoName", image.getText());
				startActivity(simpleIntent);
			}
		});
		// Loading the assignment first lets the image callback use its insured name and damage
		// date. The error callback is empty, so a failed load leaves the placeholder views in
		// place.
		DbOps.getAssignment(assignmentId, new AssignCallback() {
			@Override
			public void onSuccessResponse(AssignmentsFB a) {
				assign = a;
				DbOps.getImage(assignmentId, imageId,
						new ImageCallback() {
							@Override
							public void onSuccessResponse(ImageFB img) {
								image = img;
								// Rebuilds the tag adapter now that a real image exists, since the
								// first one was built with null.
								imageDetailTags.setAdapter(imageTagListAdapter = new ImageTagListAdapter(mContext, image));

								Dummy.loadImage(mContext, image.getUrl(),
										imageView, assign.getClaimInsuredName());

								// A null or empty description shows the add_description prompt, so
								// the user has something to tap.
								if(image.getText() == null){
									imageDescription.setText(mContext.getResources().getString(R.string.add_description));
								}else if(image.getText().length() < 1){
									imageDescription.setText(mContext.getResources().getString(R.string.add_description));
								}else{
									imageDescription.setText(image.getText());
								}
								if(image.getVideoUrl() != null){
									// The video button is made visible only for images with a
									// video URL, and otherwise stays as the layout defines it.
									videoButton = (ImageView) v.findViewById(R.id.video_button);
									videoButton.setVisibility(View.VISIBLE);
								}
								if(image.getLeafPath() != null && image.getLeafPath().length() > 0){
									imageAssignTitle.setText(image.getLeafPath());
								}else{
									imageAssignTitle.setVisibility(View.GONE);
								}
								// Hide long leaf paths that cannot be wrapped
								if(image.getLeafPath() != null && (image.getLeafPath().length() > 30) && !image.getLeafPath().contains(" ")){
									imageAssignTitle.setVisibility(View.GONE);
								}

								imageAssignDate.setText(assign.getDamageDate());

							}

						});
			}

			@Override
			public void onErrorResponse(String error) {

			}

		});

		return v;
	}

	/**
	 * Writes the image under the current assignmentId. The returned category is ignored, so the UI
	 * relies on the text already set locally.
	 */
	private void updateImage(ImageFB image) {
		DbOps.updateImage(assignmentId, image, new CategoryCallback() {
			@Override
			public void onSuccessResponse(CategoryFB cat) {

			}

		});
	}

}
