/*
 * Shows a betting-game statistics screen for one user and their team, filled from two XML requests
 * built from the same id, user and token placeholders. onCreateView looks up the views, builds a
 * colour palette, configures both charts and wires the toggle buttons, then queues the main
 * request and the detail request. The main result fills the rank and points texts, the trend
 * arrows and the rank-history line chart. The detail result fills the pie chart, the detail texts
 * and a per-team bar list. Each callback sets its own finished flag, and the content container
 * appears only once both flags are true; the buttons later redraw from the stored histories, maps
 * and statsItem.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.PositionMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.XPositionMetric;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStatsGameItem;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStatsItem;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielStatsMainHandler;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielStatsMoreHandler;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the base fragment that supplies config, processor, tippspielId, userId, teamImageUrl and
 * the progress helpers used below.
 */
public class DfbTippspielStatsFragment extends DfbTippspielBaseFragment
{
	/**
	 * Root of the statistics content; kept GONE until both requests have reported back, so partly
	 * filled data is never shown.
	 */
	private LinearLayout	container 			= null;

	/**
	 * Result of the detail request; the team bar list and its joker toggle read from it.
	 */
	private DfbTippspielStatsItem	statsItem 	= null;

	private View		view;

	/**
	 * The two flags are reset when each request is queued and set in both the success and error
	 * callbacks, so whichever callback arrives second hides the progress indicator.
	 */
	private boolean		mainDataParsingFinished;

	private boolean		moreDataParsingFinished;

	private final SecureRandom randomGenerator = new SecureRandom();

	/**
	 * Holds exactly 100 distinct colours; index i gives the colour for the i-th pie legend entry
	 * and the i-th pie segment.
	 */
	private ArrayList<Integer>	randomColors;

	private XYPlot				lineChart;

	/**
	 * Rank histories from the main request, stored so the "my"/"team" buttons can redraw the line
	 * chart without a new request.
	 */
	private List<Number>		myRankHistory;

	private List<Number>		teamRankHistory;

	private Button				myButton;

	private Button				teamButton;

	private LinearLayout		piechartContainer;

	private PieChart			pieChart;

	private Button				erhaltenePunkte;

	private Button				abgegebenePunkte;

	private Button				withJokerButton;

	private Button				withoutJokerButton;

	/**
	 * Points-received and tips-given maps from the detail request; the pie buttons always pass
	 * copies because fillPieChart empties the map it gets.
	 */
	private HashMap<String, Integer>			hashMapGetPoints;

	private HashMap<String, Integer>			hashMapSetPoints;

	private TextView			currentPlaceHomeTextview;
	
	private TextView			currentPlaceTeamTextview;

	private TextView			pointsCompleteHomeTextview;
	
	private TextView			pointsCompleteTeamTextview;
	
	private TextView			pointsThisRoundHomeTextview;
	
	private TextView			pointsThisRoundTeamTextview;
	
	private TextView			placeThisRoundHomeTextview;
	
	private TextView			placeThisRoundTeamTextview;

	private TextView			oneGoalAsideTextview;
	
	private TextView			possiblePlaceTextview;
	
	private TextView			placeWithoutJokerTextview;
	
	private TextView			bestPlaceTextview;
	
	private TextView			mostJokerOnTeamTextview;
	
	private TextView			leastJokerOnTeamTextview;
	
	private TextView			bestRoundTextview;
	
	private TextView			badestRoundTextview;
	
	private LinearLayout 		piechartLegend;

	private ImageView			arrow_home;

	private ImageView			arrow_team;

