/*
 * Holds parsed feed data in memory in one shared, lazily created instance, so screens can reuse
 * results instead of parsing again. List content and keyed objects are cached in maps that exist
 * from construction, keyed by URL or by a string key. Single objects such as the home teaser,
 * social data, filters, squad and dictionary stay null until their setter runs. Callers go through
 * getInstance, store results with the set or add methods and read them back with the matching
 * getter, which returns null for anything not stored yet. clearData swaps in a fresh instance, so
 * a reference fetched before that call keeps pointing at the old data.
 */
package de.valterio.fanclub.providers;

import de.valterio.fanclub.models.dictionary.DfbDictionaryCategory;
import de.valterio.fanclub.models.home.DfbHomeTeaser;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLiveSchedule;
import de.valterio.fanclub.models.live.DfbLiveStats;
import de.valterio.fanclub.models.live.DfbLiveText;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbDiashowPicture;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.models.social.DfbSocial;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.models.social.DfbSocialFilter;
import de.valterio.fanclub.models.team.DfbCompetition;
import de.valterio.fanclub.models.team.DfbCompetitionSchedule;
import de.valterio.fanclub.models.team.DfbSchedule;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.menu.DfbTeamMenu;
import de.valterio.fanclub.models.team.player.DfbPlayer;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;
import de.valterio.fanclub.models.team.player.DfbPlayerGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DfbParsingObjectData {

	/**
	 * Created on the first getInstance call and replaced by clearData; the class has an implicit
	 * public constructor, so other instances can still be built outside this field.
	 */
	private static DfbParsingObjectData mParsingObjectData;
		
	
	/**
	 * Keyed by request URL, matched by String equals; a second put for the same URL replaces the
	 * earlier list instead of merging into it.
	 */
	private Map<String, List<DfbNewsItem>> mNewsItems = new HashMap<String, List<DfbNewsItem>>();
	private Map<String, List<DfbVideoItem>> mVideoItems = new HashMap<String, List<DfbVideoItem>>();
	private Map<String, List<DfbDiashowItem>> mDiashowItems = new HashMap<String, List<DfbDiashowItem>>();
	private List<DfbDiashowPicture> mGalleryPictures;
	private DfbHomeTeaser mHomeTeaser;
	private List<DfbSocial> mSocials;
	private DfbSocialAccounts mSocialAccounts;
	/**
	 * Null until setMediaFilters runs; the caller's map is stored by reference, so later changes
	 * the caller makes to it show up here too.
	 */
	private Map<String, List<DfbFilter>> mMediaFilters;
	private DfbSocialFilter mSocialFilter;
	
	private Map<String, DfbTeamMenu> mTeamMenus = new HashMap<String, DfbTeamMenu>();
	
	private Map<String, DfbCompetition> mCompetitions = new HashMap<String, DfbCompetition>();
	private Map<String, DfbCompetitionSchedule> mCompetitionSchedules = new HashMap<String, DfbCompetitionSchedule>();
	private Map<String, DfbSchedule> mSeasonSchedules = new HashMap<String, DfbSchedule>();
	private Map<String, DfbMatchDetails> mMatchDetails = new HashMap<String, DfbMatchDetails>();
	
	/**
	 * A LinkedHashMap keeps group keys in insertion order, so code iterating the squad sees the
	 * groups in the order they were put in.
	 */
	private LinkedHashMap<String, List<DfbPlayer>> mSquad;
	private Map<String, DfbPlayerDetails> mPlayerDetails = new HashMap<String, DfbPlayerDetails>();
	private Map<String, DfbPlayerGallery> mPlayerGalleries = new HashMap<String, DfbPlayerGallery>();
	
	private Map<String, DfbLiveMatch> mLiveMatch = new HashMap<String, DfbLiveMatch>();
	private Map<String, ArrayList<DfbLiveText>> mLiveTexts = new HashMap<String, ArrayList<DfbLiveText>>();
	private Map<String, DfbLiveStats> mLiveStats = new HashMap<String, DfbLiveStats>();
	private Map<String, DfbLiveSchedule> mLiveSchedule = new HashMap<String, DfbLiveSchedule>();
	
	private List<DfbDictionaryCategory> mDictionary;
	

	/**
	 * Returns the same object on every call until clearData replaces the static field, after which
	 * the fresh instance is returned.
	 */
	public static DfbParsingObjectData getInstance() {
		if (mParsingObjectData == null) {
			mParsingObjectData = new DfbParsingObjectData();
		}
		return mParsingObjectData;
	}

	/**
	 * Replaces the shared instance rather than emptying this one's fields, so the next getInstance
	 * call sees empty maps and null fields while this object keeps all its data.
	 */
	public void clearData() {
		mParsingObjectData = new DfbParsingObjectData();
	}

	/**
	 * Null means no list was stored for this exact URL string; two URLs that differ in any
	 * character, such as parameter order, are separate entries.
	 */
	public List<DfbNewsItem> getNewsItemsForUrl(String url) {
		return mNewsItems.get(url);
	}

	public void setNewsItemsForUrl(String url, List<DfbNewsItem> newsItems) {
		mNewsItems.put(url, newsItems);
	}
	
	public List<DfbVideoItem> getVideoItemsForUrl(String url) {
		return mVideoItems.get(url);
	}

	public void setVideoItemsForUrl(String url, List<DfbVideoItem> videoItems) {
		mVideoItems.put(url, videoItems);
	}
	
	public List<DfbDiashowItem> getDiashowItemsForUrl(String url) {
		return mDiashowItems.get(url);
	}

	public void setDiashowItemsForUrl(String url, List<DfbDiashowItem> diashowItems) {
		mDiashowItems.put(url, diashowItems);
	}

	public List<DfbDiashowPicture> getGalleryPictures() {
		return mGalleryPictures;
	}

	public void setGalleryPictures(List<DfbDiashowPicture> galleryPictures) {
		this.mGalleryPictures = galleryPictures;
	}

	public DfbHomeTeaser getHomeTeaser() {
		return mHomeTeaser;
	}

	public void setHomeTeaser(DfbHomeTeaser homeTeaser) {
		this.mHomeTeaser = homeTeaser;
	}

	public List<DfbSocial> getSocials() {
		return mSocials;
	}

	public void setSocials(List<DfbSocial> socials) {
		this.mSocials = socials;
	}
	
	public DfbSocialAccounts getSocialAccounts() {
		return mSocialAccounts;
	}

	public void setSocialAccounts(DfbSocialAccounts socialAccounts) {
		this.mSocialAccounts = socialAccounts;
	}

	public Map<String, List<DfbFilter>> getMediaFilters() {
		return mMediaFilters;
	}

	public void setMediaFilters(Map<String, List<DfbFilter>> mediaFilters) {
		this.mMediaFilters = mediaFilters;
	}
	
	public DfbCompetition getCompetition(String mKey) {
		return mCompetitions.get(mKey);
	}
	
	/**
	 * Despite the name this is a plain put: a competition already stored under the same key is
	 * replaced, and every add and keyed set method here behaves the same way.
	 */
	public void addCompetition(String mKey, DfbCompetition mCompetition) {
		mCompetitions.put(mKey, mCompetition);
	}
	
	public DfbSchedule getSeasonSchedule(String mKey) {
		return mSeasonSchedules.get(mKey);
	}
	
	public void addSeasonSchedule(String mKey, DfbSchedule mSchedule) {
		mSeasonSchedules.put(mKey, mSchedule);
	}
	
	public DfbCompetitionSchedule getCompetitionSchedule(String mKey) {
		return mCompetitionSchedules.get(mKey);
	}
	
	public void addCompetitionSchedule(String mKey, DfbCompetitionSchedule mSchedule) {
		mCompetitionSchedules.put(mKey, mSchedule);
	}
	
	public DfbMatchDetails getMatchDetails(String mKey) {
		return mMatchDetails.get(mKey);
	}
	
	public void addMatchDetails(String mKey, DfbMatchDetails mDetails) {
		mMatchDetails.put(mKey, mDetails);
	}
	
	public DfbTeamMenu getTeamMenu(String mKey) {
		return mTeamMenus.get(mKey);
	}
	
	public void addTeamMenu(String mKey, DfbTeamMenu mMenu) {
		mTeamMenus.put(mKey, mMenu);
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made by the caller alter the cached
	 * squad.
	 */
	public LinkedHashMap<String, List<DfbPlayer>> getSquad() {
		return mSquad;
	}

	public void setSquad(LinkedHashMap<String, List<DfbPlayer>> mSquad) {
		this.mSquad = mSquad;
	}

	public DfbSocialFilter getSocialFilter() {
		return mSocialFilter;
	}

	public void setSocialFilter(DfbSocialFilter mSocialFilter) {
		this.mSocialFilter = mSocialFilter;
	}

	public DfbPlayerDetails getPlayerDetails(String mKey) {
		return mPlayerDetails.get(mKey);
	}

	public void addPlayerDetails(String mKey, DfbPlayerDetails mDetails) {
		mPlayerDetails.put(mKey, mDetails);
	}

	public DfbPlayerGallery getPlayerGallery(String mKey) {
		return mPlayerGalleries.get(mKey);
	}

	public void addPlayerGallery(String mKey, DfbPlayerGallery mGallery) {
		mPlayerGalleries.put(mKey, mGallery);
	}
	
	public DfbLiveSchedule getLiveSchedule(String mKey) {
		return mLiveSchedule.get(mKey);
	}
	
	public void setLiveSchedule(String mKey, DfbLiveSchedule mSchedule) {
		mLiveSchedule.put(mKey, mSchedule);
	}
	
	public DfbLiveMatch getLiveMatch(String mKey) {
		return mLiveMatch.get(mKey);
	}
	
	public void setLiveMatch(String mKey, DfbLiveMatch mMatch) {
		mLiveMatch.put(mKey, mMatch);
	}
	
	/**
	 * Returns the ArrayList stored by setLiveTexts for this key, or null if none was stored.
	 */
	public ArrayList<DfbLiveText> getLiveTexts(String mKey) {
		return mLiveTexts.get(mKey);
	}
	
	public void setLiveTexts(String mKey, ArrayList<DfbLiveText> mText) {
		mLiveTexts.put(mKey, mText);
	}

	public List<DfbDictionaryCategory> getDictionary() {
		return mDictionary;
	}

	/**
	 * Passing null makes getDictionary return null again, the same state as before any dictionary
	 * was set.
	 */
	public void setDictionary(List<DfbDictionaryCategory> mDictionary) {
		this.mDictionary = mDictionary;
	}

	public DfbLiveStats getLiveStats(String mKey) {
		return mLiveStats.get(mKey);
	}
	
	public void addLiveStats(String mKey, DfbLiveStats mStats) {
		mLiveStats.put(mKey, mStats);
	}
	
}
