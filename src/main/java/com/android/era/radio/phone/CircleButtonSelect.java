/*
 * Shows a grid of country buttons plus a world-stations circle and records which one the user
 * picks. onCreate makes this activity both the click and the long-click listener of each button,
 * and pickName turns the pressed button's id into a display name held in pickedName. A short click
 * opens WorldStations if the static world-stations flag is set, otherwise Main0Activity. A long
 * click only shows the name in a toast. Whatever name is current is written to the "info"
 * preferences under "selected" each time the activity pauses.
 */
package com.android.era.radio.phone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

public class CircleButtonSelect extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Starts empty and is what onPause saves, so pausing before any pick stores that initial
     * value; a long press also changes it.
     */
    private String pickedName = "";
    /**
     * Static, so it outlives this activity instance and is read by other classes through
     * isClickedWorldStations; only the circle button sets it and only setClickedWorldStations
     * clears it.
     */
    private static boolean ClickedWorldStations = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_button_select);
        ProtectedAndShared.ScreenSetting(this);

        // Each id must exist in activity_circle_button_select, or findViewById returns null and
        // setting a listener throws; each id here also has a case in pickName.
        int[]arr = new int[]{R.id.circle, R.id.argantina, R.id.austria, R.id.avustralya, R.id.brazil,
                R.id.canada, R.id.china, R.id.denmark, R.id.france, R.id.ecuador, R.id.finland,
                R.id.germany, R.id.greece, R.id.hollanda, R.id.japan, R.id.india, R.id.belgium,
                R.id.italy, R.id.morocco, R.id.new_zealend, R.id.norway, R.id.russia, R.id.south_korea,
                R.id.spain, R.id.sweeden, R.id.turkey, R.id.switz, R.id.united_states, R.id.united_kingdom};
        for (int anArr : arr) {
            findViewById(anArr).setOnClickListener(this);
            findViewById(anArr).setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // pickName already assigns pickedName, so this assignment stores the same string again.
        pickedName = pickName(view, false);
        // Once the circle has been pressed the flag stays true, so later short clicks, even on a
        // country, open WorldStations until setClickedWorldStations resets it.
        if (isClickedWorldStations()) {
            startActivity(new Intent(this, WorldStations.class));
        } else { startActivity(new Intent(this, Main0Activity.class)); }
    }

    @Override
    public boolean onLongClick(View view) {
        // The name is still stored in pickedName, so a long-pressed country is saved on the next
        // pause even without a short click; returning true consumes the long press so it does not
        // also fire onClick.
        pickName(view, true);
        return true;
    }

    /**
     * Sets pickedName from the view id and returns it; a view id with no matching case leaves
     * pickedName at its previous value.
     */
    private String pickName(View v, boolean onLongClicked) {

        switch (v.getId()) {
            case R.id.circle:
                pickedName = "World Stations";
                // Only this case touches the flag; choosing a country afterwards does not clear
                // it.
                ClickedWorldStations = true;

                break;
            case R.id.argantina:
                pickedName = "Argentina";
                break;
            case R.id.canada:
                pickedName = "Canada";
                break;
            case R.id.avustralya:
                pickedName = "Australia";
                break;
            case R.id.austria:
                pickedName = "Austria";
                break;
            case R.id.belgium:
                pickedName = "Belgium";
                break;
            case R.id.brazil:
                pickedName = "Brazil";
                break;
            case R.id.china:
                pickedName = "Czekch Republic";
                break;
            case R.id.denmark:
                pickedName = "Denmark";
                break;
            case R.id.ecuador:
                pickedName = "Ecuador";
                break;
            case R.id.finland:
                pickedName = "Finland";
                break;
            case R.id.france:
                pickedName = "France";
                break;
            case R.id.germany:
                pickedName = "Germany";
                break;
            case R.id.greece:
                pickedName = "Greece";
                break;
            case R.id.india:
                pickedName = "India";
                break;
            case R.id.italy:
                pickedName = "Italy";
                break;
            case R.id.japan:
                pickedName = "Mexico";
                break;
            case R.id.morocco:
                pickedName = "Morocco";
                break;
            case R.id.hollanda:
                pickedName = "Netherlands";
                break;
            case R.id.new_zealend:
                pickedName = "New Zealand";
                break;
            case R.id.norway:
                pickedName = "Norway";
                break;
            case R.id.russia:
                pickedName = "Russia";
                break;
            case R.id.south_korea:
                pickedName = "Romania";
                break;
            case R.id.spain:
                pickedName = "Spain";
                break;
            case R.id.sweeden:
                pickedName = "Sweden";
                break;
            case R.id.switz:
                pickedName = "Switzerland";
                break;
            case R.id.turkey:
                pickedName = "Turkey";
                break;
            case R.id.united_kingdom:
                pickedName = "United Kingdom";
                break;
            case R.id.united_states:
                pickedName = "United States Of America";
                break;
        }

        // Only long presses give feedback; short clicks navigate instead.
        if (onLongClicked) {
            makeToast(pickedName);
        }

        return pickedName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by startActivity in onClick, so the pick
        // just made is saved as the next screen opens.
        SaveSharedPrefences(pickedName);
    }

    private void SaveSharedPrefences(String country) {
        SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected", country);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this does not block the UI thread.
        editor.apply();
    }

    private void makeToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    static boolean isClickedWorldStations() {
        return ClickedWorldStations;
    }

    /**
     * Takes no argument and always clears the flag, so the next short click follows the circle or
     * country chosen afterwards.
     */
    static void setClickedWorldStations() {
        ClickedWorldStations = false;
    }

}
