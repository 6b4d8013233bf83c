/*
 * Static launchers that open the app's screens. Most of them first report a screen view to
 * DfbTrackingHelper, using a path built by appending a segment to the caller's rootPixel. They
 * then pack the item's fields into Intent extras under the string keys the target activity reads,
 * and start it. The four account screens share DfbUserActivity, are told apart by the contentKey
 * extra, and are opened for a result with request code 1, so the calling activity gets their
 * outcome in onActivityResult. Both public live-ticker overloads reduce different models to one
 * private method that builds the same extras.
 */
package de.valterio.fanclub.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.activities.DfbContentActivity;
import de.valterio.fanclub.activities.DfbDiashowPagerActivity;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.activities.DfbMatchDetailsActivity;
import de.valterio.fanclub.activities.DfbNewsDetailsActivity;
import de.valterio.fanclub.activities.DfbPlayerDiashowPagerActivity;
import de.valterio.fanclub.activities.DfbQuizActivity;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.activities.DfbVideoActivity;
import de.valterio.fanclub.activities.DfbWebViewActivity;
import de.valterio.fanclub.consts.DfbQuizConsts;
import de.valterio.fanclub.models.home.DfbHomeTeaserPage;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.models.team.DfbMatch;
import de.valterio.fanclub.models.team.player.DfbPlayer;
import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;
import de.valterio.fanclub.models.user.DfbUser;

import java.util.Date;
import java.util.Locale;

public class DfbActivityHelper {

	public static void startUserLogin(Activity activity) {
		DfbTrackingHelper.getInstance(activity).firePixel("login");
		Intent intent = new Intent(activity, DfbUserActivity.class);
		intent.putExtra("contentKey", "login");
		intent.putExtra("rootPixel", "login");
		// Only the login variant passes a rootPixel extra, set to the same path that was just
		// tracked.
		activity.startActivityForResult(intent, 1);
	}

	public static void startUserRegister(Activity activity) {
		DfbTrackingHelper.getInstance(activity).firePixel("login/noch-keinen-online-account");
		Intent intent = new Intent(activity, DfbUserActivity.class);
		intent.putExtra("contentKey", "register");
		activity.startActivityForResult(intent, 1);
	}

	public static void startUserData(Activity activity, String rootPixel) {
		// A null rootPixel tracks plain "profile"; otherwise "/profile" is appended, so "menu"
		// becomes "menu/profile". The path is only tracked, never passed on.
		if (rootPixel != null) {
			rootPixel += "/profile";
		} else {
			rootPixel = "profile";
		}
		DfbTrackingHelper.getInstance(activity).firePixel(rootPixel);
		Intent intent = new Intent(activity, DfbUserActivity.class);
		intent.putExtra("contentKey", "userData");
		activity.startActivityForResult(intent, 1);
	}

	public static void startForgotPassword(Activity activity) {
		DfbTrackingHelper.getInstance(activity).firePixel("login/passwort-vergessen");
		Intent intent = new Intent(activity, DfbUserActivity.class);
		intent.putExtra("contentKey", "password");
		activity.startActivityForResult(intent, 1);
	}

