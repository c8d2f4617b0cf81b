package com.syrolor.ihos.db;

import com.syrolor.db.ConnectionManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

/**
 * 用户数据库表结构：执行随包发布的 schema.sql，只创建缺少的表。
 * 在 ConnectionManager.init(url, user, password) 之后调用。
 */
public class DBSchema {

	public static void create() throws Exception {
		String sql;
		// schema.sql is looked up in this class's package.
		try (InputStream in = DBSchema.class.getResourceAsStream("schema.sql")) {
			sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try (Connection conn = ConnectionManager.getConnection(); Statement stmt = conn.createStatement()) {
			// Statements are split on every ';', so the script must not use ';' inside a literal
			// or a comment.
			for (String ddl : sql.split(";")) {
				// 去掉注释行后为空的片段不执行
				if (!ddl.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
					stmt.execute(ddl);
				}
			}
		}
	}
}
