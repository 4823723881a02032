/*
 * Holds typed references to the views of the fragment_simple_image layout, whose root is a
 * RelativeLayout. Either inflate overload builds the tree from R.layout.fragment_simple_image and
 * passes the root to bind. bind resolves ten children by id, takes the root itself as the
 * container, and calls the private constructor. detailImage is a ZoomImage from the app's utils
 * package, and imageDetailTags is a RecyclerView. If a child is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;
import com.alrador.uscope.utils.ZoomImage;

public final class FragmentSimpleImageBinding implements ViewBinding {
    /**
     * rootView and imageDetailContainer are the same RelativeLayout object, because bind passes
     * that one view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView detailBlurredImage;

    /**
     * The lookup result is assigned to a ZoomImage variable. If the view with id detail_image is
     * of another class, bind fails with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final ZoomImage detailImage;

    @NonNull
    public final SeekBar imageAudioSeekbar;

    @NonNull
    public final TextView imageDetailAssignDate;

    @NonNull
    public final TextView imageDetailAssignTitle;

    @NonNull
    public final RelativeLayout imageDetailContainer;

    @NonNull
    public final TextView imageDetailDescription;

    @NonNull
    public final LinearLayout imageDetailInfo;

    @NonNull
    public final RecyclerView imageDetailTags;

    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final ImageView videoButton;

    /**
     * Private, so every instance comes from bind with all arguments already known to be non-null.
     */
    private FragmentSimpleImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView detailBlurredImage,
            @NonNull ZoomImage detailImage, @NonNull SeekBar imageAudioSeekbar,
            @NonNull TextView imageDetailAssignDate, @NonNull TextView imageDetailAssignTitle,
            @NonNull RelativeLayout imageDetailContainer, @NonNull TextView imageDetailDescription,
            @NonNull LinearLayout imageDetailInfo, @NonNull RecyclerView imageDetailTags, @NonNull ImageView playBtn,
            @NonNull ImageView videoButton) {
        this.rootView = rootView;
        this.detailBlurredImage = detailBlurredImage;
        this.detailImage = detailImage;
        this.imageAudioSeekbar = imageAudioSeekbar;
        this.imageDetailAssignDate = imageDetailAssignDate;
        this.imageDetailAssignTitle = imageDetailAssignTitle;
        this.imageDetailContainer = imageDetailContainer;
        this.imageDetailDescription = imageDetailDescription;
        this.imageDetailInfo = imageDetailInfo;
        this.imageDetailTags = imageDetailTags;
        this.playBtn = playBtn;
        this.videoButton = videoButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so bind always gets the layout's own root. It is
     * added to parent only when attachToParent is true, which then requires parent to be non-null.
     */
    @NonNull
    public static FragmentSimpleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_simple_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are resolved in declaration order. For example, if both image_audio_seekbar and
     * play_btn are absent, the exception names image_audio_seekbar. The root must be a
     * RelativeLayout, both for the container cast and for the constructor.
     */
    @NonNull
    public static FragmentSimpleImageBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, reported below.
        int id;
        missingId: {
            id = R.id.detail_blurred_image;
            ImageView detailBlurredImage = ViewBindings.findChildViewById(rootView, id);
            if (detailBlurredImage == null) {
                break missingId;
            }

            id = R.id.detail_image;
            ZoomImage detailImage = ViewBindings.findChildViewById(rootView, id);
            if (detailImage == null) {
                break missingId;
            }

            id = R.id.image_audio_seekbar;
            SeekBar imageAudioSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (imageAudioSeekbar == null) {
                break missingId;
            }

            id = R.id.image_detail_assign_date;
            TextView imageDetailAssignDate = ViewBindings.findChildViewById(rootView, id);
            if (imageDetailAssignDate == null) {
                break missingId;
            }

            id = R.id.image_detail_assign_title;
            TextView imageDetailAssignTitle = ViewBindings.findChildViewById(rootView, id);
            if (imageDetailAssignTitle == null) {
                break missingId;
            }

            // The container is the root itself, so it is obtained by a cast instead of a lookup;
            // findChildViewById searches only below the root and would never return it. No id is
            // set here, so a wrong root type surfaces as ClassCastException.
            RelativeLayout imageDetailContainer = (RelativeLayout) rootView;

            id = R.id.image_detail_description;
            TextView imageDetailDescription = ViewBindings.findChildViewById(rootView, id);
            if (imageDetailDescription == null) {
                break missingId;
            }

            id = R.id.image_detail_info;
            LinearLayout imageDetailInfo = ViewBindings.findChildViewById(rootView, id);
            if (imageDetailInfo == null) {
                break missingId;
            }

            id = R.id.image_detail_tags;
            RecyclerView imageDetailTags = ViewBindings.findChildViewById(rootView, id);
            if (imageDetailTags == null) {
                break missingId;
            }

            id = R.id.play_btn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.video_button;
            ImageView videoButton = ViewBindings.findChildViewById(rootView, id);
            if (videoButton == null) {
                break missingId;
            }

            return new FragmentSimpleImageBinding((RelativeLayout) rootView, detailBlurredImage, detailImage,
                    imageAudioSeekbar, imageDetailAssignDate, imageDetailAssignTitle, imageDetailContainer,
                    imageDetailDescription, imageDetailInfo, imageDetailTags, playBtn, videoButton);
        }
        // The resource name of the last id tried, which is the first one not found, goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
