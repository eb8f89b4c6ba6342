/*
 * Backs a RecyclerView list of path strings that holds video files, category titles and ad
 * placeholders; each row's type is worked out from its path when asked. setPaths replaces the list
 * and, unless the pro purchase is found, inserts placeholder rows. Binding a placeholder shows,
 * creates or replaces a NativeAdManager cached under that path, and an ad that fails or comes back
 * empty removes its row. Selected video paths go in selectedPaths, which are checked on screen
 * while selectionMode is on. Clicks go to the listeners the caller sets.
 */
package app.ui.browse;

import app.ads.AdsUtils;
import app.ads.loader.NativeAdBinder;
import app.ads.loader.NativeAdManager;
import app.ads.loader.StartAppNativeView;
import app.video.files.VideoUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralroza.fbdl.R;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds every row in display order; ad rows are the "app.example.AD_ITEM_" prefix plus the
     * index they were inserted at.
     */
    public List<String> paths = new ArrayList<>();
    /**
     * Holds paths rather than positions, so a selection is unaffected when rows are inserted or
     * removed.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public VideoActionListener listener;
    public VideoLongClickListener longClickListener;
    public boolean selectionMode;
    /**
     * One manager per ad row path; it outlives the holders that show it, so an ad that is ready
     * can be shown again on rebind.
     */
    public HashMap<String, NativeAdManager> adCache = new HashMap<>();
    // Each ad row's path with the holder that shows it now.
    public HashMap<String, AdHolder> adHolders = new HashMap<>();

    public VideoListAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void toggleSelectAll() {
        // Selects every video unless all are already selected, in which case it clears the
        // selection.
        selectAll(!isAllSelected());
    }

    // Inserts ad placeholders after the first item and at every eighth position.
    public final boolean insertAds() {
        // Pro users get no ad rows; returning false tells setPaths to send its own notification.
        if (AdsUtils.isProVersionPurchased(context)) {
            return false;
        }
        boolean modified = false;
        if (paths.size() > 8) {
            // Each insert shifts later items. For example, with 10 paths a row goes in at 8 (size
            // 11), then the insert at 1 below moves it to 9, leaving ads at 1 and 9.
            for (int i = 8; i < paths.size(); i++) {
                if (i % 8 == 0) {
                    paths.add(i, "app.example.AD_ITEM_" + i);
                    modified = true;
                }
            }
        }
        // Any non-empty list gets an ad row at 1; with a single item that row ends up last.
        if (!paths.isEmpty()) {
            paths.add(1, "app.example.AD_ITEM_1");
            modified = true;
        }
        // Rows may have been added at several positions, so the whole list is refreshed; returning
        // true stops setPaths from notifying again.
        if (modified) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void removeAds() {
        // Every cached manager is destroyed and forgotten, so rows bound after a later insertAds
        // get new managers.
        for (NativeAdManager manager : adCache.values()) {
            manager.destroy();
        }
        adCache.clear();
        // Walks backwards so each removal doesn't shift the positions still to be checked; each
        // removal is notified on its own.
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (isAdItem(i)) {
                paths.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Links the holder to this row's path, then shows the row's cached ad, creates a manager for
     * it, or replaces a manager that isn't ready.
     */
    public final void loadAd(final AdHolder holder, final String path) {
        // The container stays hidden until showAd has an ad to put in it.
        holder.adContainer.setVisibility(View.GONE);
        // A recycled holder no longer shows the row it was bound to before.
        adHolders.values().remove(holder);
        adHolders.put(path, holder);
        // A manager that exists but isn't ready is destroyed and replaced by a new one built with
        // the same listener, which still carries the path from the first bind.
        NativeAdManager manager = adCache.get(path);
        if (manager == null) {
            // The listener keeps the path from this first bind. A later load goes to the holder
            // that shows that row by then; with none, the row shows the ready ad when bound again.
            adCache.put(path, new NativeAdManager(context, new NativeAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAdManager manager) {
                    if (adHolders.get(path) != null) {
                        showAd(adHolders.get(path), path, manager);
                    }
                }

                @Override
                public void onAdFailed() {
                    // A failed load removes the row and its cached manager through removeItem.
                    removeItem(path);
                }

                @Override
                public void onAdImpression(NativeAdManager manager) {

                }
            }));
        } else if (manager.isAdReady()) {
            showAd(holder, path, manager);
        } else {
            manager.destroy();
            adCache.put(path, new NativeAdManager(context, manager.getListener()));
        }
    }


    public final void showAd(AdHolder holder, String path, NativeAdManager manager) {
        // The first ad source is tried first. When it has nothing, the first ad from the second
        // source is used, and with neither the row is dropped.
        a.d.b.b.a.t.g ad = manager.getNativeAd();
        if (ad != null) {
            holder.adContainer.setVisibility(View.VISIBLE);
            new NativeAdBinder(holder.adContainer,
                    R.layout.item_admob_ad,
                    ad);
        } else {
            StartAppNativeAd startAppNativeAd = manager.getStartAppNativeAd();
            if (startAppNativeAd != null && startAppNativeAd.getNativeAds().size() > 0) {
                holder.adContainer.setVisibility(View.VISIBLE);
                new StartAppNativeView(holder.adContainer,
                        R.layout.item_startapp_ad,
                        true,
                        startAppNativeAd.getNativeAds().get(0));
            } else {
                // The row leaves paths together with its cached manager.
                removeItem(path);
            }
        }
    }

    public final void bindCategory(CategoryHolder holder, String path) {
        holder.title.setText(path);
    }

    public final void bindVideo(VideoHolder holder, final String path) {
        // Glide loads the thumbnail straight from the file path, and the loading icon covers both
        // the wait and an error.
        Glide.with(context)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loading)
                .into(holder.thumbnail);
        // The duration is read from the file again on every bind.
        holder.durationText.setText(VideoUtils.formatDuration(VideoUtils.getDurationMs(context, path)));
        // The check shows only in selection mode and only for selected paths. Leaving selection
        // mode hides the checks without clearing selectedPaths.
        holder.checkGroup.setVisibility(selectionMode && selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(path);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no long-click listener is set, so the long press is not
                // consumed.
                return longClickListener != null && longClickListener.onItemLongClick(path);
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(holder.moreButton, path);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The types come from getItemViewType: 2 and 3 have their own layouts, and any other type
        // gets the video layout.
        switch (viewType) {
            case 2:
                return new CategoryHolder(inflater.inflate(R.layout.item_category, parent, false));
            case 3:
                return new AdHolder(inflater.inflate(R.layout.item_ad, parent, false));
            default:
                return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = getItem(position);
        // Dispatches on the holder class, which matches the view type created for this position.
        if (holder instanceof CategoryHolder) {
            bindCategory((CategoryHolder) holder, path);
        } else if (holder instanceof AdHolder) {
            loadAd((AdHolder) holder, path);
        } else {
            bindVideo((VideoHolder) holder, path);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    // 1 = video file, 2 = category, 3 = ad placeholder.
    @Override
    public int getItemViewType(int position) {
        String path = getItem(position);
        // The prefix is checked before the file test, so placeholder strings are never looked up
        // on disk.
        if (path.startsWith("app.example.AD_ITEM_")) {
            return 3;
        }
        // Any path that is not an existing regular file, including a video deleted since loading,
        // is shown as a category title.
        if (new File(path).isFile()) {
            return 1;
        }
        return 2;
    }

    public String getItem(int position) {
        return paths.get(position);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int countVideos() {
        int count = 0;
        // Counts by view type, so each call checks every non-ad path on disk.
        for (int i = 0; i < getItemCount(); i++) {
            if (isVideoItem(i)) {
                count++;
            }
        }
        return count;
    }

    public boolean isAdItem(int position) {
        return getItemViewType(position) == 3;
    }

    public boolean isAllSelected() {
        // Uses >= rather than ==, so selected paths whose rows were removed still count toward
        // "all". With no videos, an empty selection also counts as all selected.
        return selectedPaths.size() >= countVideos();
    }

    public boolean isCategoryItem(int position) {
        return getItemViewType(position) == 2;
    }

    public boolean isEmpty() {
        int size = getItemCount();
        if (size == 0) {
            return true;
        }
        // True when no row is a video, so a list holding only categories and ads counts as empty.
        for (int i = 0; i < size; i++) {
            if (isVideoItem(i)) {
                return false;
            }
        }
        return true;
    }


    public boolean isVideoItem(int position) {
        return getItemViewType(position) == 1;
    }

    public void maybeInsertAds() {
        // Inserts only when no manager is cached, for example before any ad row has been bound or
        // after removeAds.
        if (adCache.isEmpty()) {
            insertAds();
        }
    }

    public void removeItem(String path) {
        // Scans from the end and removes every matching row, so duplicate paths all go. The cached
        // manager is destroyed on the first match.
        for (int position = paths.size() - 1; position >= 0; position--) {
            if (getItem(position).equals(path)) {
                paths.remove(position);
                NativeAdManager manager = adCache.get(path);
                if (manager != null) {
                    manager.destroy();
                    adCache.remove(path);
                }
                notifyItemRemoved(position);
            }
        }
    }

    public int indexOf(String path) {
        return paths.indexOf(path);
    }

    public void setSelectionMode(boolean selectionMode) {
        // A full refresh makes every visible video row redraw its check.
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void setPaths(List<String> paths) {
        // Copies the caller's items into the adapter's own list, so later changes to the caller's
        // list don't reach the adapter.
        this.paths.clear();
        this.paths.addAll(paths);
        // insertAds notifies when it adds rows; otherwise the notification is sent here.
        boolean modified = insertAds();
        if (!modified) {
            notifyDataSetChanged();
        }
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(VideoLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void selectAll(boolean isSelectAll) {
        // Select-all takes every video row present at this moment; categories and ads are never
        // added.
        selectedPaths.clear();
        if (isSelectAll) {
            for (int i = 0; i < getItemCount(); i++) {
                if (isVideoItem(i)) {
                    selectedPaths.add(getItem(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(String path) {
        int position = indexOf(path);
        // Paths not in the list are ignored, so nothing without a row is selected.
        if (position == -1) {
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        // Only that row rebinds, to update its check.
        notifyItemChanged(position);
    }


    public interface VideoActionListener {
        void onItemClick(String path);

        void onMoreClick(ImageView image, String path);
    }

    public interface VideoLongClickListener {
        boolean onItemLongClick(String path);
    }

    /**
     * Each holder looks up its views once when created, and the bind methods only fill them.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView moreButton;
        public TextView durationText;
        public Group checkGroup;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            moreButton = itemView.findViewById(R.id.iv_more);
            durationText = itemView.findViewById(R.id.tv_duration);
            checkGroup = itemView.findViewById(R.id.group_check);
        }
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category);
        }
    }

    /**
     * One holder can show different ad rows as it is recycled, and adHolders tracks which row it
     * shows now.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_native_ads);
        }
    }
}
