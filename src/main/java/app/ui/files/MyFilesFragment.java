/*
 * Lists downloaded videos in a three-column grid, lets the user open, share, inspect or delete one
 * video from a popup menu, or share and delete several at once in a contextual action mode. When
 * the list is empty, a native ad can take the place of the empty-state group. Every refresh,
 * successful deletion and successful download reloads through loadFiles, which cancels any pending
 * VideoListLoader before starting another; that loader reports back through onLoaded. Selection
 * state lives in the adapter, and a non-null actionMode marks selection mode and sends clicks to
 * toggleSelection. The activity is set in onAttach and the views in onViewCreated, so loadFiles
 * and the click handlers rely on both having run.
 */
package app.ui.files;

import app.ads.AdsUtils;
import app.ads.loader.InterstitialAdManager;
import app.ads.loader.NativeAdBinder;
import app.ads.loader.NativeAdManager;
import app.ads.loader.StartAppNativeView;
import app.ui.browse.LoadingProgressDialog;
import app.ui.browse.VideoListAdapter;
import app.video.files.DeleteVideosTask;
import app.video.files.FileUtils;
import app.video.files.VideoListLoader;

import a.d.b.b.a.t.g;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralroza.fbdl.R;
import com.ralroza.fbdl.activity.MainActivity;
import com.ralroza.fbdl.provider.WtfFileProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFilesFragment extends Fragment implements VideoListAdapter.VideoActionListener,
        VideoListAdapter.VideoLongClickListener, ActionMode.Callback, VideoListLoader.ListCallback {
    /**
     * Set in onAttach by casting the context, so this fragment can only attach to a MainActivity;
     * any other host throws ClassCastException there.
     */
    public MainActivity activity;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    /**
     * Non-null exactly while the contextual selection mode is open; the click handlers test it to
     * choose between normal actions and toggling selection, and onDestroyActionMode clears it.
     */
    public ActionMode actionMode;
    public Group emptyGroup;
    /**
     * Kept so updateActionTitle can flip between "select all" and "deselect all"; it is null
     * outside action mode, which is why that method checks it.
     */
    public MenuItem selectAllItem;
    /**
     * The running list load, or null when idle; onLoaded and cancelLoading both reset it so a
     * later cancel does not touch a finished task.
     */
    public AsyncTask loadTask;
    /**
     * Both ad views stay null until onAdLoaded builds one, so onLoaded and setEditMode null-check
     * them before changing visibility.
     */
    public NativeAdBinder admobAdView;
    public StartAppNativeView startAppAdView;
    public NativeAdManager adLoader;

    /**
     * Reloads the list and switches to the files page when a DownloadManager download finishes
     * successfully; failed or pending downloads are ignored.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Cursor cursor = null;
            try {
                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                // A broadcast without an id yields -1, which matches no row, so moveToFirst
                // returns false and nothing happens.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                cursor = downloadManager.query(query.setFilterById(downloadId));
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        showFilesTab();
                    }
                }
            } catch (Exception e) {
                // If the status lookup throws, the list is still reloaded and shown, so a finished
                // download is not missed.
                showFilesTab();
            } finally {
                // Closed in finally so the cursor is released on both the normal and the exception
                // path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_files, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyGroup = view.findViewById(R.id.group_empty_files);
        FrameLayout flAdView = view.findViewById(R.id.fl_native_ads);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFiles();
            }
        });
        adapter = new VideoListAdapter(activity);
        adapter.setListener(this);
        adapter.setLongClickListener(this);
        // Category rows span all three columns while video rows take one; for example a header at
        // position 0 fills its own row and the next three videos share the row below.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isCategoryItem(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // On load, the ad from getNativeAd is tried first, and the fallback ad is used only when
        // that one is null.
        adLoader = new NativeAdManager(activity, new NativeAdManager.NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAdManager manager) {
                // AdMob
                g nativeAd = manager.getNativeAd();
                if (nativeAd != null) {
                    admobAdView = new NativeAdBinder(flAdView,
                            R.layout.admob_native_ad_view, nativeAd);
                    // Pro users never see the ad, so the empty-state group alone reflects whether
                    // the list is empty.
                    if (AdsUtils.isProVersionPurchased(activity)) {
                        admobAdView.setVisible(false);
                        emptyGroup.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Without pro, an empty list shows the ad instead of the empty-state
                        // group; a non-empty list hides both.
                        if (adapter.isEmpty()) {
                            admobAdView.setVisible(true);
                            emptyGroup.setVisibility(View.GONE);
                        } else {
                            admobAdView.setVisible(false);
                            emptyGroup.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // StartApp
                    final StartAppNativeAd startAppNativeAd = manager.getStartAppNativeAd();
                    // The fallback needs at least one ad in its list and always binds the first
                    // one.
                    if (startAppNativeAd != null && startAppNativeAd.getNativeAds().size() > 0) {
                        startAppAdView = new StartAppNativeView(flAdView,
                                R.layout.startapp_native_ad_view, false,
                                startAppNativeAd.getNativeAds().get(0));
                        if (AdsUtils.isProVersionPurchased(activity)) {
                            startAppAdView.setVisible(false);
                            emptyGroup.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            if (adapter.isEmpty()) {
                                startAppAdView.setVisible(true);
                                emptyGroup.setVisibility(View.GONE);
                            } else {
                                startAppAdView.setVisible(false);
                                emptyGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // No action on impression or failure; if no ad view is ever built, onLoaded shows the
            // empty-state group for an empty list.
            @Override
            public void onAdImpression(NativeAdManager manager) {

            }

            @Override
            public void onAdFailed() {

            }
        });
        loadFiles();
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        activity.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public boolean onItemLongClick(String path) {
        // The first long press opens action mode, and actionMode is assigned before
        // toggleSelection so updateActionTitle finds it and sets the count title.
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(this);
        }
        toggleSelection(path);
        return true;
    }

    @Override
    public void onItemClick(final String path) {
        if (actionMode == null) {
            // The file is opened from the session-event callback whether or not the success flag
            // is true, so opening only waits for the activity to finish its interstitial handling.
            activity.handleSessionEvent(new InterstitialAdManager.InterstitialListener() {
                @Override
                public void onAdStateChanged(boolean success) {
                    WtfFileProvider.openFile(activity, path);
                }
            });
        } else {
            toggleSelection(path);
        }
    }


    @Override
    public void onMoreClick(ImageView ivItem, final String path) {
        // The popup only appears outside selection mode; during selection the tap just toggles the
        // item.
        if (actionMode == null) {
            PopupMenu popup = new PopupMenu(activity, ivItem);
            // Inflating the popup using xml file
            popup.inflate(R.menu.popup_menu);
            try {
                // Tints each menu icon to a fixed opaque grey before the popup is shown.
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    Drawable drawable = popup.getMenu().getItem(i)
                            .getIcon();
                    drawable.setColorFilter(
                            0xFF757575, PorterDuff.Mode.SRC_ATOP);
                }
                // Showing icon in popup menu
                for (Field field : popup.getClass().getDeclaredFields()) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> clazz = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = clazz.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            new MaterialAlertDialogBuilder(activity)
                                    .setTitle(R.string.confirm)
                                    .setMessage(R.string.msg_confirm_delete)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The MediaStore row for the path is removed, and the
                                            // list reloaded, only when the file deletion reports
                                            // success.
                                            if (FileUtils.deletePath(activity, path)) {
                                                activity.getContentResolver()
                                                        .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                                MediaStore.Video.Media.DATA + " like ?",
                                                                new String[]{path});
                                                loadFiles();
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.no, null)
                                    .show();
                            return true;
                        case R.id.action_detail:
                            File file = new File(path);
                            String tempName = file.getName();
                            // Drops the text from the last dot onward, so "clip.final.mp4" shows
                            // as "clip.final"; a name without a dot is shown whole.
                            if (tempName.contains(".")) {
                                tempName = tempName.substring(0,
                                        tempName.lastIndexOf("."));
                            }
                            new MaterialAlertDialogBuilder(activity)
                                    .setTitle(R.string.detail)
                                    .setMessage(getString(R.string.detail_name) + " "
                                            + tempName
                                            + "\n\n"
                                            + getString(R.string.detail_path) + " "
                                            + file
                                            + "\n\n"
                                            + getString(R.string.detail_size) + " "
                                            + Formatter.formatFileSize(activity,
                                            file.length())
                                            + "\n\n"
                                            + getString(R.string.detail_date) + " "
                                            + SimpleDateFormat.getInstance().format(
                                            new Date(file.lastModified())))
                                    .setPositiveButton(R.string.ok, null).show();
                            return true;
                        case R.id.action_share:
                            WtfFileProvider.shareFile(activity, path);
                            return true;
                        default:
                            // Unknown items return false so the click is not marked as handled.
                            return false;
                    }
                }
            });
            popup.show();//showing popup menu
        } else {
            toggleSelection(path);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode its menu was not changed after creation.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Turns on selection mode before inflating the menu, so the select-all title reads the
        // adapter's current selection state.
        adapter.setSelectionMode(true);
        mode.getMenuInflater().inflate(R.menu.action_mode, menu);
        selectAllItem = menu.findItem(R.id.action_select_all);
        selectAllItem.setTitle(adapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Sharing and finishing happen only when something is selected; an empty selection
                // leaves the mode open.
                if (!adapter.getSelectedPaths().isEmpty()) {
                    WtfFileProvider.shareFiles(activity, adapter.getSelectedPaths());
                    mode.finish();
                }
                return true;
            case R.id.action_select_all:
                adapter.toggleSelectAll();
                updateActionTitle();
                return true;
            case R.id.action_delete:
                if (!adapter.getSelectedPaths().isEmpty()) {
                    new MaterialAlertDialogBuilder(activity)
                            .setTitle(R.string.confirm)
                            .setMessage(R.string.msg_confirm_delete)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The progress dialog's maximum is the number of selected
                                    // paths, taken before the task starts.
                                    final LoadingProgressDialog progressDialog = new LoadingProgressDialog(activity);
                                    progressDialog.setTitle(R.string.delete);
                                    progressDialog.setMax(adapter.getSelectedPaths().size());
                                    progressDialog.show();
                                    new DeleteVideosTask(activity, adapter.getSelectedPaths(),
                                            new DeleteVideosTask.DeleteListener() {
                                                @Override
                                                public void onProgress(int position, int percent) {
                                                    progressDialog.setProgress(percent);
                                                }

                                                @Override
                                                public void onDeleted(@NonNull List<String> deletedList) {
                                                    // Reloads, then finishes the mode, whose
                                                    // onDestroyActionMode clears the selection, then
                                                    // dismisses the dialog and reports a session event
                                                    // with no listener.
                                                    loadFiles();
                                                    mode.finish();
                                                    progressDialog.dismiss();
                                                    activity.handleSessionEvent(null);
                                                }
                                            }).execute();
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                }
                return true;
        }
        // Items not handled above return false so the caller can process them.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets the fields, leaves selection mode and deselects every item, so the next action
        // mode starts with an empty selection.
        actionMode = null;
        selectAllItem = null;
        adapter.setSelectionMode(false);
        adapter.selectAll(false);
    }

    @Override
    public void onDestroyView() {
        // Releases the ad loader, the adapter's ads, the download receiver and any running load
        // before the view goes away.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        adapter.removeAds();
        activity.unregisterReceiver(downloadReceiver);
        cancelLoading();
        super.onDestroyView();
    }

    public final void loadFiles() {
        // Cancels any earlier load so only one task is pending, then hides both the list and the
        // empty-state group while the refresh spinner shows.
        cancelLoading();
        emptyGroup.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        loadTask = new VideoListLoader(activity, this).execute();
    }

    @Override
    public void onLoaded(@NonNull List<String> videoList) {
        loadTask = null;
        adapter.setPaths(videoList);
        swipeRefresh.setRefreshing(false);
        if (adapter.isEmpty()) {
            // For an empty list, pro users get the empty-state group with ads hidden; otherwise
            // the first ad view that exists replaces it. For example, with no primary view and a
            // fallback view, the fallback is shown and the group hidden.
            if (AdsUtils.isProVersionPurchased(activity)) {
                if (admobAdView != null) {
                    admobAdView.setVisible(false);
                }
                if (startAppAdView != null) {
                    startAppAdView.setVisible(false);
                }
                emptyGroup.setVisibility(View.VISIBLE);
            } else {
                if (admobAdView != null) {
                    admobAdView.setVisible(true);
                    emptyGroup.setVisibility(View.GONE);
                } else if (startAppAdView != null) {
                    startAppAdView.setVisible(true);
                    emptyGroup.setVisibility(View.GONE);
                } else {
                    emptyGroup.setVisibility(View.VISIBLE);
                }
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (admobAdView != null) {
                admobAdView.setVisible(false);
            }
            if (startAppAdView != null) {
                startAppAdView.setVisible(false);
            }
        }
    }

    /**
     * Returns early when the view, and with it the adapter, has not been built yet.
     */
    public void setEditMode(boolean enterMode) {
        if (adapter == null) {
            return;
        }
        if (enterMode) {
            // Entering the mode inserts ads into the adapter's rows, and leaving removes them.
            adapter.maybeInsertAds();
        } else {
            adapter.removeAds();
        }
        // For an empty list, entering the mode shows an existing ad view in place of the
        // empty-state group, and leaving shows the group again.
        if (adapter.isEmpty()) {
            if (admobAdView != null) {
                if (enterMode) {
                    admobAdView.setVisible(true);
                    emptyGroup.setVisibility(View.GONE);
                } else {
                    admobAdView.setVisible(false);
                    emptyGroup.setVisibility(View.VISIBLE);
                }
            } else if (startAppAdView != null) {
                if (enterMode) {
                    startAppAdView.setVisible(true);
                    emptyGroup.setVisibility(View.GONE);
                } else {
                    startAppAdView.setVisible(false);
                    emptyGroup.setVisibility(View.VISIBLE);
                }
            } else {
                emptyGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (admobAdView != null) {
                admobAdView.setVisible(false);
            }
            if (startAppAdView != null) {
                startAppAdView.setVisible(false);
            }
        }
    }

    /**
     * Does nothing when no action mode is open.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Cancels the load if it is still running and always clears the field, so calling this twice
     * is harmless.
     */
    public final void cancelLoading() {
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    public final void updateActionTitle() {
        if (actionMode != null) {
            // The title is just the selected count, for example "3" after three toggles.
            actionMode.setTitle(String.valueOf(adapter.getSelectedPaths().size()));
            if (selectAllItem != null) {
                selectAllItem.setTitle(adapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
            }
        }
    }

    public final void toggleSelection(String path) {
        adapter.toggleSelection(path);
        updateActionTitle();
    }

    public final void showFilesTab() {
        // Reloads first, then moves the ViewPager to page index 1 only if it is not already there.
        loadFiles();
        if (activity.getViewPager().getCurrentItem() != 1) {
            activity.getViewPager().setCurrentItem(1);
        }
    }
}
