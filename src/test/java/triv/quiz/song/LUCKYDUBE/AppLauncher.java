/*
 * Drives MainActivity as a console game. main runs the run test through JUnit, prints any failure
 * traces and exits with 1 if it failed. run passes each input line to act, then settles the main
 * looper unless a fade is underway. It prints the screen with the same shownTexts walk that tap
 * searches and the same textOf label, so any printed [label] can be typed back to tap it.
 */
package triv.quiz.song.LUCKYDUBE;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: runs MainActivity under Robolectric, its host here, and plays the phone's part.
 * Each line read from standard input taps the button on screen with that text; "back" presses
 * Back; "wait N" lets N seconds of the app's clock run; while the name dialog is up, the line is
 * typed into it and OK is pressed. After each line it prints what the screen shows. Start it with
 * mvn -q exec:java after the build.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Robolectric's media stand-in plays only the sounds that it has been told about.
	 */
	static void knowSounds() {
		// Every source gets a 500 ms length and no preparation delay, so any sound the app loads
		// can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void run() throws Exception {
		knowSounds();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		Toast shownToast = null;
		// line starts empty so that the first screen prints before any input; act skips empty
		// lines.
		for (String line = ""; line != null && !activity.isFinishing(); line = in.readLine()) {
			act(activity, line.trim());
			// Lets the score server's answers land. Robolectric's idle would run a fade to its end
			// at once, so a fade moves only with "wait".
			Thread.sleep(300);
			if (!fading(activity.findViewById(android.R.id.content))) {
				shadowOf(Looper.getMainLooper()).idle();
			}

			AlertDialog dialog = nameDialog();
			if (dialog != null) {
				System.out.println("[dialog: " + shadowOf(dialog).getTitle() + "]");
			}
			for (TextView view : shownTexts(activity.findViewById(android.R.id.content))) {
				System.out.println(view instanceof Button ? "[" + textOf(view) + "]" : view.getText());
			}
			// Toasts are compared by identity, so each prints once, even when a later one has the
			// same text.
			if (ShadowToast.getLatestToast() != shownToast) {
				shownToast = ShadowToast.getLatestToast();
				System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			// getNextStartedActivity removes the intent it returns, so each opened activity prints
			// once.
			Intent opened = shadowOf(activity).getNextStartedActivity();
			if (opened != null) {
				System.out.println("(opens: " + opened.getData() + ")");
			}
			System.out.println(activity.isFinishing() ? "(the app closed)" : "--");
		}
	}

	static void act(MainActivity activity, String line) {
		if (line.isEmpty()) {
			return;
		}
		// The dialog comes first: while it is up, even back or wait 5 is typed in as the name.
		if (nameDialog() != null) {
			typeName(line);
		} else if (line.equals("back")) {
			activity.onBackPressed();
		} else if (line.startsWith("wait ")) {
			// N must be a whole number; anything else throws out of run, and main prints the
			// trace.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(line.substring(5))));
		} else if (!tap(activity, line)) {
			System.out.println("(no button reads \"" + line + "\")");
		}
	}

	/**
	 * The name dialog while it is up, else null.
	 */
	static AlertDialog nameDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog stays the latest one, so isShowing decides.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void typeName(String name) {
		AlertDialog dialog = nameDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog hands the click on through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the shown button whose text, its line breaks read as spaces, is the given text.
	 */
	static boolean tap(Activity activity, String text) {
		for (TextView view : shownTexts(activity.findViewById(android.R.id.content))) {
			if (view instanceof Button && textOf(view).equals(text)) {
				// The first matching button in layout order gets the click; a false return makes
				// act print that no button reads the text.
				return view.performClick();
			}
		}
		return false;
	}

	static String textOf(TextView view) {
		// A label such as Change, Name and (Gus) on three lines reads as Change Name (Gus).
		return view.getText().toString().replace('\n', ' ');
	}

	static boolean fading(View view) {
		// Only a started, unfinished animation counts; the walk stops at the first one it finds.
		if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (fading(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The shown text views with text, buttons among them, in layout order.
	 */
	static List<TextView> shownTexts(View view) {
		List<TextView> texts = new ArrayList<TextView>();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			texts.add((TextView) view);
		}
		return texts;
	}
}
