/*
 * Shows a category picker and hands the choice back to whoever started this activity. onCreate
 * places a ChooseCategoryFragment in the fragment container. When the fragment reports a
 * selection, the activity sets an OK result carrying the name and id and finishes.
 */
package in.mellazo.siren.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import in.mellazo.siren.R;
import in.mellazo.siren.detail.fragment.ChooseCategoryFragment;
import in.mellazo.siren.util.UiHelper;

public class RemindersTypeActivity extends SecondLevelActivity implements ChooseCategoryFragment.OnChooseFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addReminderFragment();
    }

    private void addReminderFragment() {
        setTitle(R.string.choose_category);
        Fragment fragment = new ChooseCategoryFragment();
        UiHelper.addFragment(this, R.id.fragment_container, fragment);
    }

    @Override
    public void onCategorySelected(String categoryName, int categoryId) {
        // The caller reads the choice from the "category" and "category_id" extras of this result
        // Intent.
        Intent data = new Intent();
        data.putExtra("category", categoryName);
        data.putExtra("category_id", categoryId);
        setResult(RESULT_OK, data);
        finish();
    }
}
