/*
 * Builds one flat list from the schedules of three teams (men, women, men's U21), mixing three
 * kinds of entries. A team name string becomes a header row, each match becomes a match row, and a
 * team type value becomes a "more" row. refresh rebuilds the list from the stored schedules and
 * each team's expanded flag, and both setData and toggleTeam end by calling it. A collapsed team
 * shows at most two matches, chosen around the first upcoming one, while an expanded team shows
 * all. getItemViewType maps each entry's class to a row type, and onBindViewHolder casts the entry
 * back to match.
 */
package de.valterio.fanclub.adapters.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.listeners.live.DfbLiveScheduleCallback;
import de.valterio.fanclub.models.live.DfbLiveSchedule;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveScheduleMatchViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveScheduleMoreViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DfbLiveScheduleAdapter extends RecyclerView.Adapter {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_MATCH = 1;
  private static final int TYPE_MORE = 2;

  private Context mContext;
  private DfbLiveScheduleCallback mCallback;
  private String mRootPixel;

  private String mTeamMName, mTeamFName, mTeamU21Name;
  private DfbLiveSchedule mTeamMSchedule, mTeamFSchedule, mTeamU21Schedule;

  /**
   * Holds String headers, DfbLiveScheduleMatch rows and DfbTeamConsts.TYPE markers in display
   * order. refresh rebuilds it from scratch.
   */
  private List<Object> mItems = new ArrayList<>();

  /**
   * All teams start collapsed, and toggleTeam flips each flag.
   */
  private boolean mTeamMExpanded = false;
  private boolean mTeamFExpanded = false;
  private boolean mTeamU21Expanded = false;

  public DfbLiveScheduleAdapter(Context context, DfbLiveScheduleCallback callback, String rootPixel) {
    mContext = context;
    mCallback = callback;
    mRootPixel = rootPixel;

    mTeamMName = mContext.getResources().getString(R.string.team_m);
    mTeamFName = mContext.getResources().getString(R.string.team_f);
    mTeamU21Name = mContext.getResources().getString(R.string.team_m_21);
  }

  public void setData(DfbLiveSchedule teamM, DfbLiveSchedule teamF, DfbLiveSchedule teamU21) {
    // A null argument keeps the schedule stored for that team by earlier calls.
    if (teamM != null) {
      mTeamMSchedule = teamM;
      setCategoryName(mTeamMName, mTeamMSchedule);
    }
    if (teamF != null) {
      mTeamFSchedule = teamF;
      setCategoryName(mTeamFName, mTeamFSchedule);
    }
    if (teamU21 != null) {
      mTeamU21Schedule = teamU21;
      setCategoryName(mTeamU21Name, mTeamU21Schedule);
    }
    refresh();
  }

  /**
   * Writes the team name onto every match in the schedule, changing the match objects themselves.
   */
  private void setCategoryName(String teamName, DfbLiveSchedule schedule) {
    if (schedule != null) {
      List<DfbLiveScheduleMatch> events = schedule.getEvents();
      if (events != null) {
        for (DfbLiveScheduleMatch match : events) {
          match.setCategory(teamName);
        }
      }
    }
  }

  public void toggleTeam(DfbTeamConsts.TYPE type) {
    switch (type) {
      case TEAM_M:
        mTeamMExpanded = !mTeamMExpanded;
        trackTeam(mTeamMName, mTeamMExpanded);
        break;
      case TEAM_F:
        mTeamFExpanded = !mTeamFExpanded;
        trackTeam(mTeamFName, mTeamFExpanded);
        break;
      case TEAM_M_21:
        mTeamU21Expanded = !mTeamU21Expanded;
        trackTeam(mTeamU21Name, mTeamU21Expanded);
        break;
    }

    // Rebuilds the rows so the toggled team switches between its collapsed and full match lists.
    refresh();
  }

  private void trackTeam(String name, boolean expanded) {
  }

  public void refresh() {
    mItems.clear();

    // Teams are always listed men first, then women, then U21.
    Team teamM = new Team(mTeamMName, DfbTeamConsts.TYPE.TEAM_M, mTeamMSchedule);
    Team teamF = new Team(mTeamFName, DfbTeamConsts.TYPE.TEAM_F, mTeamFSchedule);
    Team teamU21 = new Team(mTeamU21Name, DfbTeamConsts.TYPE.TEAM_M_21, mTeamU21Schedule);

    addTeam(teamM, mTeamMExpanded);
    addTeam(teamF, mTeamFExpanded);
    addTeam(teamU21, mTeamU21Expanded);

    notifyDataSetChanged();
  }

  /**
   * Lets a "more" row show whether its team is currently expanded. Any other type counts as
   * collapsed.
   */
  private boolean isTeamExpanded(DfbTeamConsts.TYPE type) {
    switch (type) {
      case TEAM_M:
        return mTeamMExpanded;
      case TEAM_F:
        return mTeamFExpanded;
      case TEAM_M_21:
        return mTeamU21Expanded;
    }
    return false;
  }

  private void addTeam(Team team, boolean isExpanded) {
    DfbLiveSchedule schedule = team.getSchedule();
    // A team with no schedule, or with no matches, gets no rows at all, not even a header.
    // getEvents must not return null here.
    if (schedule != null && schedule.getEvents().size() > 0) {
      mItems.add(team.getName());

      if (isExpanded) {
        mItems.addAll(schedule.getEvents());
      } else {
        mItems.addAll(getCollapsedEvents(schedule.getEvents()));
      }

      // The "more" row appears only when a team has more than two matches, since a collapsed team
      // never shows more than two.
      if (schedule.getEvents().size() > 2) {
        mItems.add(team.getType());
      }
    }
  }

  /**
   * Picks up to two matches around the first match whose status equals PRE. For statuses other,
   * other, PRE, PRE, startIndex is 2, so entries 1 and 2 are returned.
   */
  private List<DfbLiveScheduleMatch> getCollapsedEvents(List<DfbLiveScheduleMatch> matches) {
    List<DfbLiveScheduleMatch> collapsed = new ArrayList<>();

    int i;
    // Stays -1 when no match has the PRE status.
    int startIndex = -1;
    for (i = 0; i < matches.size(); i++) {
      if (matches.get(i).getEventStatus().equals(DfbLiveConsts.EventStatus.PRE.toString())) {
        startIndex = i;
        break;
      }
    }

    if (startIndex == 0) {
      // Es gibt nur zukünftige Spiele, also nimm die beiden nächsten:
      collapsed.add(matches.get(0));
      // A list holding only one upcoming match yields a single entry.
      if (matches.size() > 1) {
        collapsed.add(matches.get(1));
      }
    } else if (startIndex > 0) {
      // Nimm das letzte vergangene und das nächste zukünftige Spiel:
      collapsed.add(matches.get(startIndex - 1));
      collapsed.add(matches.get(startIndex));
    } else {
      // Es gibt nur vergangene Spiele, also nimm die beiden letzten:
      List<DfbLiveScheduleMatch> reversedList = new ArrayList<>();
      int lastItem = matches.size() - 1;
      int numOfItems = matches.size();
      // Walks back over at most the last two entries. With 5 matches, j takes 4 and then 3; with 1
      // match, only 0, because j >= 0 stops the loop. Reversing restores the original order, which
      // gives entries 3 and 4.
      for (int j = lastItem; j > (numOfItems - 3) && j >= 0; j--) {
        reversedList.add(matches.get(j));
      }
      Collections.reverse(reversedList);
      collapsed.addAll(reversedList);
    }

    return collapsed;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);

    View view;
    if (viewType == TYPE_HEADER) {
      view = inflater.inflate(R.layout.item_list_header, null);
      return new DfbHeaderViewHolder(view);
    } else if (viewType == TYPE_MATCH) {
      view = inflater.inflate(R.layout.item_schedule_match, null);
      return new DfbLiveScheduleMatchViewHolder(mContext, mCallback, view);
    } else if (viewType == TYPE_MORE) {
      return new DfbLiveScheduleMoreViewHolder(mContext, mCallback);
    } else {
      return null;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Headers are shown upper-cased. Each branch casts the entry to the class that getItemViewType
    // matched it by.
    if (holder instanceof DfbHeaderViewHolder) {
      ((DfbHeaderViewHolder) holder).bind(((String) mItems.get(position)).toUpperCase());
    } else if (holder instanceof DfbLiveScheduleMatchViewHolder) {
      ((DfbLiveScheduleMatchViewHolder) holder).bind((DfbLiveScheduleMatch) mItems.get(position));
    } else if (holder instanceof DfbLiveScheduleMoreViewHolder) {
      DfbTeamConsts.TYPE type = (DfbTeamConsts.TYPE) mItems.get(position);
      boolean isExpanded = isTeamExpanded(type);
      ((DfbLiveScheduleMoreViewHolder) holder).bind(type, isExpanded);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The entry's class decides the row type. Anything else yields -1, for which
    // onCreateViewHolder returns null.
    Object item = mItems.get(position);

    if (item instanceof String) {
      return TYPE_HEADER;
    } else if (item instanceof DfbTeamConsts.TYPE) {
      return TYPE_MORE;
    } else if (item instanceof DfbLiveScheduleMatch) {
      return TYPE_MATCH;
    } else {
      return -1;
    }
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  /**
   * Bundles a team's display name, type and schedule so that addTeam can treat all three teams the
   * same way.
   */
  private class Team {
    private String name;
    private DfbTeamConsts.TYPE type;
    private DfbLiveSchedule schedule;

    public Team(String name, DfbTeamConsts.TYPE type, DfbLiveSchedule schedule) {
      this.name = name;
      this.type = type;
      this.schedule = schedule;
    }

    public String getName() {
      return name;
    }

    public DfbTeamConsts.TYPE getType() {
      return type;
    }

    public DfbLiveSchedule getSchedule() {
      return schedule;
    }

  }

}