	/**
	 * View lookups and chart setup must run before the requests, since the callbacks write
	 * straight into those fields. Only the detail request starts the queue, so the main request
	 * must be queued first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.fragment_tippspiel_stats, rootView, true);

		this.container = (LinearLayout) view.findViewById(R.id.container);
		this.container.setVisibility(LinearLayout.GONE);

		createAllTextviews();

		fillArrayOfRandomColors();

		createLineChart();

		createPieChart();

		setLineChartButtons();

		setPieChartButtons();

		setBarPlotButtons();

		startRequestForMainInformations();

		startRequestForDetailInformations();

		return rootView;
	}

	/**
	 * Queues the main statistics request; it is only sent once startRequestForDetailInformations
	 * calls processQueue.
	 */
	public void startRequestForMainInformations()
	{
		mainDataParsingFinished = false;

		showProgress();

		String sUrl  = config.getMainUrl();
		// The meta URL template has its tippspiel id, user name and security token placeholders
		// replaced before it is appended to the main URL.
		sUrl += config.getStatsMetaUrl().replace("@@TIPPSPIELID@@", tippspielId).replace("@@USERNAME@@", userId).replace("@@SECURITYTOKEN@@", getSToken());

		final DfbTippspielStatsMainHandler	 handler = new DfbTippspielStatsMainHandler(getActivityContext(), sUrl);

		processor.addXMLRequest(sUrl, handler, new ILaolaXMLParseListener()
		{
			@Override
			public void onXMLParsingFinished(LaolaXMLParserEventHandler xmlEventHandler)
			{
				// Counts non-zero entries across both rank histories together. For example, my
				// history [3,0,5] and team history [0,0,2] give 3, which is enough to show the
				// statistics.
				int elementsInXML = 0;

				if (handler.getRankHistory() != null)
					for (int i = 0; i < handler.getRankHistory().size(); i++)
						if (handler.getRankHistory().get(i).intValue() != 0)
							elementsInXML++;

				if (handler.getRankHistoryTeam() != null)
					for (int i = 0; i < handler.getRankHistoryTeam().size(); i++)
						if (handler.getRankHistoryTeam().get(i).intValue() != 0)
							elementsInXML++;

				// With two or fewer non-zero ranks, a dialog that cannot be cancelled is shown
				// instead, and its OK button switches the activity to menu item 0.
				if (elementsInXML > 2)
				{
					fillFirstPartTextviews(handler.getCurrentRank(), handler.getCurrentRankTeam(), handler.getCurrentPoints(), handler.getCurrentPointsTeam(), handler.getPointsInRound(), handler.getPointsInRoundTeam(), handler.getRankThisRound(), handler.getRankThisRoundTeam(), handler.getLastRank(), handler.getLastRankTeam());

					arrow_home.setImageResource(getImageForHome(handler.getCurrentRank(), handler.getLastRank()));
													
					// The team arrow uses the same rank-change mapping as the user's own arrow.
					arrow_team.setImageResource(getImageForHome(handler.getCurrentRankTeam(), handler.getLastRankTeam()));

					myRankHistory = handler.getRankHistory();

					teamRankHistory = handler.getRankHistoryTeam();

					// The line chart starts on the user's own history, matching the default button
					// styling.
					fillLineChart(true);
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
					builder.setMessage(getActivityContext().getResources().getString(R.string.tippspiel_no_stats));
					builder.setPositiveButton("OK", (dialog, which) -> ((DfbTippspielActivity) getActivityContext()).selectMenuItem(0, false));

					AlertDialog alertDialog = builder.create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}

				// Set in both branches so the progress indicator still goes away when the no-stats
				// dialog is shown.
				mainDataParsingFinished = true;

				hideProgressIfAllIsParsed();
	 		}

			@Override
			public void onXMLParsingError(Exception aE, LaolaXMLParserEventHandler xmlEventHandler)
			{
				mainDataParsingFinished = true;

				hideProgressIfAllIsParsed();

	    		Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
			}
		}, 30000);
	}

