/*
 * Hosts the capture fragment and turns its outcome into this activity's result. CameraFragment
 * calls finishCapture with the photo's Uri, a flags value and, for a batch, the pages, or it calls
 * onCaptureError. The activity also gives the fragment a progress dialog to show and dismiss.
 */
package pro.bridazo.scanner.view.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.List;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;

/**
 * Hosts CameraFragment. A single shot returns RESULT_OK with flags 0 (the photo is in
 * ScanApplication); a batch returns RESULT_OK with flags 1 and the pages as Gson JSON in
 * "DocumentArray"; a failed capture returns 5.
 */
public class CameraActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on the first start; the tag lets it be found again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, CameraFragment.newInstance(), CameraFragment.TAG)
                    .commit();
        }
    }

    public void finishCapture(Uri uri, int flags, List<Document> documents) {
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setFlags(flags);
        if (documents != null) {
            intent.putExtra("DocumentArray", new Gson().toJson(documents));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCaptureError() {
        // 5 is neither RESULT_OK nor RESULT_CANCELED, so the caller can tell a failed capture from
        // one the user backed out of.
        setResult(5);
        finish();
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProcessing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
