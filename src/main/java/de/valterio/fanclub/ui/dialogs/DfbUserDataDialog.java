/*
 * Builds a dialog for editing the user's nickname, optionally with an explanatory message, and
 * hands save and cancel clicks to a DfbUserDataDialogListener rather than acting on them itself.
 * The constructors store the inputs and inflate the layout at once. A save click shows a progress
 * circle but leaves the dialog open, so the listener's owner decides what follows. When saving
 * fails, the owner calls onError, which shows the error text, hides the progress circle and
 * outlines the nickname field in red.
 */
package de.valterio.fanclub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.user.DfbUserDataDialogListener;
import de.valterio.fanclub.models.user.DfbUser;

/**
 * the dialog shown to edit the user data
 * 
 *
 */
public class DfbUserDataDialog extends Dialog {

	private DfbUserDataDialogListener mListener;
	private DfbUser mUser;
	private View mNicknameContainer;
	private EditText mNicknameEditText;
	private TextView mErrorInfo;
	private Context mContext;
	private String mMessage;
	private ProgressBar mProgress;
	

	public DfbUserDataDialog(Context context, DfbUser user, DfbUserDataDialogListener listener, String message) {
		super(context);
		// The title-less window feature has to be requested before buildView calls setContentView,
		// which is why it comes before that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.mContext = context;
		this.mUser = user;
		this.mListener=listener;
		mMessage = message;
		buildView();
	}
	
	public DfbUserDataDialog(Context context, DfbUser user, DfbUserDataDialogListener listener) {
		this(context, user, listener, null);
	}
	
	/** inflates the layout, fills in the nickname and message and wires the buttons;
	 * the progress circle is shown once the data is saved **/
	private void buildView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_data, null);
		
		mProgress = v.findViewById(R.id.progressCircle);
		mProgress.getIndeterminateDrawable().setColorFilter(
				  ActivityCompat.getColor(mContext, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);

		mNicknameContainer = v.findViewById(R.id.nickNameContainer);
		mNicknameEditText = v.findViewById(R.id.nickName);
		mErrorInfo=v.findViewById(R.id.errorInfo);
		
		// The user must not be null here, since the field is prefilled from its nickname.
		mNicknameEditText.setText(mUser.getNickname());
		
		final TextView message = v.findViewById(R.id.message);
		// A null message hides the text view and clears it; any other value, even an empty one, is
		// shown.
		message.setVisibility((mMessage == null) ? View.GONE : View.VISIBLE);
		message.setText((mMessage == null) ? "" : mMessage);
		
		Button save = v.findViewById(R.id.editDataSave);
		Button cancel = v.findViewById(R.id.editDataCancel);

		save.setOnClickListener(view -> {
			mListener.onDataChangeSave(mNicknameEditText.getText().toString());
			// Only the progress circle changes on save; the dialog stays open and waits for the
			// listener's owner to dismiss it or call onError.
			mProgress.setVisibility(View.VISIBLE);
		});

		cancel.setOnClickListener(v1 -> mListener.onDataChangeCancel());

		setContentView(v);
	}
	
	/* set the border drawable */
	private void setErrorBackground(final View view , final boolean bool) {
		view.post(() -> {
			// The padding is saved first and reapplied after the new background, because setting a
			// background drawable can replace the view's padding with the drawable's own.
			int paddingLeft = view.getPaddingLeft();
			int paddingRight = view.getPaddingRight();
			int paddingTop = view.getPaddingTop();
			int paddingBottom = view.getPaddingBottom();
			int res;
			if(!bool) {
				res = R.drawable.bg_thin_black_border;
			}
			else {
				res = R.drawable.bg_thick_red_border;
			}
			view.setBackgroundResource(res);
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		});

	}
	
	public void onError(String errorMsg) {
		mErrorInfo.setText(errorMsg);
		mErrorInfo.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		setErrorBackground(mNicknameContainer, true);
		
	}
	

}