	/**
	 * Queues the detail request and then runs the processor queue, which also sends the main
	 * request queued before it.
	 */
	public void startRequestForDetailInformations()
	{
		showProgress();
		
		moreDataParsingFinished = false;

		String sUrl  = config.getMainUrl();
		sUrl += config.getStatsMoreUrl().replace("@@TIPPSPIELID@@", tippspielId).replace("@@USERNAME@@", userId).replace("@@SECURITYTOKEN@@", getSToken());

		final DfbTippspielStatsMoreHandler	 handlerMore = new DfbTippspielStatsMoreHandler(getActivityContext(), sUrl);

		processor.addXMLRequest(sUrl, handlerMore, new ILaolaXMLParseListener()
		{
			@Override
			public void onXMLParsingFinished(LaolaXMLParserEventHandler xmlEventHandler)
			{
				statsItem = handlerMore.getStatsItem();

				hashMapGetPoints = statsItem.getPointsSource();
				hashMapSetPoints = statsItem.getTipsSource();

				// pass a copy, fillPieChart empties the map it gets
				fillPieChart(hashMapGetPoints != null ? new HashMap<String, Integer>(hashMapGetPoints) : null, false);

				fillMoreInfos(statsItem.getEinTorDanebenGetippt(), statsItem.getMoeglichePlatzierung(), statsItem.getPlatzierungOhneJoker(), statsItem.getBestePlatzierung(), statsItem.getMeisteJokerAuf(), statsItem.getWenigsteJokerAuf(), statsItem.getBesteRunde(), statsItem.getSchlechtesteRunde());

				// Builds the team bar list with joker points, matching the initially selected
				// joker button.
				createTeamPointsStats(true);


				moreDataParsingFinished = true;

				hideProgressIfAllIsParsed();
	 		}

			@Override
			public void onXMLParsingError(Exception aE, LaolaXMLParserEventHandler xmlEventHandler)
			{
				moreDataParsingFinished = true;

				hideProgressIfAllIsParsed();

	    		Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
			}
		}, 30000);

		processor.processQueue();
	}

	/**
	 * Only looks up the pie views; segments and legend are added later by fillPieChart.
	 */
	public void createPieChart()
	{
		piechartContainer 	= (LinearLayout) view.findViewById(R.id.pieChartContainer);
		pieChart 			= (PieChart)view.findViewById(R.id.mySimplePieChart);
		piechartLegend		= (LinearLayout) view.findViewById(R.id.piechart_legend);
	}

	/**
	 * Each button redraws the line chart from the stored history and swaps the red/white styling
	 * between the two. Before the data arrives, the stored history is null, so the chart is
	 * hidden.
	 */
	public void setLineChartButtons()
	{
		myButton = (Button) view.findViewById(R.id.stats_my);

		teamButton = (Button) view.findViewById(R.id.stats_team);

		myButton.setOnClickListener(view ->
		{
			fillLineChart(true);

			myButton.setBackgroundColor(getResources().getColor(R.color.coca_cola_red));

			myButton.setTextColor(getResources().getColor(android.R.color.white));

			teamButton.setBackgroundColor(getResources().getColor(android.R.color.white));

			teamButton.setTextColor(getResources().getColor(R.color.dfb_black));
		});


		teamButton.setOnClickListener(view ->
		{
			fillLineChart(false);

			teamButton.setBackgroundColor(getResources().getColor(R.color.coca_cola_red));

			teamButton.setTextColor(getResources().getColor(android.R.color.white));

			myButton.setBackgroundColor(getResources().getColor(android.R.color.white));

			myButton.setTextColor(getResources().getColor(R.color.dfb_black));
		});
	}

	public void setPieChartButtons()
	{
		// The listener refers to abgegebenePunkte, which is assigned a few lines below; it is only
		// read when a click happens, by which time both buttons are set.
		erhaltenePunkte = (Button) view.findViewById(R.id.statistic_button_erhaltenePunkte);

		erhaltenePunkte.setOnClickListener(view ->
		{
			if(hashMapGetPoints != null)
			{
				fillPieChart(new HashMap<String, Integer>(hashMapGetPoints), false);

				erhaltenePunkte.setTextColor(Color.WHITE);

				erhaltenePunkte.setBackgroundColor(getActivityContext().getResources().getColor(R.color.dfb_middle_gray));

				abgegebenePunkte.setTextColor(getActivityContext().getResources().getColor(R.color.dfb_middle_gray));

				abgegebenePunkte.setBackgroundColor(Color.WHITE);
			}
		});

		abgegebenePunkte = (Button) view.findViewById(R.id.statistic_button_abgegebenePunkte);

		abgegebenePunkte.setOnClickListener(view ->
		{
			if(hashMapSetPoints != null)
			{
				// Passing true makes the legend show the plain key without the "Punkt(e)" suffix.
				fillPieChart(new HashMap<String, Integer>(hashMapSetPoints), true);

				abgegebenePunkte.setTextColor(Color.WHITE);

				abgegebenePunkte.setBackgroundColor(getActivityContext().getResources().getColor(R.color.dfb_middle_gray));

				erhaltenePunkte.setTextColor(getActivityContext().getResources().getColor(R.color.dfb_middle_gray));

				erhaltenePunkte.setBackgroundColor(Color.WHITE);
			}
		});

	}

