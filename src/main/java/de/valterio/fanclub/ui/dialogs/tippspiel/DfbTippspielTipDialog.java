/*
 * Shows a score-tip dialog for one match: team names and flags, the round, a three-way tendency
 * split, a tip of the form "home : away" adjusted by plus and minus buttons, and a joker toggle.
 * newInstance copies the match data into the arguments bundle and sets the save listener.
 * onCreateDialog reads the bundle back, inflates the views and calls initTipDialog to fill them
 * and wire the buttons. The current tip lives only as text in the tips view and the joker state
 * only as the joker view's tag, and the save button reads both back and passes them to saveTip.
 */
package de.valterio.fanclub.ui.dialogs.tippspiel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielSaveTipListener;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * the class intended to show a tips dialog.
 */
public class DfbTippspielTipDialog extends DialogFragment {
	
	private DfbTippspielSaveTipListener saveTipListener = null;
	private TextView team1Name, team2Name, round, ten1, ten2, ten3, tips;
	private ImageView team1Icon, team2Icon, jokerView;
	private Button tip1Plus, tip1Minus, tip2Plus, tip2Minus, reset;
	/**
	 * The drawable ids double as joker state values, stored in the joker view's tag and compared
	 * on toggle and save.
	 */
	private static final int jokerOff = R.drawable.fav_off;
	private static final int jokerOn = R.drawable.fav_on;
	private Logger LOGGER = Logger.getLogger(DfbTippspielTipDialog.class.getName());

