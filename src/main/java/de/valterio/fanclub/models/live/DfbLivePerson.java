/*
 * Holds the shared fields of a person in a live match as plain values set one at a time, and
 * DfbLivePlayer extends it. Only id and fullName can be read back here, while key, position and
 * nickname have setters alone.
 */
package de.valterio.fanclub.models.live;

/**
 * A person of a live match (coach); players and officials add their own data.
 */
public class DfbLivePerson {
    private String id;
    private String key;
    private String position;
    private String fullName;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
