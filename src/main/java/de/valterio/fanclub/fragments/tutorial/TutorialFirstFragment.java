package de.valterio.fanclub.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.TutorialActivity;

/**
 * Page one of the tutorial; its button goes on to the next page.
 */
public class TutorialFirstFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_first, container, false);
        view.findViewById(R.id.tutorialButton).setOnClickListener(v -> ((TutorialActivity) getActivity()).nextStep());
        return view;
    }
}
