/*
 * Starts an HSQLDB server serving the files under dbDir as database 0, alias db, then prints a
 * start message.
 */
package com.syrolor.ihos.db.server;

import org.hsqldb.Server;

public class DBServer {
	public static final String dbDir = "D:/Java/eclipse3.6/workspace/iHos3.0/client/10源代码/01Targets/3.5.0-win32/workspace/scamper312/database/db";

	public static void main(String[] args) {
		Server
				.main(new String[] { "--database.0", dbDir, "--dbname.0", "db" });
		System.out.println("HsqlDB Server  启动成功!");
	}
}
