/*
 * Runs each quiz job on a Robolectric-built MainActivity and checks the screens, sounds, vibrator,
 * saved name file and score server. setUp clears the statics that a new process would clear. On
 * its first run it also starts ScoreServer on the port of the score_server_url setting, and goes
 * on with whatever already listens there if the port is taken. Helpers reuse AppLauncher's dialog
 * and tap code, so tests press buttons by their shown text. waitForServer and waitForTable poll,
 * because scores travel on background threads.
 */
package triv.quiz.song.LUCKYDUBE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/**
 * The jobs of the quiz, each through MainActivity as the app runs it, against the high-score
 * server's stand-in at the address of the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * These ids are in layout order; answerButton and the tests walk them to find a choice's
	 * button.
	 */
	static final int[] ANSWER_BUTTONS = {R.id.answerButton1, R.id.answerButton2, R.id.answerButton3, R.id.answerButton4};

	/**
	 * Set after the first start attempt so that later tests don't bind the port again.
	 */
	static boolean serverStarted;

	@Before
	public void setUp() throws Exception {
		AppLauncher.knowSounds();
		// Each launch here stands for a new process, where these statics start afresh.
		MainActivity.totalScore = 0;
		StartAppSDK.initialised = false;
		if (!serverStarted) {
			Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.score_server_url));
			try {
				// main returns once the server is started, and the server answers from its own
				// thread while the tests run.
				ScoreServer.main(new String[] {"" + address.getPort()});
			} catch (BindException e) {
				// The README's server already answers there.
			}
			serverStarted = true;
		}
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A first launch, named in the dialog, with the quiz started from the menu.
	 */
	static MainActivity started(String name) {
		MainActivity activity = launch();
		// typeName needs the dialog that a first launch shows; with none up, nameDialog is null
		// and typeName throws.
		AppLauncher.typeName(name);
		AppLauncher.tap(activity, "Start Quiz");
		// Runs what the Start tap posted before the caller reads the question.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Button answerButton(MainActivity activity, boolean right) {
		for (int id : ANSWER_BUTTONS) {
			Button button = activity.findViewById(id);
			// Compares each button with the answer at the current questionIndex; right=false
			// returns the first button that doesn't hold it.
			if (button.getText().toString().equals(activity.answers[activity.questionIndex]) == right) {
				return button;
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " answer on screen");
	}

	static String savedName(Activity activity) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "playaNameFile1").toPath()));
	}

	static long vibrated(Activity activity) {
		// The shadow gives the length of the latest vibrate call, so 750 means a 750 ms buzz.
		return shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds();
	}

	static void waitForServer(String row) throws Exception {
		// Up to 100 tries 50 ms apart, about 5 s, because submits run on a background thread;
		// contains compares whole lines, such as Eve, a tab and 348.0.
		for (int i = 0; i < 100; i++) {
			if (ScoreManager.read(ScoreManager.serverUrl() + "scores").contains(row)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("the server has no row " + row);
	}

	static String waitForTable(Activity activity, String row) throws Exception {
		for (int i = 0; i < 100; i++) {
			// Idles first so that a table posted through runOnUiThread reaches the view; the sleep
			// gives the fetch thread time.
			shadowOf(Looper.getMainLooper()).idle();
			String table = text(activity, R.id.scoresTableView);
			if (table.contains(row)) {
				return table;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the scores screen has no row " + row);
	}

	@Test
	public void launchShowsTheMenuAndAsksForAName() {
		MainActivity activity = launch();

		assertNotNull(activity.findViewById(R.id.totalScoreTv));
		// On a first launch Resume is hidden; after Back from a quiz it is visible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.resumeButton).getVisibility());
		assertTrue(StartAppSDK.initialised);
		assertEquals("Name for High Scores", shadowOf(AppLauncher.nameDialog()).getTitle().toString());
	}

	@Test
	public void typedNameIsSavedAndReadBackAtTheNextLaunch() throws Exception {
		MainActivity activity = launch();
		AppLauncher.typeName("Ann");

		assertEquals("Ann", savedName(activity));
		assertEquals("New Name: Ann", ShadowToast.getTextOfLatestToast());
		assertNull(AppLauncher.nameDialog());
		assertNotNull(activity.findViewById(R.id.totalScoreTv));

		// Cleared so that the check below passes only if the second launch reads the saved file.
		MainActivity.playerName = "";
		launch();
		assertNull(AppLauncher.nameDialog());
		assertEquals("Ann", MainActivity.playerName);
	}

	@Test
	public void emptyNameIsStoredAsAnonAndAskedForAgain() throws Exception {
		MainActivity activity = launch();
		AppLauncher.typeName("");

		assertEquals("Anon", savedName(activity));
		assertEquals("New Name: Anon", ShadowToast.getTextOfLatestToast());
		// The file holds Anon, yet the next launch shows the dialog again.
		launch();
		assertNotNull(AppLauncher.nameDialog());
	}

	@Test
	public void startShowsTheFirstQuestionWithItsChoicesOnTheButtons() {
		MainActivity activity = started("Ann");

		assertEquals(activity.questions[0], text(activity, R.id.questionTextView));
		HashSet<String> shown = new HashSet<String>();
		for (int id : ANSWER_BUTTONS) {
			shown.add(text(activity, id));
		}
		assertEquals(new HashSet<String>(Arrays.asList(activity.choices[0])), shown);
		assertTrue(shown.contains(activity.answers[0]));
		assertEquals("1 / 87", text(activity, R.id.totalTextView));
		assertEquals("0 / 0", text(activity, R.id.correctIncorrectTextView));
		assertEquals("SCORE: 0.0", text(activity, R.id.scoreTextView));
		assertEquals("35", text(activity, R.id.countDownTextView));
	}

	@Test
	public void rightAnswerIsGoodAndScoresWrongIsNopeAndVibrates() {
		MainActivity activity = started("Ann");
		TextView feedback = activity.findViewById(R.id.rightWrongTextViewAnimat);
		answerButton(activity, true).performClick();
		// A second tap during the fade counts nothing and moves on nothing.
		answerButton(activity, true).performClick();

		assertEquals("GOOD!", feedback.getText().toString());
		assertEquals(Color.GREEN, feedback.getCurrentTextColor());
		assertEquals(View.VISIBLE, feedback.getVisibility());
		assertEquals(R.raw.yes, shadowOf(activity.mediaPlayer).getSourceResId());
		// Two seconds of the app's clock finish the fade and the move on; END shows that the
		// sound's player was released.
		idle(2);
		assertEquals("2 / 87", text(activity, R.id.totalTextView));
		assertEquals("1 / 0", text(activity, R.id.correctIncorrectTextView));
		assertEquals("SCORE: 1.0", text(activity, R.id.scoreTextView));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());

		answerButton(activity, false).performClick();
		assertEquals("NOPE!", feedback.getText().toString());
		assertEquals(Color.RED, feedback.getCurrentTextColor());
		assertEquals(750, vibrated(activity));
		idle(2);
		assertEquals("3 / 87", text(activity, R.id.totalTextView));
		assertEquals("1 / 1", text(activity, R.id.correctIncorrectTextView));
		assertEquals("SCORE: 1.0", text(activity, R.id.scoreTextView));
	}

	@Test
	public void theRightTextScoresOnWhicheverButtonItLands() {
		MainActivity activity = started("Ann");
		// Puts the right answer on each of the four buttons in turn; rightCount must rise by one
		// each time, whatever the position.
		for (int k = 0; k < 4; k++) {
			Button button = activity.findViewById(ANSWER_BUTTONS[k]);
			// Back and resume redraw the same question with its choices shuffled anew.
			while (!button.getText().toString().equals(activity.answers[activity.questionIndex])) {
				activity.onBackPressed();
				AppLauncher.tap(activity, "Resume Quiz");
				button = activity.findViewById(ANSWER_BUTTONS[k]);
			}
			button.performClick();
			assertEquals(k + 1, activity.rightCount);
			idle(2);
		}
	}

	@Test
	public void noAnswerInTimeIsSlowAndMovesOn() {
		MainActivity activity = started("Ann");
		// After 34 s the countdown reads 1, and the 35th second runs out the time.
		idle(34);
		assertEquals("1", text(activity, R.id.countDownTextView));
		idle(1);

		assertEquals("SLOW!", text(activity, R.id.rightWrongTextViewAnimat));
		assertEquals(750, vibrated(activity));
		idle(2);
		assertEquals("2 / 87", text(activity, R.id.totalTextView));
		assertEquals("0 / 1", text(activity, R.id.correctIncorrectTextView));
	}

	@Test
	public void answeringTheLastQuestionEndsTheQuizAndSendsTheScore() throws Exception {
		MainActivity activity = started("Eve");
		// Each round is a right answer, then two seconds for the fade and the next question.
		for (int i = 0; i < 87; i++) {
			answerButton(activity, true).performClick();
			idle(2);
		}

		assertEquals("Right Answers - 87", text(activity, R.id.textView7));
		assertEquals("Wrong Answers - 0", text(activity, R.id.textView8));
		// 87 right answers give 87 points plus a bonus of 3 each, 261, so 348 new points; from a
		// total of 0 the new score is 348.0.
		assertEquals("BONUS: 261", text(activity, R.id.textView4));
		assertEquals("New Points 348", text(activity, R.id.textView5));
		assertEquals("New Score - 348.0", text(activity, R.id.textView6));
		assertEquals(R.raw.end, shadowOf(activity.mediaPlayer).getSourceResId());
		// The end of the quiz sends the total, which the server row shows as Eve, a tab and 348.0.
		waitForServer("Eve\t348.0");
		AppLauncher.tap(activity, "Menu");
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.resumeButton).getVisibility());
	}

	@Test
	public void timingOutEveryQuestionEndsAtTheLastLoadedRow() {
		MainActivity activity = started("Ann");
		// 37 s per question, the 35 s countdown plus 2 for the SLOW! fade, times 87 questions runs
		// every question out.
		idle(37 * 87);

		assertEquals("Right Answers - 0", text(activity, R.id.textView7));
		assertEquals("Wrong Answers - 87", text(activity, R.id.textView8));
		assertEquals("BONUS: 0", text(activity, R.id.textView4));
		assertEquals("New Score - 0.0", text(activity, R.id.textView6));
	}

	@Test
	public void bonusFollowsTheShareOfRightAnswers() {
		// right answers of 87, and the bonus each earns: the tiers and their edges
		int[][] cases = {{87, 261}, {86, 172}, {79, 158}, {78, 78}, {70, 70}, {69, 34}, {0, 0}};
		MainActivity activity = started("Ann");
		// The pairs pin the tiers: all 87 right give 3 each, 79 to 86 give 2 each (158 and 172),
		// 70 to 78 give 1 each, and 69 gives half, 34.
		for (int[] rightAndBonus : cases) {
			activity.rightCount = rightAndBonus[0];
			activity.showEndGame();
			assertEquals("BONUS: " + rightAndBonus[1], text(activity, R.id.textView4));
			// Menu then Start Quiz brings back a quiz screen before the next case sets rightCount.
			AppLauncher.tap(activity, "Menu");
			AppLauncher.tap(activity, "Start Quiz");
		}
	}

	@Test
	public void backAndTheMenuButtonReturnToTheMenuAndBackThereCloses() {
		MainActivity activity = started("Ann");
		activity.onBackPressed();

		assertEquals("Total Score: 0.0", text(activity, R.id.totalScoreTv));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.resumeButton).getVisibility());
		AppLauncher.tap(activity, "Help");
		AppLauncher.tap(activity, "Menu");
		assertNotNull(activity.findViewById(R.id.totalScoreTv));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeReturnsToTheSameQuestionWithAFullCountdown() {
		MainActivity activity = started("Ann");
		answerButton(activity, true).performClick();
		idle(2);
		String question = text(activity, R.id.questionTextView);
		// Ten seconds run off the countdown first, so the 35 shown after resuming proves that it
		// restarted.
		idle(10);
		activity.onBackPressed();
		AppLauncher.tap(activity, "Resume Quiz");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(question, text(activity, R.id.questionTextView));
		assertEquals("2 / 87", text(activity, R.id.totalTextView));
		assertEquals("1 / 0", text(activity, R.id.correctIncorrectTextView));
		assertEquals("35", text(activity, R.id.countDownTextView));
	}

	@Test
	public void helpExplainsTheQuiz() {
		MainActivity activity = launch();
		AppLauncher.typeName("Ann");
		AppLauncher.tap(activity, "Help");

		String help = AppLauncher.shownTexts(activity.findViewById(android.R.id.content)).get(0).getText().toString();
		assertTrue(help.contains("35 seconds"));
	}

	@Test
	public void scoresScreenShowsTheServersTableBestFirst() throws Exception {
		MainActivity activity = started("Gus");
		answerButton(activity, true).performClick();
		idle(2);
		activity.onBackPressed();
		waitForServer("Gus\t1.0");
		// A row with another id and a higher score, sent by hand, checks the ordering.
		ScoreManager.read(ScoreManager.serverUrl() + "submit?name=Top&score=5.0&id=by-hand");
		AppLauncher.tap(activity, "High Scores");

		String table = waitForTable(activity, "Gus - 1.0");
		assertTrue(table.indexOf("Top - 5.0") < table.indexOf("Gus - 1.0"));
		String[] rows = table.split("\n");
		// Rows are numbered from 1 in order, and no score is higher than the one above it.
		for (int i = 0; i < rows.length; i++) {
			assertTrue(rows[i].startsWith((i + 1) + ". "));
			if (i > 0) {
				assertTrue(Double.parseDouble(rows[i].split(" - ")[1]) <= Double.parseDouble(rows[i - 1].split(" - ")[1]));
			}
		}
		// The label holds the name on three lines; tap reads it as Change Name (Gus).
		assertEquals("Change\nName\n(Gus)", text(activity, R.id.changeNicknameButton));
	}

	@Test
	public void renamedPlayersRowTakesTheNewNameAndKeepsTheBestScore() throws Exception {
		MainActivity activity = started("Cid");
		answerButton(activity, true).performClick();
		idle(2);
		activity.onBackPressed();
		assertEquals("Total Score: 1.0", text(activity, R.id.totalScoreTv));
		waitForServer("Cid\t1.0");

		// The next launch starts from 0 and sends it.
		MainActivity.totalScore = 0;
		activity = launch();
		AppLauncher.tap(activity, "High Scores");
		waitForTable(activity, "Cid - 1.0");
		// Renaming sends the same id with the new name, so the server's row takes Dee but keeps
		// the best 1.0, and no Cid row is left.
		AppLauncher.tap(activity, "Change Name (Cid)");
		AppLauncher.typeName("Dee");

		assertEquals("Total Score: 0.0", text(activity, R.id.totalScoreTv));
		waitForServer("Dee\t1.0");
		assertFalse(ScoreManager.read(ScoreManager.serverUrl() + "scores").contains("Cid\t1.0"));
	}

	@Test
	public void moreAppsOpensTheStore() {
		MainActivity activity = launch();
		AppLauncher.typeName("Ann");
		AppLauncher.tap(activity, "More Quiz Apps");

		// The More Quiz Apps tap starts a view intent whose data is the store's developer page.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample Publisher", opened.getData().toString());
	}
}
