/*
 * Shows one step of a multi-step tutorial, taking from the intent an array of layout IDs and a
 * flat array of target rectangles, four ints per step. The activity inflates the first layout and
 * builds a TutorialPresenter, which marks the step viewed and draws a FocusView around the first
 * rectangle. On back press or userAction the presenter advances, either relaunching this activity
 * with the remaining steps or finishing it.
 */
package evtetor.off_the_grid.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import evtetor.off_the_grid.FocusView;
import evtetor.off_the_grid.Injection;

public class TutorialActivity extends Activity implements TutorialContract.View {

    private static final String EXTRA_TUTORIAL = "EXTRA_TUTORIAL";
    private static final String EXTRA_TUTORIAL_TARGETS = "EXTRA_TUTORIAL_TARGETS";
    TutorialContract.Presenter mPresenter;

    @Override
    public void setPresenter(TutorialContract.Presenter presenter) {
        mPresenter = presenter;
    }

    //Builds an intent that shows the given tutorial layouts with their highlighted targets.
    public static Intent getIntent(int[] view, int[] targets, Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(EXTRA_TUTORIAL, view);
        intent.putExtra(EXTRA_TUTORIAL_TARGETS, targets);
        return intent;
    }

    @Override
    public void finishTutorial() {
        finish();
        // Zero animation resources turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        mPresenter.ended();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Lock the orientation to portrait on every version except Android 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int[] view;
        if (getIntent().hasExtra(EXTRA_TUTORIAL)) {
            view = getIntent().getIntArrayExtra(EXTRA_TUTORIAL);
        } else {
            view = new int[]{-1};
        }

        int[] targets;
        if (getIntent().hasExtra(EXTRA_TUTORIAL_TARGETS)) {
            targets = getIntent().getIntArrayExtra(EXTRA_TUTORIAL_TARGETS);
        } else {
            // One zero rectangle as x, y, width and height, so the presenter can read four
            // targets.
            targets = new int[]{0, 0, 0, 0};
        }

        setContentView(view[0]);

        // The presenter's constructor calls setPresenter, so mPresenter is assigned before start()
        // on the next line.
        new TutorialPresenter(this, view, targets, Injection.provideTutorialRepository(getApplicationContext()));
        mPresenter.start();
    }

    @Override
    public void showTarget(int x, int y, int width, int height) {
        FocusView focusView = new FocusView(getApplicationContext());
        focusView.setTarget(x, y, width, height);
        ViewGroup contentView = findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) contentView.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the overlay first among the layout's children, so it is drawn below the
        // others while filling the whole parent.
        parent.addView(focusView, 0, layoutParams);
    }

    /**
     * Advances the tutorial exactly as a back press does.
     */
    public void userAction(View view) {
        mPresenter.ended();
    }

    @Override
    public void viewContinue(int[] view, int[] targets) {
        Intent intent = TutorialActivity.getIntent(view, targets, getApplicationContext());
        startActivity(intent);
        // Finishing after the launch replaces this step with the next instead of stacking them.
        finish();
    }
}
