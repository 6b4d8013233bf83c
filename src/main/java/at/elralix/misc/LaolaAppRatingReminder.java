/*
 * Shows a rating dialog only when the subclass allows it, and reports the user's choice back to
 * the subclass so it can store it. remind() checks conditions() and then isReminderNotShownYet()
 * before building the dialog with createDialogBuilder(). Each of the three buttons calls
 * setIfReminderShouldShowAgain, and only the rate button also opens the url. If no title or text
 * is given, fixed German defaults are used, and the url defaults to the store page for the app's
 * own package.
 */
package at.elralix.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public abstract class LaolaAppRatingReminder
{
	private String title, text, url;
	private Context c = null;
	private AlertDialog show;
	
	public LaolaAppRatingReminder( Context ctx )
	{
		super();
		c = ctx;
		
		// The default store link is built from the running package; the four-argument constructor
		// replaces it after this runs.
		url = "market://details?id=" + c.getPackageName();
	}
	
	public LaolaAppRatingReminder( Context ctx, String title, String text )
	{
		this( ctx );
		this.title = title;
		this.text = text;
	}
	
	public LaolaAppRatingReminder( Context ctx, String title, String text, String url )
	{
		this( ctx, title, text );
		this.url = url;
	}

	public void remind()
	{
		// The && short-circuits, so isReminderNotShownYet() is not called when conditions() is
		// false.
		if(conditions() && isReminderNotShownYet())
		{
			showReminder();
		}
	}

	protected AlertDialog.Builder createDialogBuilder()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setTitle(title == null ? "Wie gef\u00e4llt dir unsere App?" : title);
		builder.setMessage(text == null ? "Bewerte jetzt die "+returnAppName()+" App!" : text);
		builder.setPositiveButton("Jetzt bewerten", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try
				{
					// The flag is stored before startActivity, so the reminder stays off even if
					// opening the url throws and the exception is swallowed.
					setIfReminderShouldShowAgain(false);
					Intent koIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					c.startActivity(koIntent);
				}catch(Exception e)
				{

				}
			}
		});

		builder.setNeutralButton("Sp\u00e4ter erinnern", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setIfReminderShouldShowAgain(true);
			}
		});

		builder.setNegativeButton("Nicht mehr erinnern", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setIfReminderShouldShowAgain(false);
			}
		});

		return builder;
	}

	private final void showReminder()
	{
		// Keeps the shown dialog so dismissReminder can close it.
		show = createDialogBuilder().show();
	}
	
	public abstract boolean conditions();
	
	public abstract boolean isReminderNotShownYet();
	
	public abstract void setIfReminderShouldShowAgain(boolean showAgain);
	
	public abstract String returnAppName();
	
	public void dismissReminder()
	{
		// Requires remind() to have shown a dialog first, since show is only assigned in
		// showReminder.
		show.dismiss();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Context getContext() {
		return c;
	}
}
