/*
 * Settings screen with seven push-topic switches and an optional button that restarts the fan
 * tracker tutorial. Each switch is loaded from a DfbSettings key and bound to it. Each toggle
 * stores the new state and mirrors it in a boolean field. It then registers the full tag list
 * again, built from all seven fields. The tutorial controls are made visible only when the system
 * config value "fanTrackerTutorial" is exactly "true".
 */
package de.valterio.fanclub.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import at.laola1.lib.config.provider.LaolaSystemConfigData;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.ui.views.DfbTextView;
import de.valterio.fanclub.utils.DfbPushHelper;
import de.valterio.fanclub.utils.DfbSettings;

import java.util.ArrayList;
import java.util.List;

public class DfbSettingsFragment extends DfbBaseFragment implements CompoundButton.OnCheckedChangeListener {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot true returns the root, which is the base view itself, so the
        // settings layout is nested inside it and the cast still holds.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        view = (ViewGroup) inflater.inflate(R.layout.fragment_settings, view, true);
        // The views are looked up here because onViewCreated needs them before it can load state
        // or register listeners.
        mInfos = view.findViewById(R.id.pnInfos);
        mFanInfos = view.findViewById(R.id.pnFanInfos);
        mNews = view.findViewById(R.id.pnNews);
        mTicket = view.findViewById(R.id.pnTicket);
        mLiveScoreMaleTeam = view.findViewById(R.id.pnLiveScoreMale);
        mLiveScoreFemaleTeam = view.findViewById(R.id.pnLiveScoreFemale);
        mLiveScoreU21MaleTeam = view.findViewById(R.id.pnLiveScoreU21Male);
        fanTrackerTitle = view.findViewById(R.id.fanTrackerTitle);
        restartTutorialButton = view.findViewById(R.id.restartTutorialButton);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each key string must match the one used for the same switch in onCheckedChanged, or a
        // toggle would be stored under a different key from the one that is loaded.
        mIsInfosChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsInfos");
        mIsFanInfosChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsFanInfos");
        mIsNewsChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsNews");
        mIsTicketsChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsTicketAlarm");
        mIsLiveScoreMaleTeamChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsLiveScoreMale");
        mIsLiveScoreFemaleTeamChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsLiveScoreFemale");
        mIsLiveScoreU21MaleTeamChecked = DfbSettings.getPushState(getActivityContext(), "PushSettingsLiveScoreU21Male");

        // The switches are set before setOnCheckedChangedListener runs, so loading them neither
        // fires onCheckedChanged nor triggers a push registration.
        mInfos.setChecked(mIsInfosChecked);
        mFanInfos.setChecked(mIsFanInfosChecked);
        mNews.setChecked(mIsNewsChecked);
        mTicket.setChecked(mIsTicketsChecked);
        mLiveScoreMaleTeam.setChecked(mIsLiveScoreMaleTeamChecked);
        mLiveScoreFemaleTeam.setChecked(mIsLiveScoreFemaleTeamChecked);
        mLiveScoreU21MaleTeam.setChecked(mIsLiveScoreU21MaleTeamChecked);

        setOnCheckedChangedListener();

        // Null when the key is missing. Only the exact lowercase string "true" shows the controls.
        String showTutorial = LaolaSystemConfigData.getInstance().getMiscValueByKey("fanTrackerTutorial");

