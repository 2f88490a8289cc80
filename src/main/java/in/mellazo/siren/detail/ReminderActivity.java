/*
 * Shows the form for making or changing one reminder and passes the form's two requests on to
 * other screens. onCreate reads the launching intent's extras, adds the category id when only the
 * name was sent, and hands that same bundle to the fragment. The result callback later pushes a
 * newly picked category, or a spoken title, back into the fragment kept in mFragment. The edit
 * form is held through the create form's type, so both answer the same setCategory and
 * setVoiceInputData calls.
 */
package in.mellazo.siren.detail;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.FrameLayout;

import butterknife.BindView;

import in.mellazo.siren.R;
import in.mellazo.siren.detail.fragment.CreateReminderFragment;
import in.mellazo.siren.detail.fragment.EditReminderFragment;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

/**
 * Hosts the reminder form: CreateReminderFragment, or EditReminderFragment when the "mode" extra
 * is EDIT. It changes the category through the picker and reads a title from the speech
 * recognizer.
 */
public class ReminderActivity extends SecondLevelActivity implements CreateReminderFragment.OnReminderListener {

    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_VOICE_INPUT = 2;

    @BindView(R.id.ad_container)
    public FrameLayout adViewContainer;

    private CreateReminderFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        String category = args.getString(Constants.BundleKeys.CATEGORY);
        // A caller that sent only the category name gets the id looked up from it, so the fragment
        // can always read CATEGORY_ID.
        if (!args.containsKey(Constants.BundleKeys.CATEGORY_ID)) {
            args.putInt(Constants.BundleKeys.CATEGORY_ID, Util.getIdFromCategory(this, category));
        }
        setTitle(category);

        // Any other mode value gets the create form.
        if (args.getInt(Constants.ReminderMode.MODE) == Constants.ReminderMode.EDIT) {
            mFragment = new EditReminderFragment();
        } else {
            mFragment = new CreateReminderFragment();
        }
        // The fragment receives the same bundle the intent carried, including the category id
        // added above.
        mFragment.setArguments(args);
        UiHelper.addFragment(this, R.id.fragment_container, mFragment);
    }

    @Override
    public void OnChangeCategory() {
        startActivityForResult(new Intent(this, RemindersTypeActivity.class), REQUEST_CATEGORY);
    }

    @Override
    public void OnLaunchVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, REQUEST_VOICE_INPUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled category picker or speech recognizer leaves the form as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CATEGORY) {
            String category = data.getStringExtra(Constants.BundleKeys.CATEGORY);
            setTitle(category);
            mFragment.setCategory(category, data.getIntExtra(Constants.BundleKeys.CATEGORY_ID, Constants.Category.TODO));
        } else if (requestCode == REQUEST_VOICE_INPUT) {
            // The recognizer lists its guesses best first, so the top one becomes the text.
            mFragment.setVoiceInputData(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }
}
