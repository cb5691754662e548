/*
 * Copies one record's values onto every row of a target table that shares its cardno, updating
 * each row by its id in batched transactions.
 */
package com.quarador.server.event;

import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SearchParameters;

public class LSIPEventUtil {

	private final static int MAX_COMMINT_ROWS = 1000;

	public static void updateTargetWithCardno(EntityBean source, String tablename, String datasource) {
		Transaction trans = null;
		try {
			SearchParameters sp = new SearchParameters(tablename);
			sp.addField("id");
			sp.addParameter("cardno", source.getString("cardno"), Integer.valueOf(11));
			DataSource ds = Global.getInstance().getDataSource(datasource);
			// A null search result ends the method before any transaction is opened.
			EntityBean[] array = sp.beanSearch();
			if (array == null)
				return;
			trans = ds.createTransaction();
			int count = 0;
			EntityBean _clone = null;
			for (EntityBean eb : array) {
				_clone = source.clone();
				_clone.set("id", eb.getString("id"));
				_clone.update(ds, trans);
				count++;
				// Commits after every 1000 updates. With 2500 matching rows, commits fall after
				// rows 1000 and 2000, and the final commit below takes the last 500.
				if (count >= MAX_COMMINT_ROWS) {
					trans.commit();
					count = 0;
				}
			}
			trans.commit();
		} catch (Exception e) {
			Global.getInstance().LogError(e);
			if (trans != null)
				trans.rollback();
		} finally {
			if (trans != null)
				trans.close();
		}
	}
}
