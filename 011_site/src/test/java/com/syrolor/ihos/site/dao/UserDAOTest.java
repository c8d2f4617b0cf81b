package com.syrolor.ihos.site.dao;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.site.model.SiteUserModel;

public class UserDAOTest {

	@Test
	public void anAccountOfASiteThatIsNotLoadedIsNotFound() throws Exception {
		ConnectionManager.init("jdbc:hsqldb:mem:userdao", "SA", "");
		DBSchema.create();
		SiteUserModel user = new SiteUserModel();
		user.setGuid("g1");
		user.setSiteId("sh_gone");
		user.setUsername("broker1");
		user.setPassword("secret");
		user.setOwner("agent1");
		UserDAO.addUser(user);

		assertNull(UserDAO.getSiteUser("agent1", "g1"));
		assertNull(UserDAO.getSiteUser("agent1", "sh_gone", "broker1"));
	}
}
