package com.dormera.battery.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListDBDaoTest {

	@Test
	public void holdsEachPackageOnceInTheOrderAdded() {
		IgnoreListDBDao dao = new IgnoreListDBDao(RuntimeEnvironment.getApplication());
		dao.add("com.example.a");
		dao.add("com.example.b");
		dao.add("com.example.a");
		dao.add("com.example.c");
		assertEquals(Arrays.asList("com.example.a", "com.example.b", "com.example.c"), dao.findAll());
		assertTrue(dao.find("com.example.b"));

		dao.delete("com.example.b");
		// Another instance, as on another screen, reads the same list.
		IgnoreListDBDao other = new IgnoreListDBDao(RuntimeEnvironment.getApplication());
		assertFalse(other.find("com.example.b"));
		assertEquals(Arrays.asList("com.example.a", "com.example.c"), other.findAll());
	}
}
