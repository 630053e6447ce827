/*
 * Shows downloadable themes as RecyclerView rows. When there are more than two themes, one native
 * ad row is put in at row 2, so from row 3 on the row numbers run one ahead of the list indexes.
 * Each theme row picks one of three controls from the theme's status and loads its cover with
 * Glide. On click, a row hands its list index and theme to a listener registered through
 * OnThemeItemClick. updateData swaps in a new list and redraws every row.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.DownloadTheme;
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.List;

public class DownloadThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DownloadThemeAdapter";
    private Context mContext;
    private List<DownloadTheme> mDownloadThemesList;
    /**
     * These are the view type ids returned by getItemViewType. onCreateViewHolder gives any type
     * other than LAYOUT_ITEM the ad layout.
     */
    private int LAYOUT_ITEM = 0;
    private int LAYOUT_ADS = 1;
    /**
     * Set through OnThemeItemClick. A click calls it with no null check, so it must be set before
     * any row is tapped.
     */
    OnThemeItemClickListner mOnThemeItemClickListner;

    public DownloadThemeAdapter(Context mContext, List<DownloadTheme> mDownloadThemesList) {
        this.mContext = mContext;
        this.mDownloadThemesList = mDownloadThemesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.viewholder_theme, parent, false);
            return new DownloadThemeViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.viewholder_native_small_ads_theme, parent, false);
            return new ShowAdsViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int adapterPosition) {
        // Rows map to list indexes around the ad. With 5 themes there are 6 rows: rows 0 and 1
        // show indexes 0 and 1, row 2 is the ad, and rows 3 to 5 show indexes 2 to 4. The ad row
        // uses no list item, and AdManager fills its template.
        if (getItemViewType(adapterPosition) == LAYOUT_ADS) {
            ShowAdsViewHolder adsHolder = (ShowAdsViewHolder) viewHolder;
            AdManager.ShowNativeAdvance(adsHolder.my_template);
        } else {
            // The rows after the ad row show the list one index back.
            final int position = adapterPosition > 2 ? adapterPosition - 1 : adapterPosition;
            final DownloadThemeViewHolder holder = (DownloadThemeViewHolder) viewHolder;
            // Status 0 shows the radio control, with its check image only when the theme is
            // selected. Status 1 shows the download control and status 2 the downloading control.
            // Each branch sets all three controls because holders are reused and may still show
            // another row's state.
            if (mDownloadThemesList.get(position).getStatus() == 0) {
                holder.viewholder_theme_radio_button.setVisibility(View.VISIBLE);
                holder.viewholder_theme_download_button.setVisibility(View.GONE);
                holder.viewholder_theme_downloading_button.setVisibility(View.GONE);
                if (mDownloadThemesList.get(position).getSelected()) {
                    holder.viewholder_theme_radio_button_ib.setVisibility(View.VISIBLE);
                } else {
                    holder.viewholder_theme_radio_button_ib.setVisibility(View.GONE);
                }
            } else if (mDownloadThemesList.get(position).getStatus() == 1) {
                holder.viewholder_theme_radio_button.setVisibility(View.GONE);
                holder.viewholder_theme_download_button.setVisibility(View.VISIBLE);
                holder.viewholder_theme_downloading_button.setVisibility(View.GONE);
            } else if (mDownloadThemesList.get(position).getStatus() == 2) {
                holder.viewholder_theme_radio_button.setVisibility(View.GONE);
                holder.viewholder_theme_download_button.setVisibility(View.GONE);
                holder.viewholder_theme_downloading_button.setVisibility(View.VISIBLE);
            }
            // A cover URL containing "dl=0" has that text swapped for "raw=1", so "a.png?dl=0"
            // becomes "a.png?raw=1". Other URLs are used as they are.
            String coverUrl = mDownloadThemesList.get(position).getThemeCover();
            if (coverUrl.contains("dl=0")) {
                coverUrl = coverUrl.replace("dl=0", "raw=1");
            } else {
                coverUrl = mDownloadThemesList.get(position).getThemeCover();
            }
            // The theme with this id loads a bundled preview drawable instead of its cover URL.
            if (mDownloadThemesList.get(position).getId() == 111111111) {
                Glide.with(mContext).load(R.drawable.img_external_theme_preview_rgb).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.img_download_theme_default_preview).into(holder.viewholder_theme_iv);

            } else {
                // Both listener callbacks only log and return false, which leaves Glide to put the
                // loaded image, or its own failure display, into the view.
                Glide.with(mContext).load(coverUrl).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener<android.graphics.drawable.Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed: glide==>");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "onResourceReady: glide===> ");
                        return false;
                    }
                }).placeholder(R.drawable.img_download_theme_default_preview).into(holder.viewholder_theme_iv);
            }


            // The listener keeps the list index from this bind, so it reports that index and not
            // the row number. A non-zero status switches the row to the downloading control at
            // once, before the listener runs. A status-0 theme goes to the listener with no change
            // to the row.
            holder.viewholder_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloadThemesList.get(position).getStatus() != 0) {
                        holder.viewholder_theme_radio_button.setVisibility(View.GONE);
                        holder.viewholder_theme_download_button.setVisibility(View.GONE);
                        holder.viewholder_theme_downloading_button.setVisibility(View.VISIBLE);
                    }
                    mOnThemeItemClickListner.onThemeItemClick(position, mDownloadThemesList.get(position));
                }
            });
        }
    }

    /**
     * Registers the single click listener. A later call replaces the earlier one.
     */
    public void OnThemeItemClick(OnThemeItemClickListner onThemeItemClickListner) {
        this.mOnThemeItemClickListner = onThemeItemClickListner;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class DownloadThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row, so binding does not search the layout again.
         */
        LinearLayout viewholder_theme;
        ImageView viewholder_theme_iv;
        RelativeLayout viewholder_theme_radio_button;
        ImageView viewholder_theme_radio_button_ib;
        RelativeLayout viewholder_theme_download_button;
        RelativeLayout viewholder_theme_downloading_button;

        public DownloadThemeViewHolder(View v) {
            super(v);
            viewholder_theme = v.findViewById(R.id.viewholder_theme);
            viewholder_theme_iv = v.findViewById(R.id.viewholder_theme_iv);
            viewholder_theme_radio_button = v.findViewById(R.id.viewholder_theme_radio_button);
            viewholder_theme_radio_button_ib = v.findViewById(R.id.viewholder_theme_radio_button_ib);
            viewholder_theme_download_button = v.findViewById(R.id.viewholder_theme_download_button);
            viewholder_theme_downloading_button = v.findViewById(R.id.viewholder_theme_downloading_button);
        }
    }

    public class ShowAdsViewHolder extends RecyclerView.ViewHolder {
        /**
         * The native ad template that AdManager.ShowNativeAdvance fills.
         */
        TemplateView my_template;

        public ShowAdsViewHolder(View v) {
            super(v);
            my_template = v.findViewById(R.id.my_template);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The ad row is put in at row 2, before the theme at list index 2, in lists of three or
        // more themes.
        return (position == 2 ? LAYOUT_ADS : LAYOUT_ITEM);

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows. More than two themes add the single ad row, so 3
        // themes give 4 rows and 2 themes give 2.
        if (mDownloadThemesList != null && mDownloadThemesList.size() > 0) {
            return mDownloadThemesList.size() + (mDownloadThemesList.size() > 2 ? 1 : 0);
        }
        return 0;
    }

    public void updateData(List<DownloadTheme> downloadThemes) {
        // The field now refers to the given list itself. Later changes to that list appear only
        // after another notify.
        this.mDownloadThemesList = downloadThemes;
        notifyDataSetChanged();
    }

    public interface OnThemeItemClickListner {
        void onThemeItemClick(int position, DownloadTheme downloadTheme);
    }
}
