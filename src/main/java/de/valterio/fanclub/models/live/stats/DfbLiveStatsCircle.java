/*
 * One named statistic with home and away values as doubles; the three-argument constructor leaves
 * isLast false.
 */
package de.valterio.fanclub.models.live.stats;

//{title, home, away}
public class DfbLiveStatsCircle {
    public String name;
    public double home;
    public double away;
    public boolean isLast;

    public DfbLiveStatsCircle(String name, double home, double away){
        this(name, home, away, false);
    }

    public DfbLiveStatsCircle(String name, double home, double away, boolean isLast){
        this.name = name;
        this.home = home;
        this.away = away;
        this.isLast = isLast;
    }
}
