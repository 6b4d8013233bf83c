/*
 * Builds a version of the social-account filter dialog in which each account is a row with an icon
 * and a switch labelled with the account's name. It reads and writes the same per-id deselected
 * flags through DfbSocialUtils. Writing waits until Save, the rows are restored from storage on
 * cancel, and saves are reported to a SocialPostListener. A toggle can come from two places: a tap
 * on the row reaches this class's onClick, and a tap on the switch reaches the holder's own
 * listener. Both paths flip the holder's state and record the holder in mChangedFilter.
 */
package de.valterio.fanclub.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.SocialPostListener;
import de.valterio.fanclub.models.social.DfbSocialAccount;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.models.social.DfbSocialFilter;
import de.valterio.fanclub.utils.DfbSocialUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DfbSocialFilterDialogNew extends AlertDialog.Builder implements View.OnClickListener {

    private Context mContext;
    private DfbSocialAccounts mAccounts;
    private DfbSocialFilter mFilter;

    /**
     * The map is keyed by account id, so repeated toggles of one row leave a single entry with the
     * latest holder.
     */
    private Map<String, ItemViewHolder> mChangedFilter = new HashMap<>();

    public DfbSocialFilterDialogNew(Context context,
                                    DfbSocialAccounts accounts,
                                    DfbSocialFilter filter,
                                    SocialPostListener listener) {
        super(context);

        mContext = context;
        mAccounts = accounts;
        mFilter = filter;

        buildView();
        // cancel() triggers the cancel listener below, which redraws the toggled rows from
        // storage.
        setNegativeButton(R.string.cancel, (dialog, id) -> {
            dialog.cancel();
        });
        setPositiveButton(R.string.save, (dialog, id) -> {
            Set<String> keys = mChangedFilter.keySet();
            for (String key : keys) {
                ItemViewHolder holder = mChangedFilter.get(key);
                // Each recorded row is stored with deselected set to the opposite of its switch
                // state.
                saveFilterIsDeselected(holder.mAccount.getId(), !holder.isSelected());
            }

            mChangedFilter.clear();
            listener.onFilterChanged();
        });
        // This runs on the Cancel button, a back press or a touch outside. It does not run after
        // Save, because Save dismisses the dialog without cancelling it.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_social_filter_new, null);

        // If either model is null, the inflated layout is shown without any rows.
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
        container.removeAllViews();
        if (accounts != null && filter != null) {
            // Rows follow the filter list's order. Duplicate ids give duplicate rows, and an id
            // with no matching account adds nothing.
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
        // The switch starts checked unless storage marks the account as deselected.
        holder.setSelected(!isFilterDeselected(account.getId()));
        holder.mView.setOnClickListener(this);
        holder.mView.setTag(holder);
        // The switch needs its own tag because its clicks go to the listener set in the holder,
        // not to the row. This tag is set right after the holder is built, before any click can
        // happen.
        holder.switcher.setTag(holder);
        container.addView(holder.mView);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            holder.setSelected(!holder.isSelected());
            // A tap on the row outside the switch lands here and toggles the switch through
            // setSelected.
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
        DfbSocialAccount mAccount;
        View mView;
        ImageView mIcon;
        SwitchCompat switcher;

        private boolean mIsSelected;

        ItemViewHolder(Context context, DfbSocialAccount account) {
            mContext = context;
            mAccount = account;

            mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_social_filter_item_new, null);
            mIcon = mView.findViewById(R.id.icon);
            switcher = mView.findViewById(R.id.switch1);

            switcher.setText(account.getName());
            // On a tap the switch flips its own checked state first. Calling setSelected with the
            // negated flag then sets that same value, which keeps mIsSelected and the switch in
            // step. A switch without the holder tag would change only its own checked state.
            switcher.setOnClickListener(v -> {
                if (v.getTag() instanceof DfbSocialFilterDialogNew.ItemViewHolder) {
                    DfbSocialFilterDialogNew.ItemViewHolder holder = (DfbSocialFilterDialogNew.ItemViewHolder) v.getTag();
                    holder.setSelected(!holder.isSelected());
                    // mChangedFilter here is the enclosing dialog's map, the same one the row
                    // click path fills.
                    mChangedFilter.put(holder.mAccount.getId(), holder);
                }
            });

            // An empty picture URL leaves the icon as inflated.
            if (!account.getPicture().isEmpty()) {
                Picasso.get()
                        .load(account.getPicture())
                        .noFade()
                        .into(mIcon);
            }
        }

        boolean isSelected() {
            return mIsSelected;
        }

        void setSelected(boolean selected) {
            mIsSelected = selected;

            int resId = selected ? R.color.black : R.color.dfb_middle_gray;
            // setChecked does not call the click listener, so restoring rows on cancel does not
            // record a new change.
            switcher.setChecked(selected);
            switcher.setTextColor(mContext.getResources().getColor(resId));
        }
    }
}