        if(showTutorial != null && showTutorial.equals("true")) {
            fanTrackerTitle.setVisibility(View.VISIBLE);
            restartTutorialButton.setVisibility(View.VISIBLE);
            // The button only sets a flag for the next start of the fan tracker, then tells the
            // user so in a toast.
            restartTutorialButton.setOnClickListener(clickedView -> {
                DfbSettings.setShowTutorialOnStart(requireContext(), true);
                Toast.makeText(getContext(), "Beim nächsten Öffnen des Fantrackers wird das Tutorial erneut gestartet.", Toast.LENGTH_SHORT).show();
            });
        }

    }

    @Override
    public void parsingFinished(String tag, int requestType) {
    }

    /**
     * All seven switches share this fragment as listener, and onCheckedChanged tells them apart by
     * view id.
     */
    private void setOnCheckedChangedListener() {
        mInfos.setOnCheckedChangeListener(this);
        mFanInfos.setOnCheckedChangeListener(this);
        mNews.setOnCheckedChangeListener(this);
        mTicket.setOnCheckedChangeListener(this);
        mLiveScoreMaleTeam.setOnCheckedChangeListener(this);
        mLiveScoreFemaleTeam.setOnCheckedChangeListener(this);
        mLiveScoreU21MaleTeam.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // An id that matches no case changes no field, but the tag list is still registered again
        // below.
        switch (compoundButton.getId()) {
            case R.id.pnInfos:
                // The field must be updated before registerToPushTagValues, because the tag list
                // is built from the fields, not from the switches.
                mIsInfosChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsInfos", isChecked);
                Log.i(getClass().getName(), "infos; isChecked: " + isChecked);
                break;

            case R.id.pnFanInfos:
                mIsFanInfosChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsFanInfos", isChecked);
                Log.i(getClass().getName(), "fan infos; isChecked: " + isChecked);
                break;

            case R.id.pnNews:
                mIsNewsChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsNews", isChecked);
                Log.i(getClass().getName(), "news; isChecked: " + isChecked);
                break;

            case R.id.pnTicket:
                mIsTicketsChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsTicketAlarm", isChecked);
                Log.i(getClass().getName(), "ticket; isChecked: " + isChecked);
                break;

            case R.id.pnLiveScoreMale:
                mIsLiveScoreMaleTeamChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsLiveScoreMale", isChecked);
                Log.i(getClass().getName(), "male livescore; isChecked: " + isChecked);
                break;

            case R.id.pnLiveScoreFemale:
                mIsLiveScoreFemaleTeamChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsLiveScoreFemale", isChecked);
                Log.i(getClass().getName(), "female livescore; isChecked: " + isChecked);
                break;

            case R.id.pnLiveScoreU21Male:
                mIsLiveScoreU21MaleTeamChecked = isChecked;
                DfbSettings.setPushState(getActivityContext(), "PushSettingsLiveScoreU21Male", isChecked);
                Log.i(getClass().getName(), "u21 livescore; isChecked: " + isChecked);
                break;
        }
        // The whole set is sent on every toggle, not just the changed topic. With infos and news
        // on, switching tickets on sends dfb_fc_infos, dfb_fc_news and dfb_fc_tickets.
        registerToPushTagValues();
    }

    private void registerToPushTagValues() {
        DfbPushHelper.registerToPushTagValues("DFB Fan Club", getPushTagValuesAsList());
    }

    /**
     * The order of the list follows the if sequence, not the order of the toggles. When all seven
     * flags are false the list is empty.
     */
    private List<String> getPushTagValuesAsList() {
        List<String> tagList = new ArrayList<>();
        if (mIsInfosChecked)
            tagList.add("dfb_fc_infos");
        if (mIsFanInfosChecked)
            tagList.add("dfb_fc_fan_infos");
        if (mIsNewsChecked)
            tagList.add("dfb_fc_news");
        if (mIsTicketsChecked)
            tagList.add("dfb_fc_tickets");
        if (mIsLiveScoreMaleTeamChecked)
            tagList.add("dfb_fc_ateam_livescores");
        if (mIsLiveScoreFemaleTeamChecked)
            tagList.add("dfb_fc_frauen_livescores");
        if (mIsLiveScoreU21MaleTeamChecked)
            tagList.add("dfb_fc_u21_livescores");

        return tagList;
    }


    private SwitchCompat mInfos;
    private SwitchCompat mFanInfos;
    private SwitchCompat mNews;
    private SwitchCompat mTicket;
    private SwitchCompat mLiveScoreMaleTeam;
    private SwitchCompat mLiveScoreFemaleTeam;
    private SwitchCompat mLiveScoreU21MaleTeam;

    private DfbTextView fanTrackerTitle;
    private Button restartTutorialButton;

    /**
     * These mirror the switch states. They are false until onViewCreated loads them, and only
     * onCheckedChanged changes them later.
     */
    private boolean mIsInfosChecked;
    private boolean mIsFanInfosChecked;
    private boolean mIsNewsChecked;
    private boolean mIsTicketsChecked;
    private boolean mIsLiveScoreMaleTeamChecked;
    private boolean mIsLiveScoreFemaleTeamChecked;
    private boolean mIsLiveScoreU21MaleTeamChecked;

}
