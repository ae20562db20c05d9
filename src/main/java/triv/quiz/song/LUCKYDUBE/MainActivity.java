/*
 * Runs a multiple-choice music trivia game in a single Android activity that swaps between menu,
 * quiz, help, score and end screens with setContentView. startQuiz fills parallel question, answer
 * and choice arrays and shuffles their rows. showQuestion then shows one row at a time, with its
 * four choices in a random button order and a 35-second countdown. A button press or the
 * countdown's finish judges the row once and updates the counts and score, and a feedback
 * animation's end shows either the next row or the end screen, where a bonus is added. The score
 * is a static running total submitted through ScoreManager, and the player name is kept in a
 * private file.
 */
package triv.quiz.song.LUCKYDUBE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Keeps all game state in fields because every screen lives in this one activity. Layouts are
 * swapped in place, so each screen method looks up its views again after setContentView; view
 * objects from an earlier layout are no longer on screen.
 */
public class MainActivity extends Activity {

	/**
	 * Per-game tallies that startQuiz zeroes. Each judged row raises exactly one of them, with a
	 * timeout counted as wrong, and showEndGame reads both to compute the bonus.
	 */
	int wrongCount, rightCount;
	/**
	 * questionIndex is the shuffled row now on screen. showQuestion raises it before drawing,
	 * which is why startQuiz sets -1 and resumeQuiz steps it back. selectedAnswerIndex is the
	 * pressed button position, 0 to 3, not a choices column; answerOrder maps it to the column.
	 */
	int questionIndex, selectedAnswerIndex;
	/**
	 * Set by the first answer or the timeout on a question, and cleared by showQuestion, so a
	 * question is judged once and its feedback moves on once.
	 */
	boolean questionJudged;
	/**
	 * Countdown for the current row. showQuestion and showMainMenu cancel the previous timer
	 * before replacing or leaving it, so an old timer cannot time out a later row. It stays null
	 * until the first question is shown.
	 */
	CountDownTimer countDownTimer;

    /**
     * Refers to the latest sound player made by playEndSound or playYesSound; each of those
     * players releases itself when playback completes.
     */
    MediaPlayer mediaPlayer;

	/**
	 * Running score for the whole process, which startQuiz does not reset: each right answer adds
	 * 1 and showEndGame adds the bonus. Because it is a float, a total of 12 prints and is
	 * submitted as "12.0".
	 */
	static float totalScore = 0;
	static TextView totalScoreView;

	/**
	 * Name used for score submission. onCreate fills it from the private name file and asks for
	 * one when it is empty or "Anon".
	 */
	static String playerName = "";
	/**
	 * Loaded in onCreate and again each time the scores screen opens. submitScore receives the
	 * name, the score as text and ScoreManager.getPlayerId().
	 */
	ScoreManager scoreManager;

	static Context appContext;

	/**
	 * Ad helper bound to this activity. onPause, onResume and onBackPressed forward to it, and
	 * showInterstitialAd shows one ad and then loads the next.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	/**
	 * Passed with startAppKey to StartAppSDK.init in onCreate, before the splash ad is requested.
	 */
	final String startAppId = "YOUR_STARTAPP_DEVELOPER_ID";
	final String startAppKey = "YOUR_STARTAPP_APP_ID";
	
	/**
	 * Starts at 100, the capacity used to size the arrays below; loadQuestions then lowers it to
	 * the number of rows it filled. Shuffling, the progress label, the last-row test and the bonus
	 * ratio all use the lowered value.
	 */
	int questionCount = 100;
	
	/**
	 * Row i holds the four options for questions[i], and column 0 is filled with the same text as
	 * answers[i]. Buttons show the columns in answerOrder order, and a press is judged by
	 * comparing its text with answers[i], not by its column number.
	 */
	String[][] choices = new String[questionCount][4];  //0 = correct answer
	String[] answers = new String[questionCount];
	String[] questions = new String[questionCount];
	/**
	 * answerOrder[b] is the choices column shown on button b. shuffleAnswerOrder makes it a
	 * permutation of 0..3 for each question.
	 */
	int[] answerOrder = new int[4];
	/**
	 * Becomes true once a game starts and false again in showEndGame; showMainMenu uses it to
	 * decide whether the resume button is visible.
	 */
	boolean resumeAvailable;

	/**
	 * 0 while the main menu is shown and 1 on the quiz, help and score screens. onBackPressed uses
	 * it to return to the menu instead of leaving the activity. showEndGame leaves it unchanged,
	 * so the end screen keeps the quiz's 1.
	 */
	int screenState = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		
		// Scores are loaded before anything else and the name file is read next. A missing or
		// empty file gives "", which opens the name dialog.
		scoreManager = new ScoreManager();
		
		scoreManager.loadScores();		
		
		playerName = loadPlayerName();
		// "Anon" is what the dialog stores for an empty entry, so a player who skipped naming is
		// asked again on every launch.
		if(playerName.equals("") || playerName.equals("Anon")){
			askPlayerName();
		}		
		
		// The SDK is initialised before the menu is built and before the splash ad is requested.
		StartAppSDK.init(this, startAppId, startAppKey, true);		
		
