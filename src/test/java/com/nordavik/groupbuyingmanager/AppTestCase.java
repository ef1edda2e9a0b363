package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nordavik.groupbuyingmanager.activity.LoginActivity;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** Each test gets a fresh server stand-in, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test, so data changed by one test, such as codes marked used,
		// never reaches the next.
		server = new PlatformServer();
		server.pointAt(Constants.class);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, its clock moving on, until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier condition) {
		// Real time bounds the wait at 10 s. The looper clock moves 20 ms each round, so delayed
		// posts also come due.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The real sleep gives background HTTP threads time to post their responses to the
				// main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Types the credentials into a new login screen and taps login. */
	protected static LoginActivity typeIn(String username, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.user_name)).setText(username);
		((EditText) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.login_activity_login).performClick();
		return login;
	}

	/** Logs in through the login screen, as a merchant would. */
	protected static void login(String username, String password) {
		LoginActivity login = typeIn(username, password);
		// Login finishes its screen on success. Taking the started main screen off the queue means
		// next() in a test sees only that test's own starts.
		await(() -> login.isFinishing());
		shadowOf(login).getNextStartedActivity();
	}

	private static final int[] KEYS = { R.id.number_verification_number_0_button, R.id.number_verification_number_1_button,
			R.id.number_verification_number_2_button, R.id.number_verification_number_3_button,
			R.id.number_verification_number_4_button, R.id.number_verification_number_5_button,
			R.id.number_verification_number_6_button, R.id.number_verification_number_7_button,
			R.id.number_verification_number_8_button, R.id.number_verification_number_9_button };

	/** Types the code on the number check's keypad and sends it. */
	protected static void checkCode(Activity check, String code) {
		for (char digit : code.toCharArray()) {
			// digit - '0' maps '0'..'9' to keypad index 0..9, so code must hold digits only.
			check.findViewById(KEYS[digit - '0']).performClick();
		}
		check.findViewById(R.id.nnumber_verification_save).performClick();
	}

	protected static SharedPreferencesUtil prefs() {
		return new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
	}

	/** The activity that the given one started last, started for real. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if nothing was started or a different activity was. The intent is then built into
		// a real activity.
		assertTrue("no " + type.getSimpleName() + " started", intent != null
				&& intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
