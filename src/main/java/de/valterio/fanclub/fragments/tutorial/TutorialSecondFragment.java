package de.valterio.fanclub.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.TutorialActivity;

/**
 * Page two, the last of the tutorial; its button ends it.
 */
public class TutorialSecondFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_second, container, false);
        view.findViewById(R.id.tutorialButton).setOnClickListener(v -> ((TutorialActivity) getActivity()).finishTutorial());
        return view;
    }
}
