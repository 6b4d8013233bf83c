/*
 * Adds x and y coordinates, number, status, yellow cards and last name to the person fields, plus
 * a list of actions that grows over time. addAction appends in call order and keeps duplicates,
 * and no method here removes entries or returns the list.
 */
package de.valterio.fanclub.models.live;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of a live match with his line-up position and the actions he was involved in.
 */
public class DfbLivePlayer extends DfbLivePerson {
    /**
     * Plain ints, so a coordinate that was never set reads 0, not null.
     */
    private int xCoordinate;
    private int yCoordinate;
    private String yellowCards;
    private String status;
    private String number;
    private String lastName;
    /**
     * Created together with the object, so addAction works on a new player without any setup
     * first.
     */
    private List<DfbLiveAction> actions = new ArrayList<>();

    public int getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(int xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public int getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(int yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public void setYellowCards(String yellowCards) {
        this.yellowCards = yellowCards;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void addAction(DfbLiveAction action) {
        actions.add(action);
    }
}
