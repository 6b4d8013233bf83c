/*
 * Shows one team's screen: its name, password, member list and comment list, with buttons to post
 * a comment, invite someone and leave the team. Every server call follows one pattern: it replaces
 * placeholders in a URL template from the inherited config with the team id, the inherited
 * tippspiel and user ids, and the security token. It then queues an XML request with a handler on
 * the inherited processor and starts the queue. Members and comments load as two separate requests
 * that can finish in either order. The two flags and hideTeamProgress keep the content container
 * hidden until both requests have reported back, whether they succeeded or failed.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielTeamCommentsAdapter;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielTeamMembersAdapter;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielInviteMemberListener;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielFeedbackHandler;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielTeamCommentsHandler;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielTeamMembersHandler;
import de.valterio.fanclub.ui.dialogs.tippspiel.DfbTippspielTeamInviteMemberDialog;
import de.valterio.fanclub.utils.DfbTippspielUtils;

import java.util.ArrayList;

/**
 * The fragment implements the invite callback itself, so the invite dialog can hand the entered
 * address and message straight to inviteMember.
 */
public class DfbTippspielTeamFragment extends DfbTippspielBaseFragment implements DfbTippspielInviteMemberListener {

    private int teamId;
    /**
     * Each flag is set to false when its request is queued and to true when that request succeeds
     * or fails; hideTeamProgress acts only when both are true.
     */
    private boolean membersParsingFinish, commentsParsingFinish;
    private View view = null;
    private ScrollView container = null;
    private TextView teamname = null;
    private TextView password = null;
    private TextView commentsCount = null;
    private ListView membersListView = null;
    private ListView commentsListView = null;
    private EditText comment = null;
    private DfbTippspielTeamMembersAdapter membersAdapter = null;
    private DfbTippspielTeamCommentsAdapter commentsAdapter = null;
    /**
     * Holds the fragment itself, because the click lambda in initLayout needs the callback to pass
     * to the invite dialog.
     */
    private DfbTippspielInviteMemberListener inviteMemberListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        membersAdapter = new DfbTippspielTeamMembersAdapter(getActivityContext());
        commentsAdapter = new DfbTippspielTeamCommentsAdapter(getActivityContext());
        // The team id comes from the hosting activity; the cast throws ClassCastException if the
        // host is any other type of activity.
        teamId = ((DfbTippspielActivity)getActivityContext()).getTeamId();
        inviteMemberListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot set to true, inflate returns rootView itself, so later findViewById
        // calls search the base fragment's whole hierarchy.
        view = inflater.inflate(R.layout.fragment_tippspiel_team, rootView, true);
        initLayout();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both adapters are attached before the requests start, so the parse listeners only need
        // to hand them new data.
        membersListView.setAdapter(membersAdapter);
        commentsListView.setAdapter(commentsAdapter);

