/*
 * Keeps a per-install player id in a private file and exchanges scores with the server over plain
 * HTTP GETs. submitScore shows the total at once and sends it from a new thread. loadScores
 * fetches the table on another thread and passes the formatted text to runOnUiThread, since only
 * the UI thread may set a view. Both append submit or scores straight onto serverUrl, so that
 * resource must end in a slash.
 */
package triv.quiz.song.LUCKYDUBE;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends the running total to the high-score server and shows the server's table. Network calls
 * run on plain threads; views are only touched on the UI thread. The server's address is the
 * string resource score_server_url.
 */
public class ScoreManager {

	/**
	 * This install's id: a random UUID made on the first call and kept in the private file
	 * playaIdFile1, as playaNameFile1 keeps the name.
	 */
	static String getPlayerId(){
		String id;
	    try {
	      FileInputStream fileInputStream = MainActivity.appContext.openFileInput("playaIdFile1");
	      // Only the first line is read; the id is written without a line break, so that line is
	      // the whole id.
	      id = new BufferedReader(new InputStreamReader(fileInputStream)).readLine();
	      fileInputStream.close();
	    } catch (Exception e) {
	      // No file yet: this is the first call on this install.
	      id = UUID.randomUUID().toString();
	      // A failed write is only printed: the id is still returned for this run, but a later
	      // call may make a different one.
	      try {
	        FileOutputStream outputStream = MainActivity.appContext.openFileOutput("playaIdFile1", Context.MODE_PRIVATE);
	        outputStream.write(id.getBytes());
	        outputStream.close();
	      } catch (Exception e2) {
	        e2.printStackTrace();
	      }
	    }
	    return id;
	}

	/**
	 * Shows the score on the menu, then sends it to the server in the background.
	 */
	void submitScore(final String name, final String score, final String id){
		MainActivity.totalScoreView.setText("Total Score: " + score);

		final String address = serverUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each value is URL-encoded so that spaces, & or = in a name can't break the
					// query; the answer is dropped, and a failure is only printed and never
					// retried.
					read(address + "submit?name=" + URLEncoder.encode(name, "UTF-8")
							+ "&score=" + URLEncoder.encode(score, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Fetches the table in the background and writes it, a line a player, best first, into the
	 * scores screen's table view. When that screen is not showing there is no such view, and
	 * nothing is written.
	 */
	void loadScores(){
		final String address = serverUrl() + "scores";
		final Activity activity = (Activity) MainActivity.appContext;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final StringBuilder table = new StringBuilder();
					int place = 1;
					for (String row : read(address)) {
						String[] nameScore = row.split("\t");
						// Place counts from 1 in the server's order, so a first row of Top, a tab
						// and 5.0 becomes "1. Top - 5.0"; a row without a tab throws, and the
						// catch leaves the view unchanged.
						table.append(place++ + ". " + nameScore[0] + " - " + nameScore[1] + "\n");
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The view is looked up only when the answer lands, so a scores screen
							// closed in the meantime gets nothing.
							TextView tableView = activity.findViewById(R.id.scoresTableView);
							if (tableView != null) {
								tableView.setText(table);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	static String serverUrl(){
		return MainActivity.appContext.getString(R.string.score_server_url);
	}

	/**
	 * The server's answer to a GET of the address, a line an element.
	 */
	static List<String> read(String address) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"));
		List<String> lines = new ArrayList<String>();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		reader.close();
		return lines;
	}
}
