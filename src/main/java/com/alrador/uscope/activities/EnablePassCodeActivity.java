/*
 * Lets the user define a four-digit PIN with an on-screen keypad. Every digit button and the erase
 * button route to onClick, which keeps the entered digits in numberList, capped at four. After
 * each change it calls passNumber, which colours the four indicator dots and builds passCode once
 * the fourth digit arrives. Confirm saves passCode under the "passcode_pref" key, sets the
 * allow_pin flag and offers the biometrics dialog. EnterPassCodeActivity later reads the same key
 * to check what the user enters. Cancel just finishes the activity.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.alrador.uscope.R;

import java.util.ArrayList;

public class EnablePassCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indicator dots, one per digit position: blue when that position is filled, gray when it is
     * empty.
     */
    View view01, view02, view03, view04;
    Button btn01, btn02, btn03, btn04, btn05, btn06, btn07, btn08, btn09, btn00, btnErase;
    Button btnCancel, btnConfirm;

    /**
     * Digits for positions one to four. Each is set only when its position is reached and is not
     * cleared by erase, so typing that position again overwrites it.
     */
    String num01, num02, num03, num04;
    /**
     * Stays empty until the fourth digit is entered.
     */
    String passCode = "";
    ArrayList<String> numberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_passcode_security);
        initializeFComponentes();
    }

    private void initializeFComponentes() {
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);


        view01 = findViewById(R.id.view_01);
        view02 = findViewById(R.id.view_02);
        view03 = findViewById(R.id.view_03);
        view04 = findViewById(R.id.view_04);

        btn01 = (Button) findViewById(R.id.btn_01);
        btn02 = (Button) findViewById(R.id.btn_02);
        btn03 = (Button) findViewById(R.id.btn_03);
        btn04 = (Button) findViewById(R.id.btn_04);
        btn05 = (Button) findViewById(R.id.btn_05);
        btn06 = (Button) findViewById(R.id.btn_06);
        btn07 = (Button) findViewById(R.id.btn_07);
        btn08 = (Button) findViewById(R.id.btn_08);
        btn09 = (Button) findViewById(R.id.btn_09);
        btn00 = (Button) findViewById(R.id.btn_00);

        btnErase = (Button) findViewById(R.id.btn_erase);

        btn01.setOnClickListener(this);
        btn02.setOnClickListener(this);
        btn03.setOnClickListener(this);
        btn04.setOnClickListener(this);
        btn05.setOnClickListener(this);
        btn06.setOnClickListener(this);
        btn07.setOnClickListener(this);
        btn08.setOnClickListener(this);
        btn09.setOnClickListener(this);
        btn00.setOnClickListener(this);

        btnErase.setOnClickListener(this);

        btnCancel.setOnClickListener(view -> {
            finish();
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only the digit count; at four digits, passNumber has already built
                // passCode.
                if(numberList.size() == 4) {
                    Toast.makeText(getApplicationContext(), "Check Passcode", Toast.LENGTH_SHORT).show();
                    savePassCode(passCode);
                    allowPin();

                    CustomViewDialog c = new CustomViewDialog();
                    // The labels choose the actions in CustomViewDialog. "Allow" only shows a
                    // toast, and "Skip for now " matches after trimming, so it finishes the
                    // current activity and opens the PIN-entry screen. The dialog is attached to
                    // the tracker's current activity rather than to this activity.
                    c.showDialog(ActivityLifecycleTracker.getCurrentActivity(), "Allow Biometrics", "Allow", "Skip for now ", "Use Face ID or fingerprint\n authentication to unlock the\n app more easily?");
                    Toast.makeText(getApplicationContext(), "Pin enable", Toast.LENGTH_SHORT).show();

                }else{
                    // Reached when fewer than four digits have been entered.
                    Toast.makeText(getApplicationContext(), "User PassCode doesn't match, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The file name and the key are both "passcode_pref". apply writes the value in the background
     * without blocking the click.
     */
    private SharedPreferences.Editor savePassCode(String passCode) {
        SharedPreferences pref = this.getSharedPreferences("passcode_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("passcode_pref", passCode);

        editor.apply();
        return editor;
    }

    /**
     * Stores true under "allow_pin" in a separate preferences file; nothing in this class ever
     * sets it back to false.
     */
    private void allowPin() {
        SharedPreferences pref_pin = this.getSharedPreferences("allow_pin", MODE_PRIVATE);
        SharedPreferences.Editor editor_pin = pref_pin.edit();
        editor_pin.putBoolean("allow_pin", true);

        editor_pin.apply();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_00:
                addNumberToList(numberList, "0");
                break;
            case R.id.btn_01:
                addNumberToList(numberList, "1");
                break;
            case R.id.btn_02:
                addNumberToList(numberList, "2");
                break;
            case R.id.btn_03:
                addNumberToList(numberList, "3");
                break;
            case R.id.btn_04:
                addNumberToList(numberList, "4");
                break;
            case R.id.btn_05:
                addNumberToList(numberList, "5");
                break;
            case R.id.btn_06:
                addNumberToList(numberList, "6");
                break;
            case R.id.btn_07:
                addNumberToList(numberList, "7");
                break;
            case R.id.btn_08:
                addNumberToList(numberList, "8");
                break;
            case R.id.btn_09:
                addNumberToList(numberList, "9");
                break;
            case R.id.btn_erase:
                // Erase the last digit

                if(numberList.size() == 0) {
                    Toast.makeText(this, "User PassCode doesn't match, please try again", Toast.LENGTH_SHORT).show();
                }else{
                    // Removes the last digit and then calls passNumber. With no digits left, all
                    // four dots turn gray. Otherwise passNumber re-colours the dot for the new
                    // last position, and the inner switch grays the dot just vacated. For example,
                    // erasing from three digits leaves two: view02 is set blue again and view03
                    // turns gray.
                    numberList.remove(numberList.size() - 1);
                    passNumber(numberList);
                    switch (numberList.size()) {
                        case 1:
                            view02.setBackgroundResource(R.drawable.background_view_gray_oval);
                            break;
                        case 2:
                            view03.setBackgroundResource(R.drawable.background_view_gray_oval);
                            break;
                        case 3:
                            view04.setBackgroundResource(R.drawable.background_view_gray_oval);
                            break;
                    }
                }
                break;
        }
    }


    private void addNumberToList(ArrayList<String> numberList, String number) {
        // A fifth digit is refused with a toast and the list is left unchanged.
        if(numberList.size() >= 4)
            Toast.makeText(this, "User PassCode doesn't match, please try again", Toast.LENGTH_SHORT).show();
        else{
            numberList.add(number);
            passNumber(numberList);
        }
    }

    /**
     * Only the dot for the current count is updated, so the earlier dots keep the colour set by
     * earlier calls.
     */
    private void passNumber(ArrayList<String> numberList) {
        if(numberList.size() == 0){
            view01.setBackgroundResource(R.drawable.background_view_gray_oval);
            view02.setBackgroundResource(R.drawable.background_view_gray_oval);
            view03.setBackgroundResource(R.drawable.background_view_gray_oval);
            view04.setBackgroundResource(R.drawable.background_view_gray_oval);

        }else{
            switch (numberList.size()){
                case 1:
                    num01 = numberList.get(0);
                    view01.setBackgroundResource(R.drawable.background_view_blue_oval);

                    break;
                case 2:
                    num02 = numberList.get(1);
                    view02.setBackgroundResource(R.drawable.background_view_blue_oval);
                    break;
                case 3:
                    num03 = numberList.get(2);
                    view03.setBackgroundResource(R.drawable.background_view_blue_oval);
                    break;
                // Example: typing 1, 2, 3, 4 sets num01 to "1" through num04 to "4", so passCode
                // becomes "4321".
                case 4:
                    num04 = numberList.get(3);
                    view04.setBackgroundResource(R.drawable.background_view_blue_oval);
                    passCode = num04 + num03 + num02 + num01; // digits kept in reverse entry order

                    break;

            }
        }

    }
}
