package com.syrolor.ihos.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.ihos.core.enums.SuggestionState;
import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.enums.ViewType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.suggestion.SuggestionServiceImpl;
import com.syrolor.ihos.engine.StatusCode;

public class DBSchemaTest {

	@Test
	public void newDatabaseGetsEveryTableAndSuggestionsRoundTrip() throws Exception {
		// An in-memory HSQLDB database named for this test, so each run starts with no tables.
		ConnectionManager.init("jdbc:hsqldb:mem:schematest", "SA", "");
		DBSchema.create();
		// a second start finds the tables and leaves them as they are
		DBSchema.create();
		Object[] tables = { IDBConst.TBL_IHOS_BASE_LIBPIC, IDBConst.TBL_IHOS_BASE_PARAM, IDBConst.TBL_IHOS_HOUSE,
				IDBConst.TBL_IHOS_HOUSE_PIC, IDBConst.TBL_IHOS_PUBLISH_LOG, IDBConst.TBL_IHOS_PUBLISH_RECORD,
				IDBConst.TBL_IHOS_REFRESH_LOG, IDBConst.TBL_IHOS_REFRESH_TASK, IDBConst.TBL_IHOS_SITE_USER,
				IDBConst.TBL_IHOS_SUGGEST, IDBConst.TBL_IHOS_SITE_COOKIE };
		for (Object table : tables) {
			// COUNT(*) fails on a missing table, so this loop checks that every table exists.
			ContextDao.queryDataBySQL("SELECT COUNT(*) FROM " + table, new Object[0]).next();
		}

		SuggestionServiceImpl service = new SuggestionServiceImpl();
		SuggestionModel sg = new SuggestionModel();
		sg.setGuid("g1");
		sg.setType(SuggestionType.HOUSE);
		sg.setHouseGuid("h1");
		sg.setSiteId("site");
		sg.setUsername("user");
		sg.setStatusCode(StatusCode.FAILURE);
		sg.setViewType(ViewType.ONCE);
		sg.setOperate("修改标题");
		sg.setOccunum(1);
		sg.setState(SuggestionState.NEW);
		sg.setUpdTime("2024-01-01 10:00:00");
		sg.setOwner("owner");
		service.addSuggestion(sg);
		// the same suggestion again only bumps the existing row
		service.addSuggestion(sg);
		List<SuggestionModel> list = service.getSuggestionsByHouseGuid("owner", "h1");
		// Two adds of guid g1 must leave a single row.
		assertEquals(1, list.size());
		assertEquals("修改标题", list.get(0).getOperate());
		service.deleteSuggestion("owner", "g1");
		// Once the only suggestion is deleted, the query returns null, not an empty list.
		assertNull(service.getSuggestionsByHouseGuid("owner", "h1"));
	}
}
