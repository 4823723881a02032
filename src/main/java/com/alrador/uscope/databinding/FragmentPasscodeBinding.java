/*
 * Holds typed references to the views of the fragment_passcode layout, so callers need no repeated
 * findViewById calls. Either inflate overload builds the view tree from R.layout.fragment_passcode
 * and hands its root to bind. bind looks up eighteen child views by id, in a fixed order, and
 * passes them with the root to the private constructor. Every reference is final and set once. If
 * any required child is absent, bind throws a NullPointerException naming the first missing id
 * rather than returning a partial binding.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class FragmentPasscodeBinding implements ViewBinding {
    /**
     * The root of the inflated layout, returned by getRoot. It is the same View that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * btn00 through btn09 are ten AppCompatButton references, found under the root by the ids
     * btn_00 to btn_09. Each is non-null once construction has succeeded.
     */
    @NonNull
    public final AppCompatButton btn00;

    @NonNull
    public final AppCompatButton btn01;

    @NonNull
    public final AppCompatButton btn02;

    @NonNull
    public final AppCompatButton btn03;

    @NonNull
    public final AppCompatButton btn04;

    @NonNull
    public final AppCompatButton btn05;

    @NonNull
    public final AppCompatButton btn06;

    @NonNull
    public final AppCompatButton btn07;

    @NonNull
    public final AppCompatButton btn08;

    @NonNull
    public final AppCompatButton btn09;

    @NonNull
    public final AppCompatButton btnErase;

    @NonNull
    public final AppCompatButton btnForgot;

    @NonNull
    public final TextView txtDiaMsg;

    @NonNull
    public final TextView txtDiaTitle;

    /**
     * view01 to view04 are typed only as View, so callers get no widget-specific methods without a
     * cast. bind looks them up by the ids view_01 to view_04.
     */
    @NonNull
    public final View view01;

    @NonNull
    public final View view02;

    @NonNull
    public final View view03;

    @NonNull
    public final View view04;

    /**
     * Private, so instances come only from bind, which has already rejected every null argument;
     * the constructor itself checks nothing.
     */
    private FragmentPasscodeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btn00,
            @NonNull AppCompatButton btn01, @NonNull AppCompatButton btn02, @NonNull AppCompatButton btn03,
            @NonNull AppCompatButton btn04, @NonNull AppCompatButton btn05, @NonNull AppCompatButton btn06,
            @NonNull AppCompatButton btn07, @NonNull AppCompatButton btn08, @NonNull AppCompatButton btn09,
            @NonNull AppCompatButton btnErase, @NonNull AppCompatButton btnForgot, @NonNull TextView txtDiaMsg,
            @NonNull TextView txtDiaTitle, @NonNull View view01, @NonNull View view02, @NonNull View view03,
            @NonNull View view04) {
        this.rootView = rootView;
        this.btn00 = btn00;
        this.btn01 = btn01;
        this.btn02 = btn02;
        this.btn03 = btn03;
        this.btn04 = btn04;
        this.btn05 = btn05;
        this.btn06 = btn06;
        this.btn07 = btn07;
        this.btn08 = btn08;
        this.btn09 = btn09;
        this.btnErase = btnErase;
        this.btnForgot = btnForgot;
        this.txtDiaMsg = txtDiaMsg;
        this.txtDiaTitle = txtDiaTitle;
        this.view01 = view01;
        this.view02 = view02;
        this.view03 = view03;
        this.view04 = view04;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches by hand afterwards, so bind receives
     * the layout's own root rather than the parent. Passing the parent still lets the inflater
     * build layout params for it. attachToParent true requires a non-null parent, because addView
     * is then called on it.
     */
    @NonNull
    public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_passcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches only the descendants of rootView, never rootView itself. The id
     * variable is reassigned before each lookup, so the exception names the first absent view in
     * this order; if both btn_03 and view_02 are missing, only btn_03 is reported. rootView must
     * also be a ConstraintLayout, or the cast in the return statement throws ClassCastException.
     */
    @NonNull
    public static FragmentPasscodeBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, reported below.
        int id;
        missingId: {
            id = R.id.btn_00;
            AppCompatButton btn00 = ViewBindings.findChildViewById(rootView, id);
            if (btn00 == null) {
                break missingId;
            }

            id = R.id.btn_01;
            AppCompatButton btn01 = ViewBindings.findChildViewById(rootView, id);
            if (btn01 == null) {
                break missingId;
            }

            id = R.id.btn_02;
            AppCompatButton btn02 = ViewBindings.findChildViewById(rootView, id);
            if (btn02 == null) {
                break missingId;
            }

            id = R.id.btn_03;
            AppCompatButton btn03 = ViewBindings.findChildViewById(rootView, id);
            if (btn03 == null) {
                break missingId;
            }

            id = R.id.btn_04;
            AppCompatButton btn04 = ViewBindings.findChildViewById(rootView, id);
            if (btn04 == null) {
                break missingId;
            }

            id = R.id.btn_05;
            AppCompatButton btn05 = ViewBindings.findChildViewById(rootView, id);
            if (btn05 == null) {
                break missingId;
            }

            id = R.id.btn_06;
            AppCompatButton btn06 = ViewBindings.findChildViewById(rootView, id);
            if (btn06 == null) {
                break missingId;
            }

            id = R.id.btn_07;
            AppCompatButton btn07 = ViewBindings.findChildViewById(rootView, id);
            if (btn07 == null) {
                break missingId;
            }

            id = R.id.btn_08;
            AppCompatButton btn08 = ViewBindings.findChildViewById(rootView, id);
            if (btn08 == null) {
                break missingId;
            }

            id = R.id.btn_09;
            AppCompatButton btn09 = ViewBindings.findChildViewById(rootView, id);
            if (btn09 == null) {
                break missingId;
            }

            id = R.id.btn_erase;
            AppCompatButton btnErase = ViewBindings.findChildViewById(rootView, id);
            if (btnErase == null) {
                break missingId;
            }

            id = R.id.btn_forgot;
            AppCompatButton btnForgot = ViewBindings.findChildViewById(rootView, id);
            if (btnForgot == null) {
                break missingId;
            }

            id = R.id.txtDiaMsg;
            TextView txtDiaMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtDiaMsg == null) {
                break missingId;
            }

            id = R.id.txtDiaTitle;
            TextView txtDiaTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDiaTitle == null) {
                break missingId;
            }

            id = R.id.view_01;
            View view01 = ViewBindings.findChildViewById(rootView, id);
            if (view01 == null) {
                break missingId;
            }

            id = R.id.view_02;
            View view02 = ViewBindings.findChildViewById(rootView, id);
            if (view02 == null) {
                break missingId;
            }

            id = R.id.view_03;
            View view03 = ViewBindings.findChildViewById(rootView, id);
            if (view03 == null) {
                break missingId;
            }

            id = R.id.view_04;
            View view04 = ViewBindings.findChildViewById(rootView, id);
            if (view04 == null) {
                break missingId;
            }

            return new FragmentPasscodeBinding((ConstraintLayout) rootView, btn00, btn01, btn02, btn03, btn04, btn05,
                    btn06, btn07, btn08, btn09, btnErase, btnForgot, txtDiaMsg, txtDiaTitle, view01, view02, view03,
                    view04);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
