package de.valterio.fanclub.parser.xml.live;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.live.DfbLiveStats;
import de.valterio.fanclub.models.live.DfbLiveStatsTeam;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.Map;

public class DfbLiveStatsHandler extends LaolaXMLParserEventHandler {
  //
  // Tags
  //
  private static final String EVENT_META_DATA_TAG = "event-metadata";

  private static final String TEAM_META_DATA_TAG = "team-metadata";

  private static final String TEAM_STATS_TAG = "team-stats";

  private static final String TEAM_STATS_SOCCER_TAG = "team-stats-soccer";

  private static final String STATS_SOCCER_OFFENSIVE_TAG = "stats-soccer-offensive";

  private static final String STATS_SOCCER_DEFENSIVE_TAG = "stats-soccer-defensive";

  private static final String STATS_SOCCER_FOUL_TAG = "stats-soccer-foul";

  private static final String TEAM_TAG = "team";

  //
  // Attributes
  //
  private static final String EVENT_KEY_ATTR = "event-key";

  private static final String ALIGNMENT_ATTR = "alignment";

  private static final String SCORE_ATTR = "score";

  private static final String DUELS_WON_ATTR = "duels-won";

  private static final String DUELS_LOST_ATTR = "duels-lost";

  private static final String DUELS_WON_PERCENTAGE_ATTR = "duels-won-percentage";

  private static final String PASSES_COMPLETED_ATTR = "passes-completed";

  private static final String PASSES_COMPLETIONS_PERCENTAGE_ATTR = "passes-completions-percentage";

  private static final String PASSES_FAILED_ATTR = "passes-failed";

  private static final String PASSES_FAILED_PERCENTAGE_ATTR = "passes-failed-percentage";

  private static final String BALLS_TOUCHED_ATTR = "balls-touched";

  private static final String BALLS_TOUCHED_PERCENTAGE_ATTR = "balls-touched-percentage";

  private static final String OFFSIDES_ATTR = "offsides";

  private static final String CORNER_KICKS_ATTR = "corner-kicks";

  private static final String CORNER_KICKS_RIGHT_ATTR = "corner-kicks-right";

  private static final String CORNER_KICKS_LEFT_ATTR = "corner-kicks-left";

  private static final String SHOTS_ON_GOAL_TOTAL_ATTR = "shots-on-goal-total";

  private static final String SHOTS_TOTAL_ATTR = "shots-total";

  private static final String SHOTS_FOOT_OUTSIDE_BOX_ATTR = "shots-foot-outside-box";

  private static final String SHOTS_FOOT_INSIDE_BOX_ATTR = "shots-foot-inside-box";

  private static final String SHOTS_TOTAL_OUTSIDE_BOX_ATTR = "shots-total-outside-box";

  private static final String SHOTS_TOTAL_INSIDE_BOX_ATTR = "shots-total-inside-box";

  private static final String SHOTS_TOTAL_HEADER_ATTR = "shots-total-header";

  private static final String CROSSES_ATTR = "crosses";

  private static final String CROSSES_RIGHT_ATTR = "crosses-right";

  private static final String CROSSES_LEFT_ATTR = "crosses-left";

  private static final String SAVES_ATTR = "saves";

  private static final String FOULS_SUFFERED_ATTR = "fouls-suffered";

  private static final String FOULS_COMMITTED_ATTR = "fouls-committed";

  private static final String YELLOW_CARDS_ATTR = "yellow-cards";

  private static final String RED_CARDS_ATTR = "red-cards";

  private static final String YELLOW_RED_CARDS_ATTR = "yellow-red-cards";

  private static final String HANDBALLS_ATTR = "handballs";

  /**
   * Storage key for the result; it stays empty if the bundle is null or has no id string.
   */
  private String mMatchId = "";

  /**
   * Created in startDoc; startElement writes to it without a null check, so startDoc must run
   * first.
   */
  private DfbLiveStats mStats;

  /**
   * Team currently being filled. It is null until the first team tag, so team-specific tags before
   * that are ignored.
   */
  private DfbLiveStatsTeam mTeam;

  public DfbLiveStatsHandler( Context context, String url, Bundle extras ) {
    super( context, url, extras );

    if ( extras != null ) {
      String id = extras.getString( "id" );

      if ( id != null ) {
        mMatchId = id;
      }

    }
  }

  @Override
  public void startDoc() {
    mStats = new DfbLiveStats();
  }

