/*
 * Shows an update prompt. The update button streams the APK from downloadUrl into
 * cache/update/update.apk on a worker thread, hashing it with MD5 on the way. Progress and the
 * final result are handed back through post, and the downloading flag blocks a second download
 * meanwhile. A good file is kept in apkFile so later taps install it without downloading again,
 * while a failed or mismatched file is deleted. The close view is hidden during the download and,
 * for a forced update, stays hidden.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bridato.shortvideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * New-version dialog. The update button downloads the APK into the cache directory (progress on
 * the bar and the button), checks its MD5 when one is set, and starts the package installer.
 * A forced update has no close button, cannot be cancelled and stays open after the installer
 * starts.
 */
public final class UpdateDialog {

    /** Authority of the app's FileProvider (declared in the manifest). */
    private static final String FILE_PROVIDER_SUFFIX = ".provider";
    /** Sub-directory of the cache directory, shared through the FileProvider paths. */
    private static final String DOWNLOAD_DIR = "update";
    private static final String APK_NAME = "update.apk";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Connect and read timeouts in milliseconds, the unit HttpURLConnection takes.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static final class Builder extends AppDialog.Builder<Builder> {

        private final TextView subTitleView;
        private final TextView contentView;
        private final TextView closeView;
        private final TextView updateView;
        private final ProgressBar progressBar;

        private String downloadUrl;
        private String fileMd5;
        private boolean forceUpdate;
        /**
         * True only between download() and onDownloadEnd, so taps while loading are ignored.
         */
        private boolean downloading;
        /** The checked APK, once downloaded. */
        private File apkFile;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_update);
            subTitleView = findViewById(R.id.tv_update_subtitle);
            contentView = findViewById(R.id.tv_update_content);
            closeView = findViewById(R.id.tv_update_close);
            updateView = findViewById(R.id.tv_update_update);
            progressBar = findViewById(R.id.pb_update_progress);
            F(R.id.tv_update_close, R.id.tv_update_update);
        }

        public Builder setSubTitle(CharSequence text) {
            subTitleView.setText(text);
            subTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setContent(CharSequence text) {
            contentView.setText(text);
            return this;
        }

        /**
         * The flag is read again after a failed download to decide whether the close view comes
         * back.
         */
        public Builder setForceUpdate(boolean force) {
            forceUpdate = force;
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            B(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        public Builder setFileMd5(String md5) {
            fileMd5 = md5;
            return this;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_update_close) {
                m();
            } else if (id == R.id.tv_update_update) {
                // A finished, checked file is reused, so a second tap installs it again without a
                // download.
                if (apkFile != null) {
                    install(apkFile);
                } else if (!downloading) {
                    download();
                }
            }
        }

        /** Downloads on a worker thread; the dialog cannot be closed meanwhile. */
        private void download() {
            // Without a URL nothing starts and downloading stays false, so the button can be
            // tapped again.
            if (TextUtils.isEmpty(downloadUrl)) {
                updateView.setText(R.string.dialog_update_fail);
                return;
            }
            downloading = true;
            closeView.setVisibility(View.GONE);
            B(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            showProgress(0);

            // The fields are copied to finals before the thread starts, so later setter calls do
            // not affect a running download.
            final String url = downloadUrl;
            final String expectedMd5 = fileMd5;
            final File dir = new File(getContext().getCacheDir(), DOWNLOAD_DIR);
            final File file = new File(dir, APK_NAME);
            new Thread(() -> {
                boolean md5Mismatch = false;
                boolean ok = false;
                HttpURLConnection connection = null;
                try {
                    // A directory that cannot be created fails like any IO error below.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    // HttpURLConnection follows redirects only within the same protocol, so an
                    // http-to-https redirect returns a non-200 code and fails here.
                    connection.setInstanceFollowRedirects(true);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    // The length is -1 when the server sends none; then no progress is posted and
                    // the bar stays at 0 until the end.
                    long total = connection.getContentLength();
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            // The digest gets the same bytes as the file, so the MD5 check needs
                            // no second read.
                            digest.update(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Long math keeps done * 100 from overflowing; 3,000,000 of
                                // 12,000,000 bytes gives 25, and only changes are posted.
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(() -> showProgress(percent));
                                }
                            }
                        }
                    }
                    // With no expected MD5, any complete download counts as good; otherwise the
                    // comparison ignores case, so an upper-case MD5 also matches.
                    if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equalsIgnoreCase(toHex(digest.digest()))) {
                        md5Mismatch = true;
                    } else {
                        ok = true;
                    }
                } catch (IOException | NoSuchAlgorithmException e) {
                    // Network, HTTP, file and digest errors all end here with ok still false.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Deletes a partial or mismatched file, so apkFile never points at a bad one.
                if (!ok) {
                    file.delete();
                }
                final boolean success = ok;
                final boolean badFile = md5Mismatch;
                // file is null on any failure, and badFile separates a checksum failure from other
                // errors.
                post(() -> onDownloadEnd(success ? file : null, badFile));
            }).start();
        }

        private void showProgress(int percent) {
            progressBar.setProgress(percent);
            // dialog_update_downloading takes the percent as its format argument.
            updateView.setText(getString(R.string.dialog_update_downloading, percent));
        }

        private void onDownloadEnd(File file, boolean md5Mismatch) {
            // Cleared first, so a failed download can be retried with the update button.
            downloading = false;
            if (file == null) {
                progressBar.setVisibility(View.GONE);
                updateView.setText(md5Mismatch ? R.string.dialog_update_md5_fail : R.string.dialog_update_fail);
                // Only a normal update gets the close view back; a forced one stays without it.
                if (!forceUpdate) {
                    closeView.setVisibility(View.VISIBLE);
                    B(true);
                }
                return;
            }
            apkFile = file;
            progressBar.setProgress(100);
            updateView.setText(R.string.dialog_update_install);
            // The installer starts at once; a forced update leaves the dialog open, where another
            // tap installs apkFile again.
            install(file);
            if (!forceUpdate) {
                m();
            }
        }

        /** Hands the APK to the package installer through the app's FileProvider. */
        private void install(File file) {
            Context context = getContext();
            // The authority is the package name plus ".provider"; it must match the manifest's
            // FileProvider with a path covering cache/update, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME_TYPE);
            // Read permission lets the installer open the content URI, and NEW_TASK is needed when
            // the context is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private static String toHex(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes two lower-case hex digits per byte; & 0xff maps negative bytes into
                // 0-255, so -1 becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        }
    }

    private UpdateDialog() {
    }
}
