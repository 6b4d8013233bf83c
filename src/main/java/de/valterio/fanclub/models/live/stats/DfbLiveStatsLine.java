/*
 * Same shape as the circle statistic but with whole-number home and away values; the
 * three-argument constructor leaves isLast false.
 */
package de.valterio.fanclub.models.live.stats;

//{title, home, away}
public class DfbLiveStatsLine {
    public String name;
    public int home;
    public int away;
    public boolean isLast;

    public DfbLiveStatsLine(String name, int home, int away){
        this(name, home, away, false);
    }

    public DfbLiveStatsLine(String name, int home, int away, boolean isLast){
        this.name = name;
        this.home = home;
        this.away = away;
        this.isLast = isLast;
    }
}
