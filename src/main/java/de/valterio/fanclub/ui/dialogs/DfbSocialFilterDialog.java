/*
 * Builds an AlertDialog in which the user chooses which social accounts to show, saving each
 * choice as a per-id deselected flag through DfbSocialUtils. buildView lists, under a Facebook
 * header and a Twitter header, only the accounts whose ids appear in the filter lists. A tap
 * toggles a row and records its holder in mChangedFilter. Save writes the recorded states and
 * notifies the listener, while cancelling redraws those rows from the stored flags. Nothing is
 * written before Save, so the stored flags decide what each row shows when it is built.
 */
package de.valterio.fanclub.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbSocialListener;
import de.valterio.fanclub.models.social.DfbSocialAccount;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.models.social.DfbSocialFilter;
import de.valterio.fanclub.utils.DfbSocialUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DfbSocialFilterDialog extends AlertDialog.Builder implements View.OnClickListener {

    private Context mContext;
    private DfbSocialAccounts mAccounts;
    private DfbSocialFilter mFilter;

    /**
     * The map is keyed by account id, so a row toggled twice keeps one entry holding its final
     * state.
     */
    private Map<String, ItemViewHolder> mChangedFilter = new HashMap<>();

    public DfbSocialFilterDialog(Context context,
                                 DfbSocialAccounts accounts,
                                 DfbSocialFilter filter,
                                 DfbSocialListener listener) {
        super(context);

        mContext = context;
        mAccounts = accounts;
        mFilter = filter;

        buildView();
        // cancel() is used rather than dismiss() so that the cancel listener below runs and undoes
        // the visible toggles.
        setNegativeButton(R.string.cancel, (dialog, id) -> {
            dialog.cancel();
        });
        setPositiveButton(R.string.save, (dialog, id) -> {
            Set<String> keys = mChangedFilter.keySet();
            for (String key : keys) {
                ItemViewHolder holder = mChangedFilter.get(key);
                // A selected row is saved as not deselected. A row toggled back to its starting
                // state is written with its unchanged value.
                saveFilterIsDeselected(holder.mAccount.getId(), !holder.isSelected());
            }

            mChangedFilter.clear();
            // The listener is called even when no row changed.
            listener.onFilterChanged();
        });
        // This also runs on a back press or a touch outside, because those cancel the dialog. Save
        // closes the dialog without cancelling it, so this listener does not run after saving.
        setOnCancelListener(dialog -> {
            Set<String> keys = mChangedFilter.keySet();
            for (String key : keys) {
                ItemViewHolder holder = mChangedFilter.get(key);
                holder.setSelected(!isFilterDeselected(holder.mAccount.getId()));
            }

            mChangedFilter.clear();
        });
    }

    private void buildView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_social_filter, null);

        // If either model is missing, the layout is shown as inflated and no rows are added.
        if (mAccounts != null && mFilter != null) {
            View facebookHeader = view.findViewById(R.id.facebookHeader);
            LinearLayout facebookContainer = view.findViewById(R.id.facebookContainer);

            buildItems(facebookHeader, facebookContainer, mAccounts.getFacebook(), mFilter.getFacebook());

            View twitterHeader = view.findViewById(R.id.twitterHeader);
            LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);

            buildItems(twitterHeader, twitterContainer, mAccounts.getTwitter(), mFilter.getTwitter());
        }

        setView(view);
    }

    private void buildItems(View header, LinearLayout container, List<DfbSocialAccount> accounts, List<String> filter) {
        boolean hasItems = false;
        // Views already in the container are removed, so the container holds only the rows built
        // by this call.
        container.removeAllViews();
        if (accounts != null && filter != null) {
            // Rows follow the order of the filter list, not of the account list. An id listed
            // twice, or shared by two accounts, gives more than one row, and an id with no
            // matching account adds nothing.
            for (String id : filter) {
                for (DfbSocialAccount account : accounts) {
                    if (account.getId().equals(id)) {
                        hasItems = true;
                        buildItem(container, account);
                    }
                }
            }
        }

        // A section with no matching accounts hides both its header and its container.
        container.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        header.setVisibility(hasItems ? View.VISIBLE : View.GONE);
    }

    private void buildItem(LinearLayout container, DfbSocialAccount account) {
        ItemViewHolder holder = new ItemViewHolder(mContext, account);
        // The initial state comes from storage: a row shows as selected unless its account was
        // saved as deselected.
        holder.setSelected(!isFilterDeselected(account.getId()));
        holder.mView.setOnClickListener(this);
        // The tag lets the shared onClick find this row's holder.
        holder.mView.setTag(holder);
        container.addView(holder.mView);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            holder.setSelected(!holder.isSelected());
            // When two rows share an id, the row tapped last is the one that is later saved or
            // restored.
            mChangedFilter.put(holder.mAccount.getId(), holder);
        }
    }

    private boolean isFilterDeselected(String id) {
        return DfbSocialUtils.getInstance(mContext).isFilterDeselected(id);
    }

    private void saveFilterIsDeselected(String id, boolean isDeselected) {
        DfbSocialUtils.getInstance(mContext).saveFilterIsDeselected(id, isDeselected);
    }


    private class ItemViewHolder {
        public Context mContext;
        public DfbSocialAccount mAccount;
        public View mView;
        public ImageView mImage;
        public TextView mName;
        public View mCheck;

        private boolean mIsSelected;

        public ItemViewHolder(Context context, DfbSocialAccount account) {
            mContext = context;
            mAccount = account;

            mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_social_filter_item, null);
            mImage = mView.findViewById(R.id.imageView);
            mName = mView.findViewById(R.id.textView);
            mCheck = mView.findViewById(R.id.indicator);

            mName.setText(account.getName());

            // An empty picture URL skips loading and leaves the image view as inflated.
            if (!account.getPicture().isEmpty()) {
                Picasso.get()
                        .load(account.getPicture())
                        .noFade()
                        .into(mImage);
            }
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean selected) {
            mIsSelected = selected;

            // A selected row shows the check indicator and black text; a deselected row hides the
            // indicator and uses grey text.
            mCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
            mName.setTextColor(mContext.getResources().getColor(selected ? R.color.black :
                    R.color.dfb_middle_gray));
        }
    }
}
