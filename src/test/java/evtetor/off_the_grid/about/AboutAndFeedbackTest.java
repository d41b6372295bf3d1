/*
 * Runs the about screen, the feedback form and their repositories end to end under Robolectric.
 * The database is read from a JSON tree written to a temporary file, and feedback sends go to an
 * outbox file; both paths are passed through system properties set in setUp. setUp also grants
 * every permission and registers Picasso's provider before anything loads. tearDown resets the
 * properties and clears the app's static singletons, so cached repositories do not carry one
 * test's tree or locale into the next. Each test builds an activity or repository, runs the main
 * looper until idle, then checks rows, errors or outbox text.
 */
package evtetor.off_the_grid.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.Article;
import evtetor.off_the_grid.feedback.FeedbackActivity;
import evtetor.off_the_grid.util.JustifiedTextView;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    /**
     * The English articles are stored with b before a, and the questions with x before y, but each
     * order field says the reverse. The list tests therefore pass only if rows are sorted by
     * order, not by key or insertion. The French branch holds one article whose title differs, so
     * a locale switch can be told apart.
     */
    private static final String TREE = "{\"language\": {"
            + "\"en\": {\"articles\": {"
            + "  \"b\": {\"title\": \"Second walk\", \"summary\": \"s2\", \"source\": \"Daily\", \"image\": \"file:///none.png\", \"url\": \"https://example.org/2\", \"date\": 1700000000000, \"order\": 2},"
            + "  \"a\": {\"title\": \"First walk\", \"summary\": \"s1\", \"source\": \"Weekly\", \"image\": \"file:///none.png\", \"url\": \"https://example.org/1\", \"date\": 1600000000000, \"order\": 1}},"
            + " \"qa\": {"
            + "  \"x\": {\"question\": \"Why?\", \"answer\": \"Rest.\", \"order\": 2},"
            + "  \"y\": {\"question\": \"How?\", \"answer\": \"Tap.\", \"order\": 1}}},"
            + "\"fr\": {\"articles\": {\"a\": {\"title\": \"Promenade\", \"url\": \"\", \"date\": 0, \"order\": 1}}}}}";

    /**
     * Each test gets a new folder for the tree and outbox files, and the rule deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OTG app;

    private File outbox;

    @Before
    public void setUp() throws Exception {
        app = TestApp.grantEverything();
        // A phone creates the manifest's providers when the app starts; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        File tree = folder.newFile("tree.json");
        Files.write(tree.toPath(), TREE.getBytes(StandardCharsets.UTF_8));
        // The data layer finds its tree through this property. The failed-read test at the end of
        // the file overwrites this same file.
        System.setProperty("firebase.database.file", tree.getPath());
        outbox = new File(folder.getRoot(), "outbox.jsonl");
        // Sends go to a file inside the temporary folder, which the feedback test reads back.
        System.setProperty("firebase.functions.outbox", outbox.getPath());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("firebase.database.file");
        // Reset to a fixed path under target rather than cleared, unlike the database property.
        System.setProperty("firebase.functions.outbox", "target/functions-outbox.jsonl");
        // Drops cached repositories and the database, so the next test reads its own tree and
        // outbox.
        TestApp.clearSingletons();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the list's rows, header included. */
    private static List<String> rows(Fragment tab, int textId) {
        RecyclerView list = tab.getView().findViewById(R.id.list);
        // A RecyclerView binds no children until it is measured and laid out, so getChildCount
        // would stay zero without these two calls. The 1000 by 5000 box is tall enough for every
        // row of these short lists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the given view are skipped, because findViewById returns null for them.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void articlesAndQuestionsAreListedInTheirOrderAndAnArticleOpensItsPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        // The articles tab is the manager's first fragment and the questions tab its second.
        Fragment articles = about.getSupportFragmentManager().getFragments().get(0);
        Fragment questions = about.getSupportFragmentManager().getFragments().get(1);

        // First walk has order 1 and Second walk order 2, so this order proves sorting by the
        // order field, not by key.
        assertEquals(List.of("First walk", "Second walk"), rows(articles, R.id.item_article_title_text));
        assertEquals(List.of("How?", "Why?"), rows(questions, R.id.item_qa_question_text));

        RecyclerView list = articles.getView().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_article_title_text);
            // contentEquals compares the CharSequence text directly, so a styled title still
            // matches.
            if (title != null && "Second walk".contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent page = shadowOf(app).getNextStartedActivity();
        // The click must start an activity whose data is the clicked article's url, not the other
        // article's.
        assertEquals(Uri.parse("https://example.org/2"), page.getData());
    }

    @Test
    public void aLocaleChangeMakesTheNextLoadReadTheNewLanguage() {
        List<Article> loaded = new ArrayList<>();
        Injection.provideArticlesRepository(app).getArticles().subscribe(list -> loaded.addAll((List<Article>) list));
        idle();
        assertEquals("First walk", loaded.get(0).getTitle());

        // Changing the qualifiers to fr and broadcasting ACTION_LOCALE_CHANGED acts like a system
        // language change. The next load must then read the fr branch, whose only article is
        // Promenade.
        RuntimeEnvironment.setQualifiers("fr");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        // Cleared so that index 0 can only come from the second load.
        loaded.clear();
        Injection.provideArticlesRepository(app).getArticles().subscribe(list -> loaded.addAll((List<Article>) list));
        idle();
        assertEquals("Promenade", loaded.get(0).getTitle());
    }

    /**
     * Fills both inputs, clicks submit and idles the main looper once. A send that finishes on a
     * background thread can still be pending afterwards, which is why some callers then wait with
     * TestApp.await.
     */
    private FeedbackActivity submit(String email, String text) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.screen_feedback_form_email_input)).setText(email);
        ((EditText) feedback.findViewById(R.id.screen_feedback_form_feedback_input)).setText(text);
        feedback.findViewById(R.id.submit_button).performClick();
        idle();
        return feedback;
    }

    @Test
    public void validFeedbackGoesToTheOutboxAndClosesTheForm() throws Exception {
        FeedbackActivity feedback = submit("ann@example.org", "Lovely app");
        // The form finishes only after the send completes, so the test waits up to ten seconds
        // before reading the outbox.
        TestApp.await(feedback::isFinishing);
        String sent = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("sendFeedbackEmail") && sent.contains("Lovely app") && sent.contains("ann@example.org"));
        // A successful send is also expected to record in the setting repository that the feedback
        // dialog was opened.
        assertTrue(Injection.provideSettingRepository(app).isFeedbackDialogOpened());
    }

    @Test
    public void anInvalidFormOrAFailedSendKeepsTheFormOpen() {
        // An empty feedback text fails validation: the form stays open and the text input shows an
        // error.
        FeedbackActivity empty = submit("ann@example.org", "");
        assertFalse(empty.isFinishing());
        assertNotNull(((EditText) empty.findViewById(R.id.screen_feedback_form_feedback_input)).getError());

        // A malformed address puts the error on the email input instead.
        FeedbackActivity badEmail = submit("not an email", "Hello");
        assertFalse(badEmail.isFinishing());
        assertNotNull(((EditText) badEmail.findViewById(R.id.screen_feedback_form_email_input)).getError());

        // The outbox now points at a directory, so writing to it fails. The test waits for the
        // submit button to be enabled again, which marks the failure as handled, and the form must
        // still be open.
        System.setProperty("firebase.functions.outbox", folder.getRoot().getPath());
        FeedbackActivity failed = submit("ann@example.org", "Hello");
        TestApp.await(() -> failed.findViewById(R.id.submit_button).isEnabled());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void aFailedReadOfTheArticlesStopsTheirSpinner() throws Exception {
        // Replacing the tree with text that is not valid JSON makes the articles read fail. The
        // spinner must stop anyway.
        Files.write(new File(System.getProperty("firebase.database.file")).toPath(), "{ not json".getBytes(StandardCharsets.UTF_8));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();

        Fragment articles = about.getSupportFragmentManager().getFragments().get(0);
        assertFalse(((SwipeRefreshLayout) articles.getView().findViewById(R.id.list_loading)).isRefreshing());
    }

    @Test
    public void aJustifiedLineThatEndsItsParagraphSpreadsItsOneSpaceWithinTheWidth() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        JustifiedTextView text = new JustifiedTextView(about, null);
        // Adding the view to the activity's content gives it a window and a context, as on a real
        // screen, with its width fixed at 400.
        about.addContentView(text, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText("ab cd\nef gh ij kl");
        // Measuring at exactly 400 wide sets the width that the justification has to fit.
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, 400, text.getMeasuredHeight());
        idle();

        // Only characters 0 to 5, the first paragraph ab cd, are searched. They must hold exactly
        // one ImageSpan, and its drawable must be no wider than the 400 width.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, 5, ImageSpan.class);
        assertEquals(1, spans.length);
        assertTrue(spans[0].getDrawable().getBounds().width() <= 400);
    }

    @Test
    public void theSecondFeedbackDialogsAnswerIsLoggedUnderItsOwnEvent() {
        // The last entry logged under the analytics tag must begin with this event's name followed
        // by a space.
        Injection.provideAnalyticsRepository(app).sendSecondFeedbackDialogAnswer("rate");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("feedback_second_dialog_answer "));
    }
}
