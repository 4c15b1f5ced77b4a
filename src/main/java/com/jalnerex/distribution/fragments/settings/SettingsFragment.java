/*
 * Reads each stored setting once when the view is made, shows it on its switch or radio button,
 * and then writes every later toggle straight back through AppPreferenceManager, so nothing is
 * saved when the page closes. The upload button only opens another page and keeps no state here.
 */
package com.jalnerex.distribution.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

/**
 * Shows the auto sync, auto download and scan type settings from AppPreferenceManager and saves
 * each change at once. It also opens the upload page.
 */
public class SettingsFragment extends Fragment {

    /**
     * Kept from onCreateView so onViewCreated can look up the controls in the inflated layout.
     */
    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences are read and written through this one manager for the whole setup, and
        // each listener below holds on to it.
        AppPreferenceManager appPreferenceManager = ObjectFactory.getInstance(getContext()).getAppPreferenceManager();
        SwitchCompat switch_autoSync = rootView.findViewById(R.id.switch_autoSync);
        SwitchCompat switch_autoDownload = rootView.findViewById(R.id.switch_autoDownload);
        RadioButton radioButton_camera = rootView.findViewById(R.id.radioButton_camera);
        RadioButton radioButton_scanner = rootView.findViewById(R.id.radioButton_scanner);
        Button button_upload = rootView.findViewById(R.id.button_upload);

        // Set before the listeners, so showing the stored values saves nothing.
        switch_autoSync.setChecked(appPreferenceManager.getAutoSync());
        // Each control shows its own stored flag, so the page reflects the last saved values each
        // time the view is made.
        switch_autoDownload.setChecked(appPreferenceManager.getAutoDownload());
        radioButton_camera.setChecked(appPreferenceManager.getCamera());
        radioButton_scanner.setChecked(appPreferenceManager.getBarcodeScanner());

        // Runs on every change of the switch, whether the user makes it or code does, and saves
        // the new state at once.
        switch_autoSync.setOnCheckedChangeListener((buttonView, isChecked) ->
                appPreferenceManager.setAutoSync(isChecked));
        switch_autoDownload.setOnCheckedChangeListener((buttonView, isChecked) ->
                appPreferenceManager.setAutoDownload(isChecked));
        // The two buttons share a RadioGroup, so one scan type is on and the other off.
        radioButton_camera.setOnCheckedChangeListener((buttonView, isChecked) ->
                appPreferenceManager.setCamera(isChecked));
        // When the selection moves from camera to scanner, both listeners fire: the camera one
        // saves false and this one saves true. Both flags stay written and agree with the buttons.
        radioButton_scanner.setOnCheckedChangeListener((buttonView, isChecked) ->
                appPreferenceManager.setBarcodeScanner(isChecked));

        // This is a plain Fragment without the MvpFragment helpers, so the intent is built here
        // with the same "page" extra key those helpers use.
        button_upload.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("page", DetailActivity.Pages.UPLOAD);
            startActivity(intent);
        });
    }
}