	/**
	 * Both buttons restyle themselves and rebuild the team bar list sorted by the selected points
	 * value.
	 */
	public void setBarPlotButtons()
	{
		withJokerButton = (Button) view.findViewById(R.id.statistic_button_mit_joker);

		withoutJokerButton = (Button) view.findViewById(R.id.statistic_button_ohne_joker);

		withJokerButton.setOnClickListener(view ->
		{
			withJokerButton.setTextColor(Color.WHITE);

			withJokerButton.setBackgroundColor(getActivityContext().getResources().getColor(R.color.coca_cola_red));

			withoutJokerButton.setTextColor(getActivityContext().getResources().getColor(R.color.dfb_black));

			withoutJokerButton.setBackgroundColor(Color.WHITE);

			createTeamPointsStats(true);

		});

		withoutJokerButton.setOnClickListener(view ->
		{
			withoutJokerButton.setBackgroundColor(getActivityContext().getResources().getColor(R.color.coca_cola_red));

			withoutJokerButton.setTextColor(Color.WHITE);

			withJokerButton.setTextColor(getActivityContext().getResources().getColor(R.color.dfb_black));

			withJokerButton.setBackgroundColor(Color.WHITE);

			createTeamPointsStats(false);
		});
	}

	/**
	 * Draws random RGB values until 100 different colours are collected.
	 */
	public void fillArrayOfRandomColors()
	{
		randomColors = new ArrayList<Integer>();

		for(int i=0; i<100; i++)
		{
			int r = randomGenerator.nextInt(256);
		    int g = randomGenerator.nextInt(256);
		    int b = randomGenerator.nextInt(256);
		    int color = Color.rgb(r, g, b);

		    // On a duplicate colour, i is stepped back so the iteration is repeated and the list
		    // still ends with 100 entries.
		    if(!randomColors.contains(Integer.valueOf(color)))
		    	randomColors.add(Integer.valueOf(color));
		    else
		    	i--;
		}
	}

	public void createAllTextviews()
	{
		currentPlaceHomeTextview = (TextView) view.findViewById(R.id.currentPlaceHome);
		pointsCompleteHomeTextview = (TextView) view.findViewById(R.id.pointsCompletelyHome);
		pointsThisRoundHomeTextview = (TextView) view.findViewById(R.id.pointsThisRoundHome);
		placeThisRoundHomeTextview = (TextView) view.findViewById(R.id.placeThisRoundHome);
		arrow_home = (ImageView) view.findViewById(R.id.rank_position_home_img);


		currentPlaceTeamTextview = (TextView) view.findViewById(R.id.currentPlaceTeam);
		pointsCompleteTeamTextview = (TextView) view.findViewById(R.id.pointsCompletelyTeam);
		pointsThisRoundTeamTextview = (TextView) view.findViewById(R.id.pointsThisRoundTeam);
		placeThisRoundTeamTextview = (TextView) view.findViewById(R.id.placeThisRoundTeam);
		arrow_team = (ImageView) view.findViewById(R.id.rank_position_team_img);

		oneGoalAsideTextview = (TextView) view.findViewById(R.id.textview_statistic_tor_daneben_getippt);
		possiblePlaceTextview = (TextView) view.findViewById(R.id.textview_statistic_moegliche_platzierung);
		placeWithoutJokerTextview = (TextView) view.findViewById(R.id.textview_statistic_platzierung_ohne_joker);
		bestPlaceTextview = (TextView) view.findViewById(R.id.textview_statistic_beste_platzierung);
		mostJokerOnTeamTextview = (TextView) view.findViewById(R.id.textview_statistic_meiste_joker_auf);
		leastJokerOnTeamTextview = (TextView) view.findViewById(R.id.textview_statistic_wenigste_joker_auf);
		bestRoundTextview = (TextView) view.findViewById(R.id.textview_statistic_beste_runden);
		badestRoundTextview = (TextView) view.findViewById(R.id.textview_statistic_schlechteste_runden);
	}