	public static DfbTippspielTipDialog newInstance(DfbTippspielTipItem tippspielTip, int gameCount, int roundId,
	                                                String url, DfbTippspielSaveTipListener listener) {
		String gameId = tippspielTip.getGameId().toString();
		String team1name = tippspielTip.getTeamname1();
		String team2name = tippspielTip.getTeamname2();
		String team1Icon = tippspielTip.getTeam1IconUrl(url);
		String team2Icon = tippspielTip.getTeam2IconUrl(url);
		// Missing tips default to 0, so a game without a tip opens at "0 : 0".
		int tip1 = tippspielTip.getTipHome() != null ? tippspielTip.getTipHome() : 0;
		int tip2 = tippspielTip.getTipAway() != null ? tippspielTip.getTipAway() : 0;
		boolean joker = tippspielTip.getJoker();
		String tendenz = tippspielTip.getTendency();
		// For example, roundId 3 gives the label "3.Runde".
		String round = roundId + ".Runde";
		DfbTippspielTipDialog fragment = new DfbTippspielTipDialog();
		fragment.setSaveTipListener(listener);
		Bundle args = new Bundle();
		// These keys must match the ones onCreateDialog reads back.
		args.putString("gameId", gameId);
		args.putString("team1", team1name);
		args.putString("team2", team2name);
		args.putString("team1Icon", team1Icon);
		args.putString("team2Icon", team2Icon);
		args.putInt("tip1", tip1);
		args.putInt("tip2", tip2);
		args.putBoolean("joker", joker);
		args.putInt("gamesCount", gameCount);
		args.putString("tendenz", tendenz);
		args.putString("round", round);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public DfbTippspielTipDialog(){
	}
	
	public void setSaveTipListener(DfbTippspielSaveTipListener listener){
		this.saveTipListener = listener;

	}

	@Override
	public void onStart() {
		super.onStart();

	    Dialog d = getDialog();
	    // getDialog can be null here, so the layout is only changed when a dialog exists; it then
	    // spans the full width and wraps its content in height.
	    if (d != null) {
	        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    }
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        ViewGroup root = null;
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tippspiel_tip, root);
        round = dialogView.findViewById(R.id.round);
        team1Name = dialogView.findViewById(R.id.team1_name);
        team2Name = dialogView.findViewById(R.id.team2_name);
        team1Icon = dialogView.findViewById(R.id.team1_icon);
        team2Icon = dialogView.findViewById(R.id.team2_icon);
        ten1 = dialogView.findViewById(R.id.t1);
        ten2 = dialogView.findViewById(R.id.t2);
        ten3 = dialogView.findViewById(R.id.t3);
        tips = dialogView.findViewById(R.id.tips);
        tip1Plus = dialogView.findViewById(R.id.tip1_plus);
        tip1Minus = dialogView.findViewById(R.id.tip1_minus);
        tip2Plus = dialogView.findViewById(R.id.tip2_plus);
        tip2Minus = dialogView.findViewById(R.id.tip2_minus);
        reset = dialogView.findViewById(R.id.extra);
        jokerView = dialogView.findViewById(R.id.favorite);
        builder.setView(dialogView);

        Bundle bundle = this.getArguments();
        
        String textCancel = getActivity().getResources().getString(R.string.tippspiel_cancel);
        String textSave = getActivity().getResources().getString(R.string.tippspiel_save);
        String gameId = bundle.getString("gameId");

        builder.setNegativeButton(textCancel, (dialog, id) -> {
			dialog.dismiss();
		});
        builder.setPositiveButton(textSave,(dialog, id) -> {
			// The tip is parsed from the displayed text, so the saved values are whatever the
			// plus, minus and reset buttons last wrote, and they are sent as strings.
			String tips = DfbTippspielTipDialog.this.tips.getText().toString();
			String tip1 = getTip1(tips);
			String tip2 = getTip2(tips);

			Integer jokerResId = (Integer)jokerView.getTag();
			// A missing tag counts as joker off; only a tag equal to jokerOn saves the joker as
			// set.
			boolean joker = (jokerResId != null ? jokerResId : 0) == jokerOn;

			saveTip(gameId, tip1, tip2, joker);
        });
        
        String team1 = bundle.getString("team1");
	    String team2 = bundle.getString("team2");
	    int tip1 = bundle.getInt("tip1");
	    int tip2 = bundle.getInt("tip2");
	    boolean joker = bundle.getBoolean("joker");
	    int gamesCount = bundle.getInt("gamesCount");
	    String team1Url = bundle.getString("team1Icon");
	    String team2Url = bundle.getString("team2Icon");
	    String tendenz = bundle.getString("tendenz");
	    String round = bundle.getString("round");
        
        // This runs after every view field above is assigned, since initTipDialog writes to all of
        // them.
        initTipDialog(team1, team2, tip1, tip2, joker, gamesCount, team1Url, team2Url, tendenz, round);
        
		return builder.create();
	}
	
