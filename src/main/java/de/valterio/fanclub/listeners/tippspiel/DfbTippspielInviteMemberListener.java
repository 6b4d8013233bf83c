package de.valterio.fanclub.listeners.tippspiel;

public interface DfbTippspielInviteMemberListener {
    void inviteMember(String email, String text_comment);
}