        doMembersParsing();
        doCommentsParsing();
    }

    private void initLayout() {
        container = view.findViewById(R.id.container);
        // Stays hidden until hideTeamProgress sees both loads finished.
        container.setVisibility(View.GONE);
        teamname = view.findViewById(R.id.team);
        password = view.findViewById(R.id.password);
        commentsCount = view.findViewById(R.id.comments);
        membersListView = view.findViewById(R.id.listView);
        commentsListView = view.findViewById(R.id.extra_listview);
        comment = view.findViewById(R.id.comment);
        Button send = view.findViewById(R.id.send);
        Button invite = view.findViewById(R.id.invite);
        Button leave = view.findViewById(R.id.leave);

        // The text is read when the button is clicked, not when the listener is set; sendComment
        // trims it.
        send.setOnClickListener(v -> sendComment(comment.getText().toString()));
        invite.setOnClickListener(v ->
                new DfbTippspielTeamInviteMemberDialog(inviteMemberListener)
                        .show(getFragmentManager().beginTransaction(), "Invite Member Dialog"));
        leave.setOnClickListener(v -> leaveTeam());
    }

    private void doMembersParsing() {
        // This flag is reset on every call, so the container's reveal waits for this request
        // again. When only the comments are reloaded after posting, the comments flag is reset in
        // the same way.
        membersParsingFinish = false;
        showProgress();
        String url = config.getMainUrl() + config.getTeamMembersUrl();
        // Values are substituted without encoding. For example, teamId 42 turns "@@TEAMID@@" into
        // "42".
        url = url.replace("@@TEAMID@@", String.valueOf(teamId));
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        processor.addXMLRequest(url, new DfbTippspielTeamMembersHandler(getActivityContext(), url), createMembersParsingListener(), 30000);
        // Queuing alone does not send the request; processQueue starts it, and the listener is
        // called when it ends.
        processor.processQueue();
    }

    private void doCommentsParsing() {
        commentsParsingFinish = false;
        showProgress();
        String url = config.getMainUrl() + config.getTeamCommentsUrl();
        url = url.replace("@@TEAMID@@", String.valueOf(teamId));
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        processor.addXMLRequest(url, new DfbTippspielTeamCommentsHandler(getActivityContext(), url), createCommentsParsingListener(), 30000);
        processor.processQueue();
    }

    private ILaolaXMLParseListener createMembersParsingListener() {
        return new ILaolaXMLParseListener() {
           @Override
           public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
               DfbTippspielTeamMembersHandler handler = (DfbTippspielTeamMembersHandler)laolaXMLParserEventHandler;
               teamname.setText(handler.getTeamname());
               // A non-empty password is shown with a "PW: " prefix. An empty password shows the
               // localized "no password" text instead.
               String pass = "PW: " + handler.getPasswort();
               if (handler.getPasswort().equals("")){
                   pass = getActivityContext().getResources().getString(R.string.tippspiel_team_no_password);
               }
               password.setText(pass);
               membersAdapter.setObjects(handler.getMembers());

               // The list's height is fixed to a value computed from its adapter, so the list is
               // sized to its rows inside the scrolling container.
               int viewHeight = DfbTippspielUtils.getItemHeightofListView(membersListView, membersAdapter);
               ViewGroup.LayoutParams params = membersListView.getLayoutParams();
               params.height = viewHeight;
               membersListView.setLayoutParams(params);
               membersParsingFinish = true;
               hideTeamProgress();
               // Returns the scroll container to the top after the list heights have changed.
               container.scrollTo(0, 0);
           }

           @Override
           public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
               // A failure still counts as finished, so the other request's success can still
               // clear the progress indicator and reveal the container.
               membersParsingFinish = true;
               hideTeamProgress();
               Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
           }
        };
    }

    private ILaolaXMLParseListener createCommentsParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                DfbTippspielTeamCommentsHandler handler = (DfbTippspielTeamCommentsHandler)laolaXMLParserEventHandler;

                ArrayList items = handler.getComments();
                // The label takes its singular form only for exactly one comment: 0 gives "0
                // KOMMENTARE", 1 gives "1 KOMMENTAR" and 3 gives "3 KOMMENTARE".
                String count = " KOMMENTARE";
                if (items.size() == 1) {
                    count = " KOMMENTAR";
                }
                String commentText = items.size() + count;
                commentsCount.setText(commentText);
                commentsAdapter.setObjects(items);

                int viewHeight = DfbTippspielUtils.getItemHeightofListView(commentsListView, commentsAdapter);
                ViewGroup.LayoutParams params = commentsListView.getLayoutParams();
                params.height = viewHeight;
                commentsListView.setLayoutParams(params);
                commentsParsingFinish = true;
                hideTeamProgress();
                container.scrollTo(0, 0);
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                commentsParsingFinish = true;
                hideTeamProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Posts one comment. On success it reloads the comment list and clears the input; on failure
     * it shows the server's error text.
     */
    private void sendComment(String result_comment) {
        showProgress();
        String url = config.getMainUrl() + config.getTeamNewCommentUrl();
        url = url.replace("@@TEAMID@@", String.valueOf(teamId));
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        // The message is trimmed and percent-encoded before substitution, so " Hallo Team "
        // becomes "Hallo%20Team" and spaces or reserved characters cannot break the URL.
        url = url.replace("@@MESSAGE@@", Uri.encode(result_comment.trim()));
        // The handler is kept in a final local, so the listener reads its success flag and error
        // text directly instead of casting its parameter.
        final DfbTippspielFeedbackHandler handler = new DfbTippspielFeedbackHandler(getActivityContext(), url);
        processor.addXMLRequest(url, handler, new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                if (handler.isSuccessful()) {
                    Toast.makeText(getActivityContext(), "Kommentar erfolgreich", Toast.LENGTH_LONG).show();
                    // Reloads the comments to show the new one. The input is cleared only on
                    // success, so text that failed to post stays in the field for another try.
                    doCommentsParsing();
                    comment.setText("");
                    DfbTippspielUtils.closeKeyboard(getActivityContext(), comment);
                } else {
                    Toast.makeText(getActivityContext(), handler.getError(), Toast.LENGTH_LONG).show();
                }
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);
        processor.processQueue();
    }

    @Override
    public void inviteMember(String email, String text_comment) {
        showProgress();
        String url = config.getMainUrl() + config.getTeamInviteUrl();
        url = url.replace("@@TEAMID@@", String.valueOf(teamId));
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        url = url.replace("@@MESSAGE@@", Uri.encode(text_comment));
        url = url.replace("@@USERMAIL@@", Uri.encode(email));
        final DfbTippspielFeedbackHandler handler = new DfbTippspielFeedbackHandler(getActivityContext(), url);
        processor.addXMLRequest(url, handler, new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                if (handler.isSuccessful()) {
                    Toast.makeText(getActivityContext(), "Einladung erfolgreich", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivityContext(), handler.getError(), Toast.LENGTH_LONG).show();
                }
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);
        processor.processQueue();
    }

    /**
     * Asks the server to remove the user from this team. On success, the activity's back
     * navigation leaves the screen; otherwise the server's error text is shown.
     */
    private void leaveTeam() {
        showProgress();
        String url = config.getMainUrl() + config.getTeamLeaveUrl();
        url = url.replace("@@TEAMID@@", String.valueOf(teamId));
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        final DfbTippspielFeedbackHandler handler = new DfbTippspielFeedbackHandler(getActivityContext(), url);
        processor.addXMLRequest(url, handler, new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                if (handler.isSuccessful()) {
                    ((DfbTippspielActivity)getActivityContext()).onBackPressed();
                }
                else {
                    Toast.makeText(getActivityContext(), handler.getError(), Toast.LENGTH_LONG).show();
                }
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);
        processor.processQueue();
    }

    /**
     * Acts only once both loads have reported back, so whichever request finishes second hides the
     * progress indicator and shows the content.
     */
    private void hideTeamProgress() {
        if (commentsParsingFinish && membersParsingFinish) {
            hideProgress();
            container.setVisibility(View.VISIBLE);
        }
    }

}
