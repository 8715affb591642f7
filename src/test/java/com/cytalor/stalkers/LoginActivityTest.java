/*
 * Checks the login screen's three-page intro pager. Tapping the logo signs in, stores the
 * account's token and details, and moves on to the main screen exactly once. Sign-in fails when
 * the account stub cannot be read, and a stored token skips straight to the main screen.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void signPackage() {
		// Runs before every test, so each screen sees a signed package.
		ServerTest.signPackage();
	}

	@After
	public void restoreAccount() {
		// Clears the account stub choice, so a test that points it at a missing file does not
		// affect the next one.
		System.clearProperty("simplefb.account");
	}

	@Test
	public void introPagerAndLogoSignInStoreProfileAndOpenMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ViewPager pager = (ViewPager) login.findViewById(R.id.activity_main_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// One indicator dot for each intro page.
		assertEquals(3, ((ViewGroup) login.findViewById(R.id.indicator)).getChildCount());
		assertEquals("Tap the logo to sign in with Facebook", LoginActivity.loginMessages[2]);
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());

		login.findViewById(R.id.imageview_login).performClick();
		AppPreferences session = new AppPreferences(login);
		assertFalse(session.getFacebookToken().isEmpty());
		assertEquals("100001", session.getUserId());
		assertEquals("Alex Morgan", session.getUsername());
		// Gender is read straight from the UserDetail preferences file.
		assertEquals("female", login.getSharedPreferences("UserDetail", 0).getString("gender", ""));
		assertEquals("alex.morgan@mail.example", session.getEmail());
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A second start would leave another intent in the queue; null shows that the main screen
		// was started only once.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
	}

	@Test
	public void withoutAccountSignInFailsAndScreenStays() {
		System.setProperty("simplefb.account", "stubs/no-such-account.json");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imageview_login).performClick();
		// The token stays empty after a failed sign-in.
		assertEquals("", new AppPreferences(login).getFacebookToken());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void storedTokenSkipsToMain() {
		// Stored before the screen is built, so the check at launch already finds it.
		new AppPreferences(RuntimeEnvironment.getApplication()).setFacebookToken("token");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