	public void initTipDialog(String team1, String team2, int tip1, int tip2, boolean joker, int gamesCount, String team1Url,
							  String team2Url, String tendenz, String round){
		team1Name.setText(team1);
		team2Name.setText(team2);
		this.round.setText(round);

		// Any exception from flag loading or the tendency split, including a tendency with fewer
		// than three parts, is logged here and skips the rest of this block, while the tip and
		// joker setup below still runs.
		try {
			// A team named "schweiz" in any letter case loads its image with Picasso directly;
			// every other team goes through DfbFlagHelper.
			if(!team1.equalsIgnoreCase("schweiz")) {
				DfbFlagHelper.getInstance(getContext()).loadFlagFromUrl(team1Icon,team1Url);
			}else{
				Picasso.get().load(team1Url).into(team1Icon);
			}if(!team2.equalsIgnoreCase("schweiz")) {
				DfbFlagHelper.getInstance(getContext()).loadFlagFromUrl(team2Icon,team2Url);
			}else{
				Picasso.get().load(team2Url).into(team2Icon);
			}


			// The tendency is slash-separated; for example, "45/30/25" shows 45%, 30% and 25%.
			String[] tendenzArr = tendenz.split("/");
			ten1.setText(tendenzArr[0] + "%");
			ten2.setText(tendenzArr[1] + "%");
			ten3.setText(tendenzArr[2] + "%");
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		tips.setText(tip1 + " : " + tip2);

		// With fewer than two games the joker is hidden but keeps its space and its tag, so saving
		// still reports the initial joker value.
		if(gamesCount < 2){
			jokerView.setVisibility(View.INVISIBLE);
		}

		if(joker){
			jokerView.setImageResource(jokerOn);
			jokerView.setTag(jokerOn);
		}else{
			jokerView.setImageResource(jokerOff);
			jokerView.setTag(jokerOff);

		}
		jokerView.setOnClickListener(v -> {
			Integer jokerResId = (Integer)jokerView.getTag();
			// A missing tag counts as not off, so the first click then switches the joker off.
			if((jokerResId != null ? jokerResId : 0) != jokerOff){
				jokerView.setImageResource(jokerOff);
				jokerView.setTag(jokerOff);
			} else {
				jokerView.setImageResource(jokerOn);
				jokerView.setTag(jokerOn);
			}
		});

		// tips are kept between 0 and 99
		tip1Plus.setOnClickListener(v -> {
			String strTips = tips.getText().toString();
			// Only the edited number is parsed and the other is copied as text; for example, plus
			// on "99 : 3" gives 100, which the clamp holds at 99, so the text stays "99 : 3".
			int t1 = Integer.parseInt(getTip1(strTips));
			String t2 = getTip2(strTips);
			t1 ++;
			if(t1 > 99) t1 = 99;
			tips.setText(t1 + " : " + t2);
		});

		tip1Minus.setOnClickListener(v -> {
			String strTips = tips.getText().toString();
			int t1 = Integer.parseInt(getTip1(strTips));
			String t2 = getTip2(strTips);
			t1 --;
			if(t1 < 0) t1 = 0;
			tips.setText(t1 + " : " + t2);
		});

		tip2Plus.setOnClickListener(v -> {
			String strTips = tips.getText().toString();
			String t1 = getTip1(strTips);
			int t2 = Integer.parseInt(getTip2(strTips));
			t2 ++;
			if(t2 > 99) t2 = 99;
			tips.setText(t1 + " : " + t2);
		});

		tip2Minus.setOnClickListener(v -> {
			String strTips = tips.getText().toString();
			String t1 = getTip1(strTips);
			int t2 = Integer.parseInt(getTip2(strTips));
			t2 --;
			if(t2 < 0) t2 = 0;
			tips.setText(t1 + " : " + t2);
		});

		reset.setOnClickListener(v -> {
			// Reset restores the values passed in when the dialog was built, not the last edited
			// ones.
			tips.setText(tip1 + " : " + tip2);
			if(joker){
				jokerView.setImageResource(jokerOn);
				jokerView.setTag(jokerOn);
			}else{
				jokerView.setImageResource(jokerOff);
				jokerView.setTag(jokerOff);
			}
		});
	}

	private String getTip1(String str) {
		// Everything before the first " : " is the home tip; without the separator pos is -1, the
		// loop is skipped and "0" is returned, as for an empty part.
		int pos = str.indexOf(" : ");
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < pos; i++) {
			result.append(str.charAt(i));
		}

		if(result.toString().equals("")) result = new StringBuilder("0");
		return result.toString();
	}

	private String getTip2(String str) {
		int pos = str.indexOf(" : ");
		StringBuilder result = new StringBuilder();

		// The away tip starts three characters after the separator, skipping " : ", and runs to
		// the end; an empty result also becomes "0".
		for (int i = pos + 3; i < str.length(); i++) {
			result.append(str.charAt(i));
		}

		if(result.toString().equals("")) result = new StringBuilder("0");
		return result.toString();
	}
	
	private void saveTip(String game, String tip1, String tip2, boolean joker){
		// The listener must have been set through setSaveTipListener, as newInstance does.
		saveTipListener.saveTip(game, tip1, tip2, joker);
	}
}