	/**
	 * Ranks are shown as current followed by the previous rank in brackets, e.g. 4 and 7 give
	 * "4(7)"; the other values are shown as plain numbers.
	 */
	public void fillFirstPartTextviews(int currentRank, int currentRankTeam, int currentPoints, int currentPointsTeam, int pointsThisRound, int pointsThisRoundTeam, int placeThisRound, int placeThisRoundTeam, int lastRank, int lastRankTeam)
	{
		currentPlaceHomeTextview.setText(currentRank + "(" + lastRank + ")");
		currentPlaceTeamTextview.setText(currentRankTeam + "(" + lastRankTeam + ")");
		pointsCompleteHomeTextview.setText(currentPoints+"");
		pointsCompleteTeamTextview.setText(currentPointsTeam+"");
		pointsThisRoundHomeTextview.setText(pointsThisRound+"");
		pointsThisRoundTeamTextview.setText(pointsThisRoundTeam+"");
		placeThisRoundHomeTextview.setText(placeThisRound+"");
		placeThisRoundTeamTextview.setText(placeThisRoundTeam+"");
	}

	/**
	 * Sets up a static look for the rank plot: whole-number labels, black origin and grid lines, a
	 * white background and a hidden legend. The data itself is supplied later by fillLineChart.
	 */
	public void createLineChart()
	{
		lineChart = (XYPlot) view.findViewById(R.id.mySimpleXYPlot);

		lineChart.setDomainStepMode(XYStepMode.SUBDIVIDE);
		lineChart.setRangeStepMode(XYStepMode.SUBDIVIDE);

		// only display whole numbers in the axis labels
		lineChart.getGraphWidget().setDomainValueFormat(new DecimalFormat("0"));
		lineChart.getGraphWidget().setRangeValueFormat(new DecimalFormat("0"));

		Paint brush = new Paint();

        brush.setColor(Color.BLACK);

        brush.setTextSize(30);

        // set the line color of the origin of the grid
        lineChart.getGraphWidget().setDomainOriginLabelPaint(brush);

        lineChart.getGraphWidget().setDomainOriginLinePaint(brush);

        // Set the line color and label color of the origin of the grid
        lineChart.getGraphWidget().setRangeOriginLabelPaint(brush);

        lineChart.getGraphWidget().setRangeOriginLinePaint(brush);

        Paint p = new Paint();

        p.setColor(Color.WHITE);

        lineChart.setBackgroundPaint(p);

        lineChart.setBorderPaint(p);

	    lineChart.getGraphWidget().setBackgroundPaint(p);

	    lineChart.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);