  @Override
  public void startElement( String tag, Map< String, String > values ) {
    // event-key is stored only on the stats object; the storage key used in endDoc stays mMatchId
    // from the bundle.
    if ( tag.equals( EVENT_META_DATA_TAG ) ) {
      mStats.setMatchId( values.get( EVENT_KEY_ATTR ) );
    } else if ( tag.equals( TEAM_TAG ) ) {
      mTeam = new DfbLiveStatsTeam();
    } else {
      if ( mTeam != null ) {
        if ( tag.equals( TEAM_META_DATA_TAG ) && values.containsKey( ALIGNMENT_ATTR ) ) {
          // Exact, case-sensitive comparison: "home" marks the home team, and any other value
          // marks it as not home. Without an alignment attribute, the flag keeps whatever
          // DfbLiveStatsTeam starts with.
          mTeam.setHomeTeam( values.get( ALIGNMENT_ATTR ).equals( "home" ) );
        } else if ( tag.equals( TEAM_STATS_TAG ) ) {
          mTeam.setScore( toInt( values.get( SCORE_ATTR ) ) );
        } else if ( tag.equals( TEAM_STATS_SOCCER_TAG ) ) {
          mTeam.setDuelsWon( toInt( values.get( DUELS_WON_ATTR ) ) );
          mTeam.setDuelsLost( toInt( values.get( DUELS_LOST_ATTR ) ) );
          mTeam.setDuelsWonPercentage( toDouble( values.get( DUELS_WON_PERCENTAGE_ATTR ) ) );
          mTeam.setPassesCompleted( toInt( values.get( PASSES_COMPLETED_ATTR ) ) );
          mTeam.setPassesFailed( toInt( values.get( PASSES_FAILED_ATTR ) ) );
          mTeam.setPassesCompletitionsPercentage( toDouble( values.get( PASSES_COMPLETIONS_PERCENTAGE_ATTR ) ) );
          mTeam.setPassesFailedPercentage( toDouble( values.get( PASSES_FAILED_PERCENTAGE_ATTR ) ) );
          mTeam.setBallsTouched( toInt( values.get( BALLS_TOUCHED_ATTR ) ) );
          mTeam.setBallsTouchedPercentage( toDouble( values.get( BALLS_TOUCHED_PERCENTAGE_ATTR ) ) );
        } else if ( tag.equals( STATS_SOCCER_OFFENSIVE_TAG ) ) {
          mTeam.setShotsTotal( toInt( values.get( SHOTS_TOTAL_ATTR ) ) );
          mTeam.setShotsOnGoalTotal( toInt( values.get( SHOTS_ON_GOAL_TOTAL_ATTR ) ) );
          mTeam.setOffsides( toInt( values.get( OFFSIDES_ATTR ) ) );
          mTeam.setCornerKicks( toInt( values.get( CORNER_KICKS_ATTR ) ) );
          mTeam.setCornerKicksLeft( toInt( values.get( CORNER_KICKS_LEFT_ATTR ) ) );
          mTeam.setCornerKicksRight( toInt( values.get( CORNER_KICKS_RIGHT_ATTR ) ) );
          mTeam.setShotsTotalOutsideBox( toInt( values.get( SHOTS_TOTAL_OUTSIDE_BOX_ATTR ) ) );
          mTeam.setShotsTotalInsideBox( toInt( values.get( SHOTS_TOTAL_INSIDE_BOX_ATTR ) ) );
          mTeam.setShotsFootOutsideBox( toInt( values.get( SHOTS_FOOT_OUTSIDE_BOX_ATTR ) ) );
          mTeam.setShotsFootInsideBox( toInt( values.get( SHOTS_FOOT_INSIDE_BOX_ATTR ) ) );
          mTeam.setShotsTotalHeader( toInt( values.get( SHOTS_TOTAL_HEADER_ATTR ) ) );
          mTeam.setCrosses( toInt( values.get( CROSSES_ATTR ) ) );
          mTeam.setCrossesLeft( toInt( values.get( CROSSES_LEFT_ATTR ) ) );
          mTeam.setCrossesRight( toInt( values.get( CROSSES_RIGHT_ATTR ) ) );
        } else if ( tag.equals( STATS_SOCCER_DEFENSIVE_TAG ) ) {
          mTeam.setSaves( toInt( values.get( SAVES_ATTR ) ) );
        } else if ( tag.equals( STATS_SOCCER_FOUL_TAG ) ) {
          mTeam.setFoulsSuffered( toInt( values.get( FOULS_SUFFERED_ATTR ) ) );
          mTeam.setFoulsCommitted( toInt( values.get( FOULS_COMMITTED_ATTR ) ) );
          mTeam.setYellowCards( toInt( values.get( YELLOW_CARDS_ATTR ) ) );
          mTeam.setRedCards( toInt( values.get( RED_CARDS_ATTR ) ) );
          mTeam.setYellowRedCards( toInt( values.get( YELLOW_RED_CARDS_ATTR ) ) );
          mTeam.setHandballs( toInt( values.get( HANDBALLS_ATTR ) ) );
        }

      }

    }

  }

  @Override
  public void endElement( String tag, String value ) {
    if ( tag.equals( TEAM_TAG ) ) {
      if ( mTeam != null ) {
        // Home or away is decided when the team closes, so the alignment must appear inside the
        // team element. A second team with the same flag replaces the first in mStats.
        if ( mTeam.isHomeTeam() ) {
          mStats.setHome( mTeam );
        } else {
          mStats.setAway( mTeam );
        }

      }

    }

  }

  @Override
  public void endDoc() {
    // Keyed by the bundle id, not by the parsed event-key.
    DfbParsingObjectData.getInstance().addLiveStats( mMatchId, mStats );
  }

  /**
   * Shared converters give every numeric attribute the same default: 0 for int and 0.0 for double.
   */
  private int toInt( String value ) {
    return LaolaConversion.makeSafeIntegerConversion( value, 0 );
  }

  private double toDouble( String value ) {
    return LaolaConversion.makeSafeDoubleConversion( value, 0.0 );
  }

}
