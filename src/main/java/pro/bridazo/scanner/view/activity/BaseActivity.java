package pro.bridazo.scanner.view.activity;

import android.support.v7.app.AppCompatActivity;

/** The app's screens' common base. */
public class BaseActivity extends AppCompatActivity {
}