	    lineChart.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);

	    lineChart.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);

	    // Set the line color of the range grid lines
	    lineChart.getGraphWidget().setRangeGridLinePaint(brush);

	    lineChart.getGraphWidget().setRangeSubGridLinePaint(brush);

	    // The domain starts at 1, matching the one-based round positions that fillLineChart
	    // produces.
	    lineChart.setDomainLeftMin(1);

	    lineChart.getRangeLabelWidget().setLabelPaint(brush);

	    lineChart.getDomainLabelWidget().setLabelPaint(brush);

	    lineChart.getRangeLabelWidget().setHeight(400);

	    lineChart.getDomainLabelWidget().setWidth(400);

	    lineChart.getDomainLabelWidget().setAnchor(AnchorPosition.CENTER);

	    PositionMetrics pm = lineChart.getDomainLabelWidget().getPositionMetrics();

	    pm.setAnchor(AnchorPosition.CENTER);

	    pm.setXPositionMetric(new XPositionMetric(lineChart.getWidth(), XLayoutStyle.ABSOLUTE_FROM_CENTER));

	    lineChart.getDomainLabelWidget().setPositionMetrics(pm);

	    lineChart.getLegendWidget().setVisible(false);

	    lineChart.setGridPadding(0, 0, 0, 0);
	}

	/**
	 * Copies the chosen history into a new list, so the null inserted below never changes the
	 * stored history.
	 */
	public void fillLineChart(boolean showMine)
	{
		List<Number> useList = new ArrayList<>();

		if(showMine && myRankHistory != null)
			useList.addAll(myRankHistory);
		else if(!showMine && teamRankHistory != null)
			useList.addAll(teamRankHistory);

		// An empty or missing history hides the plot.
		if(useList.size() <= 0)
			lineChart.setVisibility(View.GONE);
		else
		{
			// The range is fixed from 0 to the highest rank in the list. For example, [5,3,4]
			// gives x bounds 1..3 and y bounds 0..5.
			lineChart.setDomainStepValue(useList.size());

			lineChart.setRangeStepValue(getMax(useList));

			lineChart.setRangeBoundaries(0, getMax(useList), BoundaryMode.FIXED);

			lineChart.setDomainBoundaries(1, useList.size(), BoundaryMode.FIXED);

			for(XYSeries series: lineChart.getSeriesSet())
	            lineChart.removeSeries(series);

			// A line series is only added when there are at least three values; with one or two,
			// the old series is removed and only the axes are drawn.
			if(useList.size() > 2)
			{
				// SimpleXYSeries with Y_VALS_ONLY uses list indices as x values, so a leading null
				// moves the first rank to x=1. For example, [5,3,4] becomes [null,5,3,4] and puts
				// 5 at x=1.
				useList.add(0, null);
				
				XYSeries series1 = new SimpleXYSeries(useList, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "TIPPSTATISTIK");

				LineAndPointFormatter series1Format = new LineAndPointFormatter(getResources().getColor(R.color.coca_cola_red), getResources().getColor(R.color.coca_cola_red), null, new PointLabelFormatter(Color.BLACK));

				series1Format.getLinePaint().setStrokeWidth(5);

				series1Format.getLinePaint().setTextAlign(Paint.Align.RIGHT);

				series1Format.getPointLabelFormatter().getTextPaint().setColor(Color.BLACK);

				lineChart.addSeries(series1, series1Format);
			}

			// Runs on the list after the possible null insertion. Fewer than 10 entries label
			// every tick, fewer than 30 label every second tick, and otherwise every fifth tick is
			// labelled.
			if(useList.size() < 10)
				lineChart.setTicksPerDomainLabel(1);
			else if(useList.size() < 30)
				lineChart.setTicksPerDomainLabel(2);
			else
				lineChart.setTicksPerDomainLabel(5);

			lineChart.redraw();
		}
	}

	/**
	 * Rebuilds the legend and the pie from the given map and consumes the map by removing each
	 * entry. A null map only clears the legend and leaves the pie and its container as they were.
	 */
	public void fillPieChart(HashMap<String, Integer> hashMap, boolean isSetPoints)
	{
		piechartLegend.removeAllViews();

		if(hashMap == null)
			return;

		// keys, values and the entrySet loop below all follow the same HashMap iteration order, so
		// legend entry i and segment i share a colour.
		List<String> keys = new ArrayList<String>(hashMap.keySet());

		List<Integer> values = new ArrayList<Integer>(hashMap.values());

		// Sum of all values; each segment's share is divided by it.
		float pointsAll = 0;

		for (int i = 0; i < hashMap.size(); i++)
		{
			int myValue = values.get(i).intValue();

			pointsAll += myValue;

			TextView itemTextview = new TextView(getActivityContext());

			if(isSetPoints)
				itemTextview.setText(keys.get(i) + "\n");
			else
			{
				// For the points view, a null key still adds an empty legend entry in its colour.
				// A trailing line break is only added when there are five or fewer entries.
				if(keys.get(i) != null)
				{
					if(values.size() > 5)
						itemTextview.setText(keys.get(i) + " Punkt(e)");
					else
						itemTextview.setText(keys.get(i) + " Punkt(e)\n");
				}
			}

			itemTextview.setTextColor(getColorForIndex(i));

			piechartLegend.addView(itemTextview);
		}

		Paint p = new Paint();

        p.setColor(Color.WHITE);

        pieChart.setBackgroundPaint(p);

        pieChart.setBorderPaint(p);

		pieChart.clear();

		int j = 0;

		// Removing each entry as it is read is why callers pass a copy of the stored map.
		for (Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();)
		{

			Map.Entry entry = (Map.Entry) iterator.next();

			iterator.remove(); // avoids a ConcurrentModificationException;

			int myValue = ((Integer) entry.getValue()).intValue();

			DecimalFormat df = new DecimalFormat("0.0");

			float percent;

			// With a total of 0, every segment is labelled 100.0%; otherwise, values 6 and 2 give
			// 75.0% and 25.0%.
			if(pointsAll == 0)
				percent = 1;
			else
				percent = myValue / pointsAll;

			Segment piePart = new Segment(df.format(percent * 100) + "%", myValue);

			SegmentFormatter segmentFormat = new SegmentFormatter(getColorForIndex(j), Color.WHITE, Color.WHITE, Color.WHITE);

			pieChart.addSeries(piePart, segmentFormat);

			j++;
		}

		// keys was copied before the map was emptied, so it still tells whether there was anything
		// to show.
		if (keys.size() > 0)
			piechartContainer.setVisibility(View.VISIBLE);
		else
			piechartContainer.setVisibility(View.GONE);

		pieChart.redraw();
	}

	/**
	 * Puts the detail strings into their text views and adds a space after each comma in the two
	 * joker lists.
	 */
	public void fillMoreInfos(String oneGoalAside, String possiblePlace, String placeWithoutJoker, String bestPlace, String mostJokerOn, String leastJokerOn, String bestRound, String badestRound)
	{
		oneGoalAsideTextview.setText(oneGoalAside);
		possiblePlaceTextview.setText(possiblePlace);
		placeWithoutJokerTextview.setText(placeWithoutJoker);
		bestPlaceTextview.setText(bestPlace);

		// The most-jokers list is shown in full; only the least-jokers list is shortened below.
		mostJokerOnTeamTextview.setText(mostJokerOn.replaceAll(",", ", "));

		int anz = 0;

		int length = leastJokerOn.length();

		String newString = "";

		// keep at most the first three comma separated entries
		for(int i=0; i<length; i++)
		{
			String tmp = String.valueOf(leastJokerOn.charAt(i));

			if(tmp.equals(","))
			{
				anz++;

				if(anz == 3)
					i = length;
			}

			if(anz < 3)
				newString += tmp;
		}

		leastJokerOnTeamTextview.setText(newString.replaceAll(",", ", "));

		bestRoundTextview.setText(bestRound);

		badestRoundTextview.setText(badestRound);
	}

	/**
	 * Returns the largest value, e.g. [3,9,4] gives 9. A null list, an empty list or a null first
	 * element gives 10.
	 */
	public int getMax(List<Number> list)
	{
		if (list != null && list.size() > 0 && list.get(0) != null)
		{
			int max = ((Integer) list.get(0)).intValue();

			for (int i = 1; i < list.size(); i++)
			{
				int tmp = ((Integer) list.get(i)).intValue();

				if (tmp > max)
					max = tmp;
			}

			return max;
		}

		return 10;
	}

	/**
	 * Falls back to blue when no palette exists or the index is 100 or higher.
	 */
	public int getColorForIndex(int index)
	{
		if(randomColors == null)
			return Color.BLUE;

		if (randomColors.size() > index)
			return randomColors.get(index).intValue();

		return Color.BLUE;
	}

	/**
	 * Rebuilds the team rows from statsItem, so each joker toggle replaces the previous rows.
	 * Without statsItem or its game list, the layout is left empty.
	 */
	private void createTeamPointsStats(boolean withJoker)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivityContext());

		LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.teamStats);

		myLayout.removeAllViewsInLayout();

		if (statsItem == null)
			return;

		ArrayList<DfbTippspielStatsGameItem> statsGames = statsItem.getStatsGames();

		if (statsGames == null)
			return;

		int progressMax = 0;

		// Sorts the shared game list in place, highest points first, using the selected points
		// value; each toggle re-sorts it.
		Collections.sort(statsGames, (o1, o2) ->
		{
			if (withJoker)
				return o2.getPointsWithJoker() - o1.getPointsWithJoker();
			else
				return o2.getPointsWithoutJoker() - o1.getPointsWithoutJoker();
		});

		List<Number> tmpList = new ArrayList<Number>();

		for (int i = 0; i < statsGames.size(); i++)
		{
			DfbTippspielStatsGameItem item = statsGames.get(i);

			if (withJoker)
				tmpList.add(Integer.valueOf(item.getPointsWithJoker()));
			else
				tmpList.add(Integer.valueOf(item.getPointsWithoutJoker()));
		}

		// The largest value becomes every bar's maximum, so the top team's bar is full. For
		// example, points 12, 8 and 0 give bars of 12/12, 8/12 and 0/12.
		progressMax = getMax(tmpList);

		for (int i = 0; i < statsGames.size(); i++)
		{
			DfbTippspielStatsGameItem item = statsGames.get(i);

			View child = inflater.inflate(R.layout.item_tippspiel_stats_team, null);

			ImageView icon = (ImageView) child.findViewById(R.id.icon);

			TextView teamName = (TextView) child.findViewById(R.id.team);

			TextView points = (TextView) child.findViewById(R.id.points);

			ProgressBar bar = (ProgressBar) child.findViewById(R.id.extra);

			int myprogress;

			if (withJoker)
				myprogress = item.getPointsWithJoker();
			else
				myprogress = item.getPointsWithoutJoker();

			bar.setMax(progressMax);

			bar.setProgress(myprogress);

			teamName.setText(item.getTeamName());

			points.setText(String.valueOf(myprogress));

			// The team icon id fills the @@ID@@ placeholder of the inherited team image URL.
			String sUrl = teamImageUrl.replace("@@ID@@", item.getTeamIconId());

			// A team named "schweiz" (any case) is loaded with Picasso, fitted and centred inside
			// the icon. All other teams go through DfbFlagHelper.
			if (item.getTeamName().equalsIgnoreCase("schweiz"))
				Picasso.get().load(sUrl).fit().centerInside().into(icon);
			else
				DfbFlagHelper.getInstance(getActivityContext()).loadFlagFromUrl(icon, sUrl);

			myLayout.addView(child);
		}
	}

	/**
	 * Called from all four callbacks, and acts only once both requests have finished, whether they
	 * succeeded or failed.
	 */
	private void hideProgressIfAllIsParsed()
	{
		if(mainDataParsingFinished && moreDataParsingFinished)
		{
			hideProgress();

			container.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * Chooses an arrow drawable from the change in rank number. Equal ranks give arrow3, a rise of
	 * 1 to 5 gives arrow4, and a rise of more than 5 gives arrow5.
	 */
	public int getImageForHome(int currentRank, int lastRank)
	{
		if(currentRank == lastRank)
			return R.drawable.tippspiel_arrow3;

		if(currentRank > lastRank)
		{
			// For example, current 12 and last 6 give arrow5, because 7 > 6, while current 10 and
			// last 6 give arrow4.
			if((currentRank-5) > lastRank)
				return R.drawable.tippspiel_arrow5;

			return R.drawable.tippspiel_arrow4;
		}

		// A drop of more than 5 gives arrow1, e.g. current 2 and last 9, because 7 < 9. A drop of
		// 1 to 5 gives arrow2.
		if((currentRank+5) < lastRank)
			return R.drawable.tippspiel_arrow1;

		return R.drawable.tippspiel_arrow2;
	}
}