        // The name dialog may still be open over this menu; its OK handler rebuilds the menu
        // itself.
        showMainMenu();
        // The splash ad is requested after the menu layout is set, with the saved state passed
        // through.
        StartAppAd.showSplash(this, savedInstanceState);		
	}

	/**
	 * Starts a fresh game. The quiz layout must be set before showQuestion looks up its views.
	 * Rows are reloaded and reshuffled on every start, so each game restores the full set and
	 * draws a new order.
	 */
	void startQuiz(){
		setContentView(R.layout.trivia_quiz);			
        loadQuestions();

        // Must follow loadQuestions, which refills the rows and sets questionCount, the bound for
        // the random swap indices.
        shuffleQuestions();
        screenState = 1;

		// -1 because showQuestion increments before reading, so the first row shown is row 0.
		questionIndex = -1; 
		rightCount = 0;
		wrongCount = 0;
		showQuestion();
		
		// Set after the first question is up; showMainMenu reads it to show the resume button.
		resumeAvailable = true;
		
	}
	
	/**
	 * Returns to a game left through the menu without reloading or reshuffling, so the rows and
	 * counts stay as they were. The quiz layout is rebuilt, and the decrement cancels
	 * showQuestion's increment so the same row shows again, with a new button order and a full new
	 * countdown.
	 */
	void resumeQuiz(){
		setContentView(R.layout.trivia_quiz);			

		screenState = 1;
		
		questionIndex--;
		showQuestion();
	}
	
	/**
	 * Builds a random permutation of 0..3 by rejection: each slot draws from 0..3 until it gets a
	 * value no earlier slot holds. Example: slot 0 draws 2; slot 1 draws 2 (rejected), then 0;
	 * slot 2 draws 3; slot 3 draws 0 and 2 (both rejected), then 1. The result {2, 0, 3, 1} puts
	 * column 0, the answer's column, on button 2.
	 */
	void shuffleAnswerOrder(){
		
		answerOrder[0] = new Random().nextInt(4);
		
		int next = new Random().nextInt(4);
		while(next == answerOrder[0]){			
			next = new Random().nextInt(4);
		}
		answerOrder[1] = next;
		
		next = new Random().nextInt(4);
		while(next == answerOrder[0] || next == answerOrder[1]){			
			next = new Random().nextInt(4);
		}
		answerOrder[2] = next;

		next = new Random().nextInt(4);
		while(next == answerOrder[0] || next == answerOrder[1] || next == answerOrder[2]){			
			next = new Random().nextInt(4);
		}
		answerOrder[3] = next;		
	}
	
	/**
	 * Mixes the loaded rows with 900 random pair swaps. Each swap moves a question together with
	 * its answer and all four choices, so every row stays consistent. Indices come from
	 * 0..questionCount-1, which after loadQuestions covers only filled rows. A draw where first
	 * equals second leaves that row unchanged.
	 */
	void shuffleQuestions(){
		for(int i = 0; i < 900; i++){
			
			int first = new Random().nextInt(questionCount);
			int second = new Random().nextInt(questionCount);
			
			//shuffle the question
			String tempQ = questions[first];
			questions[first] = questions[second];
			questions[second] = tempQ;
			
			// The answer text moves with its question, so the text comparison in the button
			// handlers still matches.
			tempQ = answers[first];
			answers[first] = answers[second];
			answers[second] = tempQ;
			
			// All four choice columns move as well, which keeps column 0 equal to the answer after
			// shuffling.
			tempQ = choices[first][0];
			choices[first][0] = choices[second][0];
			choices[second][0] = tempQ;
			tempQ = choices[first][1];
			choices[first][1] = choices[second][1];
			choices[second][1] = tempQ;
			tempQ = choices[first][2];
			choices[first][2] = choices[second][2];
			choices[second][2] = tempQ;
			tempQ = choices[first][3];
			choices[first][3] = choices[second][3];
			choices[second][3] = tempQ;
		}
	}
	
	/**
	 * Fills rows in a fixed order through a running index. Each block writes the question, the
	 * answer and four choices, with column 0 identical to the answer, then advances the index. The
	 * final index is the number of rows written and replaces questionCount. Adding a row only
	 * needs another block of this form, within the array capacity of 100.
	 */
	void loadQuestions(){

		int questIndex = 0;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Truth In The World\" belong to?";
		answers[questIndex] = "Together As One (album)";
		choices[questIndex][0] = "Together As One (album)";
		choices[questIndex][1] = "Soul Taker (album)";
		choices[questIndex][2] = "The Other Side (album)";
		choices[questIndex][3] = "The Way It Is (album)";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Trinity (album)\"?";
		answers[questIndex] = "Big Boys Don't Cry";
		choices[questIndex][0] = "Big Boys Don't Cry";
		choices[questIndex][1] = "It's Not Easy";
		choices[questIndex][2] = "Is This Freedom";
		choices[questIndex][3] = "False Prophets";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Slave (album)\"?";
		answers[questIndex] = "Slave";
		choices[questIndex][0] = "Slave";
		choices[questIndex][1] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][2] = "I've Got You Babe";
		choices[questIndex][3] = "How Will I Know?";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Slave (album)\"?";
		answers[questIndex] = "Think About The Children";
		choices[questIndex][0] = "Think About The Children";
		choices[questIndex][1] = "The Hand That Giveth";
		choices[questIndex][2] = "Back To My Roots";
		choices[questIndex][3] = "Rasta Man";
		questIndex++;
		
		questions[questIndex] = "Match the Lyrics to the song: \"I'm a slave, a slave I'm a slave I'm a liquor slave I'm a slave, a slave, slave I'm a slave Just a l...\"";
		answers[questIndex] = "Slave";
		choices[questIndex][0] = "Slave";
		choices[questIndex][1] = "We Love It";
		choices[questIndex][2] = "Kiss No Frog";
		choices[questIndex][3] = "Jah Save Us";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Slave (album)\" released?";
		answers[questIndex] = "1987";
		choices[questIndex][0] = "1987";
		choices[questIndex][1] = "1985";
		choices[questIndex][2] = "1983";
		choices[questIndex][3] = "1989";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Slave (album)\"?";
		answers[questIndex] = "8";
		choices[questIndex][0] = "8";
		choices[questIndex][1] = "7";
		choices[questIndex][2] = "10";
		choices[questIndex][3] = "11";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Victims\" belong to?";
		answers[questIndex] = "Victims (album)";
		choices[questIndex][0] = "Victims (album)";
		choices[questIndex][1] = "Slave (album)";
		choices[questIndex][2] = "The Way It Is (album)";
		choices[questIndex][3] = "Soul Taker (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Taxman (album)\"?";
		answers[questIndex] = "Kiss No Frog";
		choices[questIndex][0] = "Kiss No Frog";
		choices[questIndex][1] = "Good Girl";
		choices[questIndex][2] = "Children In The Streets";
		choices[questIndex][3] = "Family Ties";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Together As One (album)\"?";
		answers[questIndex] = "Together As One";
		choices[questIndex][0] = "Together As One";
		choices[questIndex][1] = "On My Own";
		choices[questIndex][2] = "Women";
		choices[questIndex][3] = "Truth In The World";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Together As One (album)\"?";
		answers[questIndex] = "Jah Save Us";
		choices[questIndex][0] = "Jah Save Us";
		choices[questIndex][1] = "Children In The Streets";
		choices[questIndex][2] = "Truth In The World";
		choices[questIndex][3] = "Women";
		questIndex++;
		
		questions[questIndex] = "Match the Lyrics to the song: \" world is turning around, but we don't know how it happens. They say the world is turning around, bu...\"";
		answers[questIndex] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][0] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][1] = "Truth In The World";
		choices[questIndex][2] = "Crime And Corruption";
		choices[questIndex][3] = "Big Boys Don't Cry";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Together As One (album)\" released?";
		answers[questIndex] = "1988";
		choices[questIndex][0] = "1988";
		choices[questIndex][1] = "1987";
		choices[questIndex][2] = "1984";
		choices[questIndex][3] = "1982";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Together As One (album)\"?";
		answers[questIndex] = "6";
		choices[questIndex][0] = "6";
		choices[questIndex][1] = "8";
		choices[questIndex][2] = "9";
		choices[questIndex][3] = "12";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Crazy World\" belong to?";
		answers[questIndex] = "House Of Exile (album)";
		choices[questIndex][0] = "House Of Exile (album)";
		choices[questIndex][1] = "Slave (album)";
		choices[questIndex][2] = "Victims (album)";
		choices[questIndex][3] = "Soul Taker (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Soul Taker (album)\"?";
		answers[questIndex] = "Put A Little Love";
		choices[questIndex][0] = "Put A Little Love";
		choices[questIndex][1] = "Good Things";
		choices[questIndex][2] = "The Hand That Giveth";
		choices[questIndex][3] = "Lovers In A Dangerous Time";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Prisoner (album)\"?";
		answers[questIndex] = "War And Crime";
		choices[questIndex][0] = "War And Crime";
		choices[questIndex][1] = "Prisoner";
		choices[questIndex][2] = "False Prophets";
		choices[questIndex][3] = "Remember Me";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Prisoner (album)\"?";
		answers[questIndex] = "Don't Cry";
		choices[questIndex][0] = "Don't Cry";
		choices[questIndex][1] = "Reggae Strong";
		choices[questIndex][2] = "Dracula";
		choices[questIndex][3] = "Jah Live";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"the women I had before Never understood me  Now that I've found you baby I ain't gonna look no furth...\"";
		answers[questIndex] = "I've Got You Babe";
		choices[questIndex][0] = "I've Got You Babe";
		choices[questIndex][1] = "Together As One";
		choices[questIndex][2] = "Sleeping Dogs";
		choices[questIndex][3] = "Love Me (The Way I Am)";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Prisoner (album)\" released?";
		answers[questIndex] = "1989";
		choices[questIndex][0] = "1989";
		choices[questIndex][1] = "1987";
		choices[questIndex][2] = "1990";
		choices[questIndex][3] = "1993";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Prisoner (album)\"?";
		answers[questIndex] = "8";
		choices[questIndex][0] = "8";
		choices[questIndex][1] = "10";
		choices[questIndex][2] = "11";
		choices[questIndex][3] = "14";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"The One\" belong to?";
		answers[questIndex] = "Respect (album)";
		choices[questIndex][0] = "Respect (album)";
		choices[questIndex][1] = "Together As One (album)";
		choices[questIndex][2] = "House Of Exile (album)";
		choices[questIndex][3] = "Victims (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Prisoner (album)\"?";
		answers[questIndex] = "Prisoner";
		choices[questIndex][0] = "Prisoner";
		choices[questIndex][1] = "Soldier";
		choices[questIndex][2] = "On My Own";
		choices[questIndex][3] = "The Hand That Giveth";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"House Of Exile (album)\"?";
		answers[questIndex] = "House Of Exile";
		choices[questIndex][0] = "House Of Exile";
		choices[questIndex][1] = "It's Not Easy";
		choices[questIndex][2] = "Hold On";
		choices[questIndex][3] = "Up With Hope (Down With Dope)";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"House Of Exile (album)\"?";
		answers[questIndex] = "Running, Falling";
		choices[questIndex][0] = "Running, Falling";
		choices[questIndex][1] = "Group Areas Act";
		choices[questIndex][2] = "Crazy World";
		choices[questIndex][3] = "Mickey Mouse Freedom";
		questIndex++;

		questions[questIndex] = "What year was the album \"House Of Exile (album)\" released?";
		answers[questIndex] = "1991";
		choices[questIndex][0] = "1991";
		choices[questIndex][1] = "1990";
		choices[questIndex][2] = "1987";
		choices[questIndex][3] = "1992";
		questIndex++;	
		
		questions[questIndex] = "How many songs are on the album \"House Of Exile (album)\"?";
		answers[questIndex] = "10";
		choices[questIndex][0] = "10";
		choices[questIndex][1] = "8";
		choices[questIndex][2] = "12";
		choices[questIndex][3] = "13";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Dracula\" belong to?";
		answers[questIndex] = "Prisoner (album)";
		choices[questIndex][0] = "Prisoner (album)";
		choices[questIndex][1] = "Taxman (album)";
		choices[questIndex][2] = "Trinity (album)";
		choices[questIndex][3] = "Together As One (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Victims (album)\"?";
		answers[questIndex] = "My Game";
		choices[questIndex][0] = "My Game";
		choices[questIndex][1] = "Reggae Strong";
		choices[questIndex][2] = "War And Crime";
		choices[questIndex][3] = "House Of Exile";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Victims (album)\"?";
		answers[questIndex] = "Different Colours  One People";
		choices[questIndex][0] = "Different Colours  One People";
		choices[questIndex][1] = "Lovers In A Dangerous Time";
		choices[questIndex][2] = "Victims";
		choices[questIndex][3] = "My World";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Victims (album)\"?";
		answers[questIndex] = "Little Heroes";
		choices[questIndex][0] = "Little Heroes";
		choices[questIndex][1] = "Johnny";
		choices[questIndex][2] = "You Know (Where To Find Me)";
		choices[questIndex][3] = "Soldiers For Righteousness";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \" going back to my roots yeah yeah Reggae music is all that I need  All we could hear there was their...\"";
		answers[questIndex] = "Back To My Roots";
		choices[questIndex][0] = "Back To My Roots";
		choices[questIndex][1] = "Dracula";
		choices[questIndex][2] = "Man In The Mirror";
		choices[questIndex][3] = "Think About The Children";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Victims (album)\" released?";
		answers[questIndex] = "1993";
		choices[questIndex][0] = "1993";
		choices[questIndex][1] = "1994";
		choices[questIndex][2] = "1996";
		choices[questIndex][3] = "1998";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Victims (album)\"?";
		answers[questIndex] = "10";
		choices[questIndex][0] = "10";
		choices[questIndex][1] = "8";
		choices[questIndex][2] = "7";
		choices[questIndex][3] = "4";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"The Hand That Giveth\" belong to?";
		answers[questIndex] = "Slave (album)";
		choices[questIndex][0] = "Slave (album)";
		choices[questIndex][1] = "Trinity (album)";
		choices[questIndex][2] = "The Way It Is (album)";
		choices[questIndex][3] = "Victims (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Slave (album)\"?";
		answers[questIndex] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][0] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][1] = "Crime And Corruption";
		choices[questIndex][2] = "Fugitive";
		choices[questIndex][3] = "Can't Blame You";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Trinity (album)\"?";
		answers[questIndex] = "Feel Irie";
		choices[questIndex][0] = "Feel Irie";
		choices[questIndex][1] = "Trinity";
		choices[questIndex][2] = "Serious Reggae Business";
		choices[questIndex][3] = "My Brother, My Enemy";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Trinity (album)\"?";
		answers[questIndex] = "You Got No Right";
		choices[questIndex][0] = "You Got No Right";
		choices[questIndex][1] = "God Bless The Women";
		choices[questIndex][2] = "Life In The Movies";
		choices[questIndex][3] = "Big Boys Don't Cry";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"dy can stop reggae  [x3]  'Cause reggaes strong  You can change the style Of playing reggae You can ...\"";
		answers[questIndex] = "Reggae Strong";
		choices[questIndex][0] = "Reggae Strong";
		choices[questIndex][1] = "I've Got You Babe";
		choices[questIndex][2] = "Reap What You Sow";
		choices[questIndex][3] = "Romeo";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Trinity (album)\" released?";
		answers[questIndex] = "1995";
		choices[questIndex][0] = "1995";
		choices[questIndex][1] = "1993";
		choices[questIndex][2] = "1991";
		choices[questIndex][3] = "1990";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Trinity (album)\"?";
		answers[questIndex] = "11";
		choices[questIndex][0] = "11";
		choices[questIndex][1] = "9";
		choices[questIndex][2] = "13";
		choices[questIndex][3] = "14";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"My Brother, My Enemy\" belong to?";
		answers[questIndex] = "Trinity (album)";
		choices[questIndex][0] = "Trinity (album)";
		choices[questIndex][1] = "The Other Side (album)";
		choices[questIndex][2] = "Victims (album)";
		choices[questIndex][3] = "Slave (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Taxman (album)\"?";
		answers[questIndex] = "Take It To Jah";
		choices[questIndex][0] = "Take It To Jah";
		choices[questIndex][1] = "Hold On";
		choices[questIndex][2] = "My Game";
		choices[questIndex][3] = "Think About The Children";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Taxman (album)\"?";
		answers[questIndex] = "Guns & Roses";
		choices[questIndex][0] = "Guns & Roses";
		choices[questIndex][1] = "Taxman";
		choices[questIndex][2] = "Is This The Way";
		choices[questIndex][3] = "Take It To Jah";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Taxman (album)\"?";
		answers[questIndex] = "I Want To Know What Love Is";
		choices[questIndex][0] = "I Want To Know What Love Is";
		choices[questIndex][1] = "Release Me";
		choices[questIndex][2] = "Good Things";
		choices[questIndex][3] = "Well Fed Slave  Hungry Free Man";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"t cry  They wanna hear me saying! Ayobayo They wanna hear me hear me say I've got you babe They wann...\"";
		answers[questIndex] = "Don't Cry";
		choices[questIndex][0] = "Don't Cry";
		choices[questIndex][1] = "The Show Goes On";
		choices[questIndex][2] = "Children In The Streets";
		choices[questIndex][3] = "Romeo";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Taxman (album)\" released?";
		answers[questIndex] = "1997";
		choices[questIndex][0] = "1997";
		choices[questIndex][1] = "1996";
		choices[questIndex][2] = "1994";
		choices[questIndex][3] = "1992";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Taxman (album)\"?";
		answers[questIndex] =  "12";
		choices[questIndex][0] =  "12";
		choices[questIndex][1] = "14";
		choices[questIndex][2] = "15";
		choices[questIndex][3] = "17";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"It's Not Easy\" belong to?";
		answers[questIndex] = "House Of Exile (album)";
		choices[questIndex][0] = "House Of Exile (album)";
		choices[questIndex][1] = "Slave (album)";
		choices[questIndex][2] = "Together As One (album)";
		choices[questIndex][3] = "Soul Taker (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Prisoner (album)\"?";
		answers[questIndex] = "False Prophets";
		choices[questIndex][0] = "False Prophets";
		choices[questIndex][1] = "We Love It";
		choices[questIndex][2] = "Can't Blame You";
		choices[questIndex][3] = "Till You Lose It All";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"The Way It Is (album)\"?";
		answers[questIndex] = "Crying Games";
		choices[questIndex][0] = "Crying Games";
		choices[questIndex][1] = "Crime And Corruption";
		choices[questIndex][2] = "The Way It Is";
		choices[questIndex][3] = "You Stand Alone";
		questIndex++;
		
		questions[questIndex] = "What is the last song on the album \"The Way It Is (album)\"?";
		answers[questIndex] = "The Show Goes On";
		choices[questIndex][0] = "The Show Goes On";
		choices[questIndex][1] = "Till You Lose It All";
		choices[questIndex][2] = "Rolling Stone";
		choices[questIndex][3] = "Man In The Mirror";
		questIndex++;		
		
		questions[questIndex] = "Match the Lyrics to the song: \" many people Hate apartheid Why do you like it?  [x2]    [Chorus: x3]  Hey you rasta man Hey Europea...\"";
		answers[questIndex] = "Together As One";
		choices[questIndex][0] = "Together As One";
		choices[questIndex][1] = "Reap What You Sow";
		choices[questIndex][2] = "You Know (Where To Find Me)";
		choices[questIndex][3] = "Life In The Movies";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"The Way It Is (album)\" released?";
		answers[questIndex] = "1999";
		choices[questIndex][0] = "1999";
		choices[questIndex][1] = "1998";
		choices[questIndex][2] = "1995";
		choices[questIndex][3] = "2000";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"The Way It Is (album)\"?";
		answers[questIndex] = "10";
		choices[questIndex][0] = "10";
		choices[questIndex][1] = "9";
		choices[questIndex][2] = "6";
		choices[questIndex][3] = "11";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Can't Blame You\" belong to?";
		answers[questIndex] = "House Of Exile (album)";
		choices[questIndex][0] = "House Of Exile (album)";
		choices[questIndex][1] = "Trinity (album)";
		choices[questIndex][2] = "Respect (album)";
		choices[questIndex][3] = "Prisoner (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"The Way It Is (album)\"?";
		answers[questIndex] = "Rolling Stone";
		choices[questIndex][0] = "Rolling Stone";
		choices[questIndex][1] = "Running, Falling";
		choices[questIndex][2] = "Number In The Book";
		choices[questIndex][3] = "Changing World";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Soul Taker (album)\"?";
		answers[questIndex] = "Put A Little Love";
		choices[questIndex][0] = "Put A Little Love";
		choices[questIndex][1] = "Romeo";
		choices[questIndex][2] = "Sleeping Dogs";
		choices[questIndex][3] = "Teach The World";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Soul Taker (album)\"?";
		answers[questIndex] = "Sins Of The Flesh";
		choices[questIndex][0] = "Sins Of The Flesh";
		choices[questIndex][1] = "Fugitive";
		choices[questIndex][2] = "Good Girl";
		choices[questIndex][3] = "Love Me (The Way I Am)";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \" ago today; when a man had a final word in the house oh oh Now a day; women want to be men themselve...\"";
		answers[questIndex] = "Women";
		choices[questIndex][0] = "Women";
		choices[questIndex][1] = "Till You Lose It All";
		choices[questIndex][2] = "Don't Cry";
		choices[questIndex][3] = "Mask";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Soul Taker (album)\" released?";
		answers[questIndex] = "2001";
		choices[questIndex][0] = "2001";
		choices[questIndex][1] = "1999";
		choices[questIndex][2] = "1997";
		choices[questIndex][3] = "2002";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Soul Taker (album)\"?";
		answers[questIndex] =  "11";
		choices[questIndex][0] =  "11";
		choices[questIndex][1] = "12";
		choices[questIndex][2] = "15";
		choices[questIndex][3] = "17";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Little Heroes\" belong to?";
		answers[questIndex] = "Victims (album)";
		choices[questIndex][0] = "Victims (album)";
		choices[questIndex][1] = "Prisoner (album)";
		choices[questIndex][2] = "The Other Side (album)";
		choices[questIndex][3] = "The Way It Is (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"The Way It Is (album)\"?";
		answers[questIndex] = "Crime And Corruption";
		choices[questIndex][0] = "Crime And Corruption";
		choices[questIndex][1] = "Fugitive";
		choices[questIndex][2] = "Shembe Is The Way";
		choices[questIndex][3] = "The Hand That Giveth";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"The Other Side (album)\"?";
		answers[questIndex] = "Number In The Book";
		choices[questIndex][0] = "Number In The Book";
		choices[questIndex][1] = "The Other Side";
		choices[questIndex][2] = "Ding Ding Licky Licky Bong";
		choices[questIndex][3] = "Cool Down";
		questIndex++;
		
		questions[questIndex] = "What is the last song on the album \"The Other Side (album)\"?";
		answers[questIndex] = "Hero";
		choices[questIndex][0] = "Hero";
		choices[questIndex][1] = "The Bully";
		choices[questIndex][2] = "Julie! Julie!";
		choices[questIndex][3] = "Soldier";
		questIndex++;		
		
		questions[questIndex] = "Match the Lyrics to the song: \"horus]  We can fight and no one's hurt We can stop children from the street.  [x3]   It's a cold win...\"";
		answers[questIndex] = "Children In The Streets";
		choices[questIndex][0] = "Children In The Streets";
		choices[questIndex][1] = "Think About The Children";
		choices[questIndex][2] = "Good Girl";
		choices[questIndex][3] = "Shut Up";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"The Other Side (album)\" released?";
		answers[questIndex] = "2003";
		choices[questIndex][0] = "2003";
		choices[questIndex][1] = "2001";
		choices[questIndex][2] = "2005";
		choices[questIndex][3] = "2007";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"The Other Side (album)\"?";
		answers[questIndex] = "10";
		choices[questIndex][0] = "10";
		choices[questIndex][1] = "9";
		choices[questIndex][2] = "7";
		choices[questIndex][3] = "4";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Romeo\" belong to?";
		answers[questIndex] = "Soul Taker (album)";
		choices[questIndex][0] = "Soul Taker (album)";
		choices[questIndex][1] = "House Of Exile (album)";
		choices[questIndex][2] = "Respect (album)";
		choices[questIndex][3] = "Together As One (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Together As One (album)\"?";
		answers[questIndex] = "Together As One";
		choices[questIndex][0] = "Together As One";
		choices[questIndex][1] = "The One";
		choices[questIndex][2] = "Touch Your Dreams";
		choices[questIndex][3] = "My World";
		questIndex++;

		questions[questIndex] = "What is the first song on the album \"Respect (album)\"?";
		answers[questIndex] = "Respect";
		choices[questIndex][0] = "Respect";
		choices[questIndex][1] = "Shut Up";
		choices[questIndex][2] = "Political Games";
		choices[questIndex][3] = "Changing World";
		questIndex++;

		questions[questIndex] = "What is the last song on the album \"Respect (album)\"?";
		answers[questIndex] = "Touch Your Dreams";
		choices[questIndex][0] = "Touch Your Dreams";
		choices[questIndex][1] = "Mask";
		choices[questIndex][2] = "Never Leave You";
		choices[questIndex][3] = "Choose Your Friends";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \" ah come ah inna I and I ah ghotto Carrying a machine gun-man, ahhhh,  them ah bawl but the lingue I...\"";
		answers[questIndex] = "Jah Save Us";
		choices[questIndex][0] = "Jah Save Us";
		choices[questIndex][1] = "Put A Little Love";
		choices[questIndex][2] = "Victims";
		choices[questIndex][3] = "Serious Reggae Business";
		questIndex++;	
		
		questions[questIndex] = "What year was the album \"Respect (album)\" released?";
		answers[questIndex] = "2006";
		choices[questIndex][0] = "2006";
		choices[questIndex][1] = "2005";
		choices[questIndex][2] = "2002";
		choices[questIndex][3] = "2008";
		questIndex++;
		
		questions[questIndex] = "How many songs are on the album \"Respect (album)\"?";
		answers[questIndex] = "12";
		choices[questIndex][0] = "12";
		choices[questIndex][1] = "14";
		choices[questIndex][2] = "16";
		choices[questIndex][3] = "18";
		questIndex++;
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Victims\" belong to?";
		answers[questIndex] = "Victims (album)";
		choices[questIndex][0] = "Victims (album)";
		choices[questIndex][1] = "Taxman (album)";
		choices[questIndex][2] = "House Of Exile (album)";
		choices[questIndex][3] = "Soul Taker (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Prisoner (album)\"?";
		answers[questIndex] = "Reggae Strong";
		choices[questIndex][0] = "Reggae Strong";
		choices[questIndex][1] = "I Want To Know What Love Is";
		choices[questIndex][2] = "It's Not Easy";
		choices[questIndex][3] = "The Way It Is";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"a prisoner  [x3]   I looked all around me But to see nothing But four grey walls staring at me The p...\"";
		answers[questIndex] = "Prisoner";
		choices[questIndex][0] = "Prisoner";
		choices[questIndex][1] = "Mirror, Mirror";
		choices[questIndex][2] = "Let Jah Be Praised (Igzebier)";
		choices[questIndex][3] = "Together As One";
		questIndex++;	
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Let The Band Play On\" belong to?";
		answers[questIndex] = "The Way It Is (album)";
		choices[questIndex][0] = "The Way It Is (album)";
		choices[questIndex][1] = "Slave (album)";
		choices[questIndex][2] = "Taxman (album)";
		choices[questIndex][3] = "Soul Taker (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Taxman (album)\"?";
		answers[questIndex] = "I Want To Know What Love Is";
		choices[questIndex][0] = "I Want To Know What Love Is";
		choices[questIndex][1] = "My Brother, My Enemy";
		choices[questIndex][2] = "Prisoner";
		choices[questIndex][3] = "Trinity";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"e prophets lies and elution  A dem a go around Lamping da creation yeah I and I no like da Babylon s...\"";
		answers[questIndex] = "False Prophets";
		choices[questIndex][0] = "False Prophets";
		choices[questIndex][1] = "Slave";
		choices[questIndex][2] = "Jah Live";
		choices[questIndex][3] = "Hero";
		questIndex++;	
		
		questions[questIndex] = "Which LUCKY DUBE album does the song \"Life In The Movies\" belong to?";
		answers[questIndex] = "Trinity (album)";
		choices[questIndex][0] = "Trinity (album)";
		choices[questIndex][1] = "The Other Side (album)";
		choices[questIndex][2] = "Prisoner (album)";
		choices[questIndex][3] = "Together As One (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"Respect (album)\"?";
		answers[questIndex] = "Shembe Is The Way";
		choices[questIndex][0] = "Shembe Is The Way";
		choices[questIndex][1] = "Rolling Stone";
		choices[questIndex][2] = "How Will I Know?";
		choices[questIndex][3] = "Jah Live";
		questIndex++;

		questions[questIndex] = "Match the Lyrics to the song: \"y where ever you are remember me In what ever you do I love you Daddy where ever you are remember me...\"";
		answers[questIndex] = "Remember Me";
		choices[questIndex][0] = "Remember Me";
		choices[questIndex][1] = "Crazy World";
		choices[questIndex][2] = "Is This Freedom";
		choices[questIndex][3] = "Hero";
		questIndex++;	

		questions[questIndex] = "Which LUCKY DUBE album does the song \"Women\" belong to?";
		answers[questIndex] = "Together As One (album)";
		choices[questIndex][0] = "Together As One (album)";
		choices[questIndex][1] = "The Way It Is (album)";
		choices[questIndex][2] = "Respect (album)";
		choices[questIndex][3] = "The Other Side (album)";
		questIndex++;

		questions[questIndex] = "Which LUCKY DUBE Song belongs to the album \"The Other Side (album)\"?";
		answers[questIndex] = "The Bully";
		choices[questIndex][0] = "The Bully";
		choices[questIndex][1] = "Trinity";
		choices[questIndex][2] = "False Prophets";
		choices[questIndex][3] = "Till You Lose It All";
		questIndex++;
		
		// number of questions actually loaded
		questionCount = questIndex;

	}
	
	/**
	 * Seconds allowed per question. startCountdown multiplies it by 1000, so 35 becomes 35000 ms.
	 */
	final int timeLimit = 35; 
	
	/**
	 * Takes a View, the signature Android requires for a layout click handler. It begins a new
	 * game, discarding any game that was left for resume.
	 */
	public void beginTheQuizButton(View view){
		startQuiz();
	}

	
	public void resumeTheQuizButton(View view){
		resumeQuiz();
	}

	/**
	 * Sets state 1 so that back from the help screen returns to the menu.
	 */
	public void openTheHelpScreenButton(View view){
		screenState = 1;
		setContentView(R.layout.help);
	}
	
	
	/**
	 * Advances to the next row and redraws the quiz screen. A fresh answerOrder comes first so the
	 * buttons below use it, and questionJudged is cleared so the row can be judged once. The last
	 * step replaces the countdown. Callers must have set the quiz layout, because every view is
	 * looked up in it.
	 */
	void showQuestion(){
		
		shuffleAnswerOrder();
		
		questionIndex++;
		// Reset to position 0 for the new row; the button handlers overwrite it on each press.
		selectedAnswerIndex = 0;
		questionJudged = false;
		// Views are looked up on every call because startQuiz and resumeQuiz set a new layout,
		// which replaces the earlier view objects.
		TextView questionText = findViewById(R.id.questionTextView);
		TextView rightWrongText = findViewById(R.id.correctIncorrectTextView);
		TextView totalText = findViewById(R.id.totalTextView);
		TextView scoreText = findViewById(R.id.scoreTextView);
		Button b1 = findViewById(R.id.answerButton1);
		Button b2 = findViewById(R.id.answerButton2);
		Button b3 = findViewById(R.id.answerButton3);
		Button b4 = findViewById(R.id.answerButton4);

		questionText.setText(questions[questionIndex]);
		
		b1.setText(choices[questionIndex][answerOrder[0]]);
		b2.setText(choices[questionIndex][answerOrder[1]]);
		b3.setText(choices[questionIndex][answerOrder[2]]);
		b4.setText(choices[questionIndex][answerOrder[3]]);
		
    	// Draws the right count in green and the wrong count in red through Html.fromHtml, for
    	// example 5 / 2 with each number in its own colour.
    	String textRW = "<font color=\"#00FF44\">" + rightCount + "</font> / <font color=\"#FF4400\">" + wrongCount + "</font>";
		rightWrongText.setText(Html.fromHtml(textRW));
		
		// questionIndex+1 is added as numbers before the string is joined, so row 0 of 40 reads "1
		// / 40".
		totalText.setText(questionIndex+1 + " / " + questionCount);
		// totalScore is a float, so this reads for example "SCORE: 3.0".
		scoreText.setText("SCORE: " + totalScore);
				
		// Stops the previous row's timer so it cannot time out this one. On the first question no
		// timer exists yet, and the resulting exception is swallowed.
		try{
			countDownTimer.cancel();
		} catch (Exception e) {
			
		}
		startCountdown();
	}
		
	/**
	 * Rebuilds the menu, sets the resume button from resumeAvailable, stops any running countdown
	 * so a paused row cannot time out in the background, and submits the current total. It is
	 * reached from onCreate, from back on a state-1 screen, from the menu button and from the name
	 * dialog, so the score is submitted on each of those.
	 */
	void showMainMenu(){
    	setContentView(R.layout.activity_main);
    	
		totalScoreView = findViewById(R.id.totalScoreTv);
		Button resumeB = findViewById(R.id.resumeButton);
		if(resumeAvailable){
			resumeB.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, so the menu does not shift when
			// resume appears.
			resumeB.setVisibility(View.INVISIBLE);
		}
		
    	try{
    		countDownTimer.cancel();
    	}catch(Exception e){
    		
    	}
    	
    	// The float total is sent as text, such as "12.0".
    	scoreManager.submitScore(playerName, totalScore+"", ScoreManager.getPlayerId());
    	screenState = 0;
	}
	
	/**
	 * Shows "NOPE!" in red with the shared feedback animation and vibrates; the caller has already
	 * done the counting. Moving on waits for the animation to end, so the feedback stays visible
	 * for the animation's length.
	 */
	void showWrongFeedback(){
		Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.animationrightwrong);
        animFadeIn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            	
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {

            	// After a wrong answer, an interstitial appears when the question number (index+1)
            	// is a multiple of 3, for example on questions 3, 6 and 9.
            	if((questionIndex+1) % 3 == 0){
            		showInterstitialAd();
            	}
            	TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
            	rwTextVAnim.setVisibility(View.INVISIBLE);
            	
            	// questionIndex equals questionCount-1 on the last row, so that row leads to the
            	// end screen instead of advancing.
            	if(questionIndex < questionCount-1){
            		showQuestion();
            	}else{
            		showEndGame();
            	}
            }
        });
        // reset rewinds the newly loaded animation, and clearAnimation below drops any animation
        // still on the view before this one starts.
        animFadeIn.reset();
		TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
		rwTextVAnim.setTextColor(Color.RED);
		rwTextVAnim.setText("NOPE!");
		rwTextVAnim.setVisibility(View.VISIBLE);
		rwTextVAnim.clearAnimation();
		rwTextVAnim.startAnimation(animFadeIn);
		
    	// Vibrates for 750 milliseconds; this call requires the VIBRATE permission.
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(750);
	}
	
	/**
	 * Plays the yes sound, then shows "GOOD!" in green with the same animation used for wrong
	 * answers and timeouts. Unlike those paths, it does not vibrate.
	 */
	void showCorrectFeedback(){	
		playYesSound();
		Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.animationrightwrong);
        animFadeIn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            	
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {

            	// Correct answers and timeouts show an interstitial on every seventh question
            	// number, for example questions 7 and 14.
            	if((questionIndex+1) % 7 == 0){
            		showInterstitialAd();
            	}
            	TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
            	rwTextVAnim.setVisibility(View.INVISIBLE);
            	
            	if(questionIndex < (questionCount-1)){
            		showQuestion();
            	}else{
            		showEndGame();
            	}
            }
        });
        animFadeIn.reset();
		TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
		rwTextVAnim.setTextColor(Color.GREEN);
		rwTextVAnim.setText("GOOD!");
		rwTextVAnim.setVisibility(View.VISIBLE);
		rwTextVAnim.clearAnimation();
		rwTextVAnim.startAnimation(animFadeIn);
		
	}
	
	/**
	 * Called from the countdown's onFinish. The guard is needed because a button press does not
	 * cancel the timer: if the timer runs out while answer feedback is playing, this returns
	 * without judging the row twice.
	 */
	void showTimeoutFeedback(){
		if(questionJudged){
			return;
		}
		questionJudged = true;
		Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.animationrightwrong);
        animFadeIn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            	
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {

            	// Same seven-question interval as correct answers, counted from questionIndex+1.
            	if((questionIndex+1) % 7 == 0){
            		showInterstitialAd();
            	}
            	TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
            	rwTextVAnim.setVisibility(View.INVISIBLE);
            	
            	if(questionIndex < (questionCount-1)){
            		showQuestion();
            	}else{            		
            		showEndGame();
            	}
            }
        });
        animFadeIn.reset();
		TextView rwTextVAnim = findViewById(R.id.rightWrongTextViewAnimat);
		rwTextVAnim.setTextColor(Color.RED);
		rwTextVAnim.setText("SLOW!");
		rwTextVAnim.setVisibility(View.VISIBLE);
		rwTextVAnim.clearAnimation();
		rwTextVAnim.startAnimation(animFadeIn);
		
		// A timeout counts as a wrong answer. Unlike the button handlers, this path raises the
		// count itself, after the animation has started.
		wrongCount++;
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(750);
	}

	/**
	 * Ends the game: clears resumeAvailable, shows the end layout, adds the bonus to totalScore,
	 * plays the end sound, submits the total and stops the countdown.
	 */
	void showEndGame(){
		resumeAvailable = false;
    	setContentView(R.layout.end_game);
		
		// The end layout's numbered ids hold right (7), wrong (8), bonus (4), points (5) and score
		// (6).
		TextView correctText = findViewById(R.id.textView7);
		TextView incorrectText = findViewById(R.id.textView8);
		TextView bonusText = findViewById(R.id.textView4);
		TextView pointsText = findViewById(R.id.textView5);
		TextView scoreText = findViewById(R.id.textView6);
	
		// The bonus depends on the share of right answers: all right gives 3 per right answer, at
		// least 0.9 gives 2, at least 0.8 gives 1, and anything lower gives half, rounded down by
		// the int cast. With 50 questions: 50 right gives 150, 46 (0.92) gives 92, 41 (0.82) gives
		// 41, and 31 gives 15 from 15.5.
		int bonus;
		// The float cast avoids integer division, which would turn every ratio below 1 into 0.
		if((float)rightCount / questionCount == 1){
			bonus = 3*rightCount;			
		}else if((float)rightCount / questionCount >= 0.9){
			bonus = 2*rightCount;
		}else if((float)rightCount / questionCount >= 0.8){
			bonus = 1*rightCount;
		}else{
			bonus = (int) (0.5*rightCount);
		}
		
		// right answers were already counted while playing
		totalScore += bonus;
			
		correctText.setText("Right Answers - " + rightCount);
		incorrectText.setText("Wrong Answers - " + wrongCount);
		bonusText.setText("BONUS: " + bonus);
		// New points are this game's right answers plus the bonus, for example 46 + 92 = 138.
		pointsText.setText("New Points " + (rightCount + bonus));
		scoreText.setText("New Score - " + totalScore);
		
		playEndSound();
		
		scoreManager.submitScore(playerName, totalScore+"", ScoreManager.getPlayerId());
		
		// The last row's timer may still be running at this point, because a button press does not
		// cancel it.
		countDownTimer.cancel();
	}
	
	/**
	 * Creates a timer of timeLimit seconds that ticks once a second and stores it in
	 * countDownTimer, so the next showQuestion or showMainMenu can cancel it. The countdown view
	 * is looked up once here, so the quiz layout must already be set.
	 */
	void startCountdown(){
		
		final TextView countDownView = findViewById(R.id.countDownTextView);
		
		countDownTimer = new CountDownTimer(timeLimit * 1000, 1000) { 

		     public void onTick(long millisUntilFinished) {
		         // Integer division drops the milliseconds, so 34999 ms left shows as 34.
		         countDownView.setText(millisUntilFinished/1000 + "");
		     }

		     public void onFinish() {
		    	 // Any exception thrown by the timeout path is caught and ignored here.
		    	 try{
		    	 		showTimeoutFeedback();
				}catch(Exception e){
					
				}
		     }
		};
		countDownTimer.start();

	}

	/**
	 * The four button handlers differ only in the position they store. Each ignores presses once
	 * the row is judged and maps the position through answerOrder to a choices column. It then
	 * compares that text with the row's answer: a match adds 1 to totalScore and rightCount,
	 * otherwise wrongCount rises. The feedback method then moves the game on.
	 */
	public void onAnswerButton1Clicked(View v){
		if(questionJudged){
			return;
		}
		questionJudged = true;
		selectedAnswerIndex = 0;
		
		// With answerOrder {2, 0, 3, 1}, button 1 reads column 2, not the answer's column 0, so it
		// is judged wrong unless the two texts match.
		if(choices[questionIndex][answerOrder[selectedAnswerIndex]].equals(answers[questionIndex])){
			totalScore++;
			rightCount++;
			
			showCorrectFeedback();				
		}else{
			wrongCount++;
			
			showWrongFeedback();			
		}
	}
	
	/**
	 * Same as button 1, using position 1.
	 */
	public void onAnswerButton2Clicked(View v){
		if(questionJudged){
			return;
		}
		questionJudged = true;
		selectedAnswerIndex = 1;
		
		if(choices[questionIndex][answerOrder[selectedAnswerIndex]].equals(answers[questionIndex])){			
			totalScore++;
			rightCount++;
			
			showCorrectFeedback();
		}else{
			wrongCount++;
			
			showWrongFeedback();
		}
	}
	
	/**
	 * Same as button 1, using position 2.
	 */
	public void onAnswerButton3Clicked(View v){
		if(questionJudged){
			return;
		}
		questionJudged = true;
		selectedAnswerIndex = 2;
		
		if(choices[questionIndex][answerOrder[selectedAnswerIndex]].equals(answers[questionIndex])){			
			totalScore++;
			rightCount++;

			
			showCorrectFeedback();
		}else{
			wrongCount++;
			
			showWrongFeedback();	
		}
	}
	
	/**
	 * Same as button 1, using position 3.
	 */
	public void onAnswerButton4Clicked(View v){
		if(questionJudged){
			return;
		}
		questionJudged = true;
		selectedAnswerIndex = 3;
		
		if(choices[questionIndex][answerOrder[selectedAnswerIndex]].equals(answers[questionIndex])){
			totalScore++;
			rightCount++;

			showCorrectFeedback();
		}else{
			wrongCount++;
			
			showWrongFeedback();	
		}
	}
	
	/**
	 * Forwards the pause to the ad helper after the superclass call, which Activity lifecycle
	 * overrides must make.
	 */
	@Override
	public void onPause() {
		super.onPause();
	    startAppAd.onPause();
	}

	@Override
	public void onResume() {
		// Same order as onPause: the superclass first, then the ad helper.
		super.onResume();
		startAppAd.onResume();
	}
	
	/**
	 * From any state-1 screen, back returns to the menu, which also cancels the countdown and
	 * submits the score. From the menu, the ad helper sees the back press first and the activity
	 * then handles it in the default way.
	 */
	@Override
	public void onBackPressed() {
	    
		if(screenState == 1){
			showMainMenu();
		}else{
			startAppAd.onBackPressed();
			super.onBackPressed();
		}		
	}
	
	/**
	 * Opens a store page with an ACTION_VIEW intent. startActivity throws
	 * ActivityNotFoundException when no installed app can handle the URI.
	 */
	public void downloadMoreMusicQuizApps(View v){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample Publisher"));
        startActivity(intent);
	}
	
	public void mainTheMenuButton(View v){
		showMainMenu();	
	}
	
	/**
	 * Shows an interstitial now and then requests the next one, so a later call has an ad loading.
	 */
	void showInterstitialAd(){
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	/**
	 * Each call creates a new MediaPlayer from a raw resource and keeps it in mediaPlayer. On
	 * completion, that player is released.
	 */
	void playEndSound(){
		// A new player is created on every call; the completion listener below releases it.
		mediaPlayer = MediaPlayer.create(this, R.raw.end);
		mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer player) {
               player.release();
            }
         });
	}
	
	/**
	 * Plays the raw yes clip with a new player on each call, released on completion as in
	 * playEndSound. A correct answer calls it just before the feedback animation starts.
	 */
	void playYesSound(){
		mediaPlayer = MediaPlayer.create(this, R.raw.yes);
		mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer player) {
               player.release();
            }
         });
	}

	public void openPlayerHighScoresScreen(View v){
		showScores();
	}
	
	/**
	 * Shows the scores layout, then reloads scores after setContentView. The change-name button
	 * shows the current name on three lines, for example "Change\nName\n(Anon)".
	 */
	public void showScores(){
		setContentView(R.layout.scores_layout);

		scoreManager.loadScores();
		
		Button changeNicknameB = findViewById(R.id.changeNicknameButton);
		changeNicknameB.setText("Change\nName\n("+playerName+")");		
		
		// State 1 makes back return to the menu.
		screenState = 1;
	}
	
	public void getPlayerNameButton(View v){
		askPlayerName();
	}
	
	/**
	 * Shows a dialog that back and outside touches cannot dismiss, so OK is the only way out. OK
	 * saves the entered text, or "Anon" when it is empty, to the name file, rebuilds the menu and
	 * shows a toast with the new name.
	 */
	public void askPlayerName(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Name for High Scores");
		
		// Inflated with a null parent because the dialog, not the activity layout, hosts this
		// view.
		final View addNameView = getLayoutInflater().inflate(R.layout.addname, null);
		
		builder.setView(addNameView);
		builder.setCancelable(false);
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field is looked up in the inflated dialog view, since it is not part of the
				// activity's layout.
				EditText etext = addNameView.findViewById(R.id.editText1);
				if(!etext.getText().toString().equals("")){
					
					playerName = etext.getText().toString();
					savePlayerName();
					setPlayerName(playerName);	
					
					// Rebuilding the menu also submits the score under the new name.
					showMainMenu();
					
					Toast.makeText(getApplicationContext(), "New Name: " + playerName, Toast.LENGTH_SHORT).show();
					dialog.cancel();
					
				}else{
					
					// An empty entry becomes "Anon", which onCreate treats like no name and asks
					// again on the next launch.
					playerName = "Anon";
					savePlayerName();
					setPlayerName(playerName);					
					
					showMainMenu();
										
					Toast.makeText(getApplicationContext(), "New Name: " + playerName, Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}
			}
		});
		
		builder.show();
	}
	
	/**
	 * Writes playerName as the whole content of a private app file, replacing any earlier name. A
	 * failure is printed and otherwise ignored, so the name then lasts only in memory for this
	 * process.
	 */
	void savePlayerName(){
        FileOutputStream outputStream;
         
        try {           
          outputStream = openFileOutput("playaNameFile1", Context.MODE_PRIVATE);
          outputStream.write(playerName.getBytes());
          outputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
	}
	
	/**
	 * Sets the name of the player.
	 * @param name Name of player
	 */
	static void setPlayerName(String name){
		playerName = name;
		
	}
	
	/**
	 * Reads the first line of the file that savePlayerName writes, so only text before a line
	 * break is returned. When the file is missing, or empty so that readLine returns null and the
	 * String constructor throws, the exception is printed and "" is returned, which makes onCreate
	 * ask for a name.
	 */
	String loadPlayerName(){
		String name = "";
	    try {
	      //Open File
	      FileInputStream fileInputStream = openFileInput("playaNameFile1");
	      InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
	      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	 
	      //Read the contents
	      name = new String(bufferedReader.readLine());
	      //Close file           
	      fileInputStream.close(); 
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return name;
	}
}
