/*
 * Runs one in-app update. onCreate shows the version and notes from the intent extras, and the
 * update button calls download, which fetches the package on a worker thread through save. The
 * outcome is posted back to the UI thread, which then either calls install or shows a toast. save
 * writes the file and computes its MD5 in the same pass, and download compares that digest with
 * the expected sum. forceUpdate is read once in onCreate; when set, it hides the later button and
 * makes back do nothing.
 */
package com.pritenia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The update page that RNGlobalMethod.jump2autoUpdatePage opens: shows the new version, downloads
 * the package, checks its MD5 and hands it to the installer.
 */
public class AutoActivity extends AppCompatActivity {

    private boolean forceUpdate;
    private Button updateButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        final Bundle extras = getIntent().getExtras();
        // A missing key reads as false, so the page can be skipped unless the caller sets this
        // extra.
        forceUpdate = extras.getBoolean("forceUpdate");
        ((TextView) findViewById(R.id.auto_version)).setText(extras.getString("appVersion"));
        ((TextView) findViewById(R.id.auto_info)).setText(extras.getString("updateInfo"));

        Button laterButton = findViewById(R.id.auto_later);
        laterButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateButton = findViewById(R.id.auto_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the download's answer arrives, so a second tap can't start
                // a second download writing the same file.
                updateButton.setEnabled(false);
                updateButton.setText(R.string.auto_downloading);
                download(extras.getString("baseUrl") + extras.getString("downloadUrl"), extras.getString("md5Sum"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!forceUpdate) {
            super.onBackPressed();
        }
    }

    private void download(final String url, final String md5Sum) {
        // Always the same cache path, so each download overwrites the previous one.
        final File file = new File(getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int message;
                try {
                    String md5 = save(url, file);
                    // Zero marks success because no resource id is zero; equalsIgnoreCase lets an
                    // uppercase expected sum match the lowercase hex that save returns.
                    message = md5.equalsIgnoreCase(md5Sum) ? 0 : R.string.auto_md5_failed;
                } catch (IOException e) {
                    e.printStackTrace();
                    message = R.string.auto_download_failed;
                }
                final int result = message;
                // Views may only be touched on the UI thread, so the outcome is posted there, and
                // the button is restored in every case.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateButton.setEnabled(true);
                        updateButton.setText(R.string.auto_update);
                        if (result == 0) {
                            install(file);
                        } else {
                            Toast.makeText(AutoActivity.this, result, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads url into file and returns the file's MD5 in hex.
     */
    private static String save(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                }
            }
            // Sign 1 keeps the digest positive, and %032x pads with leading zeros, so a digest
            // whose first byte is 0x00 still gives 32 digits rather than 30.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } finally {
            connection.disconnect();
        }
    }

    private void install(File file) {
        // getUriForFile needs a FileProvider declared with this exact authority, the package name
        // plus .fileprovider, or it throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; the new-task flag lets it start
        // as its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
