package com.quarador.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.solmera.app.HistoryUrlTable;

import com.quarador.android.database.table.sysUserTableInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ORM helper as the Weex debug page uses it for its URL history: the table is made on first
 * use with a recorded version, a row is replaced by URL, and versions are kept per table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LDBHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void tearDown() {
        // the open helper is shared by the whole process, so each test leaves no table behind
        LDBHelper.dropTable(context, HistoryUrlTable.class, true);
        LDBHelper.dropTable(context, sysUserTableInfo.class, true);
    }

    private HistoryUrlTable findByUrl(String url) throws Exception {
        QueryBuilder<HistoryUrlTable, String> qb = LDBHelper.getQueryBuilder(context, HistoryUrlTable.class);
        qb.where().eq("urlString", url);
        return LDBHelper.queryForFirst(context, HistoryUrlTable.class, qb.prepare());
    }

    @Test
    public void historyRowIsStoredFoundAndReplacedInATableMadeOnFirstUse() throws Exception {
        assertEquals(-1, LDBHelper.getTableVision(context, HistoryUrlTable.class));
        assertTrue(LDBHelper.createTable(context, HistoryUrlTable.class) > 0);
        assertEquals(1, LDBHelper.getTableVision(context, HistoryUrlTable.class));

        HistoryUrlTable row = new HistoryUrlTable();
        row.setId("a1");
        row.setUrlString("http://127.0.0.1/page.js");
        assertEquals(1, LDBHelper.create(context, HistoryUrlTable.class, row));

        HistoryUrlTable found = findByUrl("http://127.0.0.1/page.js");
        assertNotNull(found);
        assertEquals("a1", found.getId());

        LDBHelper.delete(context, HistoryUrlTable.class, found);
        assertNull(findByUrl("http://127.0.0.1/page.js"));
    }

    @Test
    public void secondCreateKeepsTheTableAndSetTableVisionUpdatesOnlyRegisteredTables() {
        LDBHelper.createTable(context, HistoryUrlTable.class, 3);
        assertEquals(-1, LDBHelper.createTable(context, HistoryUrlTable.class, 5));
        assertEquals(3, LDBHelper.getTableVision(context, HistoryUrlTable.class));

        LDBHelper.setTableVision(context, HistoryUrlTable.class, 4);
        assertEquals(4, LDBHelper.getTableVision(context, HistoryUrlTable.class));

        LDBHelper.setTableVision(context, String.class, 4);
        assertEquals(-1, LDBHelper.getTableVision(context, String.class));
    }
}
