/*
 * Shows a mobile site in a WebView with pull-to-refresh and an offline view, and intercepts
 * navigations whose URL contains "mp4" to offer a download or playback of the extracted video
 * address. Downloads go through DownloadManager, and downloadUrls links each queued download id to
 * its source URL. A receiver registered at the end of onViewCreated and unregistered in
 * onDestroyView reads that map to resubmit some failed downloads under a new id. activity is
 * assigned in onAttach, and every other method relies on it. Network availability is checked
 * before each load, and showNoConnection hides the page while offline.
 */
package app.ui.files;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.files.VideoUtils;

import com.ralroza.fbdl.R;
import com.ralroza.fbdl.activity.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.net.URLDecoder;

public class HomeFragment extends Fragment {

    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public Group noConnectionGroup;
    public MainActivity activity;
    /**
     * Maps each download id from enqueue to its source URL; entries are removed on success or on a
     * failure that is not retried, and are moved to the new id on a retry.
     */
    public LongSparseArray<String> downloadUrls = new LongSparseArray<>();
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, -1 matches no row, so moveToFirst is false and nothing
            // changes.
            long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadedId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Pending, running and paused statuses fall through both cases, so their map
                    // entries stay as they are.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            downloadUrls.remove(downloadedId);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                            switch (reason) {
                                // Only these two reasons lead to a new request for the same URL;
                                // any other failure reason just drops the entry.
                                case DownloadManager.ERROR_UNKNOWN:
                                case DownloadManager.ERROR_CANNOT_RESUME:
                                    // For an id not queued by this fragment, get returns null,
                                    // isEmpty is true, and nothing is enqueued.
                                    String downloadUrl = downloadUrls.get(downloadedId);
                                    if (!TextUtils.isEmpty(downloadUrl)) {
                                        downloadUrls.remove(downloadedId);
                                        String videoFileName = VideoUtils.newVideoFileName(activity);
                                        // Built the same way as in showDownloadDialog: a fresh
                                        // file name becomes both the title and the target file
                                        // inside the download directory.
                                        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(downloadUrl))
                                                .setTitle(videoFileName)
                                                .setDestinationUri(Uri.withAppendedPath(Uri.parse("file://" + VideoUtils.getDownloadDir(activity)), videoFileName));
                                        downloadRequest.allowScanningByMediaScanner();
                                        // The new id replaces the old key, so if the new download
                                        // also fails with one of these reasons it is submitted
                                        // again; no retry count is kept.
                                        downloadUrls.put(downloadManager.enqueue(downloadRequest), downloadUrl);
                                    }
                                    break;
                                default:
                                    downloadUrls.remove(downloadedId);
                                    break;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null cursor or a missing column, is printed and
                // swallowed; the finally block still closes the cursor.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and this is reported
        // as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public final void showDownloadDialog(final String url) {
        // The dialog layout supplies the download and play views looked up below; the dialog
        // closes after either action.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(activity).setView(R.layout.dialog_download_action).show();
        dialog.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoFileName = VideoUtils.newVideoFileName(activity);
                DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url))
                        .setTitle(videoFileName)
                        .setDestinationUri(Uri.withAppendedPath(Uri.parse("file://" + VideoUtils.getDownloadDir(activity)), videoFileName));
                downloadRequest.allowScanningByMediaScanner();
                // The id returned by enqueue is stored so that the completion receiver can find
                // this URL again.
                downloadUrls.put(((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(downloadRequest), url);
                dialog.dismiss();
            }
        });
        final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            dialog.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.findViewById(R.id.tv_play).setVisibility(View.GONE);
        }
    }

    /**
     * Stops the spinner, hides the page and shows the offline group; onPageFinished reverses this
     * once the network is back.
     */
    public final void showNoConnection() {
        swipeRefresh.setRefreshing(false);
        webView.setVisibility(View.GONE);
        noConnectionGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any activity other than MainActivity.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call at the end of onViewCreated, so queued downloads
        // are no longer tracked after the view is gone.
        activity.unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The page is hidden while loading and while offline, and only then is loading stopped; a
        // visible page keeps loading.
        if (!webView.isShown()) {
            webView.stopLoading();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        webView = view.findViewById(R.id.web_view);
        noConnectionGroup = view.findViewById(R.id.group_no_connection);

        // handle webview settings
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A fixed mobile user agent replaces the device default for every request, which affects
        // the markup the site returns.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webView.getSettings().setJavaScriptEnabled(true);
        // never use the cache, always load from the network
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Hardware layers are used from KitKat on; earlier versions render the WebView in
        // software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page is hidden while it loads and shown again by onPageFinished, so
                // half-rendered content is never visible.
                if (isNetworkAvailable()) {
                    swipeRefresh.setRefreshing(true);
                    webView.setVisibility(View.GONE);
                } else {
                    showNoConnection();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
                if (isNetworkAvailable()) {
                    noConnectionGroup.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    showNoConnection();
                }
            }

            public final void handleUrl(WebView view, String url) {
                // Any URL containing "mp4" is inspected. For "x?src=a%2Fb.mp4&source=y",
                // getQueryParameter already decodes the value to "a/b.mp4". The manual cut between
                // "src=" and "&source" is used only when that parameter is empty and "src=" is
                // there; a URL without it is loaded.
                if (url.contains("mp4")) {
                    try {
                        String playUrl;
                        Uri uri = Uri.parse(url);
                        playUrl = uri.getQueryParameter("src");
                        if (TextUtils.isEmpty(playUrl) && url.contains("src=")) {
                            // If "&source" is absent, indexOf gives -1 and substring throws; the
                            // catch then loads the URL unchanged. Example: "x?src=&y" yields an
                            // empty parameter, so the manual cut is tried and fails this way.
                            playUrl = URLDecoder.decode(url.substring(url.indexOf("src=") + 4, url.indexOf("&source")),
                                    "UTF-8");
                        }
                        if (!TextUtils.isEmpty(playUrl)) {
                            showDownloadDialog(playUrl);
                        } else {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        // A parse or decode failure falls back to normal navigation, so a
                        // malformed link still opens.
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isNetworkAvailable()) {
                    handleUrl(view, url);
                    return true;
                } else {
                    showNoConnection();
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isNetworkAvailable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        handleUrl(view, String.valueOf(request.getUrl()));
                    }
                    return true;
                } else {
                    showNoConnection();
                    return false;
                }
            }

        });
        // Initial load of the start page; when offline, the offline view is shown instead.
        if (isNetworkAvailable()) {
            webView.loadUrl("https://m.facebook.com/");
        } else {
            showNoConnection();
        }
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvailable()) {
                    String currentUrl = webView.getUrl();
                    // Refresh reloads the current page, or the start page when nothing has loaded
                    // yet.
                    webView.loadUrl(TextUtils.isEmpty(currentUrl) ? "https://m.facebook.com/" : currentUrl);
                } else {
                    showNoConnection();
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled; on the start page, or with no history, back goes to the
                // activity, otherwise it moves back in WebView history. Key-down and other keys
                // return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    String currentUrl = webView.getUrl();
                    if ("https://m.facebook.com/".equals(currentUrl)) {
                        activity.onBackPressed();
                    } else if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        activity.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        // Registered after all views and listeners are set up, and unregistered in onDestroyView;
        // the two calls must stay paired.
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
