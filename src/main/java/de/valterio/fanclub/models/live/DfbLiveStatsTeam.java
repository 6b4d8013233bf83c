/*
 * Holds one team's match statistics as plain numbers set one by one: score, duels, passes,
 * touches, shots, corners, crosses, saves, fouls, cards and handballs. Only getDuelsLostPercentage
 * is computed; every other getter returns what was set, and no total is checked against its parts.
 */
package de.valterio.fanclub.models.live;

public class DfbLiveStatsTeam {
    private int score;

    /**
     * isHomeTeam returns false until set, and unset counts and percentages read as 0.
     */
    private boolean isHomeTeam;

    private int duelsWon;
    private int duelsLost;
    /**
     * Only the won share is stored; the lost share is derived from it in getDuelsLostPercentage.
     */
    private double duelsWonPercentage;

    private int passesCompleted;
    private int passesFailed;
    /**
     * Both pass percentages are stored separately, so unlike duels nothing keeps them summing to
     * 100.
     */
    private double passesCompletitionsPercentage;
    private double passesFailedPercentage;

    private int ballsTouched;
    private double ballsTouchedPercentage;

    private int shotsOnGoalTotal;
    /**
     * On-goal shots and total shots are independent fields; nothing requires the first to be at
     * most the second.
     */
    private int shotsTotal;

    private int offsides;
    private int cornerKicks;
    /**
     * Left and right corners are stored beside the total and are not added up into it.
     */
    private int cornerKicksLeft;
    private int cornerKicksRight;

    /**
     * The shot breakdown by foot, header and box area is stored as given; no field is derived from
     * the others.
     */
    private int shotsFootInsideBox;
    private int shotsFootOutsideBox;
    private int shotsTotalHeader;
    private int shotsTotalInsideBox;
    private int shotsTotalOutsideBox;

    /**
     * As with corners, the cross total is kept apart from its left and right counts.
     */
    private int crosses;
    private int crossesLeft;
    private int crossesRight;

    /**
     * Saves, offsides and handballs are single counters with no left/right or area split.
     */
    private int saves;

    private int foulsCommitted;
    private int foulsSuffered;

    /**
     * Yellow, red and yellow-red cards are three separate counters.
     */
    private int yellowCards;
    private int redCards;
    private int yellowRedCards;

    private int handballs;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isHomeTeam() {
        return isHomeTeam;
    }

    /**
     * Sets the isHomeTeam field. The setter is named setHomeTeam, while the getter keeps the is
     * prefix.
     */
    public void setHomeTeam(boolean homeTeam) {
        isHomeTeam = homeTeam;
    }

    public int getDuelsWon() {
        return duelsWon;
    }

    public void setDuelsWon(int duelsWon) {
        this.duelsWon = duelsWon;
    }

    public int getDuelsLost() {
        return duelsLost;
    }

    public void setDuelsLost(int duelsLost) {
        this.duelsLost = duelsLost;
    }

    public double getDuelsWonPercentage() {
        return duelsWonPercentage;
    }

    public void setDuelsWonPercentage(double duelsWonPercentage) {
        this.duelsWonPercentage = duelsWonPercentage;
    }

    /**
     * Derived as 100 minus the stored won percentage, so it assumes a 0 to 100 scale. For example,
     * 62.5 won gives 37.5 lost, and an unset team gives 100.
     */
    public double getDuelsLostPercentage() {
        return 100 - duelsWonPercentage;
    }

    public int getPassesCompleted() {
        return passesCompleted;
    }

    public void setPassesCompleted(int passesCompleted) {
        this.passesCompleted = passesCompleted;
    }

    public int getPassesFailed() {
        return passesFailed;
    }

    public void setPassesFailed(int passesFailed) {
        this.passesFailed = passesFailed;
    }

    /**
     * Returns the stored completion share; it is not recomputed from passesCompleted and
     * passesFailed.
     */
    public double getPassesCompletitionsPercentage() {
        return passesCompletitionsPercentage;
    }

    public void setPassesCompletitionsPercentage(double passesCompletitionsPercentage) {
        this.passesCompletitionsPercentage = passesCompletitionsPercentage;
    }

    /**
     * Stored on its own, not derived as 100 minus the completion share.
     */
    public double getPassesFailedPercentage() {
        return passesFailedPercentage;
    }

    public void setPassesFailedPercentage(double passesFailedPercentage) {
        this.passesFailedPercentage = passesFailedPercentage;
    }

    public int getBallsTouched() {
        return ballsTouched;
    }

