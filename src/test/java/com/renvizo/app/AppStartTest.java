/*
 * Runs the launcher activity on a fresh database and checks that the first run fills the forum,
 * news, league and repository tables, sets the import flag and stores a guest cookie, then runs it
 * again and checks that the counts do not grow.
 */
package com.renvizo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.BBSForumDAO;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.db.BifenRepositoryDAO;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.db.NewsCatDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.util.PrefUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher on a fresh install: seeds the tables once, saves the forum's guest cookie, opens the main frame. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Builds and shows AppStartActivity, waits up to ten seconds for it to finish, then requires
	 * that the next started activity is SlidingActivity.
	 */
	private void start(final Application app) {
		final AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		TestUtil.waitFor("start screen done", new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// getNextStartedActivity takes the intent off the queue, so the second start checks its
		// own intent.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstRunSeedsTablesOnce() {
		Application app = RuntimeEnvironment.getApplication();
		DBOpenHelper.getInstance(app).close();	// a fresh database for this test's files

		start(app);
		// This preference flag and the cookie are what the first start must leave behind.
		assertTrue(PrefUtil.getBotiPref(app).getBoolean("data_import_12", false));
		assertTrue(PrefUtil.getBBSPref(app).getString("init_cookie", "").length() > 0);
		BifenRepositoryDAO repository = new BifenRepositoryDAO(app);
		// Counts are kept to compare after the second start.
		long forums = new BBSForumDAO(app).getCount(), rows = repository.getCount();
		assertEquals(11, forums);
		assertEquals("足彩论剑", new BBSForumDAO(app).queryForList("fid = ?", new String[] { "4" }).get(0).name);
		assertEquals(10, new NewsCatDAO(app).getCount());
		assertEquals(5, new NewsSubscribeDAO(app).getCount());
		assertEquals("英超", new BifenLeagueDAO(app).find(1).name_cn);
		assertNotNull(new BifenLqLeagueDAO(app).find(101));
		// England's leagues and cup, as LeagueActivity asks for them
		assertEquals(3, repository.queryForList("type = ? and pid = ? and level >= ?", new String[] { "0", "211", "0" }).size());
		assertEquals(1, repository.queryForList("type = ? and pid = ? and level > ?", new String[] { "1", "331", "0" }).size());

		// A second start must add no forum or repository rows.
		start(app);
		assertEquals(forums, new BBSForumDAO(app).getCount());
		assertEquals(rows, repository.getCount());
	}
}
