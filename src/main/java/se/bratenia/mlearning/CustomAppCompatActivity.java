package se.bratenia.mlearning;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity that wraps its context with Calligraphy so custom fonts
 * from assets are applied.
 */
public class CustomAppCompatActivity extends AppCompatActivity {

    /**
     * Wrapping the base context here lets the default font from App.onCreate apply to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
