package com.soltebex.shoppingleeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDatabaseHelperTest {

	@Test
	public void createsTheTablesAndSeedsTheCountries() {
		SQLiteDatabase db = new ShoppingDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String table : ShoppingDatabaseHelper.tableNames) {
			db.query(table, null, null, null, null, null, null).close();
		}
		Cursor c = db.rawQuery("SELECT codigomoneda, simbolomoneda, prefijo FROM paises WHERE codigo = ?", new String[]{"ES"});
		assertTrue(c.moveToFirst());
		assertEquals("EUR", c.getString(0));
		assertEquals("\u20ac", c.getString(1));
		assertEquals("34", c.getString(2).replace("+", ""));
		c.close();
		Cursor all = db.rawQuery("SELECT count(*) FROM paises", null);
		all.moveToFirst();
		assertTrue(all.getInt(0) > 20);
		all.close();
	}
}
