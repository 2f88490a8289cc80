/*
 * Sets up the layout shared by the detail screens. Subclasses call super.onCreate first, which
 * inflates activity_second_level, binds the toolbar and shows the Up arrow. They then put their
 * own fragment into its container.
 */
package in.mellazo.siren.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.mellazo.siren.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens below the home list: a toolbar with Up, and fragment_container for the
 * screen's fragment.
 */
public class SecondLevelActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        // Binding must follow setContentView, or the toolbar cannot be found yet.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back and returns to the screen that opened this one.
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