    public void setBallsTouched(int ballsTouched) {
        this.ballsTouched = ballsTouched;
    }

    /**
     * Set from outside like the other shares; it is not computed from ballsTouched.
     */
    public double getBallsTouchedPercentage() {
        return ballsTouchedPercentage;
    }

    public void setBallsTouchedPercentage(double ballsTouchedPercentage) {
        this.ballsTouchedPercentage = ballsTouchedPercentage;
    }

    public int getShotsTotal() {
        return shotsTotal;
    }

    public void setShotsTotal(int shotsTotal) {
        this.shotsTotal = shotsTotal;
    }

    public int getShotsOnGoalTotal() {
        return shotsOnGoalTotal;
    }

    public void setShotsOnGoalTotal(int shotsOnGoalTotal) {
        this.shotsOnGoalTotal = shotsOnGoalTotal;
    }

    public int getOffsides() {
        return offsides;
    }

    public void setOffsides(int offsides) {
        this.offsides = offsides;
    }

    public int getCornerKicks() {
        return cornerKicks;
    }

    public void setCornerKicks(int cornerKicks) {
        this.cornerKicks = cornerKicks;
    }

    public int getCornerKicksLeft() {
        return cornerKicksLeft;
    }

    public void setCornerKicksLeft(int cornerKicksLeft) {
        this.cornerKicksLeft = cornerKicksLeft;
    }

    public int getCornerKicksRight() {
        return cornerKicksRight;
    }

    public void setCornerKicksRight(int cornerKicksRight) {
        this.cornerKicksRight = cornerKicksRight;
    }

    public int getShotsTotalOutsideBox() {
        return shotsTotalOutsideBox;
    }

    public void setShotsTotalOutsideBox(int shotsTotalOutsideBox) {
        this.shotsTotalOutsideBox = shotsTotalOutsideBox;
    }

    public int getShotsTotalInsideBox() {
        return shotsTotalInsideBox;
    }

    public void setShotsTotalInsideBox(int shotsTotalInsideBox) {
        this.shotsTotalInsideBox = shotsTotalInsideBox;
    }

    public int getShotsFootInsideBox() {
        return shotsFootInsideBox;
    }

    public void setShotsFootInsideBox(int shotsFootInsideBox) {
        this.shotsFootInsideBox = shotsFootInsideBox;
    }

    public int getShotsFootOutsideBox() {
        return shotsFootOutsideBox;
    }

    public void setShotsFootOutsideBox(int shotsFootOutsideBox) {
        this.shotsFootOutsideBox = shotsFootOutsideBox;
    }

    public int getShotsTotalHeader() {
        return shotsTotalHeader;
    }

    public void setShotsTotalHeader(int shotsTotalHeader) {
        this.shotsTotalHeader = shotsTotalHeader;
    }

    public int getCrosses() {
        return crosses;
    }

    public void setCrosses(int crosses) {
        this.crosses = crosses;
    }

    public int getCrossesLeft() {
        return crossesLeft;
    }

    public void setCrossesLeft(int crossesLeft) {
        this.crossesLeft = crossesLeft;
    }

    public int getCrossesRight() {
        return crossesRight;
    }

    public void setCrossesRight(int crossesRight) {
        this.crossesRight = crossesRight;
    }

    public int getSaves() {
        return saves;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    /**
     * Suffered and committed fouls are independent counts with separate setters.
     */
    public int getFoulsSuffered() {
        return foulsSuffered;
    }

    public void setFoulsSuffered(int foulsSuffered) {
        this.foulsSuffered = foulsSuffered;
    }

    public int getFoulsCommitted() {
        return foulsCommitted;
    }

    public void setFoulsCommitted(int foulsCommitted) {
        this.foulsCommitted = foulsCommitted;
    }

    public int getYellowCards() {
        return yellowCards;
    }

    public void setYellowCards(int yellowCards) {
        this.yellowCards = yellowCards;
    }

    public int getRedCards() {
        return redCards;
    }

    public void setRedCards(int redCards) {
        this.redCards = redCards;
    }

    public int getYellowRedCards() {
        return yellowRedCards;
    }

    public void setYellowRedCards(int yellowRedCards) {
        this.yellowRedCards = yellowRedCards;
    }

    public int getHandballs() {
        return handballs;
    }

    /**
     * Like every setter here, it accepts any int, including negatives, without checks.
     */
    public void setHandballs(int handballs) {
        this.handballs = handballs;
    }
}
