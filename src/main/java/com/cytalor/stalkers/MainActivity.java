/*
 * Builds the main grid from the signed-in account's friend list and wires taps and buttons to
 * other screens. The stalkers list is shared: the adapter gets the same list object, and the
 * friends callback appends to it and then tells the adapter to redraw, so grid position i is
 * always stalkers.get(i). A stored flag makes sure the reminder chain is started only once.
 */
package com.cytalor.stalkers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.splunk.mint.Mint;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.whoviewedmyprofile.facebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a grid of the signed-in account's people, each opening the profile popup, and
 * buttons to the other screens. The first open starts the daily reminder chain.
 */
public class MainActivity extends AppCompatActivity {
	RecyclerView recyclerView;
	StalkersAdapter adapter;
	/**
	 * Starts empty, so the grid shows no cells until the friends callback fills it.
	 */
	ArrayList<Stalker> stalkers = new ArrayList<Stalker>();
	int columnCount = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so that the same root can be handed to the font pass at the end.
		final View view = View.inflate(this, R.layout.activity_main, null);
		setContentView(view);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		recyclerView = (RecyclerView) findViewById(R.id.main_grid);
		recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
		adapter = new StalkersAdapter(this, stalkers);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
				new RecyclerTouchListener.OnItemClickListener() {
					@Override
					public void onItemClick(View child, int position) {
						// The popup scales in from the centre of the tapped cell.
						Intent intent = new Intent(MainActivity.this, RulesAndInfo.class);
						// The position comes from the same list the adapter draws, so the tapped
						// cell and the profile sent always match.
						intent.putExtra("profile", stalkers.get(position));
						// Cell centre in grid coordinates: a cell at x 240 that is 240 wide gives
						// 360.
						intent.putExtra("x", child.getX() + child.getWidth() / 2f);
						intent.putExtra("y", child.getY() + child.getHeight() / 2f);
						intent.putExtra("from", "main");
						startActivity(intent);
					}
				}));
		openOnClick(R.id.main_settings, Settings.class);
		openOnClick(R.id.main_tips, TipScreen.class);
		openOnClick(R.id.main_more_apps, MoreAppActivity.class);
		openOnClick(R.id.main_facebook, Facebook.class);

		PermanentPreferences prefs = new PermanentPreferences(this);
		// The flag is set right after scheduling, so later opens leave the existing alarm chain
		// alone.
		if (!prefs.isNotificationLocal()) {
			new AlarmReceiver().scheduleAlarm(this);
			prefs.setNotificationLocal(true);
		}
		SimpleFacebook.getInstance(this).getFriends(new OnFriendsListener() {
			@Override
			public void onComplete(List<Profile> friends) {
				for (Profile friend : friends) {
					Stalker stalker = new Stalker();
					stalker.setStranger(true);
					stalker.setUserId(friend.getId());
					stalker.setName(friend.getName());
					stalker.setLocation(friend.getLocation());
					stalker.setPictureUrl("https://graph.facebook.com/" + friend.getId()
							+ "/picture?type=large");
					stalkers.add(stalker);
				}
				// One full refresh after all friends are added; an empty list leaves the grid
				// blank.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(String reason) {
				// The failure reason is shown as it came, and the grid stays empty.
				Utils.showMessageDialog(MainActivity.this, reason);
			}
		});
		Utils.applyFontRecursively(this, view);
	}

	/**
	 * screen is final so the click listener can keep it; every click starts that screen.
	 */
	private void openOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