	public static void startVideoActivity(Context context, DfbVideoItem item, String rootPixel) {
		// The path is rootPixel + "/videos/" + title, for example "home/videos/Goal"; Java string
		// concatenation writes a null rootPixel or title as "null".
		String mediaPixel = rootPixel + "/videos/" + item.getTitle();

		DfbTrackingHelper.getInstance(context).firePixel(mediaPixel);

		Bundle bundle = new Bundle();
		bundle.putInt("videoId", item.getId());
		bundle.putBoolean("isLiveStream", item.isLivestream());
		bundle.putString("shareUrl", item.getShareUrl());
		bundle.putString("title", item.getTitle());
		Intent intent = new Intent(context, DfbVideoActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void startVideoActivity(Context context, String afsId, String rootPixel) {
		// A null or empty id returns without tracking or opening anything. The id travels in the
		// "url" extra with sharing switched off, while the other overloads pass a share URL.
		if (afsId == null || afsId.isEmpty())
			return;
		
		// Tracking is optional here: a null rootPixel opens the video without firing a pixel.
		if (rootPixel != null) {
			String mediaPixel = rootPixel + "/videos/" + afsId;
			DfbTrackingHelper.getInstance(context).firePixel(mediaPixel);
		}

		Bundle bundle = new Bundle();
		bundle.putString("url", afsId);
		bundle.putBoolean("shareable", false);
		Intent intent = new Intent(context, DfbVideoActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Sends the same extras as the item overload, for callers that hold the fields without a
	 * DfbVideoItem.
	 */
	public static void startVideoActivity(Context context, int videoId, boolean isLivestream, String title, String shareUrl, String rootPixel) {
		String mediaPixel = rootPixel + "/videos/" + title;

		DfbTrackingHelper.getInstance(context).firePixel(mediaPixel);

		Bundle bundle = new Bundle();
		bundle.putInt("videoId", videoId);
		bundle.putBoolean("isLiveStream", isLivestream);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("title", title);

		Intent intent = new Intent(context, DfbVideoActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startDiashowActivity(Context context, DfbDiashowItem item, String rootPixel) {
		// Slideshows are tracked under "/bilder/" and receive the item's pictures URL rather than
		// the pictures.
		String mediaPixel = rootPixel + "/bilder/" + item.getTitle();

		DfbTrackingHelper.getInstance(context).firePixel(mediaPixel);

		Bundle bundle = new Bundle();
		bundle.putString("url", item.getDiashowPicturesUrl());
		bundle.putString("title", item.getTitle());
		Intent intent = new Intent(context, DfbDiashowPagerActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	public static void startNewsDetailsActivity(Activity activity, DfbNewsItem item, String rootPixel) {
		String newsPixel = rootPixel + "/news/" + item.getTitle();

		DfbTrackingHelper.getInstance(activity).firePixel(newsPixel);

		Intent intent = new Intent(activity, DfbNewsDetailsActivity.class);
		intent.putExtra("transitionImage", item.getTeaserSmall());
		intent.putExtra("transitionTitle", item.getTitle());
		intent.putExtra("newsItem", item);
		activity.startActivity(intent);
	}

	/**
	 * No tracking here; the URL is handed over unchanged.
	 */
	public static void startWebView(Context context, String url) {
		Intent intent = new Intent(context, DfbWebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}


	/**
	 * The fan club and help pages both open the generic content screen, which is chosen only by
	 * contentKey.
	 */
	public static void startFanClubWebView(Context context) {
		Intent intent = new Intent(context, DfbContentActivity.class);
		intent.putExtra("contentKey", "fanClub");
		context.startActivity(intent);
	}

	public static void startHelpWebView(Context context) {
		Intent intent = new Intent(context, DfbContentActivity.class);
		intent.putExtra("contentKey", "help");
		context.startActivity(intent);
	}

	public static void startMatchDetails(Context context, DfbMatch item, String rootPixel) {
		String newsPixel;
		// The "Home:Away" suffix needs both teams, giving for example "root/Home:Away"; otherwise
		// the root path is tracked as it is.
		if (item.getHome() != null && item.getAway() != null) {
			newsPixel = rootPixel + "/" + item.getHome().getName() + ":" + item.getAway().getName();
		} else {
			newsPixel = rootPixel;
		}
		DfbTrackingHelper.getInstance(context).firePixel(newsPixel);
		Intent intent = new Intent(context, DfbMatchDetailsActivity.class);
		intent.putExtra("url", item.getUrl());
		// The tracked path, suffix included, is forwarded as the new rootPixel.
		intent.putExtra("rootPixel", newsPixel);
		context.startActivity(intent);
	}

	public static void startPlayerDetails(Context context, DfbPlayer item, String rootPixel) {
		// The first and last names joined by a space form the path segment; the profile URL and
		// the extended path open the content screen in its playerDetails mode.
		String newsPixel = rootPixel + "/" + item.getFirstName() + " " + item.getLastName();

		DfbTrackingHelper.getInstance(context).firePixel(newsPixel);

		Intent intent = new Intent(context, DfbContentActivity.class);
		intent.putExtra("url", item.getProfilUrl());
		intent.putExtra("rootPixel", newsPixel);
		intent.putExtra("contentKey", "playerDetails");
		context.startActivity(intent);
	}

	/**
	 * pos is passed as the "position" extra, and this slideshow is not tracked.
	 */
	public static void startPlayerDiashowActivity(Context context, String url, String title, int pos) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putInt("position", pos);

		Intent intent = new Intent(context, DfbPlayerDiashowPagerActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startLiveTickerActivity(Context context, DfbLiveScheduleMatch item, String rootPixel) {
		String id = item.getEventKey();
		String league = item.getTournamentKey();
		// Both keys must be non-null; if either is empty the method returns before any tracking,
		// so skipped matches leave no pixel.
		if ( id.isEmpty() || league.isEmpty() ) {
			return;
		}
		// The event key is appended to the path, which is then both tracked and forwarded as
		// rootPixel.
		rootPixel += "/" + id;
		DfbTrackingHelper.getInstance(context).firePixel(rootPixel);
		// Missing teams give empty country codes and names instead of null extras.
		String home = item.getHomeTeam() != null ? item.getHomeTeam().getCountryCode() : "";
		String away = item.getAwayTeam() != null ? item.getAwayTeam().getCountryCode() : "";
		String homeN = item.getHomeTeam() != null ? item.getHomeTeam().getFullName() : "";
		String awayN = item.getAwayTeam() != null ? item.getAwayTeam().getFullName() : "";
		String stadium = item.getSiteName();
		String city = item.getSiteCity();
		String street = item.getSiteStreet();
		Date date = LaolaDateParser.getInstance().createDate(item.getStartDateTime(), LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK);
		// A null date becomes timestamp 0, the epoch.
		long timestamp = date != null ? date.getTime() : 0;
		startLiveTickerActivity(context, rootPixel, id, league, home, away, homeN, awayN, stadium, city, street, timestamp);
	}

	public static void startLiveTickerActivity(Context context, DfbHomeTeaserPage item, String rootPixel) {
		String id = item.getId();
		String league = item.getLeagueId();
		if (id.isEmpty() || league.isEmpty()) {
			return;
		}
		rootPixel += "/" + id;
		DfbTrackingHelper.getInstance(context).firePixel(rootPixel);

		String home = item.getTeamHome() != null ? item.getTeamHome().getCountryCode() : "";
		String away = item.getTeamAway() != null ? item.getTeamAway().getCountryCode() : "";
		String homeN = item.getTeamHome() != null ? item.getTeamHome().getName() : "";
		String awayN = item.getTeamAway() != null ? item.getTeamAway().getName() : "";
		String stadium = item.getStadium();
		// Teaser pages carry a stadium but no address, so street and city are sent as empty
		// strings.
		String street = "";
		String city = "";

		Date date = LaolaDateParser.getInstance().createDate(item.getStartDateTime(), LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK);
		long timestamp = date != null ? date.getTime() : 0;

		startLiveTickerActivity(context, rootPixel, id, league, home, away, homeN, awayN, stadium, city, street, timestamp);
	}

	/**
	 * All the values map one to one onto extras; the timestamp travels as a long under "date".
	 */
	private static void startLiveTickerActivity(Context context, String rootPixel, String id, String league, String home, String away, String homeN, String awayN, String stadium, String city, String street, long timestamp) {
		Intent intent = new Intent(context, DfbLiveTickerActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("league", league);
		intent.putExtra("home", home);
		intent.putExtra("homeName", homeN);
		intent.putExtra("away", away);
		intent.putExtra("awayName", awayN);
		intent.putExtra("date", timestamp);
		intent.putExtra("stadium", stadium);
		intent.putExtra("city", city);
		intent.putExtra("street", street);
		intent.putExtra("rootPixel", rootPixel);
		context.startActivity(intent);
	}

	public static void startTippspielActivity(Context context, DfbTippspielOverview item, DfbUser user, String rootPixel) {
		// The tracked segment comes from the overview's text, while the extras use its title. user
		// must be non-null, since its nickname and id are read.
		rootPixel += "/" + item.getText();
		DfbTrackingHelper.getInstance(context).firePixel(rootPixel);
		Intent intent = new Intent(context, DfbTippspielActivity.class);
		intent.putExtra("username", user.getNickname());
		intent.putExtra("userId", user.getId());
		intent.putExtra("tippspielId", item.getId());
		intent.putExtra("tippspielName", item.getTitle());
		intent.putExtra("standingUrl", item.getStandingUrl());
		context.startActivity(intent);
	}

	public static void startQuizActivity(Context context, DfbQuizConsts.ENTRY_POINT entry, String teaser) {
		Intent intent = new Intent(context, DfbQuizActivity.class);
		// The entry-point enum travels as a Serializable extra; nothing is tracked here.
		intent.putExtra("entry", entry);
		intent.putExtra("teaser", teaser);
		context.startActivity(intent);
	}
}
